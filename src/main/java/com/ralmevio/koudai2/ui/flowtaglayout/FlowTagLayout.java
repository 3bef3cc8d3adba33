/*
 * Lays out one child view per adapter item from left to right, and starts a new row when the next
 * child would pass the right padding. setAdapter registers an observer, so any data change
 * rebuilds every child through reloadTags. reloadTags also wires each child's click to the tag
 * listener along with that child's position. onMeasure and onLayout run the same wrapping walk
 * over the children and must stay in step: the first works out the total height, and the second
 * places each child where that walk put it.
 */
package com.ralmevio.koudai2.ui.flowtaglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 标签流式布局：适配器的每一项一个标签，一行放不下时换行
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * Gap in pixels between tags and between rows, which is 8dp scaled by screen density; for
     * example, density 3 gives 24.
     */
    private final int spacing;
    private ListAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // The adapter is dereferenced at once, so it must not be null.
        adapter.registerDataSetObserver(observer);
        reloadTags();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    private void reloadTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own item's index.
            final int position = i;
            // Each reload builds every tag fresh, because convertView is always null and no view
            // is recycled.
            View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(FlowTagLayout.this, v, position);
                    }
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int right = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A row breaks only when it already holds a tag (x is past the left padding), so a tag
            // wider than the row sits alone on its row instead of leaving an empty row before it.
            if (x + child.getMeasuredWidth() > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // The spacing after the last tag in a row is added to x but never counts toward the
            // width or height.
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Width always takes the spec size. Height is the bottom of the last row plus bottom
        // padding; for example, with zero padding, two rows of 30px and spacing 24, it is
        // 30+24+30=84, which resolveSize then fits to the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the view's actual width in place of the measure spec, so rows break as in onMeasure
        // when the final width equals the measured one.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x + child.getMeasuredWidth() > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
