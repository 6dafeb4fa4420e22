/*
 * Robolectric tests that drive the car, weme and other auth screens against the test backend,
 * signed in as the user that replies stores. openAuth logs in through LaunchActivity and reaches
 * the auth screen. Each test then opens child screens with AppDriver.click or follow, and hands
 * each finished child back to its opener with AppDriver.returnResult, innermost first. photos and
 * submit hold the shared last steps of a car auth: three uploads, each confirmed by its own toast,
 * then the submit toast and the result back to the auth screen. Checks read toasts and visible
 * texts, waiting up to a few seconds where a server reply must arrive first.
 */
package com.zensator.ui.me.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.LaunchActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Car auth (brand, plate, ID, three photos; refusal, update, cancel), then weme and other auth. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest extends BackendTest {
    /** Logs the stored user in through the start and opens the auth screen from the drawer. */
    private static Activity openAuth() {
        // LaunchActivity signs in the stored user, so each test must call replies.storedUser
        // before this.
        Activity main = AppDriver.launch(LaunchActivity.class, null);
        main.findViewById(R.id.user_auth).performClick();
        // The 3000 is how long the test lets the drawer's click take to bring up the next screen.
        return AppDriver.follow(main, 3000);
    }

    /** Picks the three photos; each is uploaded as it comes back. */
    private static void photos(Activity car) throws Exception {
        // The order is fixed, and each photo's success toast is awaited before the next button is
        // tapped. A later upload would otherwise replace the toast that the earlier check is still
        // waiting for.
        for (int id : new int[] { R.id.vehicle_license, R.id.driver_license, R.id.car_photo }) {
            car.findViewById(id).performClick();
            AppDriver.photo(car);
            // Maps each button to its success toast: car_photo and driver_license have their own
            // texts, and the remaining id, vehicle_license, gets the third.
            String done = id == R.id.car_photo ? "车辆照片上传成功" : id == R.id.driver_license ? "驾驶证上传成功" : "行驶证上传成功";
            assertTrue(AppDriver.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 5000));
        }
    }

    /**
     * Submits the filled car form and waits for the submit toast. It then returns the car screen's
     * result to the auth screen so that the auth screen can reload the status.
     */
    private static void submit(Activity car, Activity auth) {
        car.findViewById(R.id.auth_submit).performClick();
        assertTrue(AppDriver.waitFor(() -> "信息已提交，我们会尽快审核".equals(ShadowToast.getTextOfLatestToast()), 5000));
        AppDriver.returnResult(auth, car);
    }

    @Test
    public void carAuthIsSubmittedAndPassedThenWemeAndOther() throws Exception {
        // The last argument is passed as 1 here and in the other tests; its meaning is not shown.
        replies.storedUser(context, "13816000001", "secret16", 1);
        Activity auth = openAuth();
        Activity car = AppDriver.click(auth, R.id.auth_car);
        Activity brand = AppDriver.click(car, R.id.auth_car_type_layout);
        ExpandableListView brands = brand.findViewById(R.id.expandable_listview);
        // Clicks the second group of the brand list (position 1, id 0), which opens the model
        // screen.
        brands.performItemClick(brands.getChildAt(1), 1, 0);
        Activity model = AppDriver.follow(brand, 3000);
        ((RecyclerView) model.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        Activity color = AppDriver.follow(model, 3000);
        ((RecyclerView) color.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Results go back innermost first: colour to model, model to brand, brand to car, so each
        // picker's choice reaches its opener before that opener finishes.
        AppDriver.returnResult(model, color);
        AppDriver.returnResult(brand, model);
        AppDriver.returnResult(car, brand);

        // The plate screen receives a region prefix and lower-case letters to show that the car
        // screen normalises them.
        Activity plate = AppDriver.click(car, R.id.car_number_layout);
        ((TextView) plate.findViewById(R.id.car_address)).setText("沪");
        ((EditText) plate.findViewById(R.id.car_number)).setText("a12345");
        plate.findViewById(R.id.title_right).performClick();
        AppDriver.returnResult(car, plate);
        Activity id = AppDriver.click(car, R.id.ID_layout);
        ((EditText) id.findViewById(R.id.editText)).setText("31010119900101123x");
        id.findViewById(R.id.title_right).performClick();
        AppDriver.returnResult(car, id);
        photos(car);
        // The combined brand/model/colour label is expected. "a12345" after the prefix must come
        // back upper-cased as one plate string, and the ID's trailing x must come back as X.
        assertTrue(AppDriver.visibleTexts(car).containsAll(Arrays.asList("长安 长安之星 白色", "沪A12345", "31010119900101123X")));
        submit(car, auth);
        // The auth screen is expected to show the car auth as passed once the backend answers.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(auth).contains("审核通过"), 5000));

        Activity weme = AppDriver.click(auth, R.id.auth_weme);
        // The weme screen is expected to list both a passed and a refused item.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(weme).containsAll(Arrays.asList("已通过", "未通过")), 5000));
        AppDriver.returnResult(auth, weme);
        // After returning from weme, the auth screen reflects the refused state.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(auth).contains("未通过"), 5000));
        assertEquals(OtherAuthActivity.class, AppDriver.click(auth, R.id.auth_other).getClass());
    }

    @Test
    public void refusedAuthIsUpdatedAndPassedAuthCancelled() throws Exception {
        // storedUser returns the accountID, which the seeded auth below needs.
        String accountID = replies.storedUser(context, "13816000002", "secret16", 1);
        String none = "http://api.example/svc/files/none.png";
        // Seeds a car auth for the account before the app starts, with the same URL for all three
        // photos. The car screen is then expected to open in the refused state with its reason and
        // a resubmit button.
        HttpRequestHelper.getInstance().addCarAuth(context, 1, "福田 奥铃 红色", "京B54321", "310101199001011234",
                accountID, none, none, none, replies.text());
        // The reply must be in before openAuth, or the screen could load before the seeded auth
        // exists.
        replies.await();
        Activity auth = openAuth();
        Activity car = AppDriver.click(auth, R.id.auth_car);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(car).containsAll(
                Arrays.asList("未通过", "证件照片无法查看，请重新上传", "重新提交")), 5000));
        // Only the photos are redone; brand, plate and ID come from the seeded auth.
        photos(car);
        submit(car, auth);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(auth).contains("审核通过"), 5000));

        // A second open of the car screen, now showing a passed auth whose title button cancels
        // it.
        Activity passed = AppDriver.click(auth, R.id.auth_car);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(passed).contains("取消认证"), 5000);
        passed.findViewById(R.id.title_right).performClick();
        // Cancelling asks for confirmation in a dialog, and the test taps the confirm button.
        AppDriver.tapInDialog("确定");
        assertTrue(AppDriver.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the cancel toast, the same screen shows the not-yet-authed state without being
        // reopened.
        assertTrue(AppDriver.visibleTexts(passed).contains("未认证"));
    }

    @Test
    public void carAuthChecksAndWemeBeforeCarAuth() throws Exception {
        replies.storedUser(context, "13816000003", "secret16", 1);
        Activity auth = openAuth();
        Activity car = AppDriver.click(auth, R.id.auth_car);
        // Submitting an empty form is checked at once, with no request, so the toast is read
        // without waiting.
        car.findViewById(R.id.auth_submit).performClick();
        assertEquals("请选择品牌型号", ShadowToast.getTextOfLatestToast());
        Activity plate = AppDriver.click(car, R.id.car_number_layout);
        ((TextView) plate.findViewById(R.id.car_address)).setText("沪");
        ((EditText) plate.findViewById(R.id.car_number)).setText("A123");
        plate.findViewById(R.id.title_right).performClick();
        assertEquals("车牌号不少于5个字符", ShadowToast.getTextOfLatestToast());
        Activity id = AppDriver.click(car, R.id.ID_layout);
        ((EditText) id.findViewById(R.id.editText)).setText("3101011990");
        id.findViewById(R.id.title_right).performClick();
        assertEquals("请输入15位或者18位身份证号", ShadowToast.getTextOfLatestToast());
        // Invalid input keeps both editors open; neither finishes.
        assertTrue(!plate.isFinishing() && !id.isFinishing());

        // weme auth is refused while the car auth has not passed
        AppDriver.click(auth, R.id.auth_weme);
        assertTrue(AppDriver.waitFor(() -> "更新微密认证失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
