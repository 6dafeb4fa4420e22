// Stand-in for the Baidu navigation SDK. Its engine starts only once the app's key passes Baidu's
// key check, which needs Baidu's servers: the check stays in force and answers "failed", so the
// engine stays uninitialised and route planning fails. Only a test's own call to setKeyAccepted
// makes the check pass. Results arrive on the main looper after the call returns.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean keyAccepted;
    private static boolean inited;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    /** For tests only: makes the key check pass (or fail again). */
    public static void setKeyAccepted(boolean accepted) {
        keyAccepted = accepted;
    }

    public void setNativeLibraryPath(String path) {
    }

    /** The last argument is the outside speech player, unused here. */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, final NaviInitListener listener, Object ttsCallback) {
        handler.post(() -> {
            listener.initStart();
            listener.onAuthResult(keyAccepted ? 0 : 1, keyAccepted ? "" : "无法连接key校验服务");
            inited = keyAccepted;
            if (inited) {
                listener.initSuccess();
            } else {
                listener.initFailed();
            }
        });
    }

    /** Plans from the first node to the last; needs the engine and two nodes. */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean realGps, final RoutePlanListener listener) {
        final boolean planned = inited && nodes.size() >= 2;
        handler.post(() -> {
            if (planned) {
                listener.onJumpToNavigator();
            } else {
                listener.onRoutePlanFailed();
            }
        });
        return planned;
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }
}
