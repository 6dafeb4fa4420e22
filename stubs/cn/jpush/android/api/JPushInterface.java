/*
 * Stand-in for the JPush SDK (JPushInterface), the push service. init registers the device and
 * broadcasts its registration id; setAliasAndTags/setAlias check the alias and tags as the service
 * does and answer on the main looper: 0, or 6003/6004 for an invalid/too long alias, 6005/6006 for
 * an invalid/too long tag. sendCustomMessage delivers a custom message (and its extras) to the app's
 * package as the broadcast that a JPush receiver reads.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** letters, digits, _, Chinese and @!#$&*+=.| ; at most 40 bytes */
    private static final String VALID = "[\\p{L}\\p{N}_@!#$&*+=.|]*";

    private static String registrationId;

    /**
     * Does nothing in this stub; the real SDK turns its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        if (registrationId == null) {
            // The id is made up on the device from a random UUID (18 hex characters) and broadcast
            // at once, while the real SDK gets its registration id from the JPush server.
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    /** Statistics hooks: nothing the app sees. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** A null alias or tag set is left as it is; "" clears the alias. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        int code = alias == null ? 0 : check(alias, 6003, 6004);
        for (String tag : tags == null ? Collections.<String>emptySet() : tags) {
            code = code != 0 ? code : check(tag, 6005, 6006);
        }
        final int result = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(result, alias, tags);
            }
        });
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    private static int check(String name, int invalid, int tooLong) {
        return !name.matches(VALID) ? invalid : name.getBytes(StandardCharsets.UTF_8).length > 40 ? tooLong : 0;
    }

    /** The push service's side: a custom message reaching this device, as a broadcast to the app. */
    public static void sendCustomMessage(Context context, String message, String extras) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, message);
        if (extras != null) {
            intent.putExtra(EXTRA_EXTRA, extras);
        }
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
