package com.ralmevio.koudai2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralmevio.koudai2.activity.BindBankCardActivity;
import com.ralmevio.koudai2.activity.BindBankVerifyActivity;
import com.ralmevio.koudai2.activity.MyBankCardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class UserTest extends AppTestBase {

    private Activity openUserTab() {
        Activity main = launchMain();
        click(main, R.id.rb_user);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserTabOffersLoginThenShowsTheUser() {
        Activity main = openUserTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_name).getVisibility());

        click(main, R.id.layout_user_header);
        logIn(main);
        comeBack(main);
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals("张明", text(main, R.id.tv_name));
        assertEquals("13800000001", text(main, R.id.tv_phone));
    }

    @Test
    public void aBankCardIsAddedAfterTheSmsCode() {
        Activity main = openUserTab();
        click(main, R.id.tv_bankcard);
        logIn(main);
        comeBack(main);
        click(main, R.id.tv_bankcard);
        MyBankCardActivity cards = follow(main, MyBankCardActivity.class);
        click(cards, R.id.tv_header_right);
        BindBankVerifyActivity verify = follow(cards, BindBankVerifyActivity.class);
        assertEquals("验证码将发送到138****0001", text(verify, R.id.tv_phonenum));

        click(verify, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(verify, R.id.tv_resend);
        settle();
        type(verify, R.id.et_ValidateCode, server.accounts.lastCode("13800000001"));
        click(verify, R.id.btn_next);
        settle();
        BindBankCardActivity bind = follow(verify, BindBankCardActivity.class);
        click(bind, R.id.btn_submit);
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
    }
}
