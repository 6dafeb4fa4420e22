// Stand-in for the Baidu map SDK (no Baidu servers here): SDK set-up, nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** The real SDK loads its native engine here; the stand-ins need no set-up. */
    public static void initialize(Context context) {
    }
}
