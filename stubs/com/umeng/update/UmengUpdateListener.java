/* Stand-in for Umeng update (UmengUpdateListener): the result of UmengUpdateAgent.update, 0 an update, 1 none. */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
