/*
 * Verifies the user's phone by SMS code before the bank-card form. The phone number comes from the
 * "user" object stored in SharedPrefs and is shown masked. Tapping resend starts a 60-second
 * countdown that locks the resend label and requests a new code, and Next posts the entered code
 * for checking. On success it opens BindBankCardActivity for a result, and an OK result from that
 * screen is passed up and closes this one too. Requests are tagged with TAG so that onDestroy can
 * cancel them along with the timer.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ralmevio.koudai2.util.SharedPrefs;

import java.util.HashMap;

/**
 * Description: 绑定银行卡,发送手机验证码<br>
 */
public class BindBankVerifyActivity extends SwipeBackActivity implements OnClickListener {
    public static final String TAG = "BindBankVerifyActivity";

    private LoadingDialog loadingDialog;

    private LinearLayout backLayout;

    private TextView titleView;
    private TextView phoneView;
    private TextView resendView;

    private EditText codeEdit;

    private ImageView deleteButton;
    private Button nextButton;

    /**
     * phoneNum is set only when a saved user exists; otherwise it stays null and goes into the
     * request maps as is.
     */
    private String phoneNum;
    private String verifyCode;

    /**
     * Created on the first resend tap and reused afterwards; cancelled in onDestroy.
     */
    private ResendTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindbankverify);

        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout.setOnClickListener(this);
        titleView.setText("绑定储蓄卡");

        phoneView = (TextView) findViewById(R.id.tv_phonenum);
        resendView = (TextView) findViewById(R.id.tv_resend);

        codeEdit = (EditText) findViewById(R.id.et_ValidateCode);
        deleteButton = (ImageView) findViewById(R.id.img_delete);
        nextButton = (Button) findViewById(R.id.btn_next);

        deleteButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        resendView.setOnClickListener(this);

        User user = (User) SharedPrefs.getInstance().getSerializable("user");
        if (user != null) {
            phoneNum = user.getPhoneNum();
            // The pattern keeps the first three and last four digits of an 11-digit run and masks
            // the middle four, e.g. 12345678901 becomes 123****8901. Text with no such run is
            // shown unchanged.
            String replacePhoneNum = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})",
                    "$1****$2");
            phoneView.setText("验证码将发送到" + replacePhoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.img_delete://清空验证码
                codeEdit.setText("");
                break;
            case R.id.tv_resend://重新发送验证码
                // One timer is reused, so each start restarts the countdown from the full minute.
                // While it ticks the label is not clickable, so this branch normally runs again
                // only after onFinish.
                if (resendTimer == null) {
                    // 60 000 ms in total with a 1000 ms tick, so the label updates about once a
                    // second.
                    resendTimer = new ResendTimer(60 * 1000, 1000);
                }
                resendTimer.start();
                // The timer starts before the request goes out, so the label locks even if sending
                // fails.
                sendVerifyCode();
                break;
            case R.id.btn_next:
                verifyCode = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                checkVerifyCode();
                break;
            default:
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendVerifyCode() {
        HashMap<String, String> cparams = new HashMap<>();
        cparams.put("CellNo", phoneNum);
        RequestManager.getInstance()
                .addRequest(
                        TAG, cparams,
                        "https://int.corp.example/Api/V1C/Send",
                        JSONObject.class,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response != null) {
                                        // Code is not read here, so the server's Reason text is
                                        // shown for both success and failure.
                                        Toast.makeText(BindBankVerifyActivity.this, response.getString("Reason"),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(BindBankVerifyActivity.this, "获取验证码失败，请重试！",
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
                                // Any Volley error, including error status codes from the server,
                                // shows the no-network message.
                                Toast.makeText(BindBankVerifyActivity.this, R.string.no_network_connection_toast,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

    }

    /**
     * 验证短信验证码是否正确
     */
    private void checkVerifyCode() {
        // The dialog is kept in a field so that either listener can dismiss it. Each listener
        // clears the field afterwards, so a second dismissal is skipped.
        loadingDialog = UiUtils.showLoadingDialog(this);
        HashMap<String, String> cparams = new HashMap<>();
        cparams.put("CellNo", phoneNum);
        cparams.put("VerifyCode", verifyCode);
        RequestManager.getInstance()
                .addRequest(
                        TAG, cparams,
                        "https://int.corp.example/Api/VerifyCode/CheckVerifyCode",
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
                                        // getInteger returns an Integer; if Code is missing it is
                                        // null, unboxing it throws, and the catch below only
                                        // prints the trace with no toast.
                                        if (response.getInteger("Code") == 0) {//短信验证成功
                                            Intent intent = new Intent(BindBankVerifyActivity.this, BindBankCardActivity.class);
                                            // The request code 1 is not checked in
                                            // onActivityResult; any OK result closes this screen.
                                            startActivityForResult(intent, 1);
                                        } else {
                                            Toast.makeText(BindBankVerifyActivity.this, response.getString("Reason"),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(BindBankVerifyActivity.this, "请输入正确的短信验证码",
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
                                Toast.makeText(BindBankVerifyActivity.this, R.string.no_network_connection_toast,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the card screen's OK result to this activity's caller, so the whole binding
        // flow closes together.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests queued under TAG, and stops the countdown so its callbacks no
        // longer update resendView.
        RequestManager.getInstance().cancelAll(TAG);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    /**
     * 重新发送验证码计时器
     */
    class ResendTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resendView.setClickable(false);
            // Whole seconds remaining, truncated: with 59 400 ms left the label shows 59s.
            resendView.setText((millisUntilFinished / 1000) + "s以后可重新发送");
            resendView.setTextColor(Color.parseColor("#333333"));
        }

        @Override
        public void onFinish() {
            // Makes the label clickable again, so the next tap restarts the same timer.
            resendView.setClickable(true);
            resendView.setText("重新发送");
            resendView.setTextColor(Color.parseColor("#74a1e3"));
        }
    }
}
