/*
 * An ArrayAdapter over WBRes items that builds a fresh vertical LinearLayout for each row. Each
 * row holds an icon ImageView with a 2 dp padding frame, coloured while the row is selected, plus
 * a TextView when the resource shows text. Icons are decoded on first use through getIconBitmap
 * and cached per position in icons, whose length is fixed by the constructor. setSelectPosition
 * redraws rows through notifyDataSetChanged, and dispose recycles the cached icons.
 */
package org.cyvirix.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * A row per resource: its icon, with a border while selected, and its text when it shows one.
 */
public class WBScrollBarArrayAdapter extends ArrayAdapter<WBRes> {
    /**
     * One slot per resource; a null or recycled slot is decoded again on the next getView.
     */
    private Bitmap[] icons;
    /**
     * -1 means no row is selected.
     */
    private int selectPosition = -1;
    private boolean isWithHalfShow;
    private int textColor = Color.WHITE;
    /**
     * Sizes in dp, converted to pixels on every getView call.
     */
    private int itemWidth = 70;
    private int imageWidth = 50;
    private int imageHeight = 50;

    public WBScrollBarArrayAdapter(Context context, WBRes[] resources) {
        // Resource 0 is passed because getView builds every row itself and never inflates a
        // layout.
        super(context, 0, resources);
        icons = new Bitmap[resources.length];
    }

    /**
     * Widens the items so that the screen ends on half an item, which shows the row scrolls.
     */
    public void setIsWithHalfShow(boolean withHalfShow) {
        isWithHalfShow = withHalfShow;
    }

    public void setTextViewColor(int color) {
        textColor = color;
    }

    /**
     * In dp.
     */
    public void setImageBorderViewLayout(int itemWidth, int imageWidth, int imageHeight) {
        this.itemWidth = itemWidth;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        int width = ScreenInfoUtil.dip2px(context, itemWidth);
        if (isWithHalfShow) {
            int screen = ScreenInfoUtil.screenWidth(context);
            // Spreads the width so the screen holds a whole number of items plus a half. For
            // example, a 1080 px screen with 140 px items gives 1080/140 = 7 in integer division,
            // so 7.5 items of 144 px each. An item wider than the screen gives a divisor of 0.5
            // and a width of twice the screen.
            width = (int) (screen / (screen / width + 0.5f));
        }
        // A new row on every call: convertView is ignored, so rows are never reused.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        WBRes res = getItem(position);
        // Decoded once per position and kept until dispose. A null result is not cached, so a
        // failed decode is tried again on the next call.
        if (icons[position] == null || icons[position].isRecycled()) {
            icons[position] = res.getIconBitmap();
        }
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(icons[position]);
        // The 2 dp padding leaves a frame of background around the picture, which is the selection
        // colour or transparent.
        int border = ScreenInfoUtil.dip2px(context, 2);
        image.setPadding(border, border, border, border);
        image.setBackgroundColor(position == selectPosition ? Color.rgb(0, 235, 232) : Color.TRANSPARENT);
        item.addView(image, new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(context, imageWidth),
                ScreenInfoUtil.dip2px(context, imageHeight)));
        if (res.getIsShowText()) {
            TextView text = new TextView(context);
            text.setText(res.getShowText());
            text.setTextColor(textColor);
            text.setTextSize(11);
            item.addView(text);
        }
        return item;
    }

    /**
     * Recycles the icons; the list must drop or rebind its rows.
     */
    public void dispose() {
        // Slots are set to null as well, so building rows again after dispose decodes fresh icons.
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] != null && !icons[i].isRecycled()) {
                icons[i].recycle();
            }
            icons[i] = null;
        }
    }
}
