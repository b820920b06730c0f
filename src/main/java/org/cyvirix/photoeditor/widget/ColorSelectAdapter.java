/*
 * Adapter for a Gallery that shows each palette colour as a plain coloured View, sized in dp and
 * converted to pixels for each view.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.photoeditor.sticker.StickerColors;

/**
 * One swatch per StickerColors entry.
 */
public class ColorSelectAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The defaults are in dp, 60 by 40; at density 2 they become 120 by 80 px.
     */
    private int itemWidth = 60;
    private int itemHeight = 40;

    public ColorSelectAdapter(Context context) {
        mContext = context;
    }

    /**
     * In dp.
     */
    public void setItemSize(int width, int height) {
        // Only views built after this call pick up the new size, since nothing here notifies the
        // adapter.
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    public int getCount() {
        return StickerColors.length;
    }

    @Override
    public Object getItem(int position) {
        return StickerColors.getColor(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view may come from another position, so its size and colour are set again
        // every time.
        View view = convertView != null ? convertView : new View(mContext);
        view.setLayoutParams(new Gallery.LayoutParams(ScreenInfoUtil.dip2px(mContext, itemWidth),
                ScreenInfoUtil.dip2px(mContext, itemHeight)));
        view.setBackgroundColor(StickerColors.getColor(position));
        return view;
    }
}
