/*
 * Robolectric tests of the three-step registration: phone, code and password; then profile details
 * and head picture; then an invite code, ending back at LoginActivity. getCode taps the code
 * button and reads the code the backend issued once the loading dialog has closed; replied tells
 * that the dialog a request put up is down again. The happy path checks the profile by logging in
 * afterwards. checksOfEachStep opens each step directly and checks its validation toasts, some
 * shown at once and some after a server reply.
 */
package com.zensator.ui.me.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.model.User;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.me.LoginActivity;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.view.LoadingDialog;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Register in three steps, from the login screen back to it. */
@RunWith(RobolectricTestRunner.class)
public class RegFirstActivityTest extends BackendTest {
    @Test
    public void registerInThreeSteps() throws Exception {
        // The inviter is a fully registered account whose invite code the new user scans in step
        // three.
        String inviter = replies.registerComplete(context, "13811000010", "secret0");
        HttpRequestHelper.getInstance().getMyInviteCode(context, inviter, replies.text());
        // The invite code is read out of the reply with ParseNetJson.getUserAccountID.
        String invite = ParseNetJson.getUserAccountID(replies.await());

        Activity login = AppDriver.launch(LoginActivity.class, null);
        login.findViewById(R.id.register).performClick();
        Activity first = AppDriver.follow(login, 1000);
        first.findViewById(R.id.regist_agreement).performClick();
        // The agreement link opens a screen that shows the terms title.
        assertTrue(AppDriver.visibleTexts(AppDriver.follow(first, 500)).contains("服务条款及协议"));
        type(first, R.id.regist_phone, "13811000011");
        type(first, R.id.regist_verification_code, getCode(first, "13811000011"));
        type(first, R.id.regist_password, "secret1");
        first.findViewById(R.id.regist_bt).performClick();

        Activity second = AppDriver.follow(first, 2000);
        type(second, R.id.regist_name, "李四");
        type(second, R.id.regist_nickname, "小李");
        second.findViewById(R.id.regist_sex).performClick();
        AppDriver.tapInDialog("女");
        second.findViewById(R.id.regist_age).performClick();
        AppDriver.tapInDialog("70 后");
        second.findViewById(R.id.regist_head_cv).performClick();
        AppDriver.photo(second);
        // Waits for the head picture upload to finish before moving on, so step two submits with
        // the picture in place.
        AppDriver.waitFor(RegFirstActivityTest::replied, 3000); // the head picture is uploaded
        second.findViewById(R.id.regist_bt).performClick();

        Activity third = AppDriver.follow(second, 2000);
        third.findViewById(R.id.scan).performClick();
        // Answers the scan screen with the invite as its "result" extra, as the scanner would.
        AppDriver.answer(third, new Intent().putExtra("result", invite));
        third.findViewById(R.id.regist_bt).performClick();
        Activity end = AppDriver.follow(third, 2000);
        assertEquals(LoginActivity.class, end.getClass());
        // The login screen receives the new phone number in its username field.
        assertEquals("13811000011", ((EditText) end.findViewById(R.id.username)).getText().toString());

        HttpRequestHelper.getInstance().login(context, "13811000011", "secret1", replies.text());
        User user = ParseNetJson.getLoginInfo(replies.await());
        // The profile fields are checked as one joined string: nickname, real name, gender as a
        // number (0 after choosing the second option) and the age group.
        assertEquals("小李 李四 0 70 后", user.getNickName() + " " + user.getRealName() + " " + user.getGender() + " " + user.getAgeLevel());
        // The head image is stored as a URL under the backend's files path.
        assertTrue(user.getHeadImage(), user.getHeadImage().startsWith("http://api.example/svc/files/"));
    }

    @Test
    public void checksOfEachStep() throws Exception {
        // This phone is already registered, which the submit further down runs into.
        replies.registerComplete(context, "13811000012", "secret2");
        Activity first = AppDriver.launch(RegFirstActivity.class, null);
        // Ten digits are not a valid phone number, so the code button refuses at once.
        type(first, R.id.regist_phone, "1381100001");
        assertEquals("请输入正确的手机号码", AppDriver.toastAfter(first.findViewById(R.id.regist_getcode_bt)));
        type(first, R.id.regist_phone, "13811000012");
        String code = getCode(first, "13811000012");
        type(first, R.id.regist_verification_code, code);
        // Without a password, the check runs before any request.
        assertEquals("请输入密码", AppDriver.toastAfter(first.findViewById(R.id.regist_bt)));
        type(first, R.id.regist_password, "secret3");
        // Picks a code sure to differ from the real one: if the real code is "000000" it uses
        // "111111", otherwise "000000".
        type(first, R.id.regist_verification_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("请检查输入的验证码是否正确", AppDriver.toastAfter(first.findViewById(R.id.regist_bt)));
        type(first, R.id.regist_verification_code, code);
        // Correct code and password, but the server refuses the already-registered phone; the
        // toast must match the tip ErrorCodeUtil gives for the code named here.
        assertEquals(tip("1076"), AppDriver.toastAfter(first.findViewById(R.id.regist_bt)));
        type(first, R.id.regist_phone, "13811000013");
        // Changing the phone after getting a code forces a new code before submit.
        assertEquals("您更换了手机号,请重新获取验证码", AppDriver.toastAfter(first.findViewById(R.id.regist_bt)));

        // register creates an account that has only finished step one, so steps two and three can
        // be opened for it.
        String accountID = replies.register(context, "13811000014", "secret4");
        Activity second = AppDriver.start(new Intent(context, RegSecondActivity.class).putExtra("accountID", accountID));
        type(second, R.id.regist_name, "李四");
        assertEquals("请输入您的昵称", AppDriver.toastAfter(second.findViewById(R.id.regist_bt)));
        // RegThirdActivity reads its account from the "accountIDT" extra, not "accountID".
        Activity third = AppDriver.start(new Intent(context, RegThirdActivity.class).putExtra("accountIDT", accountID));
        assertEquals("请输入您的好友邀请码", AppDriver.toastAfter(third.findViewById(R.id.regist_bt)));
        type(third, R.id.inviteCode, "ZZZZZZ");
        // An unknown invite code is refused by the server with the tip for the code named here.
        assertEquals(tip("1035"), AppDriver.toastAfter(third.findViewById(R.id.regist_bt)));
        third.findViewById(R.id.skip).performClick();
        // Skipping the invite step still ends at the login screen.
        assertEquals(LoginActivity.class, AppDriver.follow(third, 500).getClass());
    }

    /** Taps 获取验证码 and returns the code (as the SMS brings it) once the screen has its reply. */
    private static String getCode(Activity first, String mobile) {
        // The code is only read after the reply's dialog has closed, so the screen has also stored
        // that it sent a code for this phone.
        first.findViewById(R.id.regist_getcode_bt).performClick();
        AppDriver.waitFor(() -> BackendServer.code(mobile) != null && replied(), 3000);
        return BackendServer.code(mobile);
    }

    /** True once the loading dialog that a request put up is down again. */
    private static boolean replied() {
        // Checks the latest dialog is a LoadingDialog so that an unrelated earlier dialog is not
        // taken as the reply having arrived.
        return ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing();
    }

    private static String tip(String code) {
        // Wraps the code in a minimal JSON body with an ERRORCODE field, which is the form
        // getErrorCodeTip reads, to get the same text the app toasts.
        return ErrorCodeUtil.getErrorCodeTip("{\"ERRORCODE\":\"" + code + "\"}");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
