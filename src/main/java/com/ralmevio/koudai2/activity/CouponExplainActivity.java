/*
 * Static screen that shows the coupon explanation layout under a fixed title, with a back area
 * that closes it; CouponDisabledActivity opens it from its help icon.
 */
package com.ralmevio.koudai2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

/**
 * 卡券说明
 */

public class CouponExplainActivity extends SwipeBackActivity {

    private TextView titleView;
    private LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponexplain);
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText("卡券说明");

        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        // The back area only finishes this activity, returning to the screen that opened it.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
