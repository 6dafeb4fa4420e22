/*
 * Stand-in for Umeng update (UmengUpdateAgent). update() compares the app's versionCode with the
 * Java system property "umeng.latestVersionCode" (unset: no newer version) and calls the listener
 * set by then, posted to the main looper, with 0 (an update) or 1 (none). The update dialog answers
 * 5 (update) or 6 (ignore); startDownload opens the property "umeng.updateUrl", where the new
 * package lies.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;

    /** Checks of the integration and of the network kind: none here. */
    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int latest = Integer.parseInt(System.getProperty("umeng.latestVersionCode", "0"));
        final UpdateResponse response = new UpdateResponse(latest > current, latest,
                System.getProperty("umeng.updateUrl", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    // This stub only ever reports 0 or 1. The real agent can also report 2 (no
                    // Wi-Fi) and 3 (timed out), so listener branches for those never run here.
                    updateListener.onUpdateReturned(response.hasUpdate ? 0 : 1, response);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        DialogInterface.OnClickListener button = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 5 : 6);
                }
            }
        };
        new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("版本号：" + response.versionCode)
                .setCancelable(false).setPositiveButton("立即更新", button).setNegativeButton("以后再说", button).show();
    }

    public static void startDownload(Context context, UpdateResponse response) {
        if (!response.path.isEmpty()) {
            // The real agent downloads and installs the package itself. This stub only hands the
            // URL to whatever activity views it, and does nothing when no URL is set.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.path))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
