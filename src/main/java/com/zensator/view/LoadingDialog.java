/*
 * A progress dialog with no title, built from a fixed layout, with an optional message line whose
 * text and color can be changed after creation; a first Back press closes it.
 */
package com.zensator.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenberex.app.zensator.R;

/**
 * 进度对话框
 * 
 * */
public class LoadingDialog extends Dialog {
	private TextView msgTv;

	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		// Unlike the message constructor, this leaves the text view's visibility as the layout
		// sets it.
		msgTv = (TextView) findViewById(R.id.layout_loadingDialog_tv);
	}

	public LoadingDialog(Context context, String msg) {
		super(context, R.style.dialog);
		// 给layout文件去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载layout文件
		setContentView(R.layout.loading_dialog);
		msgTv = (TextView) findViewById(R.id.layout_loadingDialog_tv);
		if (msg != null) {
			msgTv.setVisibility(View.VISIBLE);
			msgTv.setText(msg);
		}
	}

	/***
	 * 设置字体颜色
	 **/
	public void setMsgColor(int resColor) {
		if (msgTv != null)
			msgTv.setTextColor(resColor);
	}

	/***
	 * 设置字段
	 **/
	public void setMsg(String msg) {
		if (msgTv != null && msg != null)
			msgTv.setText(msg);
	}

	/**
	 * 显示加载中对话框
	 * */
	public void show() {
		super.show();
	}

	/**
	 * 取消加载对话框，收起。
	 * */
	public void dismiss() {
		super.dismiss();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 监听返回按钮 
			// Repeat count 0 dismisses only on the first press, not on auto-repeat events from a
			// held key.
			if (event.getRepeatCount() == 0) {
				dismiss();
			}
			break;
		}
		// Every key is reported as unhandled.
		return false;
	}
}
