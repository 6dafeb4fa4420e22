/*
 * Runs a location upload loop for drivers. An "action.upload" intent subscribes this service to
 * the shared location client and starts a handler loop that fires every 5 seconds. Location
 * callbacks store the latest fix and broadcast the current city. Each tick, for user type 2,
 * uploads "accountID,lat,lon,direction,deviceId" unless the rounded position equals
 * MyApplication.preUploadGps. The loop stops once the app has stayed in the background for two
 * hours since the last foreground tick.
 */
package com.zensator.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.baidu.map.BaiduLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.util.AppConfig;
import com.zensator.util.AppUtil;
import com.zensator.util.LogUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.http.Header;

public class UploadGPSService extends IntentService implements BaiduLocationListener{

	private static final String TAG = "UploadGPSService";
	private LatLng mCurRealLoc;
	private static long previousTime = 0l;
	/** The service whose loop uploads; an earlier service's loop ends at its next tick. */
	private static volatile UploadGPSService uploader;
	public UploadGPSService() {
		super("UploadGPSService");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent.getAction().equals("action.upload")){
			if(MyApplication.baiduLoc != null){
				MyApplication.baiduLoc.setBaiduLocationListener(this);
				MyApplication.baiduLoc.startLocation();
			}
			uploader = this;
			postDelay();
		}
	}

	/**
	 * Created during construction, which happens on the main thread, so the loop runs on the main
	 * looper and outlives onHandleIntent's worker thread.
	 */
	private Handler mHandler = new Handler();
    /**
     * Re-posts itself every 5 s. A caught exception still reschedules. The background time-limit
     * return ends the loop, and so does a later upload intent, whose service takes over.
     */
    private void postDelay() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	if(uploader != UploadGPSService.this){
            		return;
            	}
            	try{
            		if(AppUtil.isBackground(getApplicationContext())){//后台运行超过两小时不再上传司机位置信息
            			long currentTime = System.currentTimeMillis();
            			// Integer division is at least 1 only when 7,200,000 ms have passed since
            			// the last foreground tick; 7,199,999 ms still uploads. While previousTime
            			// is 0, the first background tick stops the loop. This return skips the
            			// reschedule.
            			if((currentTime - previousTime) / (1000 * 60 * 60 * 2) >= 1){
            				return;
            			}
            		}else{//前台运行上传
            			previousTime = System.currentTimeMillis();
            		}
            		if(MyApplication.userType  == 2){//司机上传位置
            			String sendStr = getValidGPSInfo();
                		if(sendStr!=null){
                			LogUtil.i(TAG, sendStr);
                			uploadUserTrack(sendStr);
                		}
            		}
            	}catch(Exception e){
            	}
            	postDelay();
            }
        }, 5000);
    }
    
    private String getValidGPSInfo(){
    	String sendStr = null;
    	try{
    		if(mCurRealLoc == null)
    			return sendStr;

    		// Rounds to six decimals, and US symbols keep '.' as the separator so Double.valueOf
    		// can parse it; 31.2304561 becomes 31.230456.
    		DecimalFormat    df   = new DecimalFormat("###.000000", new DecimalFormatSymbols(Locale.US));
    		double latitude = Double.valueOf(df.format(mCurRealLoc.latitude));
    		double longitude = Double.valueOf(df.format(mCurRealLoc.longitude));
    		LogUtil.i(TAG, "latitude:" + latitude);
    		LogUtil.i(TAG, "longitude:" + longitude);
    		// Duplicate positions are filtered only after the first location callback has seeded
    		// preUploadGps with the unrounded fix.
    		if(MyApplication.preUploadGps != null){
    			LogUtil.i(TAG, MyApplication.preUploadGps.latitude + "");
    			LogUtil.i(TAG, MyApplication.preUploadGps.longitude+ "");
    			if(MyApplication.preUploadGps.latitude == latitude && MyApplication.preUploadGps.longitude == longitude)
    				return sendStr;
    			MyApplication.preUploadGps = new LatLng(latitude,longitude);
    		}
    		String driverID = AppConfig.getAccountID(getApplicationContext());
    		if(!driverID.equals("")){
    			// The heading is always sent as "0.0".
    			String direction = 0.0F +"";
    			sendStr= driverID + "," + latitude + ","+ longitude +","+direction+","+AppUtil.getDeviceId(getApplicationContext());
    		}
    	}catch(Exception e){
    	}
    	return sendStr;
    }
    
    private void uploadUserTrack(String message){
    	HttpRequestHelper.getInstance().uploadUserTrack(getApplicationContext(), message, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
    }
	@Override
	public void onBaiduLocationChanged(ReverseGeoCodeResult geoResult) {
		LogUtil.d(TAG, "onBaiduLocationChanged");
		// Callbacks without a location change nothing and send no broadcast. The "get.address"
		// broadcast carries the new city, or the last known city when the result has none.
		if(geoResult.getLocation() != null){
			mCurRealLoc = new LatLng(geoResult.getLocation().latitude,geoResult.getLocation().longitude);
			if(MyApplication.preUploadGps == null){
				MyApplication.preUploadGps = new LatLng(geoResult.getLocation().latitude,geoResult.getLocation().longitude);
			}
			Intent intent = new Intent("get.address");
			if(geoResult.getAddressDetail().city != null){
				MyApplication.city = geoResult.getAddressDetail().city;
				intent.putExtra("address", geoResult.getAddressDetail().city);
			}else{
				intent.putExtra("address", MyApplication.city);
			}
			if(this != null)
				sendBroadcast(intent);
		}
	}


}
