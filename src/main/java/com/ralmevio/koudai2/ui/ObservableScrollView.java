/*
 * ScrollView that passes every scroll position change to one listener, together with whether a
 * finger is down. onTouchEvent tracks the touch and onScrollChanged reports each change. A lift or
 * cancel also reports the current position with isDragging false, so the listener sees a drag end
 * even if nothing moves afterwards.
 */
package com.ralmevio.koudai2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可监听滚动的 ScrollView：报告滚动位置及手指是否仍在拖动
 */
public class ObservableScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    private boolean isDragging;

    public interface OnScrollListener {
        void onScroll(int l, int t, boolean isDragging);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                if (onScrollListener != null) {
                    onScrollListener.onScroll(getScrollX(), getScrollY(), false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Movement from a fling that continues after the finger lifts arrives here with
            // isDragging already false.
            onScrollListener.onScroll(l, t, isDragging);
        }
    }
}
