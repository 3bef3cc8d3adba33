/*
 * Vertical container with a hidden "refreshing" label above a content view that the subclass
 * supplies. Every touch passes through dispatchTouchEvent before normal delivery. A press is
 * remembered only when the subclass reports the content at its top, and a release more than 60dp
 * lower shows the label and calls the refresh listener. The label stays visible until
 * onRefreshComplete hides it.
 */
package com.ralmevio.koudai2.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新：内容在顶部时向下拖动超过一定距离，松手后刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Pull distance in dp, converted to pixels with the screen density at release time.
     */
    private static final int PULL_DP = 60;

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    protected final T refreshableView;
    private final TextView headerView;
    private OnRefreshListener<T> onRefreshListener;
    /**
     * -1 means no pull is being tracked.
     */
    private float downY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new TextView(context);
        headerView.setText("正在刷新...");
        headerView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        headerView.setPadding(0, padding, 0, padding);
        headerView.setVisibility(GONE);
        addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Called from the superclass constructor before subclass fields are initialised, so
        // createRefreshableView must not rely on them.
        refreshableView = createRefreshableView(context);
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context);

    // 内容是否已在顶部
    protected abstract boolean isReadyForPull();

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    // 显示刷新中并通知刷新
    public void setRefreshing() {
        // The listener is called at once on the calling thread, right after the label is shown.
        headerView.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        headerView.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example at density 2: a press at y 100 and a release at y 230 moves 130px, which
                // is more than the 120px threshold and triggers a refresh.
                downY = isReadyForPull() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density) {
                    setRefreshing();
                }
                downY = -1;
                break;
        }
        // Events always continue to the children, so the content still receives the whole gesture
        // during a pull.
        return super.dispatchTouchEvent(ev);
    }
}
