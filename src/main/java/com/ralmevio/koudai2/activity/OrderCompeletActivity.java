/*
 * Plain screen shown after an order is submitted: the back header is hidden, so the OK button,
 * which simply finishes the activity, is the on-screen way out.
 */
package com.ralmevio.koudai2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevio.koudai2.R;

/**
 * 提交订单成功界面
 */
public class OrderCompeletActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView titleView;
	private Button okButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordercomplete);
		backLayout = (LinearLayout)findViewById(R.id.layout_back);
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("提交成功");
		// Hiding the back layout means its click case below cannot be reached from this layout.
		backLayout.setVisibility(View.GONE);
		okButton = (Button)findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_ok:
			finish();
			break;
		}
	}

}
