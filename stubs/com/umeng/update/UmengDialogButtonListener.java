/* Stand-in for Umeng update (UmengDialogButtonListener): the update dialog's button, 5 update, 6 ignore. */
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
