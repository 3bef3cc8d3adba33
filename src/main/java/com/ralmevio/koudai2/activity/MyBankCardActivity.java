/*
 * Shows the bank card screen with a header titled for bank cards and an add action. onCreate binds
 * the header and list views and routes both header clicks to onClick. The back control closes the
 * screen, and the add action starts BindBankVerifyActivity.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

public class MyBankCardActivity extends SwipeBackActivity implements View.OnClickListener
{
	public static final String TAG = "MyBankCardActivity";
	private LoadingDialog loadingDialog;
	private LinearLayout backLayout;
	private TextView titleView;
	private TextView headerRightView;
	private ListView bankCardListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybankcard);

		backLayout = (LinearLayout) findViewById(R.id.layout_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		headerRightView = (TextView) findViewById(R.id.tv_header_right);
		headerRightView.setVisibility(View.VISIBLE);
		titleView.setText("我的银行卡");
		headerRightView.setText("添加");
		backLayout.setOnClickListener(this);
		headerRightView.setOnClickListener(this);

		bankCardListView = (ListView) findViewById(R.id.listview);

	}

	@Override
	public void onClick(View view)
	{
		// Dispatches on view id: back finishes the activity, and the header-right add action
		// starts the bank verification screen. Any other id falls through to default and does
		// nothing.
		switch (view.getId())
		{
			case R.id.layout_back:
				finish();
				break;
			case R.id.tv_header_right:
				Intent intent = new Intent(MyBankCardActivity.this, BindBankVerifyActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private void reserved()
	{
	}

}
