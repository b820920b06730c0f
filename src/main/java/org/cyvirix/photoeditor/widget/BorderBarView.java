/*
 * Horizontal border picker. A BorderManager supplies WBRes items, which are copied into an array
 * for a WBScrollBarArrayAdapter shown in a WBHorizontalListView. This view is its own item-click
 * listener: a click looks the item up in the manager by position, casts it to WBBorderRes, reports
 * it through OnBorderChangedListener and marks it selected in the adapter. setManager swaps the
 * manager and rebuilds the adapter so the list matches the new manager. dispose releases the
 * adapter.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.blendpicpro.R;

import org.cyvirix.lib.border.res.WBBorderRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;
import org.cyvirix.photoeditor.manager.BorderManager;

public class BorderBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBHorizontalListView horizontalListView1;
    private WBScrollBarArrayAdapter scrollBarAdapter;
    public OnBorderChangedListener mListener;
    View layout_pager;
    View layout_mask;
    View bg_function_area;
    View vTemplate;
    Context mContext;
    String TAG = "MirrorBorderBarView";

    public BorderBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets mContext; the single-argument constructor leaves it null.
        mContext = context;
        init(context);
    }

    BorderManager mManager;

    public BorderBarView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The manager must exist before setBorderAdapter runs, because that method reads its count and
     * items.
     */
    private void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_photoeditr_border_bar, this, true);
        mManager = new BorderManager(context);
        horizontalListView1 = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
        setBorderAdapter();
        layout_pager = (View) findViewById(R.id.layout_pager);
    }

    public interface OnBorderChangedListener {
        public void onBorderChanged(WBRes mResource);
    }

    public void setOnBorderChangedListener(OnBorderChangedListener l) {

        mListener = l;
    }

    public void setManager(BorderManager mManager) {
        this.mManager = mManager;
        this.setBorderAdapter();
    }

    /**
     * A manager with zero items gives an empty array and an empty list.
     */
    private void setBorderAdapter() {
        int length = mManager.getCount();
        WBRes[] paths = new WBRes[length];

        for (int i = 0; i < length; i++) {
            paths[i] = mManager.getRes(i);
        }

        scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), paths);
        scrollBarAdapter.setIsWithHalfShow(true);
        scrollBarAdapter.setTextViewColor(Color.BLACK);
        scrollBarAdapter.setImageBorderViewLayout(70, 50, 50);
        horizontalListView1.setAdapter(scrollBarAdapter);
        horizontalListView1.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the manager directly, so the adapter must have been built from this
        // same manager. The cast throws ClassCastException if the manager returns a resource that
        // is not a border. A null item is ignored and leaves the selection unchanged.
        WBBorderRes resource = (WBBorderRes) mManager.getRes(position);
        if (resource != null) {
            if (mListener != null) {
                mListener.onBorderChanged(resource);
            }
            if (scrollBarAdapter != null) {
                scrollBarAdapter.setSelectPosition(position);
            }
        }
    }

    public void dispose() {
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
        }
        scrollBarAdapter = null;
    }

}
