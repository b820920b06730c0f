/*
 * A horizontal LinearLayout that gets one view per item from a ResImageAdapter and keeps one item
 * marked as selected. showSelection gives the selected item a bitmap decoded from its
 * "imageSelAssetFile" asset and sets every other item back to its "image" bitmap. It runs after
 * each change of selection and each new adapter. Only the decoded selection bitmap is owned here
 * and is recycled when replaced; the "image" bitmaps belong to the adapter.
 */
package org.cyvirix.lib.resource.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Map;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.adapter.ResImageAdapter;

/**
 * A row of the adapter's item views. The selected item shows its "imageSelAssetFile" look; a
 * click selects the item and reports its "id".
 */
public class ResImageLayout extends LinearLayout {
    public interface OnItemClickListener {
        void ItemClick(View view, int index, String resPath);
    }

    public OnItemClickListener mitemListener;
    private ResImageAdapter mAdapter;
    /**
     * -1 means no item is selected. The value is kept across setAdapter, so an old index applies
     * to the new items.
     */
    private int mSelected = -1;
    /**
     * The decoded selected-look bitmap, or null; showSelection replaces and recycles it.
     */
    private Bitmap mSelectedBitmap;

    public ResImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mitemListener = listener;
    }

    public void setSelectImageLocation(int location) {
        mSelected = location;
        showSelection();
    }

    public void setAdapter(ResImageAdapter adapter) {
        // Old item views are dropped before the new adapter's views are added, so child index i
        // always matches adapter position i.
        removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Copied into a final local so each click listener keeps its own position.
                final int position = i;
                final View item = adapter.getView(i, null, this);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is redrawn before the listener runs, so the listener
                        // already sees the new look. Note that the index argument receives the
                        // map's "id" rather than the position, and resPath receives the asset
                        // path, which may be null.
                        setSelectImageLocation(position);
                        if (mitemListener != null) {
                            Map<String, Object> map = mAdapter.getItem(position);
                            mitemListener.ItemClick(item, (Integer) map.get("id"),
                                    (String) map.get("imageSelAssetFile"));
                        }
                    }
                });
                addView(item);
            }
        }
        showSelection();
    }

    private void showSelection() {
        // The previous selection bitmap is recycled only after every view has its new bitmap, so
        // no ImageView still shows it at that point.
        Bitmap old = mSelectedBitmap;
        mSelectedBitmap = null;
        // The loop is bounded by both the child count and the item count, so a mismatch never
        // indexes past either one.
        for (int i = 0; mAdapter != null && i < Math.min(getChildCount(), mAdapter.getCount()); i++) {
            ImageView image = findImage(getChildAt(i));
            Map<String, Object> map = mAdapter.getItem(i);
            // An item without a selected-look asset shows its normal image even while selected.
            if (i == mSelected && map.get("imageSelAssetFile") != null) {
                mSelectedBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
                        (String) map.get("imageSelAssetFile"));
                image.setImageBitmap(mSelectedBitmap);
            } else {
                image.setImageBitmap((Bitmap) map.get("image"));
            }
        }
        if (old != null) {
            old.recycle();
        }
    }

    /**
     * Depth-first search for the first ImageView at or below view, so an item view may wrap its
     * image in layouts; returns null when there is none.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView image = findImage(((ViewGroup) view).getChildAt(i));
            if (image != null) {
                return image;
            }
        }
        return null;
    }
}
