/*
 * Shows the user's points: one request to GetIntegralInfo returns both the total and a history
 * list. The total goes into a header text view, and each history entry is bound to a row showing
 * its remark, time and signed point change. The request starts in onCreate right after the adapter
 * is set up, and any request still pending is cancelled in onDestroy.
 */
package com.ralmevio.koudai2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.MyIntegral;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;
import com.ralmevio.koudai2.util.LogUtil;

import java.util.List;

public class MyIntegralActivity extends SwipeBackActivity {
	public static final String TAG = "MyIntegralActivity";
	private LinearLayout backLayout;
	private TextView titleView,totalPointView;
	private ListView integralList;
	private LoadingDialog loadingDialog;
	private BaseListAdapter<MyIntegral> integralAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintegral);
		backLayout = (LinearLayout)findViewById(R.id.layout_back);
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("我的积分");
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		
		// 显示当前总积分
		totalPointView = (TextView)findViewById(R.id.tv_TotalPoint);
		integralList = (ListView)findViewById(R.id.lv_integral);
		setupAdapter();
		loadIntegralInfo();
	}

	private void setupAdapter() {
		integralAdapter = new BaseListAdapter<MyIntegral>(this,R.layout.layout_myintegral_item){

			@Override
			protected void convert(ViewHolder holder, MyIntegral item) {
				holder
					.setText(R.id.tv_IntegralRemark, item.getIntegralRemark())
					.setText(R.id.tv_GetTime, item.getGetTime());
				TextView view = (TextView)holder.getView().findViewById(R.id.tv_Point);
				// Only positive values get an explicit plus sign: 5 shows "+5", -3 shows "-3", and
				// 0 shows "0".
				if(item.getPoint() > 0){
					view.setText("+"+item.getPoint());
				}else{
					view.setText(""+item.getPoint());
				}
			}};
		integralList.setAdapter(integralAdapter);
		
	}
	
	private void loadIntegralInfo() {
		loadingDialog = UiUtils.showLoadingDialog(this);
		RequestManager.getInstance().request(MyIntegralActivity.TAG, "https://api.example/Api/SaleMan/GetIntegralInfo", 
				JSONObject.class, new Response.Listener<JSONObject>() {

					
					public void onResponse(JSONObject response) {
						if(loadingDialog != null){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						// A null response just closes the dialog, with no message.
						if(response == null)
							return;
						try {
							if(response != null){
								LogUtil.debug(MyIntegralActivity.TAG, response.toJSONString());
								int code = response.getInteger("Code");
								if(code == 0){
									JSONObject obj = response.getJSONObject("Data");
									// The total is displayed before the list is checked, so it
									// appears even when the history is empty.
									int totalPoint = obj.getInteger("TotalPoint");
									totalPointView.setText(totalPoint+"");
									JSONArray array = obj.getJSONArray("IntegralInfo");
									// An empty or missing IntegralInfo array leaves the list blank
									// without any message.
									if(array == null || array.size() <= 0){
										return;
									}
									List<MyIntegral> items = JSONArray.parseArray(array.toJSONString(),MyIntegral.class);
									if(items != null && items.size() > 0){
										integralAdapter.addAll(items);
									}
								}
							}
							
						} catch (JSONException e) {
							// Only fastjson parse errors are caught here, and they show the
							// generic network toast.
							e.printStackTrace();
							Toast.makeText(MyIntegralActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
						}
						
					}
		}, new Response.ErrorListener() {
			
			public void onErrorResponse(VolleyError e) {
				if(loadingDialog != null){
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				Toast.makeText(MyIntegralActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	public void onDestroy() {
		super.onDestroy();
		RequestManager.getInstance().cancelRequest(TAG);
	}
}
