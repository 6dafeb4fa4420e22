/*
 * Builds a full-width dialog anchored to the bottom of the screen, holding a vertical list of text
 * rows above a grey cancel row. builder() must run first, because it creates the dialog and the
 * container that every other method uses. addSheetItem then appends rows, and show displays the
 * dialog. Tapping any row dismisses the dialog and then reports the row's position to that row's
 * listener.
 */
package com.zensator.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从底部弹出的选项菜单：builder()后addSheetItem添加选项，最下面是“取消”
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	/**
	 * Holds only the added items; the cancel row sits in root after this container, so it never
	 * gets a number.
	 */
	private LinearLayout sheetItems;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		sheetItems = new LinearLayout(context);
		sheetItems.setOrientation(LinearLayout.VERTICAL);
		root.addView(sheetItems);
		// The cancel row has no listener, so tapping it only dismisses the dialog.
		root.addView(row("取消", Color.GRAY, null));

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 添加选项；点击后关闭菜单，并以选项的序号(从1起)回调listener
	 */
	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItems.addView(row(text, color.color, listener));
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView row(String text, int color, final OnSheetItemClickListener listener) {
		final TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(color);
		row.setTextSize(18);
		row.setGravity(Gravity.CENTER);
		// This is 14 dp in pixels; at density 2.0 the padding is 28 px above and below.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		row.setPadding(0, pad, 0, pad);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					// The position is looked up at click time, so the first added item reports 1
					// and the second reports 2.
					listener.onClick(sheetItems.indexOfChild(row) + 1);
				}
			}
		});
		return row;
	}

	public enum SheetItemColor {
		BLACK(Color.BLACK);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
