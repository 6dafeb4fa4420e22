/*
 * Checks MainActivity for both user types after an auto-login: which bottom view and first pager
 * page show, and the drawer's texts. It also checks that the type switch flips
 * MyApplication.userType between 1 and 2, and that each drawer entry opens its own screen. The
 * page helper reads the first adapter item of the content ViewPager, and text reads a TextView's
 * string; both cast, and throw if the id holds another kind of view.
 */
package com.zensator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.base.MyApplication;
import com.zensator.ui.car.GrabOrderListFragment;
import com.zensator.ui.car.GrabOrderMapActivity;
import com.zensator.ui.common.PopupActivity;
import com.zensator.ui.me.InviteActivity;
import com.zensator.ui.me.MyInfoActivity;
import com.zensator.ui.me.ShareActivity;
import com.zensator.ui.me.account.AccountActivity;
import com.zensator.ui.me.auth.AuthActivity;
import com.zensator.ui.me.data.DataActivity;
import com.zensator.ui.me.message.MessageActivity;
import com.zensator.ui.me.setting.SettingActivity;
import com.zensator.ui.shipper.SendOrderMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen of both roles, the role switch and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {
    @Test
    public void mainScreenOfAShipperSwitchesToCarOwner() throws Exception {
        replies.storedUser(context, "13811000030", "secret0", 1);
        Activity main = AppDriver.launch(LaunchActivity.class, null);
        assertEquals(MainActivity.class, main.getClass());
        ViewPager pager = main.findViewById(R.id.content);
        assertEquals(View.VISIBLE, main.findViewById(R.id.goods).getVisibility());
        assertEquals(SendOrderMapFragment.class, page(pager).getClass());
        // The auth label is checked through a wait of up to three seconds rather than read at
        // once, so a label set after the screen opens still passes.
        AppDriver.waitFor(() -> "未认证".equals(text(main, R.id.car_auth)), 3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lala_message).getVisibility());
        assertEquals("13811000030", text(main, R.id.user_phone));

        AppDriver.waitFor(() -> text(main, R.id.user_address).endsWith("市"), 3000); // the stand-in device is in Nanjing
        assertEquals("南京市", text(main, R.id.user_address));

        // One click on the switch layout moves a type 1 user to type 2: the car view shows, the
        // label reads 车主-货主 and page 0 becomes GrabOrderListFragment. A second click below brings
        // back type 1 and SendOrderMapFragment.
        main.findViewById(R.id.change_user_type_layout).performClick();
        AppDriver.waitFor(() -> true, 0);
        assertEquals(2, MyApplication.userType);
        assertEquals(View.VISIBLE, main.findViewById(R.id.car).getVisibility());
        assertEquals("车主-货主", text(main, R.id.change_user_type));
        assertEquals(GrabOrderListFragment.class, page(pager).getClass());
        // isAdded holds only if getItem(0) hands back the fragment the pager shows, not a freshly
        // made one.
        assertTrue(page(pager).isAdded());
        main.findViewById(R.id.share).performClick();
        // For a type 2 user the share view starts GrabOrderMapActivity; the shadow only records
        // the start, so the class name is read from the recorded intent.
        assertEquals(GrabOrderMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.change_user_type_layout).performClick();
        AppDriver.waitFor(() -> true, 0);
        assertEquals(1, MyApplication.userType);
        assertEquals(SendOrderMapFragment.class, page(pager).getClass());
        assertTrue(page(pager).isAdded());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        replies.storedUser(context, "13811000031", "secret1", 2);
        // A stored type 2 user is taken to PopupActivity by the launch, so MainActivity is started
        // directly afterwards.
        Activity popup = AppDriver.launch(LaunchActivity.class, null);
        assertEquals(PopupActivity.class, popup.getClass());
        Activity main = AppDriver.start(new Intent(context, MainActivity.class));
        assertEquals(GrabOrderListFragment.class, page(main.findViewById(R.id.content)).getClass());
        // Empties the application's record of started activities, so the loop begins with no
        // earlier start pending.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // entries and screens are read pairwise by index, so a new drawer entry needs its screen
        // added at the same position.
        int[] entries = { R.id.myinfo, R.id.user_message, R.id.user_auth, R.id.user_account, R.id.user_date,
                R.id.user_invite, R.id.user_share, R.id.user_setting };
        Class<?>[] screens = { MyInfoActivity.class, MessageActivity.class, AuthActivity.class, AccountActivity.class,
                DataActivity.class, InviteActivity.class, ShareActivity.class, SettingActivity.class };
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Activity screen = AppDriver.follow(main, 500);
            assertEquals(screens[i], screen.getClass());
        }
    }

    /**
     * Reads item 0 of the pager's adapter; the cast fails if the adapter is not a
     * FragmentStatePagerAdapter.
     */
    private static Fragment page(ViewPager pager) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
