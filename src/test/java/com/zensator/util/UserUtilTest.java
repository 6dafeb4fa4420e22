/*
 * Parses a login reply, saves the user twice with a changed nickname, and reads it back through
 * UserUtil under the saved login name. This shows the user.db row is updated in place rather than
 * duplicated.
 */
package com.zensator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.zensator.base.MyApplication;
import com.zensator.dao.UserInfoDao;
import com.zensator.model.User;
import com.zensator.net.ParseNetJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login keeps the user it reads, saves it in user.db and reads it back for the saved login name. */
@RunWith(RobolectricTestRunner.class)
public class UserUtilTest {

    @Test
    public void loggedInUserIsSavedOnceAndRestored() {
        Context ctx = RuntimeEnvironment.getApplication();
        User user = ParseNetJson.getLoginInfo("{\"ERRORCODE\":\"0\",\"RESULT\":{\"accountID\":\"1001\","
                + "\"mobile\":\"13800000001\",\"nickName\":\"小张\",\"authStatus\":3,\"carAuthRate\":\"0.8\"}}");
        // getLoginInfo is expected to store the very object it returns in MyApplication.user.
        assertSame(user, MyApplication.user);
        // UserUtil.getUser looks the user up by this saved login name, so the name must be stored
        // before the read-back.
        AppConfig.saveNameAndPwd(ctx, "13800000001", "secret");
        UserUtil.save(ctx, user);
        user.setNickName("老张");
        UserUtil.save(ctx, user);

        User restored = UserUtil.getUser(ctx);
        assertEquals("老张", restored.getNickName());
        assertEquals(3, restored.getAuthStatus());
        assertEquals("0.8", restored.getCarAuthRate());
        assertEquals(1, new UserInfoDao(ctx).findByAccountUserInfo("13800000001").size());
    }
}
