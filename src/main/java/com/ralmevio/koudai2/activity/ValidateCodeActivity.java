/*
 * Second step of SMS sign-in or sign-up, where the user enters the code texted to the number given
 * in the "phonenum" extra. The "type" extra picks the flow. In login mode, a complete PIN is
 * posted with the phone number, and success caches the user, sets "islogin" and finishes with
 * RESULT_OK. Otherwise the code is only checked, and then RegisterNameActivity is opened. A
 * 60-second ResendCountDownTimer keeps the resend label locked; after it ends, a tap restarts it
 * and asks for a new code. onDestroy cancels the TAG requests and the timer.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.util.LogUtil;
import com.ralmevio.koudai2.util.SharedPrefs;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.PinEntryEditText;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.HashMap;

public class ValidateCodeActivity extends SwipeBackActivity implements View.OnClickListener {
    public static final String TAG = "ValidateCodeActivity";

    private LinearLayout backLayout;
    private TextView titleView;
    private TextView infoView;
    private TextView countdownView;
    private PinEntryEditText pinEntry;

    private LoadingDialog loadingDialog;
    private ResendCountDownTimer countDownTimer;
    private SharedPrefs cacheStore;

    private String phoneNum;
    /**
     * Filled by the PIN listener just before a submit; submitLogin and checkVerifyCode both send
     * it.
     */
    private String verifyCode;
    //注册0/登录1
    private int verifyType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validatecode);

        // The PIN listener treats any value other than 1 as registration, while only 0 gets the
        // registration title.
        verifyType = getIntent().getIntExtra("type", 1);
        phoneNum = getIntent().getStringExtra("phonenum");
        cacheStore = SharedPrefs.getInstance();

        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        infoView = (TextView) findViewById(R.id.tv_info);
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        pinEntry = (PinEntryEditText) findViewById(R.id.et_pinentry);
        pinEntry.focus();
        pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                verifyCode = str.toString();
                // Login mode signs in directly with the code; every other type first checks the
                // code, then moves on to name registration.
                if (verifyType == 1) {
                    submitLogin();
                } else {
                    checkVerifyCode();
                }
            }
        });

        // 60000 ms in all, with a tick every 1000 ms. A tick with 42500 ms left shows 42 in the
        // label, because the division truncates.
        countDownTimer = new ResendCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();

        backLayout.setOnClickListener(this);
        countdownView.setOnClickListener(this);
        if (verifyType == 0) {
            titleView.setText("注册");
        } else {
            titleView.setText("登录");
        }
        infoView.setText("验证码已通过短信发送到您的手机：" + phoneNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.tv_countdown:
                // Ticks keep the label unclickable, so this tap arrives after onFinish. start()
                // runs the same timer again from a full 60 seconds.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                // The countdown restarts before the request is made, so the label stays locked
                // even if sending fails.
                sendVerifyCode();
                break;
        }
    }

    /**
     * 短信登录
     */
    private void submitLogin() {
        loadingDialog = UiUtils.showLoadingDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("PhoneNum", phoneNum);
        params.put("VerifyCode", verifyCode);

        RequestManager.getInstance().addRequest(TAG, params,
                "https://int.appserver.example/Api/V2C/Login",
                JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            // A null body counts as a failed login and is reported without
                            // touching the PIN field.
                            if (response == null) {
                                Toast.makeText(ValidateCodeActivity.this,
                                        "登录失败，请重试！",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }

                            LogUtil.debug(TAG, response.toJSONString());

                            // A missing Code unboxes to a NullPointerException, which lands in the
                            // catch and shows the same failure toast.
                            int code = response.getInteger("Code");
                            if (code == 0) {
                                JSONObject dataObj = response.getJSONObject("Data");
                                // When Code is 0 but Data is absent, the dialog is dismissed and
                                // the screen stays as it is, with no message.
                                if (dataObj != null) {
                                    User user = JSONObject.parseObject(dataObj.toJSONString(),
                                            User.class);
                                    if (user != null) {
                                        // Registers the phone number as a push alias. The callback
                                        // only logs the outcome, and login goes on without waiting
                                        // for it.
                                        PushAgent.getInstance(ValidateCodeActivity.this)
                                                .addAlias(user.getPhoneNum(), "xiaodetech",
                                                new UTrack.ICallBack() {
                                                    @Override
                                                    public void onMessage(boolean isSuccess,
                                                            String message) {
                                                        LogUtil.debug(TAG, isSuccess + " == "
                                                                + message);
                                                    }
                                                });
                                        // The cached user and the "islogin" flag are written
                                        // before finishing, so the caller sees the signed-in state
                                        // when it receives RESULT_OK.
                                        cacheStore.putSerializable("user", user);
                                        SharedPrefs.getInstance().put("islogin", true);
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        Toast.makeText(ValidateCodeActivity.this,
                                                "登录失败，请重试！",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // A rejected code marks the PIN field as in error and empties it
                                // for a fresh try, and the server's Reason is shown.
                                pinEntry.setError(true);
                                pinEntry.setText(null);
                                Toast.makeText(ValidateCodeActivity.this,
                                        response.getString("Reason"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ValidateCodeActivity.this,
                                    "登录失败，请重试！",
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
                        LogUtil.debug(TAG, error.toString());
                        Toast.makeText(ValidateCodeActivity.this,
                                R.string.no_network_connection_toast,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 重新发送短信
     */
    private void sendVerifyCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("CellNo", phoneNum);

        RequestManager.getInstance().addRequest(TAG, params,
                "https://int.appserver.example/Api/V1C/Send",
                JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The server's Reason is shown whatever the Code, so both success and
                            // failure messages come from the server.
                            if (response != null) {
                                Toast.makeText(ValidateCodeActivity.this,
                                        response.getString("Reason"),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ValidateCodeActivity.this,
                                        "获取验证码失败，请重试！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ValidateCodeActivity.this,
                                R.string.no_network_connection_toast,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 校验短信验证码
     */
    private void checkVerifyCode() {
        loadingDialog = UiUtils.showLoadingDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("CellNo", phoneNum);
        params.put("VerifyCode", verifyCode);

        RequestManager.getInstance().addRequest(TAG, params,
                "https://int.appserver.example/Api/VerifyCode/CheckVerifyCode",
                JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            if (response != null) {
                                LogUtil.debug(TAG, "校验短信验证码:::: " + response.toJSONString());
                                int code = response.getInteger("Code");
                                if (code == 0) {
                                    // The phone number and the checked code go on to
                                    // RegisterNameActivity. Request code 1 leads back to
                                    // onActivityResult here.
                                    Intent intent = new Intent(ValidateCodeActivity.this,
                                            RegisterNameActivity.class);
                                    intent.putExtra("phonenum", phoneNum);
                                    intent.putExtra("validatecode", verifyCode);
                                    startActivityForResult(intent, 1);
                                } else {
                                    pinEntry.setError(true);
                                    pinEntry.setText(null);
                                    Toast.makeText(ValidateCodeActivity.this,
                                            response.getString("Reason"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ValidateCodeActivity.this,
                                        "请输入正确的短信验证码",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
                        Toast.makeText(ValidateCodeActivity.this,
                                R.string.no_network_connection_toast,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the registration screen is acted on. It is passed on to this
        // screen's own caller, so both steps close together.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancelAll(TAG);
        // Stops the timer so no later tick writes to countdownView after the activity is gone.
        countDownTimer.cancel();
    }

    /**
     * Drives the resend label: each tick shows the seconds left in grey and blocks taps, and
     * onFinish makes the label clickable again with blue text.
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownView.setClickable(false);
            countdownView.setText((millisUntilFinished / 1000) + "s以后可重新发送");
            countdownView.setTextColor(Color.parseColor("#333333"));
        }

        @Override
        public void onFinish() {
            countdownView.setClickable(true);
            countdownView.setText("重新发送");
            countdownView.setTextColor(Color.parseColor("#74a1e3"));
        }

    }

}
