/*
 * Second registration step: it collects the customer's real name and registers it together with
 * the phone number and verification code passed from the previous screen. On success the returned
 * user is stored in SharedPrefs with a login flag, and the screen finishes with RESULT_OK. Any
 * failure shows a toast and leaves the user on this screen to try again.
 */
package com.ralmevio.koudai2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;
import com.ralmevio.koudai2.util.LogUtil;
import com.ralmevio.koudai2.util.SharedPrefs;

import java.util.HashMap;

/**
 * 输入真实姓名页面，注册页-第二步
 */
public class RegisterNameActivity extends SwipeBackActivity implements View.OnClickListener{
	public static final String REQUEST_TAG = "RegisterNameActivity";
	private LoadingDialog loadingDialog;
	private LinearLayout backLayout;
	private TextView titleView;
	private Button okButton;
	private EditText nameEdit;
	private String phoneNumber;
	private String verifyCode; 
	private String customerName;
	private SharedPrefs dataStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registername);
		
		// Values from the previous step under "phonenum" and "validatecode"; they are sent
		// unchanged.
		phoneNumber = this.getIntent().getStringExtra("phonenum");
		verifyCode = this.getIntent().getStringExtra("validatecode");
		
		dataStore = SharedPrefs.getInstance();
		
		backLayout = (LinearLayout) this.findViewById(R.id.layout_back);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		okButton = (Button)this.findViewById(R.id.btn_ok);
		nameEdit = (EditText)this.findViewById(R.id.et_name);
		
		titleView.setText("注册");
		backLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	/*************************  点击事件   **********************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_ok:
			// The name is trimmed, so input that is only whitespace counts as empty and is
			// rejected before any request.
			customerName = nameEdit.getText().toString().trim();
			if(!TextUtils.isEmpty(customerName)){
				register();
			} else{
				Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/***************************** 注册请求 **************************************/
    /**
     *  用户注册请求
	   	*/
	private void register(){
		// Form parameters: phone number, verification code and the entered name.
		loadingDialog = UiUtils.showLoadingDialog(this);
		HashMap<String, String> params = new HashMap<>();
		params.put("CellNo", phoneNumber);//手机号码
		params.put("VerifyCode", verifyCode);//验证码
		params.put("SaleName", customerName);//客户名
		
		RequestManager.getInstance().addRequest(REQUEST_TAG, params, "https://api.example/Api/SaleMan/CustomerRegister", JSONObject.class,
				new Response.Listener<JSONObject>() {		
					@Override
					public void onResponse(JSONObject response) {
						try {
							//关闭弹窗
							if(loadingDialog != null){
								loadingDialog.dismiss();
								loadingDialog = null;
							}
							if(response != null){
								LogUtil.debug(REQUEST_TAG, response.toJSONString());
								// Code 0 means success; any other code toasts the server's
								// "Reason". A missing Code fails on unboxing and lands in the
								// catch.
								int code = response.getInteger("Code");//0成功
								if(code == 0){
									JSONObject dataObject = response.getJSONObject("Data");
									if(dataObject != null){
										// The Data object is re-serialized and mapped onto User by
										// fastjson.
										User user = JSONObject.parseObject(dataObject.toJSONString(), User.class);
										if(user != null){
											// The user is stored under "user" and "islogin" is set
											// to true before the caller receives RESULT_OK.
											dataStore.putSerializable("user", user);//需要将user存入SharedP中
											SharedPrefs.getInstance().put("islogin", true);
											RegisterNameActivity.this.setResult(RESULT_OK);//注册成功
											 finish();
										}else{
										    Toast.makeText(RegisterNameActivity.this, response.getString("Reason"), Toast.LENGTH_SHORT).show();
										}
									}else{
										Toast.makeText(RegisterNameActivity.this, "注册失败，请重试！", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(RegisterNameActivity.this, response.getString("Reason"), Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(RegisterNameActivity.this, "注册失败，请重试！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any parse or storage error gives the same generic failure toast as a
							// null response.
							Toast.makeText(RegisterNameActivity.this, "注册失败，请重试！", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {		
					@Override
					public void onErrorResponse(VolleyError error) {
						//关闭弹窗
						if(loadingDialog != null){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						Toast.makeText(RegisterNameActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels this screen's queued requests when it is destroyed.
		RequestManager.getInstance().cancelAll(REQUEST_TAG);
	}

}
