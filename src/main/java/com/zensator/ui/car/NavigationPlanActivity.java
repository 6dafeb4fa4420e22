/*
 * Shows four driving-route alternatives between the sender and receiver coordinates from the
 * intent extras, drawing one route at a time on a Baidu map and listing the alternatives as pages
 * of a ViewPager. initData sets up the navigation engine, reads the coordinates and requests the
 * avoid-jam route. onGetDrivingRouteResult answers each viewRoute request: it draws the first
 * route line, picks a zoom from its distance, and either builds the four page fragments (first
 * answer) or updates the one named by isFragment. Swiping or returning from the preference screen
 * selects a page, which sets isFragment and requests that page's policy.
 */
package com.zensator.ui.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.map.BaiduMapListener;
import com.baidu.map.BaiduMapView;
import com.baidu.map.MyDrivingRouteOverlay;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.zensator.adapter.NavigationPlanAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *     路线导航备选方案
 */

public class NavigationPlanActivity extends BaseActivity implements BaiduMapListener,
        OnGetRoutePlanResultListener,BaiduMap.OnMapClickListener,ViewPager.OnPageChangeListener{
    /**
     * Page indicator views; the one for the selected page gets the filled circle drawable and the
     * other three the grey one.
     */
    @ViewInject(R.id.one)
    private View one;
    @ViewInject(R.id.two)
    private View two;
    @ViewInject(R.id.three)
    private View three;
    @ViewInject(R.id.four)
    private View four;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.map_layout)
    private LinearLayout mapLayout;

    private View view;
    private Bundle bundle;
    private double sendLongitude,sendLatitude,receiveLongitude,receiveLatitude;//发单和接单的经纬度
    private BaiduMapView baiduMap;
    //四种行车模式
    private NavigationPlanFragment routePlanModAvoidTafficjam, routePlanModMinToll, routePlanModRecommend,routePlanModMinTime;
    //四种行车模式的对象集合
    private List<NavigationPlanFragment> fragmentList;
    private NavigationPlanAdapter adapter;

    private String mSDCardPath = null;
    private static final String APP_FOLDER_NAME = "BNSDKDemo";
    /**
     * True until the first route result arrives; that result builds the fragments and adapter, and
     * every later one only updates a fragment.
     */
    private boolean isOnGetDrivingRouteResult = true;
    /**
     * Code of the fragment the next route result should update, equal to the routeNumber it was
     * built with: 1 avoid-jam, 2 fewer tolls, 3 shortest distance, 4 time first.
     */
    private String isFragment = "1";
    /**
     * Distance and duration of the first line of the latest successful route result; they keep
     * their old values when a search fails.
     */
    private int distance;
    private int time;
    /**
     * Request code for the preference screen; onActivityResult only acts on results carrying it.
     */
    private static final int npRequestCode = 1;
    /**
     * Message written by the auth callback and read by the toast posted to the UI thread.
     */
    String authinfo = null;

    @Override
    protected View getView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_navigation_plan,null);
        return view;
    }

    @Override
    protected void initData() {
        // The navigation engine is only initialised when external storage is mounted and initDirs
        // succeeds; the route pages are set up either way.
        if (initDirs()) {
            initNavi();
            LogUtil.e(TAG,"initDirs()");
        }

        // The list must exist before the first route result, which fills it.
        fragmentList = new ArrayList<>();
        myTitleBar.setTitleRight("偏好");
        //点击偏好时跳转到 自定义标签
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NavigationPlanActivity.this,PreferenceSettingActivity.class);
                intent.setAction("NavigationPlanActivity");
                startActivityForResult(intent, npRequestCode);
            }

        });
        myTitleBar.setTitle("线路导航");
        // getDouble returns 0.0 for a missing key; this same bundle is later given to every
        // fragment as its arguments.
        bundle = getIntent().getExtras();
        sendLongitude = bundle.getDouble("sendLongitude");
        sendLatitude = bundle.getDouble("sendLatitude");
        receiveLongitude = bundle.getDouble("receiveLongitude");
        receiveLatitude = bundle.getDouble("receiveLatitude");
        // The map view must exist before viewRoute, which uses its search object and recenters it.
        baiduMap = new BaiduMapView(this,mapLayout,this);
        // Page 0 holds the avoid-jam fragment, so the first request matches the default page.
        viewRoute(DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM);
    }

    /**
     * Returns false when storage is not mounted or mkdir throws; an existing folder or a mkdir
     * call that returns normally gives true.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {

                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    private void initNavi() {
        // Both the native library path and the SDK root lie under the storage path set by
        // initDirs, so initDirs must run first.
        BaiduNaviManager.getInstance().setNativeLibraryPath(mSDCardPath + "/BaiduNaviSDK_SO");
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // Status 0 means the key check succeeded; otherwise the SDK message is appended.
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                }
                // Posted with runOnUiThread so the toast is shown on the UI thread whichever
                // thread delivers the callback.
                NavigationPlanActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(NavigationPlanActivity.this, authinfo, Toast.LENGTH_LONG).show();
                    }
                });
            }

            public void initSuccess() {
                Toast.makeText(NavigationPlanActivity.this, "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
            }

            public void initStart() {
                Toast.makeText(NavigationPlanActivity.this, "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
            }

            public void initFailed() {
                Toast.makeText(NavigationPlanActivity.this, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
            }


        }, null);

    }

    /**
     * Null unless the external storage state equals MEDIA_MOUNTED, ignoring case.
     */
    private String getSdcardDir() {
        return Environment.getExternalStorageState()
                .equalsIgnoreCase(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().toString() : null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.e(TAG,"onPageScrolled");
    }

    /**
     * Maps the page index to its policy and isFragment code, requests that route and highlights
     * the matching indicator; the index order follows fragmentList: 0 avoid-jam (code 1), 1 time
     * first (4), 2 shortest distance (3), 3 fewer tolls (2).
     */
    @Override
    public void onPageSelected(int position) {
        LogUtil.e(TAG,"onPageSelected");
        switch (position){
            case 0:
                LogUtil.e("currentItemId", "" + viewPager.getCurrentItem());
                // The code set before the request tells onGetDrivingRouteResult which fragment to
                // refresh when this policy's answer arrives.
                isFragment = "1";
                viewRoute(DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM);
                one.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_shape));
                two.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                three.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                four.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                break;
            case 1:
                isFragment = "4";
                viewRoute(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
                one.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                two.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_shape));
                three.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                four.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                break;
            case 2:
                isFragment = "3";
                viewRoute(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
                one.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                two.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                three.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_shape));
                four.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                break;
            case 3:
                isFragment = "2";
               viewRoute(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST);
                one.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                two.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                three.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_grey_shape));
                four.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_plan_circle_shape));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.e(TAG,"onPageScrollStateChanged");
    }
    /**
     * Starts a driving search with the given policy from the sender point to the receiver point
     * and centers the map on the sender; the answer is handled in onGetDrivingRouteResult.
     */
    public void viewRoute(DrivingRoutePlanOption.DrivingPolicy policy)
    {
        // LatLng takes latitude first, the reverse of the longitude-then-latitude field order.
        LatLng senderlatLng =new LatLng(sendLatitude,sendLongitude);
        PlanNode stNode = PlanNode.withLocation(senderlatLng);
        LatLng receiverlatLng = new LatLng(receiveLatitude,receiveLongitude);
        PlanNode enNode = PlanNode.withLocation(receiverlatLng);
        baiduMap.getmSearch().drivingSearch(new DrivingRoutePlanOption().policy(policy).from(stNode).to(enNode));
        baiduMap.setCenterOnly(senderlatLng.latitude, senderlatLng.longitude);

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult) {

    }

    @Override
    public void onPoiDetailSearched(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onSuggestionSearched(SuggestionResult suggestionResult) {

    }

    @Override
    public void onMarkerClick(Marker marker) {

    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {

    }

    @Override
    public void OnMapChanged(MapStatus mapStatus) {

    }

    @Override
    public void OnMapClick() {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }


    //驾车路线检索结果，添加四种模式的路线
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result shows the toast and returns; any other error also shows it, but only an
        // ambiguous-address error returns, so other failures skip drawing and still reach the
        // fragment step below with the previous distance and time (0 before any success).
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未找到结果");
        }

        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //无结果，或起终点或途经点地址有岐义
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Clearing first removes the previous policy's route, so only one route is drawn
                // at a time.
                baiduMap.getmBaiduMap().clear();
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
                // Registering the overlay as marker click listener lets clicks on its route
                // markers reach it.
                baiduMap.getmBaiduMap().setOnMarkerClickListener(overlay);
                // Only the first route line supplies the figures and the drawing; get(0) expects
                // at least one line.
                distance = result.getRouteLines().get(0).getDistance();
                 time = result.getRouteLines().get(0).getDuration();
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                MapStatusUpdate msu;
                // The fixed zoom set here overrides zoomToSpan, e.g. 12000 gives 13, 3000 gives 16
                // and 6000 gives 15; exactly 9000 falls in the 4000-9000 band (15), while 18000,
                // 1000 or 20000 fall through to 10.
                if (distance < 18000 && distance > 9000) {
                    msu = MapStatusUpdateFactory.zoomTo(13.0f);
                } else if (distance> 1000 & distance <= 4000) {
                    msu = MapStatusUpdateFactory.zoomTo(16.0f);
                } else if (distance> 4000 & distance <= 9000) {
                    msu = MapStatusUpdateFactory.zoomTo(15.0f);
                } else {
                    msu = MapStatusUpdateFactory.zoomTo(10.0f);
                }
                baiduMap.getmBaiduMap().setMapStatus(msu);
        }
        if(isOnGetDrivingRouteResult){
            // On the first answer all four fragments get the same distance and time, those of the
            // avoid-jam route from initData; a page changes later only when an answer arrives
            // while isFragment names it.
            routePlanModAvoidTafficjam = new NavigationPlanFragment("躲避拥堵",1,distance,time);
            routePlanModMinToll = new NavigationPlanFragment("少收费",2,distance,time);
            routePlanModRecommend = new NavigationPlanFragment("最短距离",3,distance,time);
            routePlanModMinTime = new NavigationPlanFragment("时间优先", 4, distance, time);

            routePlanModAvoidTafficjam.setArguments(bundle);
            routePlanModMinToll.setArguments(bundle);
            routePlanModRecommend.setArguments(bundle);
            routePlanModMinTime.setArguments(bundle);

            // Insertion order fixes the page indices (avoid-jam, time first, shortest distance,
            // fewer tolls) that onPageSelected and onActivityResult rely on.
            fragmentList.add(routePlanModAvoidTafficjam);
            fragmentList.add(routePlanModMinTime);
            fragmentList.add(routePlanModRecommend);
            fragmentList.add(routePlanModMinToll);

            adapter = new NavigationPlanAdapter(getSupportFragmentManager(),fragmentList);
            viewPager.setAdapter(adapter);
            // ViewPager raises a limit below 1 to its default of 1, so neighbouring pages are
            // still kept.
            viewPager.setOffscreenPageLimit(0);
            isOnGetDrivingRouteResult = false;
            // With code 2 after the first build, an answer arriving before any page selection
            // updates the fewer-tolls fragment.
            isFragment = "2";
        }else{
            // Codes 2 and 3 advance the code after updating, so answers arriving without a page
            // change update 2, then 3, then 4; codes 1 and 4 stay put.
            if("1".equals(isFragment))
            {
                routePlanModAvoidTafficjam.setData("躲避拥堵", 1, distance, time);
            }else  if("2".equals(isFragment))
            {
                routePlanModMinToll.setData("少收费",2,distance,time);
                isFragment = "3";
            }else  if("3".equals(isFragment))
            {
                routePlanModRecommend.setData("最短距离",3,distance,time);
                isFragment = "4";
            }else  if("4".equals(isFragment))
            {
                routePlanModMinTime.setData("时间优先", 4, distance, time);
            }
            // The adapter is told of the change after the fragment's values are replaced.
            adapter.setUpdate();
        }
        // Removing before adding keeps a single registration although this runs on every result;
        // page swipes only trigger searches once the first result has registered the listener.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /**
     * The preference screen's result code equals a fragment's routeNumber and becomes that
     * fragment's page index (1→0, 2→3, 3→2, 4→1); setCurrentItem fires onPageSelected, and with it
     * a new search, only when the page actually changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == npRequestCode && resultCode == 1) {
            viewPager.setCurrentItem(0);
        } else if (requestCode == npRequestCode && resultCode == 2) {
            viewPager.setCurrentItem(3);
        } else if (requestCode == npRequestCode && resultCode == 3) {
            viewPager.setCurrentItem(2);
        }else if (requestCode == npRequestCode && resultCode == 4) {
            viewPager.setCurrentItem(1);
        }
    }

}
