/*
 * An AdapterView that places the adapter's item views left to right, each at its natural width and
 * the full view height, and shifts them all by a scroll offset. A GestureDetector turns drags into
 * changes of mOffset and taps into performItemClick. Children are created only inside onLayout,
 * when mRebind is set. rebind, called from setAdapter and the data-set observer, clears the
 * children and sets that flag, optionally keeping the old views for getView to reuse by index.
 */
package org.cyvirix.lib.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of adapter rows, scrolled by dragging. A tap passes the row view that getView
 * built to onItemClick. notifyDataSetChanged rebinds the rows, reusing them as convert views;
 * notifyDataSetInvalidated drops them and builds new ones.
 */
public class WBHorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Pixels scrolled from the left edge, held between 0 and the content width minus the view
     * width.
     */
    private int mOffset = 0;
    /**
     * Total width of all children from the last layout. The scroll clamp reads it, so before the
     * first layout the content counts as zero wide.
     */
    private int mContentWidth = 0;
    /**
     * When true, the next onLayout builds the children from the adapter.
     */
    private boolean mRebind = true;
    /**
     * Old child views, stored by position and offered to getView as convert views during the next
     * rebuild, then cleared.
     */
    private List<View> mRecycled = new ArrayList<View>();
    private GestureDetector mGesture;

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebind(true);
        }

        @Override
        public void onInvalidated() {
            rebind(false);
        }
    };

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report the scroll and tap
                // for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which moves the content left.
                // For example, with content 500 px wide and the view 300 px, an offset of 250 is
                // cut to 200. When the content is narrower than the view the upper bound is
                // negative, and max keeps the offset at 0.
                mOffset = Math.max(0, Math.min(mOffset + (int) distanceX, mContentWidth - getWidth()));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Hit test on x only, against child bounds that already include the scroll
                    // offset. Child index equals adapter position because children are added in
                    // order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void rebind(boolean reuse) {
        // Leftovers from an earlier rebind that no layout consumed are dropped first.
        mRecycled.clear();
        if (reuse) {
            for (int i = 0; i < getChildCount(); i++) {
                mRecycled.add(getChildAt(i));
            }
        }
        // removeAllViewsInLayout avoids a layout request per removed view; the single
        // requestLayout then runs onLayout once to rebuild.
        removeAllViewsInLayout();
        mRebind = true;
        requestLayout();
        invalidate();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves to the new adapter, so a replaced adapter no longer triggers rebinds
        // here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to the left and is never offered the old adapter's views.
        mOffset = 0;
        rebind(false);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        // Children are built here rather than in rebind, so several rebinds before a layout build
        // the children only once.
        if (mRebind && mAdapter != null) {
            mRebind = false;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Reuse is by position: the view that was at index i is offered for item i,
                // whether or not it showed the same item.
                View child = mAdapter.getView(i, i < mRecycled.size() ? mRecycled.get(i) : null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without layout params get wrap-content width and full height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            mRecycled.clear();
        }
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified width lets each child take its own width; the height is forced to
            // this view's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Every child is positioned again on every layout, which is how a scroll takes effect
            // after requestLayout.
            child.layout(x - mOffset, 0, x - mOffset + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // Feeds the scroll clamp in onScroll.
        mContentWidth = x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the detector; its true from onDown keeps the rest of the gesture
        // coming to this view.
        return mGesture.onTouchEvent(event);
    }
}
