/*
 * Collects a phone number, asks the server to send a verification code, and on success opens
 * ValidateCodeActivity for a result, passing the register/login mode and the number. The mode
 * comes from the "type" extra and can be flipped with the switch text, which also relabels the
 * title. When the code screen returns RESULT_OK, this screen passes RESULT_OK to its own caller
 * and closes, so the login chain unwinds in one step. Requests are tagged with TAG so they can be
 * dropped when the screen is destroyed.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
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
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.HashMap;

/**
 * 登录/注册第一步：输入手机号，获取短信验证码
 */
public class LoginActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Tag for every request this screen queues, so onDestroy cancels only this screen's requests.
     */
    public static final String TAG = "LoginActivity";

    private TextView titleView;
    private EditText phoneEdit;
    private TextView switchView;
    private LoadingDialog loadingDialog;
    //注册0/登录1
    private int verifyType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A missing extra keeps login mode (1); showType treats any value other than 0 as login.
        verifyType = getIntent().getIntExtra("type", 1);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.layout_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        Button nextButton = (Button) findViewById(R.id.btn_next);
        switchView = (TextView) findViewById(R.id.tv_switch);

        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        switchView.setOnClickListener(this);
        showType();
    }

    private void showType() {
        titleView.setText(verifyType == 0 ? "注册" : "登录");
        switchView.setText(verifyType == 0 ? "已有账号，去登录" : "没有账号，去注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.tv_switch:
                // Any non-zero value becomes 0, so the toggle always lands on 0 or 1.
                verifyType = verifyType == 0 ? 1 : 0;
                showType();
                break;
            case R.id.btn_next:
                String phoneNum = phoneEdit.getText().toString().trim();
                // Trimmed first, so a number made only of spaces counts as empty; nothing else
                // about the format is checked here.
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    sendVerifyCode(phoneNum);
                }
                break;
        }
    }

    /**
     * 发送短信验证码，成功后进入验证码页面
     */
    private void sendVerifyCode(final String phoneNum) {
        // Kept in a field so whichever callback runs can dismiss it; both callbacks null it
        // afterwards so it is dismissed once.
        loadingDialog = UiUtils.showLoadingDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("CellNo", phoneNum);

        RequestManager.getInstance().addRequest(TAG, params,
                "https://int.corp.example/Api/V1C/Send",
                JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // Only Code 0 counts as sent. A response with another code shows its own
                        // Reason text, and a null response shows the generic retry message.
                        if (response != null && response.getIntValue("Code") == 0) {
                            Intent intent = new Intent(LoginActivity.this, ValidateCodeActivity.class);
                            intent.putExtra("type", verifyType);
                            intent.putExtra("phonenum", phoneNum);
                            // The result is matched only on resultCode in onActivityResult, not on
                            // this request code.
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(LoginActivity.this,
                                    response != null ? response.getString("Reason") : "获取验证码失败，请重试！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        Toast.makeText(LoginActivity.this, R.string.no_network_connection_toast,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the code screen, leaves this screen
        // open for another try.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's pending requests once it is gone.
        RequestManager.getInstance().cancelAll(TAG);
    }
}
