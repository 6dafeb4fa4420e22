/*
 * Drives the password reset screen against the test backend. One test walks the whole path: the
 * login screen's forgot link, a code request, the reset, and a login with the new password. The
 * other checks each local validation toast and the server's reply to a wrong code. Both tests read
 * the issued code from BackendServer.code, which stays null until the get-code request reaches the
 * backend, so each waits for it before typing it.
 */
package com.zensator.ui.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.ui.LaunchOptionActivity;
import com.zensator.util.ErrorCodeUtil;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset the password with a code sent to the phone, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends BackendTest {
    @Test
    public void resetThenLogInWithTheNewPassword() throws Exception {
        // The account starts with the password old, so the final login with new1 only succeeds if
        // the reset replaced it.
        replies.registerComplete(context, "13811000020", "old");
        Activity login = AppDriver.launch(LoginActivity.class, null);
        login.findViewById(R.id.forget_pwd).performClick();
        Activity reset = AppDriver.follow(login, 1000);
        type(reset, R.id.register_mobile_et, "13811000020");
        reset.findViewById(R.id.register_getcode_bt).performClick();
        // Polls for up to 3000 ms; typing before the code exists would leave nothing valid to
        // enter.
        AppDriver.waitFor(() -> BackendServer.code("13811000020") != null, 3000);
        type(reset, R.id.register_verificationCode_et, BackendServer.code("13811000020"));
        type(reset, R.id.register_fenberexPassword_et, "new1");
        reset.findViewById(R.id.register_bt).performClick();

        // A successful reset is expected to return to LoginActivity within 2000 ms; the class
        // check below fails if the reset screen stays or something else opens.
        login = AppDriver.follow(reset, 2000);
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.username, "13811000020");
        type(login, R.id.password, "new1");
        login.findViewById(R.id.login).performClick();
        assertEquals(LaunchOptionActivity.class, AppDriver.follow(login, 2000).getClass());
    }

    @Test
    public void checksBeforeAndAfterTheRequest() throws Exception {
        replies.registerComplete(context, "13811000021", "old");
        Activity reset = AppDriver.launch(ForgetPasswordActivity.class, null);
        // A ten-digit number fails the format check before any request, and the next line shows
        // the rejected number is also cleared from the field.
        assertEquals("请输入正确的手机号码", tap(reset, R.id.register_getcode_bt, "1381100002", "", ""));
        assertEquals("", ((EditText) reset.findViewById(R.id.register_mobile_et)).getText().toString());
        assertEquals("请输入手机号", tap(reset, R.id.register_bt, "", "new1", "123456"));
        assertEquals("请输入密码", tap(reset, R.id.register_bt, "13811000021", "", "123456"));
        assertEquals("请输入验证码", tap(reset, R.id.register_bt, "13811000021", "new1", ""));
        tap(reset, R.id.register_getcode_bt, "13811000021", "", "");
        AppDriver.waitFor(() -> BackendServer.code("13811000021") != null, 3000);
        // Picks a code that always differs from the issued one: 000000, unless that is the real
        // code, then 111111. The reply must map to the tip for error code 1006.
        String wrong = BackendServer.code("13811000021").equals("000000") ? "111111" : "000000";
        assertEquals(ErrorCodeUtil.getErrorCodeTip("{\"ERRORCODE\":\"1006\"}"),
                tap(reset, R.id.register_bt, "13811000021", "new1", wrong));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the form, taps the button and returns the toast shown, once the reply is in. */
    private static String tap(Activity reset, int button, String phone, String password, String code) {
        type(reset, R.id.register_mobile_et, phone);
        type(reset, R.id.register_fenberexPassword_et, password);
        type(reset, R.id.register_verificationCode_et, code);
        // All three fields are overwritten on every call, so each check starts from exactly the
        // given values, with an empty string meaning a blank field.
        return AppDriver.toastAfter(reset.findViewById(button));
    }
}
