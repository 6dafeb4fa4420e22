/*
 * Robolectric tests of the settings screens against the test backend: address book, sender key,
 * password and phone changes, common switches, info pages, cache clearing and logout. Each test
 * signs in a stored user through LaunchActivity and opens settings from the drawer. Changes are
 * then checked by logging in again through HttpRequestHelper and reading the returned User. The
 * steps inside a test depend on each other: a later one uses the password or key an earlier one
 * set.
 */
package com.zensator.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.model.User;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.me.LoginActivity;
import com.zensator.util.AppConfig;
import com.zensator.util.ConstantValue;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The address book, account safety, the common switches, the info pages, the cache and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends BackendTest {
    /**
     * Waits up to 5 s for the given toast and uses the text as the failure message, so a missed
     * toast names itself.
     */
    private static void toast(String text) {
        assertTrue(text, AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks the place on MapLocationActivity opened from the row of the address book. */
    private static void address(Activity book, int row, String place) {
        // Opens MapLocationActivity for one row of the book and waits 500 ms, with a condition
        // that never holds, for the map screen to settle before typing.
        Activity map = AppDriver.click(book, row);
        AppDriver.waitFor(() -> false, 500);
        type(map, R.id.address, place);
        map.findViewById(R.id.title_right).performClick();
        // The map screen finishes only after the place has been resolved. Its result is handed
        // back only then, so the book saves the picked place.
        AppDriver.waitFor(map::isFinishing, 3000);
        AppDriver.returnResult(book, map);
        toast("设置成功");
        // Clearing the toast matters because both addresses and the key switch expect the same
        // success text. Without it, the next check would pass on the previous toast.
        ShadowToast.reset();
    }

    private User login(String mobile, String password) throws Exception {
        HttpRequestHelper.getInstance().login(context, mobile, password, replies.text());
        return ParseNetJson.getLoginInfo(replies.await());
    }

    @Test
    public void addressBookAndAccountSafety() throws Exception {
        // The password "secret16" is changed in this test, and later steps use the new one.
        replies.storedUser(context, "13816000021", "secret16", 1);
        Activity settings = AppDriver.click(AppDriver.launch(LaunchActivity.class, null), R.id.user_setting);
        Activity book = AppDriver.click(settings, R.id.address);
        address(book, R.id.home_address, "江苏省南京市新街口");
        address(book, R.id.send_address, "江苏省南京市夫子庙");

        Activity safe = AppDriver.click(settings, R.id.safe);
        Activity keys = AppDriver.click(safe, R.id.send_key);
        // The key is set first; the use switch refuses while no key exists, which
        // safetyChecksAndUnknownAddress covers.
        Activity key = AppDriver.click(keys, R.id.set_key);
        type(key, R.id.editText, "123456");
        key.findViewById(R.id.title_right).performClick();
        toast("设置发单秘钥成功");
        AppDriver.returnResult(keys, key);
        keys.findViewById(R.id.use_key).performClick();
        toast("设置成功");
        Activity update = AppDriver.click(keys, R.id.update_key);
        type(update, R.id.pwd_old, "123456");
        type(update, R.id.pwd_new, "654321");
        update.findViewById(R.id.pwd_set).performClick();
        // The update replaces 123456 with 654321, which the final login reads back.
        toast("修改秘钥成功成功");

        // On the safety screen the update_key row opens the password change, not the key change.
        Activity password = AppDriver.click(safe, R.id.update_key);
        type(password, R.id.pwd_old, "secret16");
        type(password, R.id.pwd_new, "newpass16");
        type(password, R.id.pwd_confirm, "newpass16");
        password.findViewById(R.id.pwd_set).performClick();
        toast("修改密码成功成功");
        // A changed password sends the user back to LoginActivity.
        assertEquals(LoginActivity.class, AppDriver.follow(password, 3000).getClass());

        Activity phone = AppDriver.click(safe, R.id.new_phone);
        type(phone, R.id.new_phone, "13816000022");
        phone.findViewById(R.id.get_code).performClick();
        AppDriver.waitFor(() -> BackendServer.code("13816000022") != null, 5000);
        // The phone change asks for the current password, which is now the new one.
        type(phone, R.id.pwd_old, "newpass16");
        type(phone, R.id.ver_code, BackendServer.code("13816000022"));
        // A 500 ms pause, with a condition that never holds, before submitting the new phone.
        AppDriver.waitFor(() -> false, 500);
        phone.findViewById(R.id.set_phone).performClick();
        toast("绑定新手机成功成功，请重新登录");

        // Logs in with the new phone and password, proving both changes reached the server.
        User user = login("13816000022", "newpass16");
        assertEquals("江苏省南京市新街口", user.getHomeAddress());
        // The sender address is stored as the place followed by its coordinates, separated by "|".
        // Only that start of the string is checked.
        assertTrue(user.getCommonSender().startsWith("江苏省南京市夫子庙|32.0263|118.7947"));
        // The updated key and its used flag (1 after the switch was turned on) are checked
        // together.
        assertEquals("654321|1", user.getSenderArcanum() + "|" + user.getArcanumIsUsed());
    }

    @Test
    public void switchesInfoPagesCacheAndLogout() throws Exception {
        replies.storedUser(context, "13816000023", "secret16", 1);
        Activity settings = AppDriver.click(AppDriver.launch(LaunchActivity.class, null), R.id.user_setting);
        Activity common = AppDriver.click(settings, R.id.common);
        common.findViewById(R.id.voice).performClick();
        common.findViewById(R.id.agree).performClick();
        // A one-second pause lets the two switch requests answer before the next click.
        AppDriver.waitFor(() -> false, 1000);
        common.findViewById(R.id.no_sign_layout).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(common).contains("发货签单时需输入签单码验证"), 5000));
        // The voice switch is kept locally in AppConfig; after one click it reads "1".
        assertEquals("1", AppConfig.getVoice(context));
        User user = login("13816000023", "secret16");
        // The two server-side switches read 0 after the clicks.
        assertEquals("0|0", user.getAutoCheck() + "|" + user.getAutoConfirm());

        assertEquals(SuggestActivity.class, AppDriver.click(settings, R.id.suggest).getClass());
        assertTrue(AppDriver.visibleTexts(AppDriver.click(AppDriver.click(settings, R.id.law), R.id.statement_of_law)).contains("法律申明"));
        Activity about = AppDriver.click(settings, R.id.about);
        assertTrue(AppDriver.visibleTexts(AppDriver.click(about, R.id.version_rule)).contains("版本说明"));
        assertEquals(RuleInfoActivity.class, AppDriver.click(AppDriver.click(about, R.id.rule), R.id.weme).getClass());
        assertEquals(WeChatPublicNoActivity.class, AppDriver.click(about, R.id.wechat_public_no).getClass());

        // An empty file in the photo cache gives the clear-cache action something to delete.
        File cached = new File(ConstantValue.CACHE_PATH_PHOTO, "cached.png");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        settings.findViewById(R.id.cache).performClick();
        AppDriver.tapInDialog("确定");
        // After the clear, the file is gone and the cache size shows as "0.00B".
        assertTrue(!cached.exists() && AppDriver.visibleTexts(settings).contains("0.00B"));
        settings.findViewById(R.id.logout).performClick();
        AppDriver.tapInDialog("确定");
        assertEquals(LoginActivity.class, AppDriver.follow(settings, 3000).getClass());
        // Logging out leaves the stored accountID empty.
        assertEquals("", AppConfig.getAccountID(context));
    }

    @Test
    public void safetyChecksAndUnknownAddress() throws Exception {
        replies.storedUser(context, "13816000024", "secret16", 1);
        Activity settings = AppDriver.click(AppDriver.launch(LaunchActivity.class, null), R.id.user_setting);
        Activity map = AppDriver.click(AppDriver.click(settings, R.id.address), R.id.home_address);
        // The same 500 ms pause as in address(), before typing into the map screen.
        AppDriver.waitFor(() -> false, 500);
        type(map, R.id.address, "火星基地");
        map.findViewById(R.id.title_right).performClick();
        // An address that cannot be resolved is refused with a toast that gives the expected
        // format.
        toast("地址格式错误，标准格式：江苏省南京市xxx");

        Activity safe = AppDriver.click(settings, R.id.safe);
        Activity keys = AppDriver.click(safe, R.id.send_key);
        keys.findViewById(R.id.use_key).performClick();
        // With no key set yet, the use switch refuses at once.
        assertEquals("你还未设置发货秘钥，无法开启", ShadowToast.getTextOfLatestToast());
        Activity password = AppDriver.click(safe, R.id.update_key);
        type(password, R.id.pwd_old, "wrong16");
        type(password, R.id.pwd_new, "newpass16");
        type(password, R.id.pwd_confirm, "newpass61");
        password.findViewById(R.id.pwd_set).performClick();
        // The mismatch is caught before any request, so the toast is read at once. The wrong old
        // password, by contrast, needs the server's reply and is awaited.
        assertEquals("输入的两次新密码不一致", ShadowToast.getTextOfLatestToast());
        type(password, R.id.pwd_confirm, "newpass16");
        password.findViewById(R.id.pwd_set).performClick();
        toast("输入密码错误");
        Activity phone = AppDriver.click(safe, R.id.new_phone);
        type(phone, R.id.new_phone, "1381600");
        phone.findViewById(R.id.get_code).performClick();
        // Seven digits fail the phone check before any code is sent.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.new_phone, "13816000025");
        type(phone, R.id.pwd_old, "secret16");
        // No code was requested for this phone, so the server refuses the check.
        type(phone, R.id.ver_code, "000000");
        phone.findViewById(R.id.set_phone).performClick();
        toast("验证码校验错误");
    }
}
