/*
 * Row of adapter views laid side by side and dragged sideways by scrolling the view itself. A data
 * change from the adapter makes onLayout rebuild every child and add up the content width. A
 * GestureDetector fed from onTouchEvent keeps drags within that width and sends taps to
 * performItemClick for the child under the finger. Selection is not supported.
 */
package com.ralmevio.koudai2.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：各项从左到右排开，可左右拖动，点击一项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Set by the observer and cleared by onLayout, so a data change rebuilds the children on the
     * next layout even when the size stays the same.
     */
    private boolean dataChanged;
    /**
     * Sum of the measured child widths from the last rebuild; the scroll limit is this value minus
     * the view width.
     */
    private int contentWidth;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming, so the scroll and
                // tap callbacks fire.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left. With contentWidth 1000 and
                // width 400, maxX is 600, so at scrollX 580 a drag of 50 lands on 630 and is
                // clamped to 600.
                int maxX = Math.max(0, contentWidth - getWidth());
                scrollTo(Math.max(0, Math.min(maxX, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap x is shifted by the scroll offset into content coordinates so it can be
                // compared with child bounds. Children were added in adapter order, so index i is
                // also the adapter position.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        scrollTo(0, 0);
        observer.onChanged();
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
        // Children are rebuilt only after a data change or when this view's bounds changed; other
        // layout passes keep the existing children.
        if (adapter == null || !(dataChanged || changed)) {
            return;
        }
        dataChanged = false;
        removeAllViewsInLayout();
        int height = bottom - top;
        contentWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No recycled view is passed, so each rebuild asks the adapter for a fresh view for
            // every item.
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams(), true);
            // Each child gets its natural width and exactly this view's height and is placed right
            // after the one before it. Widths 120 and 80 give spans 0 to 120 and 120 to 200, and
            // contentWidth 200.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(contentWidth, 0, contentWidth + child.getMeasuredWidth(), height);
            contentWidth += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
