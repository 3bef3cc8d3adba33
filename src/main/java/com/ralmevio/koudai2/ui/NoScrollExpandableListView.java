/*
 * ExpandableListView that measures to the full height of its expanded groups and children by using
 * a huge AT_MOST height bound, leaving scrolling to the enclosing ScrollView.
 */
package com.ralmevio.koudai2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 展开全部内容、自身不滚动的 ExpandableListView（放在 ScrollView 中使用）
 */
public class NoScrollExpandableListView extends ExpandableListView {

    public NoScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
