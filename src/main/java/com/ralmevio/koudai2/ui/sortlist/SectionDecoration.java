/*
 * RecyclerView decoration that groups rows by each item's section tag. getItemOffsets leaves
 * titleHeight of space above each row whose tag differs from the row before it. onDraw fills that
 * space with a title bar, and onDrawOver paints the first visible row's title at the top, over the
 * content. Adapter positions map to data indices by subtracting headerViewCount, and positions
 * outside the data have no tag. The setters only store values, so the list must be laid out again
 * before they take effect.
 */
package com.ralmevio.koudai2.ui.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 列表分组标题：每组第一项上方画出分组标题，当前分组的标题停在列表顶部
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends SortItem> data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Left inset of the title text, 10dp in pixels.
     */
    private final int paddingLeft;
    /**
     * Starts at 0, so no space is reserved and no bar is drawn until it is set.
     */
    private int titleHeight;
    private int titleBackgroundColor;
    private int titleFontColor;
    // 列表前面不在 data 里的行数
    private int headerViewCount;

    public SectionDecoration(Context context, List<? extends SortItem> data) {
        this.data = data;
        paddingLeft = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public SectionDecoration setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public SectionDecoration setTitleBackgroundColor(int color) {
        titleBackgroundColor = color;
        return this;
    }

    public SectionDecoration setTitleFontSize(int size) {
        paint.setTextSize(size);
        return this;
    }

    public SectionDecoration setTitleFontColor(int color) {
        titleFontColor = color;
        return this;
    }

    public SectionDecoration setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public SectionDecoration setData(List<? extends SortItem> data) {
        this.data = data;
        return this;
    }

    private String tagAt(int position) {
        int index = position - headerViewCount;
        // Returns null for rows before the data, rows past its end, and when no data is set.
        return data == null || index < 0 || index >= data.size() ? null : data.get(index).getSuspensionTag();
    }

    private boolean startsSection(int position) {
        String tag = tagAt(position);
        // A row also starts a section when the previous position has no tag; for example, the
        // first data row after the header views compares its tag against null.
        return tag != null && !tag.equals(tagAt(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position reports -1, which maps to no tag and gets no offset.
        if (startsSection(parent.getChildAdapterPosition(view))) {
            outRect.set(0, titleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsSection(position)) {
                // Draws in the gap that getItemOffsets reserved directly above the child.
                drawTitle(c, parent, child.getTop() - titleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast means this decoration works only with a LinearLayoutManager; any other layout
        // manager throws here.
        String tag = tagAt(((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition());
        if (tag != null) {
            drawTitle(c, parent, parent.getPaddingTop(), tag);
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        paint.setColor(titleBackgroundColor);
        // The bar spans the list width inside its horizontal padding.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, paint);
        paint.setColor(titleFontColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text vertically on the bar. Because ascent is negative, with ascent -30,
        // descent 8, top 0 and height 60, the baseline is 30 - (-22)/2 = 41.
        c.drawText(tag, parent.getPaddingLeft() + paddingLeft, top + titleHeight / 2f - (metrics.ascent + metrics.descent) / 2, paint);
    }
}
