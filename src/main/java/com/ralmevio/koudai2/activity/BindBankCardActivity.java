/*
 * Collects a debit-card binding form: holder name, ID number, card number, chosen bank and branch,
 * and agreement to the user terms. A submit tap checks each field in a fixed order and stops at
 * the first empty one with a toast, so only one message shows per tap. When all checks pass,
 * finishBinding shows a loading dialog and records RESULT_OK for the caller without closing the
 * screen.
 */
package com.ralmevio.koudai2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

/**
 * Description: 绑定储蓄卡<br>
 */
public class BindBankCardActivity extends SwipeBackActivity implements OnClickListener {
    public static final String TAG = "BindBankCardActivity";

    private LoadingDialog loadingDialog;

    private LinearLayout backLayout;

    private TextView titleView;

    private EditText userNameEdit;
    private EditText idCardEdit;
    private EditText bankCardEdit;

    /**
     * Bank name and branch are shown in text views rather than edit fields; their displayed text
     * is taken as the chosen values on submit.
     */
    private TextView bankNameView;
    private TextView bankAddressView;

    private CheckBox agreeCheck;
    private TextView userDetailView;
    private Button submitButton;

    /**
     * Form values copied on submit. They are assigned one by one during validation, so after a
     * failed check only the fields before it hold fresh values.
     */
    private String userName;
    private String bankName;
    private String bankAddress;
    private String bankRegion;
    private String idCardNum;
    private String bankCardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindbankcard);

        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout.setOnClickListener(this);
        titleView.setText("绑定储蓄卡");

        userNameEdit = (EditText) findViewById(R.id.et_username);
        idCardEdit = (EditText) findViewById(R.id.et_idcardnum);
        bankCardEdit = (EditText) findViewById(R.id.et_bankcardnum);

        bankNameView = (TextView) findViewById(R.id.tv_bankname);
        bankAddressView = (TextView) findViewById(R.id.tv_bankaddress);

        agreeCheck = (CheckBox) findViewById(R.id.cb_deal);
        userDetailView = (TextView) findViewById(R.id.tv_userdetal);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_submit:
                // Trimmed text is checked, so input made only of spaces counts as empty.
                userName = userNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
                    // break leaves the switch and ends validation at this first failure; later
                    // fields are neither read nor checked.
                    break;
                }
                idCardNum = idCardEdit.getText().toString().trim();
                if (TextUtils.isEmpty(idCardNum)) {
                    Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
                    break;
                }
                bankCardNum = bankCardEdit.getText().toString().trim();
                if (TextUtils.isEmpty(bankCardNum)) {
                    Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
                    break;
                }
                bankName = bankNameView.getText().toString().trim();
                if (TextUtils.isEmpty(bankName)) {
                    Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
                    break;
                }
                bankAddress = bankAddressView.getText().toString().trim();
                if (TextUtils.isEmpty(bankAddress)) {
                    Toast.makeText(this, "请选择开户行", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The agreement box is checked last, so when a field is also empty the user sees
                // that field's message first.
                if (!agreeCheck.isChecked()) {
                    Toast.makeText(this, "请先阅读并同意《用户协议》", Toast.LENGTH_SHORT).show();
                    break;
                }

                finishBinding();
                break;

            default:
                break;
        }
    }

    /**
     * The result set here reaches the calling activity only once this activity finishes.
     */
    private void finishBinding() {
        // Kept in a field so the dialog can be reached later.
        loadingDialog = UiUtils.showLoadingDialog(this);
        this.setResult(Activity.RESULT_OK);
    }
}
