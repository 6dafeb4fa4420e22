/* Stand-in for the JPush SDK (TagAliasCallback): the answer to JPushInterface.setAliasAndTags/setAlias. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
