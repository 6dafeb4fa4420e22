/*
 * Handles JPush broadcasts by dispatching on the intent action. A custom message becomes a local
 * notification that opens LaunchOptionActivity, and tapping a pushed notification starts
 * MainTabActivity. onReceive stores the NotificationManager that showNotification uses, so
 * showNotification works only after onReceive has run on that instance.
 */
package com.fenberex.app.zensator.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.activity.LaunchOptionActivity;
import com.fenberex.app.zensator.activity.MainTabActivity;

import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
	
	private NotificationManager notificationManager;
	/**
	 * Static, so it is shared by every receiver instance. It is incremented before each notify, so
	 * the first notification gets id 2, then 3; distinct ids keep earlier notifications from being
	 * replaced.
	 */
	private static int notificationId = 1;
	/**
	 * Static copy of the previous custom message, so an identical message arriving next is not
	 * shown twice.
	 */
	private static String lastMessage;

	// 打开主界面
	private void openMainActivity(Context context, Bundle bundle) {
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		
		// 附加数据无法解析时不打开主界面
		try {
			// Only whether extras parses as a JSON object matters; if parsing throws, the method
			// returns before any activity is started.
			JSONObject json = new JSONObject(extras);
			json.optString("myKey");
		} catch (Exception e) {
			return;
		}
		
		// 打开主界面
		Intent mainIntent = new Intent(context, MainTabActivity.class);
		mainIntent.putExtras(bundle);
		
		// NEW_TASK is needed because a receiver context is not an activity. CLEAR_TOP reuses an
		// existing MainTabActivity and removes the activities above it.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mainIntent);
	}
	
	/**
	 * 推送消息提醒用户
	 */
	public void showNotification(Context context, String message) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		Intent intent = new Intent(context, LaunchOptionActivity.class);
		// Every notification uses request code 0 and flags 0, so all of them match and share one
		// PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				0, intent, 0);

		// 创建通知
		builder.a("帮忙拉")
				.b(message)
				.a(contentIntent)
				.c("帮忙拉")
				.setWhen(System.currentTimeMillis())
				.b(true)
				.a(false)
				.b(2)
				.a(R.drawable.ic_launcher);

		Notification notification = builder.a();

		// 发送通知
		notificationId++;
		notificationManager.notify(notificationId, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// A message equal to the last one is skipped, and lastMessage is updated either way.
			if (!message.equals(lastMessage)) {
				showNotification(context, message);
			}
			
			lastMessage = message;
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			openMainActivity(context, bundle);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		}
	}

}
