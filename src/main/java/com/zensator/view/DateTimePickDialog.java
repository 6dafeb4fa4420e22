/*
 * Shows an alert dialog with a date picker and a 24-hour time picker, both preset from a
 * yyyy-MM-dd HH:mm string. Pressing the positive button formats the picked values in the same
 * pattern and passes the text to the callback. Cancelling passes nothing.
 */
package com.zensator.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.fenberex.app.zensator.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框，时间格式 yyyy-MM-dd HH:mm
 */
public class DateTimePickDialog {
	private static final String PATTERN = "yyyy-MM-dd HH:mm";
	private Activity activity;
	private String initDateTime;
	private CallBack callBack;

	public DateTimePickDialog(Activity activity, String initDateTime, CallBack callBack) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.callBack = callBack;
	}

	/**
	 * 弹出选择框；按“确定”后以 yyyy-MM-dd HH:mm 回调 setData
	 */
	public void dateTimePicKDialog() {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_date_time_pick, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		final Calendar calendar = Calendar.getInstance();
		try {
			// Parsing and formatting use the same pattern and fixed locale, so a value returned to
			// setData can be fed back in as the next start time.
			calendar.setTime(new SimpleDateFormat(PATTERN, Locale.CHINA).parse(initDateTime));
		} catch (ParseException e) {
			// An unreadable start time opens the picker at the current time.
		}
		// Calendar and DatePicker both count months from 0, so the month passes straight through.
		// A start of 08:30 sets hour 8 and minute 30 below.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		new AlertDialog.Builder(activity).setTitle(initDateTime).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Overwrites the same Calendar that was preset above, so only year through
						// minute come from the pickers; any seconds are dropped by the pattern
						// when formatting.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						callBack.setData(new SimpleDateFormat(PATTERN, Locale.CHINA).format(calendar.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}

	public interface CallBack {
		void setData(String time);
	}
}
