/*
 * A vertical LinearLayout that puts a centred TextView header above its children and grows the
 * header as the user drags down, at half the drag distance. It takes over the touch only when
 * enabled, not refreshing, and after a downward move beyond the touch slop. Releasing at or past
 * refreshHeight holds the header at that height, sets refreshing and calls the listener; a shorter
 * pull collapses it. The caller must call stopRefreshing to collapse the header and allow pulling
 * again.
 */
package com.ralmevio.koudai2.ui.layoutpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevio.koudai2.R;

/**
 * 下拉刷新布局：启用时（内容在顶部）下拉超过一定距离后松开，显示“正在刷新...”并通知刷新，
 * 刷新完成后调用 stopRefreshing 收起
 */
public class LayoutRefreshLayout extends LinearLayout {
    private final TextView header;
    private final int refreshHeight;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private float downY;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public LayoutRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp converted to pixels; this is the header height needed to trigger a refresh.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(getResources().getColor(R.color.text_color_gray));
        header.setVisibility(GONE);
        addView(header, LayoutParams.MATCH_PARENT, 0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void stopRefreshing() {
        refreshing = false;
        showHeader(0);
    }

    private void showHeader(int height) {
        header.getLayoutParams().height = height;
        header.setVisibility(height > 0 ? VISIBLE : GONE);
        // The refreshing text takes precedence, then the text for passing the threshold.
        header.setText(refreshing ? "正在刷新..." : height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here on DOWN, so both this method and onTouchEvent measure from where the
            // press started.
            downY = ev.getY();
        }
        return isEnabled() && !refreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        // Half the finger's travel, never negative. At density 2, refreshHeight is 120 px, so the
        // finger must travel 240 px; a 150 px drag shows a 75 px header.
        int pull = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showHeader(pull);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, a pull of 130 px against 120 px triggers a refresh and snaps the
                // header to 120 px.
                refreshing = pull >= refreshHeight;
                showHeader(refreshing ? refreshHeight : 0);
                if (refreshing && onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
                break;
        }
        return true;
    }
}
