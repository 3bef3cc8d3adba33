/*
 * ViewPager whose height follows one chosen page. Pages register their root views by position, and
 * resetHeight picks which page to size to. onMeasure then measures that view with unbounded height
 * and forces the pager to exactly that height.
 */
package com.ralmevio.koudai2.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * 高度随当前页内容变化的 ViewPager（放在 ScrollView 中使用）：各页登记自己的根视图
 */
public class CustomViewPager extends ViewPager {
    private final SparseArray<View> pageViews = new SparseArray<>();
    private int currentPosition;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewForPosition(View view, int position) {
        pageViews.put(position, view);
        // Only the view for the page being sized triggers a relayout, and post delays that
        // relayout to a later turn of the UI message loop.
        if (position == currentPosition) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    // 按该页内容重新计算高度
    public void resetHeight(int position) {
        currentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If no view is registered for currentPosition, which starts at 0, the parent's height
        // spec is used unchanged.
        View view = pageViews.get(currentPosition);
        if (view != null) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
