/*
 * Shows the about screen: a titled header whose back area closes the activity, a version line
 * built at runtime from the installed version name, and a web-link label that opens a site inside
 * the app. One click listener handles both taps by view id.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;
import com.ralmevio.koudai2.util.CommonUtils;

/**
 * Description: 关于我们
 */
public class AboutActivity extends SwipeBackActivity implements OnClickListener{
	
	private LinearLayout backLayout;
	
	private TextView titleView;
	
	private TextView versionView;
	
	private TextView webLinkView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		backLayout=(LinearLayout) findViewById(R.id.layout_back);
		titleView=(TextView) findViewById(R.id.tv_title);
		titleView.setText("关于我们");
		backLayout.setOnClickListener(this);
		
		versionView=(TextView) findViewById(R.id.tv_version);
		// The version is read from the installed package each time, so this label follows the
		// build without edits here.
		versionView.setText("口袋4S店V"+CommonUtils.getVersionName(this));
		
		webLinkView=(TextView) findViewById(R.id.tv_web);
		webLinkView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_web:
			// Opens the site in the app's own WebViewActivity rather than a browser, passing the
			// page title and address as the "title" and "url" extras.
			Intent webIntent = new Intent(AboutActivity.this,WebViewActivity.class);
			webIntent.putExtra("title", "示例官网");
			webIntent.putExtra("url", "http://www.corp.example");
			startActivity(webIntent);
			break;
		default:
			break;
		}
	}

}
