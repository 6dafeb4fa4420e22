/*
 * A Dialog subclass that adds nothing beyond the context constructor.
 */
package com.zensator.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 提示对话框
 */
public class MyAlertDialog extends Dialog {

	public MyAlertDialog(Context context) {
		super(context);
	}
}
