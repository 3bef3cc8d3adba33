/*
 * ListView that draws the header of the first visible row's section over the top of the list. It
 * listens to its own scroll events. On each event it asks a sectioned adapter for that header
 * view, measures the view to the list width and lays it out at the top. dispatchDraw then paints
 * it after the rows. An adapter that does not implement the nested interface gets no pinned
 * header.
 */
package com.ralmevio.koudai2.ui.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：第一个可见行所在分组的标题停在列表顶部
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Adapter contract: map a data position to its section, and build that section's header view.
     */
    public interface PinnedSectionedHeaderAdapter extends ListAdapter {
        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    }

    private PinnedSectionedHeaderAdapter sectionedAdapter;
    private View pinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ListView keeps only one scroll listener, so a later setOnScrollListener call replaces
        // this one and the pinned header stops updating.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionedAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Rows added with addHeaderView are subtracted; for example, with one list header and
        // firstVisibleItem 3, the adapter position is 2.
        int position = firstVisibleItem - getHeaderViewsCount();
        if (sectionedAdapter == null || position < 0 || position >= sectionedAdapter.getCount()) {
            pinnedHeader = null;
            return;
        }
        // The previous header view is passed as convertView so the adapter can reuse it rather
        // than inflate a new one.
        pinnedHeader = sectionedAdapter.getSectionHeaderView(sectionedAdapter.getSectionForPosition(position), pinnedHeader, this);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
        // Forces a redraw so dispatchDraw paints the updated header.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeader != null) {
            pinnedHeader.draw(canvas);
        }
    }
}
