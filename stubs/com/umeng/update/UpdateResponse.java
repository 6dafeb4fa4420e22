/* Stand-in for Umeng update (UpdateResponse): the latest version found by the update check. */
package com.umeng.update;

public class UpdateResponse {
    public final boolean hasUpdate;
    public final int versionCode;
    public final String path;

    UpdateResponse(boolean hasUpdate, int versionCode, String path) {
        this.hasUpdate = hasUpdate;
        this.versionCode = versionCode;
        this.path = path;
    }
}
