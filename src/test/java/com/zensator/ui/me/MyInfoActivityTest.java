/*
 * Edits each profile field through the app, then checks that the server returns the new values on
 * a fresh login. Text fields go through edit, which opens UpdateInfoActivity, saves, hands the
 * result back with AppDriver.returnResult, and then waits for the success toast. Gender, age and
 * industry are picked from a dialog instead. login calls HttpRequestHelper directly, with
 * replies.text() as the callback, and parses replies.await(), so the values come from the server
 * rather than from any screen. The second test shows that passed car auth blocks name, gender and
 * age, but not the nickname.
 */
package com.zensator.ui.me;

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


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile is edited field by field and the server keeps it; name, gender and age lock once auth passed. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest extends BackendTest {
    /**
     * Clicks the main screen's myinfo entry and returns whatever screen starts within 3000 ms.
     */
    private static Activity openMyInfo(Activity main) {
        main.findViewById(R.id.myinfo).performClick();
        return AppDriver.follow(main, 3000);
    }

    private static void toast(String text) {
        // Only the latest toast counts, so an earlier matching toast does not pass; on timeout the
        // expected text becomes the failure message.
        assertTrue(text, AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Types the text into UpdateInfoActivity opened from the row, saves, and hands the result back. */
    private static void edit(Activity info, int row, String text, String done) {
        info.findViewById(row).performClick();
        Activity update = AppDriver.follow(info, 3000);
        ((EditText) update.findViewById(R.id.editText)).setText(text);
        update.findViewById(R.id.title_right).performClick();
        // The info screen only sees the saved value once returnResult hands it the update screen's
        // result, so the toast is awaited after this.
        AppDriver.returnResult(info, update);
        toast(done);
    }

    private User login(String mobile) throws Exception {
        // Logs in again with the shared password and parses the reply into a User, so the
        // assertions read what the server stored.
        HttpRequestHelper.getInstance().login(context, mobile, "secret16", replies.text());
        return ParseNetJson.getLoginInfo(replies.await());
    }

    @Test
    public void profileIsEditedAndKept() throws Exception {
        replies.storedUser(context, "13816000011", "secret16", 1);
        Activity main = AppDriver.launch(LaunchActivity.class, null);
        Activity info = openMyInfo(main);
        edit(info, R.id.nickname, "小王", "昵称更新成功");
        edit(info, R.id.name_ll, "王五", "真实姓名更新成功");
        edit(info, R.id.signature_ll, "一路顺风", "我的签名更新成功");
        info.findViewById(R.id.myinfo_sex).performClick();
        AppDriver.tapInDialog("女");
        toast("性别更新成功");
        info.findViewById(R.id.myinfo_age).performClick();
        AppDriver.tapInDialog("80 后");
        toast("年龄层更新成功");
        info.findViewById(R.id.industry_ll).performClick();
        AppDriver.tapInDialog("通信");
        toast("我的行业更新成功");
        info.findViewById(R.id.head).performClick();
        // AppDriver.photo supplies the picked image for the head row, which the app then uploads.
        AppDriver.photo(info);
        toast("头像更新成功");

        User user = login("13816000011");
        // Choosing 女 above is stored as gender 0; joining the six fields with | lets one assertion
        // show them all.
        assertEquals("小王|王五|一路顺风|0|80 后|通信", user.getNickName() + "|" + user.getRealName() + "|"
                + user.getRemark() + "|" + user.getGender() + "|" + user.getAgeLevel() + "|" + user.getJob());
        // The uploaded avatar must come back as a URL under the server's files path.
        assertTrue(user.getHeadImage().startsWith("http://api.example/svc/files/"));
        // the gender shown again is the one chosen
        info.findViewById(R.id.myinfo_sex).performClick();
        AppDriver.tapInDialog("男");
        toast("性别更新成功");
        // Reopening the profile after choosing 男 must show that label.
        assertTrue(AppDriver.visibleTexts(openMyInfo(main)).contains("男"));
    }

    @Test
    public void passedAuthLocksNameGenderAndAge() throws Exception {
        // storedUser returns the account id, which carAuth uses to mark that account's auth as
        // passed.
        replies.carAuth(context, replies.storedUser(context, "13816000012", "secret16", 1));
        Activity info = openMyInfo(AppDriver.launch(LaunchActivity.class, null));
        info.findViewById(R.id.name_ll).performClick();
        assertEquals("你已经认证成功，不可修改姓名", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.myinfo_sex).performClick();
        assertEquals("你已经认证成功，不可修改性别", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.myinfo_age).performClick();
        assertEquals("你已经认证成功，不可修改年龄", ShadowToast.getTextOfLatestToast());
        // follow with 500 ms is expected to hand back info itself, showing that none of the three
        // locked rows opened an edit screen.
        assertEquals(info, AppDriver.follow(info, 500));

        info.findViewById(R.id.nickname).performClick();
        Activity update = AppDriver.follow(info, 3000);
        ((EditText) update.findViewById(R.id.editText)).setText("王");
        update.findViewById(R.id.title_right).performClick();
        // The nickname row still opens the editor, but a one-character name is refused locally
        // with the minimum-length toast.
        assertEquals("至少2个字", ShadowToast.getTextOfLatestToast());
    }
}
