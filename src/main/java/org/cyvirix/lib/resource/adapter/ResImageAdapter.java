/*
 * Holds the list of item maps for ResImageLayout and builds a plain ImageView for each item at a
 * fixed size converted from dp. The layout calls getCount, getView and getItem while building its
 * row. dispose recycles the "image" bitmaps the maps hold and empties the list, so it belongs
 * after the row no longer draws them.
 */
package org.cyvirix.lib.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * Items for a ResImageLayout, each a map: "image" (Bitmap), "imageSelAssetFile" (asset of the
 * selected look), "id" (Integer reported on click) and "name" (string resource id).
 */
public class ResImageAdapter {
    protected Context mContext;
    private List<Map<String, Object>> mItems = new ArrayList<Map<String, Object>>();
    /**
     * Item size in dp, 40 by 40 until setImageItemSize changes it; it is converted to pixels each
     * time getView runs.
     */
    private int mImageWidth = 40;
    private int mImageHeight = 40;

    public ResImageAdapter(Context context) {
        mContext = context;
    }

    public void addObject(Map<String, Object> map) {
        mItems.add(map);
    }

    public int getCount() {
        return mItems.size();
    }

    public Map<String, Object> getItem(int position) {
        return mItems.get(position);
    }

    /**
     * In dp.
     */
    public void setImageItemSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    /**
     * The item's image at the item size.
     */
    public View getView(int position, View view, ViewGroup parent) {
        // A new view on every call: the view and parent arguments are ignored, so nothing is
        // reused.
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(mContext, mImageWidth),
                ScreenInfoUtil.dip2px(mContext, mImageHeight)));
        // The adapter does not copy the bitmap, so the view shows the same object that dispose
        // later recycles.
        imageView.setImageBitmap((Bitmap) getItem(position).get("image"));
        return imageView;
    }

    /**
     * Recycles the item images; the views showing them must be gone or replaced at once.
     */
    public void dispose() {
        for (Map<String, Object> map : mItems) {
            Bitmap bmp = (Bitmap) map.get("image");
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        // After the clear, getCount is 0, so a later setAdapter with this adapter builds an empty
        // row.
        mItems.clear();
    }
}
