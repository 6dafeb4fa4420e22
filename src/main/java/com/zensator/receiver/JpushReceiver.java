/*
 * Turns JPush broadcasts into in-app actions. Custom messages are handled only while an account ID
 * is stored, and a message equal to the last one handled is skipped. New ones are routed by
 * prefix: "orderID" opens the grab-order popup for user type 2, the prefixes "1" to "5" open
 * PopupActivity with a matching action and extras, and any other text refreshes orders, posts a
 * notification and may speak itself. Speech shares the static message with onInit, which reads the
 * text onReceive stored after dispatching. Tapped notifications are forwarded to MainActivity by
 * openNotification.
 */
package com.zensator.receiver;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.zensator.base.MyApplication;
import com.zensator.ui.MainActivity;
import com.zensator.ui.car.GrabOrderPopupActivity;
import com.zensator.ui.common.PopupActivity;
import com.zensator.ui.me.message.MessageActivity;
import com.zensator.util.AppConfig;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.speech.util.VoiceSynthesisUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements the init listener so that this receiver is the callback for the engine it creates in
 * onReceive.
 */
public class JpushReceiver extends BroadcastReceiver implements TextToSpeech.OnInitListener{

	private static final String TAG = "JPush";
    /**
     * Static counter shared by every receiver instance; it is bumped before each notify, so the
     * first notification uses id 2 and later ones never replace earlier ones.
     */
    private static int id = 1;
    private NotificationManager mNotificationManager;
    public static final String CAR_ACTION = "carAction";
    public static final String SHIPPER_ACTION = "shipperAction";
    public static final String SEND_ACTION = "sendAction";
    public static final String GPS_ACTION = "gpsAction";
    public static final String voucher_ACTION = "com.zensator.voucher";
    private TextToSpeech tts;
    private Context context;
    /**
     * Last custom message handled, kept across receiver instances; it drives duplicate suppression
     * and is the text onInit speaks.
     */
    private static String message;
    
	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept so onInit can hand the text to the fallback synthesizer.
		this.context = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle bundle = intent.getExtras();
        LogUtil.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
             // With no stored account ID nothing is shown and the message is not recorded, so the
             // same text arriving after login is handled.
             if(!AppConfig.getAccountID(context).equals("")){
            	 // Only an exact repeat of the previous message is dropped; for A, A, B, A the
            	 // second A is skipped and the last A is shown again.
            	 if(!msg.equals(message)){
            		 Intent i = new Intent();
                     if(msg.startsWith("orderID")){//接单提示
                    	 
                    	 if(MyApplication.userType == 2){
	                    	 KeyguardManager mKeyguardManager = (KeyguardManager) context
	                                 .getSystemService(Context.KEYGUARD_SERVICE);
	                         // Lifts the keyguard while the grab-order popup starts; the popup's own
	                         // window flags keep it over the lock screen, so the keyguard is put back
	                         // once the popup is started.
	                         KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager.newKeyguardLock("");
	                         mKeyguardLock.disableKeyguard();
	                         i.setClass(context, GrabOrderPopupActivity.class);
	                         // Expects "key:value,key:value"; for "orderID:123,distance:4.5" the
	                         // popup gets orderID "123" and distance "4.5". Only the text after
	                         // each colon is used, so the second key's name is not checked.
	                         String[] sp = msg.split(",");
	                         LogUtil.d("JpushReceiver", sp[0].split(":")[1]);
	                         if(sp[0].split(":")[1] != null){
	                        	 i.putExtra("orderID", sp[0].split(":")[1]);
	                        	 i.putExtra("distance", sp[1].split(":")[1]);
		                         i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                         context.startActivity(i);
		                         // The keyguard comes back only after a popup was started on this
		                         // path.
		                         mKeyguardLock.reenableKeyguard();
	                         }else{
	                        	 return;
	                         }
                    	 }
                     }else{
	                     // "1:80" gives a price extra of "80".
	                     if(msg.startsWith("1")){//车找活提示
	                    	 i.setClass(context, PopupActivity.class);
	                    	 i.setAction("carAction");
	                    	 i.putExtra("price", msg.split(":")[1]);
	                    	 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    	 context.startActivity(i);
	                     }else if(msg.startsWith("2")){//活找车提示
	                    	 i.setClass(context, PopupActivity.class);
                    	     i.setAction("shipperAction");
                    	     String[] sp = msg.split(":");
                    	     // The second field is in seconds: "2:1800:50" shows 30 minutes, and
                    	     // "2:5400:300" shows 1 hour, because integer division drops the
                    	     // remaining 30 minutes. The third field is the price.
                    	     if(Integer.parseInt(sp[1]) < 60 * 60){
                    	    	 i.putExtra("time", Integer.parseInt(sp[1]) / 60 + "分钟");
                    	     }else{
                    	    	 i.putExtra("time", Integer.parseInt(sp[1]) / (60 * 60) + "小时");
                    	     }
                    	     i.putExtra("price", sp[2]);
	                    	 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    	 context.startActivity(i);
	                     }else if(msg.startsWith("3")){//发车提示
	                    	 i.setClass(context, PopupActivity.class);
                    	     i.setAction("sendAction");
                    	     // Seconds become whole minutes with no unit appended: "3:600" gives
                    	     // "10" and "3:59" gives "0".
                    	     i.putExtra("time", Integer.parseInt(msg.split(":")[1]) / 60 + "");
	                    	 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    	 context.startActivity(i);
	                     }else if(msg.startsWith("4")){//GPS提示
	                    	 i.setClass(context, PopupActivity.class);
                    	     i.setAction("gpsAction");
	                    	 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    	 context.startActivity(i);
	                     }else if(msg.startsWith("5")){//充值赠送提示
	                    	 i.setClass(context, PopupActivity.class);
	                    	 // "5:100:20" gives recharge "100" and presented "20".
	                    	 String[] sp = msg.split(":");
	                    	 i.setAction(voucher_ACTION);
	                    	 i.putExtra("recharge", sp[1]);
	                    	 i.putExtra("presented", sp[2]);
	                    	 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    	 context.startActivity(i);
	                     }else{
	                    	 // Speech starts only when the stored voice setting is "0"; the engine
	                    	 // reports back through onInit.
	                    	 if(AppConfig.getVoice(context).equals("0")){
	        					 tts = new TextToSpeech(context.getApplicationContext(), this);
	                    	 }
	                    	 // Sent before the notification, so any listener for update_order
	                    	 // reloads its order data even if the notification fails.
	                    	 Intent intent1 = new Intent("update_order");
	                    	 context.sendBroadcast(intent1);
	                    	 notification(context,msg);
	                     }
                     }
            	 }
            	 
            	 // Also runs for repeats and for order messages received when the user type is not
            	 // 2, so the next identical message is still suppressed.
            	 message = msg;
             }
            
            
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            openNotification(context,bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtil.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Notification IDs and the connection flag are read with their typed getters, because
		// getString would return null for an int or boolean value and the log would show null.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	@Override
	public void onInit(int status) {
		// The listener closures capture this reference, so each utterance shuts down the engine
		// that spoke it.
		final TextToSpeech engine = tts;
		tts.setLanguage(Locale.CHINESE);
		// The status argument is not checked; only language availability (a non-negative result)
		// decides between the device engine and the fallback.
		if(tts.isLanguageAvailable(Locale.CHINESE) >= 0){
			engine.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
				@Override
				public void onUtteranceCompleted(String utteranceId) {
					engine.shutdown();
				}
			});
			HashMap<String, String> params = new HashMap<String, String>();
			// An utterance ID is required for the completion listener to fire; without one the
			// engine would never be shut down after speaking.
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "order");
			if(tts.speak(message, TextToSpeech.QUEUE_ADD, params) != TextToSpeech.SUCCESS){
				engine.shutdown();
			}
		}else{
			// When Chinese is unavailable, the text goes to the separate synthesizer and the
			// device engine is released at once.
			VoiceSynthesisUtil.getInstance().voiceSynthesis(context, message);
			engine.shutdown();
		}
	}

	/**
	 * 显示通知
	 */
	public void notification(Context context,String msg) {
		RemoteViews view_custom = new RemoteViews(context.getPackageName(),
				R.layout.notification_view_custom);
		view_custom.setTextViewText(R.id.tv_custom_title, " 帮忙拉");
		view_custom.setTextViewText(R.id.tv_custom_content, msg);

		// The custom layout shows its own HH:mm stamp: 9:05 stays "9:05" because of the zero
		// padding, but the hour is not padded.
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		String m;
		if (minute < 10) {
			m = "0" + minute;
		} else {
			m = "" + minute;
		}
		view_custom.setTextViewText(R.id.tv_custom_time, hour + ":" + m);

		// Passing 2 to setDefaults selects only DEFAULT_VIBRATE, so there is no default sound or
		// light. Tapping opens MessageActivity and auto-cancel removes the notification.
		Notification foregroundNote = new NotificationCompat.Builder(context)
				.setContentTitle("帮忙拉")
				.setContent(view_custom)
				.setContentIntent(
						PendingIntent.getActivity(context,
								0,
								new Intent(context,
										MessageActivity.class), 0))
				.setTicker("帮忙拉").setWhen(System.currentTimeMillis())
				.setAutoCancel(true).setOngoing(false).setDefaults(2)// 0,1,2,4,NotificationCompat.DEFAULT_ALL
				.setSmallIcon(R.mipmap.ic_launcher).build();

		// Incremented before use so each notification gets a fresh ID.
		id ++;
		mNotificationManager.notify(id, foregroundNote);
	}

	//send msg to MainActivity
	private void openNotification(Context context, Bundle bundle){
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try {
			// The JSON parse serves only as a check: extras that fail to parse are logged and the
			// tap opens nothing.
			JSONObject extrasJson = new JSONObject(extras);
			extrasJson.optString("myKey");
		} catch (Exception e) {
			LogUtil.e(TAG, "Unexpected: extras is not a valid json" + e.toString());
			return;
		}

        Intent mIntent = new Intent(context,MainActivity.class);
        mIntent.putExtras(bundle);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP with
        // SINGLE_TOP reuses an existing MainActivity, delivering the bundle through onNewIntent
        // instead of stacking a new copy.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(mIntent);
	}
}
