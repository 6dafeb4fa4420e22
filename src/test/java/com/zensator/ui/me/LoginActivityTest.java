/*
 * Covers login from the launch screen to the main screen, and each rejection along the way. A
 * fully registered user passes login and the role choice, then lands on MainActivity with
 * MyApplication.userType set. A user whose registration is unfinished is sent on to
 * RegSecondActivity with its phone number. The logIn helper overwrites both fields and returns the
 * toast that follows the tap, so all the checks run in sequence on one screen.
 */
package com.zensator.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.base.MyApplication;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.LaunchOptionActivity;
import com.zensator.ui.MainActivity;
import com.zensator.ui.me.register.RegSecondActivity;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log in, choose a role, reach the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTest {
    @Test
    public void logInAsShipper() throws Exception {
        replies.registerComplete(context, "13811000001", "secret1");
        Activity login = AppDriver.launch(LaunchActivity.class, null);
        // The launch is expected to end on LoginActivity because no user is stored yet.
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.username)).setText("13811000001");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        Activity option = AppDriver.follow(login, 3000);
        assertEquals(LaunchOptionActivity.class, option.getClass());
        option.findViewById(R.id.chose_shipper).performClick();
        Activity main = AppDriver.follow(option, 3000);
        assertEquals(MainActivity.class, main.getClass());
        // Choosing chose_shipper must record user type 1.
        assertEquals(1, MyApplication.userType);
    }

    @Test
    public void checksBeforeAndAfterTheRequest() throws Exception {
        // Unlike registerComplete, register leaves the account unfinished, which is why a correct
        // login below leads to RegSecondActivity.
        replies.register(context, "13811000002", "secret2");
        Activity login = AppDriver.launch(LoginActivity.class, null);
        assertEquals("请输入手机号", logIn(login, "", "secret2"));
        // Ten digits are rejected locally by the format check, before any request.
        assertEquals("手机格式不正确", logIn(login, "1381100000", "secret2"));
        assertEquals("请输入密码", logIn(login, "13811000002", ""));
        assertEquals(ErrorCodeUtil.getErrorCodeTip("{\"ERRORCODE\":\"1008\"}"), logIn(login, "13811000002", "wrong"));
        // A phone that was never registered yields the tip for code 1118, while a wrong password
        // for a known phone gives the tip for 1008.
        assertEquals(ErrorCodeUtil.getErrorCodeTip("{\"ERRORCODE\":\"1118\"}"), logIn(login, "13811000003", "secret2"));
        logIn(login, "13811000002", "secret2");
        Activity next = AppDriver.follow(login, 1000);
        assertEquals(RegSecondActivity.class, next.getClass());
        assertEquals("13811000002", next.getIntent().getStringExtra("phone"));
        // After the hand-off to RegSecondActivity, no LoadingDialog may still be showing; the
        // message names the failure.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("login keeps its loading dialog up", dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    /** Types the credentials, taps 登录 and returns the toast shown, once the reply is in. */
    private static String logIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        return AppDriver.toastAfter(login.findViewById(R.id.login));
    }
}
