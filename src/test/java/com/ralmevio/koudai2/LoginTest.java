/*
 * Exercises the SMS login and registration flows against the stub server held in server. A phone
 * number is typed on LoginActivity, and the next button opens ValidateCodeActivity with a type
 * extra (1 for login, 0 for registration) and the number. The test then types back the code the
 * stub recorded for that number. A correct code for a known number logs in, stores the user in
 * SharedPrefs and sets a push alias. Registration passes through RegisterNameActivity first, and
 * results go back down the stack with returnResult. Failure cases check the toast text, that no
 * login happened, and that an empty number sends no request.
 */
package com.ralmevio.koudai2;

import android.widget.TextView;

import com.ralmevio.koudai2.activity.LoginActivity;
import com.ralmevio.koudai2.activity.RegisterNameActivity;
import com.ralmevio.koudai2.activity.ValidateCodeActivity;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.util.SharedPrefs;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Shared first step: type the number, press next, wait for the request, and return the code
     * screen that login started.
     */
    private ValidateCodeActivity askCode(LoginActivity login, String phone) {
        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_next);
        settle();
        return follow(login, ValidateCodeActivity.class);
    }

    @Test
    public void logInWithTheSmsCode() {
        LoginActivity login = openLogin();
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        // The title defaults to the login one, so this request is a login and the code screen
        // receives type 1.
        ValidateCodeActivity validate = askCode(login, "13800000001");
        assertEquals(1, validate.getIntent().getIntExtra("type", -1));
        assertEquals("13800000001", validate.getIntent().getStringExtra("phonenum"));

        // Reads the code the stub generated for this number, so the test never depends on its
        // value. Typing alone submits it, and no button is pressed.
        type(validate, R.id.et_pinentry, server.accounts.lastCode("13800000001"));
        settle();
        // The result is handed back to the activity below, and only then does login finish and the
        // session exist.
        returnResult(validate, login);
        assertTrue(login.isFinishing());
        assertTrue(AppContext.getInstance().isLogin());
        User user = (User) SharedPrefs.getInstance().getSerializable("user");
        assertEquals("U1", user.getId());
        assertEquals("张明", user.getCustomerName());
        assertEquals("13800000001", PushAgent.getInstance(login).getAlias("xiaodetech"));
    }

    @Test
    public void registerANewNumber() {
        LoginActivity login = openLogin();
        // The switch turns the screen to registration, which changes the title and makes the code
        // screen receive type 0.
        click(login, R.id.tv_switch);
        assertEquals("注册", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        ValidateCodeActivity validate = askCode(login, "13900000002");
        assertEquals(0, validate.getIntent().getIntExtra("type", -1));

        type(validate, R.id.et_pinentry, server.accounts.lastCode("13900000002"));
        settle();
        RegisterNameActivity name = follow(validate, RegisterNameActivity.class);
        // Confirming with an empty name only shows a toast and keeps the screen open.
        click(name, R.id.btn_ok);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        type(name, R.id.et_name, "李华");
        click(name, R.id.btn_ok);
        settle();
        // Results go back in stack order: name screen to code screen, then code screen to login.
        returnResult(name, validate);
        returnResult(validate, login);
        assertTrue(login.isFinishing());
        assertTrue(AppContext.getInstance().isLogin());
        assertEquals("李华", ((User) SharedPrefs.getInstance().getSerializable("user")).getCustomerName());
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginActivity login = openLogin();
        ValidateCodeActivity validate = askCode(login, "13800000001");
        // Picks whichever of two six-digit strings differs from the real code, so the wrong input
        // can never match by chance.
        String wrong = server.accounts.lastCode("13800000001").equals("000000") ? "111111" : "000000";
        type(validate, R.id.et_pinentry, wrong);
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(validate.isFinishing());
        // A refused code clears the input so a new one can be typed.
        assertEquals("", ((TextView) validate.findViewById(R.id.et_pinentry)).getText().toString());
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void anUnknownNumberCannotLogIn() {
        LoginActivity login = openLogin();
        // An unknown number still gets a code sent; the refusal comes only when the code is
        // checked.
        ValidateCodeActivity validate = askCode(login, "13700000003");
        type(validate, R.id.et_pinentry, server.accounts.lastCode("13700000003"));
        settle();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void anEmptyPhoneSendsNothing() {
        LoginActivity login = openLogin();
        click(login, R.id.btn_next);
        settle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Zero requests shows the empty check runs before any network call.
        assertEquals(0, server.requestCount());
    }

    @Test
    public void theCodeCanBeSentAgainAfterTheCountdown() {
        LoginActivity login = openLogin();
        ValidateCodeActivity validate = askCode(login, "13800000001");
        TextView countdown = (TextView) validate.findViewById(R.id.tv_countdown);
        assertTrue(countdown.getText().toString().endsWith("s以后可重新发送"));

        // Advancing 61000 ms takes the clock past the countdown, after which the label reads the
        // resend text and can be clicked.
        advance(61000);
        assertEquals("重新发送", countdown.getText().toString());
        countdown.performClick();
        settle();
        // Two SMS log entries: the first send and the resend.
        assertEquals(2, server.accounts.smsLog.size());
    }

    @Test
    public void theCodeScreenOpensThoughTheUserSteppedAwayWhileItWasSent() {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.btn_next);
        // The user steps away and returns before the request completes; the code screen must still
        // open, and the loading dialog must not be left up.
        comeBack(login);
        assertFalse("the loading dialog is left", loadingShown());
        follow(login, ValidateCodeActivity.class);
    }
}
