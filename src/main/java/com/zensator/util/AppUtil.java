/*
 * Collects static helpers for Android system calls and text checks, plus one piece of shared
 * state: lastClickTime, which isFastClick reads and writes for the whole process. The validators
 * treat null as invalid and use String.matches, which must match the entire string, so the
 * patterns need no anchors. takeScreenShot draws the window's root view into a bitmap and writes
 * it as a PNG under the photo cache folder.
 */
package com.zensator.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 应用工具：拨号、设备号、版本、键盘、输入校验、防连点、截屏
 */
public class AppUtil {
    /**
     * This field is shared by every caller of isFastClick, so a click on one screen can make a
     * click on another count as fast.
     */
    private static long lastClickTime;

    /**
     * 拨打电话
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission; without it, startActivity
        // throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity context, such as the application context, start the call
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 设备号（IMEI），取不到时用 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // getDeviceId needs phone-state permission. A denial lands in the catch, and a device
            // without telephony returns null; both cases fall through to ANDROID_ID.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            LogUtil.w("AppUtil", "no IMEI: " + e.getMessage());
        }
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusHeight(Activity activity) {
        // Looks up the platform's own status_bar_height dimension by name. An id of 0 means it was
        // not found, and the method returns 0 instead of throwing.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 版本名
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null on lookup failure, so callers can
            // concatenate or display the result directly.
            return "";
        }
    }

    public static void hideInputKeyBoard(Context context, EditText editText) {
        // The window token is null while the EditText is not attached to a window, and then hiding
        // has no effect.
        hideInputMethod(context, editText.getWindowToken());
    }

    public static void hideInputMethod(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public static void showInputKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // shown hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 应用是否在后台
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions this list holds only the caller's own processes; a null list
        // falls through to false.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly as the package is checked; a process named
                // "package:remote" does not match.
                if (process.processName.equals(context.getPackageName())) {
                    // Any importance other than FOREGROUND, including visible or service, counts
                    // as background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // No list, or no matching process, reports false, which means not in the background.
        return false;
    }

    /**
     * 整数或小数
     */
    public static boolean isDigit(String str) {
        // "12" and "12.5" pass; ".5", "12.", "-1" and "" fail.
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 15 位数字，或 17 位数字加一位数字/X
     */
    public static boolean isIDCard(String str) {
        // Fifteen digits pass, and seventeen digits followed by a digit, "X" or "x" pass; sixteen
        // or nineteen digits fail. No checksum is verified.
        return str != null && str.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isMobile(String str) {
        // The second digit is not checked, so "10000000000" passes.
        return str != null && str.matches("1\\d{10}");
    }

    public static boolean isNull(String str) {
        // A string of only spaces, such as "  ", gives true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 一秒内的第二次点击返回 true
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // With clicks at 0 ms, 600 ms and 1200 ms after the first recorded one, the results are
        // false, true and false. The second click is rejected and does not move lastClickTime, so
        // the third is measured against 0.
        if (time - lastClickTime < 1000) {
            return true;
        }
        // Only accepted clicks move the window, so a burst of rejected taps cannot keep extending
        // the block.
        lastClickTime = time;
        return false;
    }

    /**
     * 截取当前界面存为 PNG，返回文件路径；失败时返回 null
     */
    public static String takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because createBitmap throws for 0 when the view
        // has not been laid out yet; that case yields a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(ConstantValue.CACHE_PATH_PHOTO);
        // The result of mkdirs is not checked. If the folder cannot be made, the FileOutputStream
        // below throws and the method returns null.
        dir.mkdirs();
        // The file is named by the current millisecond, so two shots taken in the same millisecond
        // write to the same file.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
