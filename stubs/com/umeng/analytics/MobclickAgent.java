/*
 * Stand-in for Umeng analytics (MobclickAgent). The online parameters are the Java system
 * properties "umeng.config.<key>" (e.g. umeng.config.enforceUpdate); an unset one reads as "".
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** The properties are read on each getConfigParams: nothing to fetch. */
    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return System.getProperty("umeng.config." + key, "");
    }
}
