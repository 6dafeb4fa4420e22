/*
 * Drives the time-picker and action-sheet dialogs inside a Robolectric activity and reads their
 * callbacks through a shared one-element array. Each test opens a dialog, fetches the latest one
 * from Robolectric's shadows, acts on its views, and then asserts on what the callback wrote.
 */
package com.zensator.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TimePicker;

import com.fenberex.app.zensator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The send-order time picker hands back "yyyy-MM-dd HH:mm"; the action sheet reports the tapped row and closes. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A fully set-up activity gives the dialogs a window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The anonymous callbacks cannot assign a local variable, so they write into this array for
     * the test to read.
     */
    private final String[] picked = new String[1];

    @Test
    public void dateTimePickGivesBackThePickedTimeInTheSendOrderFormat() {
        new DateTimePickDialog(activity, "2026-12-20 08:05", new DateTimePickDialog.CallBack() {
            @Override
            public void setData(String time) {
                picked[0] = time;
            }
        }).dateTimePicKDialog();
        // The picker is shown as an AlertDialog, so the most recent one is taken from
        // ShadowAlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentHour(21);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Starting from 08:05, setting the hour to 21 must give 21:05 on the same day, in the same
        // format as the initial value.
        assertEquals("2026-12-20 21:05", picked[0]);
    }

    @Test
    public void actionSheetReportsTheTappedItemAndCloses() {
        ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                picked[0] = "item " + which;
            }
        };
        // Items are numbered from 1 in the order they are added, so "女", the second item, must
        // report 2.
        new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.BLACK, listener)
                .addSheetItem("女", ActionSheetDialog.SheetItemColor.BLACK, listener).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> rows = new ArrayList<View>();
        // The row is found by its text in the dialog's view tree, so the test does not depend on
        // view ids.
        dialog.getWindow().getDecorView().findViewsWithText(rows, "女", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        assertEquals("item 2", picked[0]);
        // Tapping a row is also expected to dismiss the sheet.
        assertFalse(dialog.isShowing());
    }
}
