/*
 * GridView that never scrolls itself. onMeasure replaces the parent's height limit with an AT_MOST
 * bound of Integer.MAX_VALUE >> 2, which fits in a MeasureSpec, so the grid grows to show every
 * row.
 */
package com.ralmevio.koudai2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行、自身不滚动的 GridView
 */
public class FullGridView extends GridView {

    public FullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
