/*
 * Base activity that registers itself in ActivityStack for its lifetime and closes on a swipe from
 * the left edge. dispatchTouchEvent records a press within 20dp of the left edge. On a release
 * more than a third of the screen width to the right, it finishes the activity and consumes the
 * event.
 */
package com.ralmevio.koudai2.ui.swipebacklayout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.ralmevio.koudai2.ui.image.ActivityStack;

/**
 * 页面基类：从屏幕左边缘向右滑动超过屏幕三分之一时关闭页面
 */
public class SwipeBackActivity extends AppCompatActivity {
    private static final int EDGE_DP = 20;
    private float downX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example at density 2: the edge strip is 40px, so a press at x 30 counts and a
                // press at x 50 does not.
                downX = ev.getX() <= EDGE_DP * getResources().getDisplayMetrics().density ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Only horizontal travel counts; on a 1080px-wide screen, the finger must move
                // more than 360px.
                if (downX >= 0 && ev.getX() - downX > getResources().getDisplayMetrics().widthPixels / 3f) {
                    downX = -1;
                    finish();
                    // Returning true keeps this release from reaching the views under the finger.
                    return true;
                }
                downX = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the add in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }
}
