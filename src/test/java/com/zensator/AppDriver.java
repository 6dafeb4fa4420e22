/*
 * Drives the app's screens in Robolectric the way the system would. waitFor is the core: it
 * advances the main looper in 50 ms steps and sleeps briefly between checks so replies posted from
 * other threads can land. Screens started by the code under test are taken from the application's
 * started-activity queue and built with start, so launch, follow, click and next all lead to the
 * newest screen. The other helpers press dialog buttons, read visible texts, catch toasts and hand
 * back results.
 */
package com.zensator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: drives the app in Robolectric as the host would. Replies from the stand-in backend
 * and the stand-in SDKs arrive on the main looper, so the looper is run in a short bounded loop; an
 * activity that a screen starts is started in turn, as the system would.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Runs the main looper (with its delayed tasks up to the given time) until the condition holds; false on timeout. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // The limit is wall-clock time, while each pass moves the looper clock 50 ms, so looper
        // time can run ahead of real time.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked only after a pass, so even one that already holds runs the
            // looper once.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Starts the activity and follows the activities it starts until none follows for a while; returns the last one. */
    public static Activity launch(Class<? extends Activity> cls, Intent intent) {
        // setClass replaces any component already on the given intent, so the class passed in
        // always wins.
        Activity current = start(intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls)
                : intent.setClass(RuntimeEnvironment.getApplication(), cls));
        return follow(current, 3000);
    }

    /** Follows started activities from the given one; gives up waiting for the next after the given time. */
    public static Activity follow(Activity current, long millis) {
        // A one-slot array lets the lambda hand back the intent it took from the queue.
        Intent[] next = new Intent[1];
        // Each newly started activity restarts the wait, and the loop ends only after a full quiet
        // period. follow therefore always takes at least millis.
        while (waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis)) {
            current = start(next[0]);
        }
        return current;
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that the screen shows: every visible TextView (buttons and fields too) with text. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view ends the walk for its whole subtree, so texts inside a hidden
        // layout are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are skipped and the rest are trimmed; the order is depth-first
            // in child order.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last, and lets its work run. */
    public static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // This condition never holds, so the call just runs the looper for about 100 ms and lets
        // the button's work finish.
        waitFor(() -> false, 100);
    }

    /** Starts the activity that the given one has just started (for a result, too). */
    public static Activity next(Activity parent) {
        Intent[] next = new Intent[1];
        // Expects a new activity within 3 s; if none comes, next[0] stays null and start fails on
        // it.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 3000);
        return start(next[0]);
    }

    /** Clicks the view and follows the screens the click starts; returns the last one. */
    public static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // If nothing starts within a second, the same activity comes back.
        return follow(activity, 1000);
    }

    /** Hands the result that the finished screen set back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        // The finished screen's own intent identifies the request, so it must be the intent the
        // caller used to start it.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Clicks the view and returns the toast that it shows, at once or once the replies are in (null if none). */
    public static String toastAfter(View view) {
        // Resetting first means only a toast raised by this click can count.
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null, 3000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the activity that the given one started for a result, as if it finished with RESULT_OK and the data. */
    public static void answer(Activity activity, Intent data) {
        // Also drops the start from the application's queue, so a later follow or next does not
        // build this screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /** Answers the photo screen (PhotoUtilsActivity) that the caller started: writes a small picture to its path + name and returns RESULT_OK. */
    public static void photo(Activity caller) throws IOException {
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picture is written exactly at path joined with name, with no cut or scaling, so the
        // caller gets a 40 by 30 image.
        File file = new File(pick.getStringExtra("path"), pick.getStringExtra("name"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(caller).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
    }

    /** Taps the view with this text in the dialog shown last: a button, a row, or an item of its list. */
    public static void tapInDialog(String text) {
        ArrayList<View> found = new ArrayList<View>();
        waitFor(() -> {
            // findViewsWithText matches text contained in a view's text, ignoring case, and the
            // first match in tree order is tapped. If nothing is found within 2 s, get(0) fails.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }, 2000);
        View view = found.get(0);
        // List rows need performItemClick so the list's item listener fires; a plain click on the
        // row would not reach it.
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
