/*
 * Checks LoginActivity and LoginPhonePwdActivity against the test server: SMS-code login, refusal
 * of a bad phone or code, password reset followed by login, and a wrong password. Each test begins
 * with Accounts.start(), which also clears the logged SMS codes, and ends by settling requests so
 * late replies don't land in the next test. Codes are read from the server's log with
 * Accounts.lastSmsCode after the get-code click, and server answers are awaited through toasts or
 * the activity finishing. type() is package-visible and shared with MessagesAndSettingsTest.
 */
package com.prirenix.app000005.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen a gate opens: SMS-code login, its checks, and the password login with its reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        Accounts.start();
    }

    /** Lets the requests under way answer here, not in the next test's start. */
    @After
    public void settleRequests() throws Exception {
        TestServer.settleRequests();
    }

    @Test
    public void smsCodeLoginFillsTheAccountAndAnswersTheCaller() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mine_login_phone, PHONE);
        login.findViewById(R.id.tv_mine_login_get_verigy).performClick();
        // The code has to be requested before it is read; lastSmsCode waits until it shows up in
        // the log.
        type(login, R.id.et_mine_login_vcode, Accounts.lastSmsCode(PHONE));
        login.findViewById(R.id.btn_mine_login_phone).performClick();

        TestServer.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("10001", AccountManager.getInstance().getUid());
        // The balance arrives with a later user info request, so it is awaited separately from the
        // uid.
        TestServer.await(() -> AccountManager.getInstance().getUserInfo().egold == 500);
    }

    @Test
    public void aMalformedPhoneOrAWrongCodeIsRefused() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mine_login_phone, "1380000");
        type(login, R.id.et_mine_login_vcode, "123456");
        login.findViewById(R.id.btn_mine_login_phone).performClick();
        // The malformed phone is refused at once with a toast and no server round trip, so no wait
        // is needed.
        assertEquals(login.getString(R.string.msg_invalid_phone_number), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_mine_login_phone, PHONE);
        login.findViewById(R.id.tv_mine_login_get_verigy).performClick();
        String code = Accounts.lastSmsCode(PHONE);
        // Picks a code sure to differ from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        type(login, R.id.et_mine_login_vcode, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_mine_login_phone).performClick();
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeThenLogsIn() throws Exception {
        String phone = "13900000077";
        Activity quick = Robolectric.buildActivity(LoginActivity.class).setup().get();
        quick.findViewById(R.id.tv_phone_pwd_login).performClick();
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals(LoginPhonePwdActivity.class.getName(), next.getComponent().getClassName());
        // The password screen is started with FLAG_ACTIVITY_FORWARD_RESULT, so its result goes
        // back to whoever started the login screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        Activity pwd = Robolectric.buildActivity(LoginPhonePwdActivity.class, next).setup().get();
        type(pwd, R.id.et_mine_login_phone, phone);
        // The forget click switches this same screen to reset mode; the same button then submits
        // the reset.
        pwd.findViewById(R.id.tv_forget_pwd).performClick();
        pwd.findViewById(R.id.tv_mine_login_get_verigy).performClick();
        type(pwd, R.id.et_mine_login_vcode, Accounts.lastSmsCode(phone));
        type(pwd, R.id.et_mine_login_pwd, "secret9");
        pwd.findViewById(R.id.btn_mine_login_phone).performClick();
        TestServer.await(() -> "密码已重置，请登录".equals(ShadowToast.getTextOfLatestToast()));

        // Moves the clock 600 ms forward so that the second click on the same button, soon after
        // the first, is not dropped.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 600);
        pwd.findViewById(R.id.btn_mine_login_phone).performClick();
        TestServer.await(pwd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        // Opened without an intent, unlike the reset test, which opens it from the login screen's
        // intent.
        Activity pwd = Robolectric.buildActivity(LoginPhonePwdActivity.class).setup().get();
        type(pwd, R.id.et_mine_login_phone, PHONE);
        type(pwd, R.id.et_mine_login_pwd, "wrong-pass");
        pwd.findViewById(R.id.btn_mine_login_phone).performClick();
        TestServer.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
