/*
 * Uses a ListView as PullToRefreshBase's refreshable view and registers itself as that list's
 * scroll listener. This lets it detect when the last data row comes into view and still pass
 * scroll events on to a listener given through setOnScrollListener. A footer TextView shows the
 * loading state through onPageLoaded, showMoreToLoad, showNoMoreData and showLoadFailed, which all
 * need initFooter to have run first. Pulling is allowed only when the list has no children or its
 * first row sits at the top.
 */
package com.ralmevio.koudai2.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉刷新的列表：滚到最后一行时通知加载下一页，底部显示加载状态
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    private AbsListView.OnScrollListener onScrollListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;
    private TextView footerView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list's own scroll listener stays this object; setOnScrollListener below only stores
        // the caller's listener for forwarding.
        refreshableView.setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        View first = refreshableView.getChildAt(0);
        // A list with no children counts as at the top.
        return first == null || (refreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
    }

    // 回到顶部并刷新
    @Override
    public void setRefreshing() {
        // Selecting row 0 before super means a refresh started from deep in the list shows the
        // top.
        refreshableView.setSelection(0);
        super.setRefreshing();
    }

    // 加上显示加载状态的底部视图，须在 setAdapter 之前
    public void initFooter() {
        footerView = new TextView(getContext());
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        // Added as not selectable and with no data, so tapping the status text is not an item
        // click.
        refreshableView.addFooterView(footerView, null, false);
    }

    public void onPageLoaded(List<?> page) {
        if (!page.isEmpty()) {
            showMoreToLoad();
        } else {
            showNoMoreData();
        }
    }

    public void showMoreToLoad() {
        footerView.setText("正在加载更多...");
    }

    public void showNoMoreData() {
        footerView.setText("没有更多了");
    }

    public void showLoadFailed() {
        footerView.setText("加载失败");
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setEmptyView(View emptyView) {
        refreshableView.setEmptyView(emptyView);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Footers are left out, so showing the footer alone does not count as reaching the end.
        // For example, 20 rows plus 1 footer gives 21 items and 20 rows; with the 12th row first
        // and 9 visible, 12 + 9 = 21 ≥ 20, so the last row counts as visible.
        int rows = totalItemCount - refreshableView.getFooterViewsCount();
        boolean visible = rows > 0 && firstVisibleItem + visibleItemCount >= rows;
        // Fires only when the last row changes from hidden to shown, so scrolling near the bottom
        // triggers once per arrival; with no data rows it never fires.
        if (visible && !lastItemVisible && onLastItemVisibleListener != null) {
            onLastItemVisibleListener.onLastItemVisible();
        }
        lastItemVisible = visible;
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
