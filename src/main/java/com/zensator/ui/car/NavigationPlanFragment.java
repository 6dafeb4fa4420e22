/*
 * Shows one page of the route-plan pager: a route's preference label, number, distance and
 * duration, plus a button that hands the sender and receiver points to the Baidu navigator. The
 * owning activity supplies the values through the constructor or setData; onSaveInstanceState and
 * initView carry them across recreation. initData reads coordinates and addresses from the
 * activity's intent extras, then fills the text views. The button acts only once the navigation
 * engine is initialised, and a successful route plan opens NavigationActivity with the start node.
 */
package com.zensator.ui.car;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.zensator.base.BaseFragment;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the ValidFragment lint warning about the non-default constructor; on recreation the
 * system uses the empty constructor and the values return from the saved state.
 */
@SuppressLint("ValidFragment")
public class NavigationPlanFragment extends BaseFragment{

    @ViewInject(R.id.distance)
    private TextView distanceTv;
    @ViewInject(R.id.number)
    private TextView number;
    @ViewInject(R.id.preference)
    private TextView preferenceTv;
    @ViewInject(R.id.traffic_light_number)
    private TextView trafficLightNumber;
    @ViewInject(R.id.jam_distance)
    private TextView jamDistance;
    @ViewInject(com.photo.R.id.time)
    private TextView time;
    /**
     * OnClick matches this label against the four labels to choose the navigator preference value,
     * so it must equal one of them exactly.
     */
    private String preference;
    private int routeNumber;
    /**
     * Figures from the route search result; initData divides distance by 1000 and duration by 60
     * or 3600.
     */
    private int distance;
    private int useTime;
    private double sendLongitude,sendLatitude,receivrLongitude,receiveLatitude;//发单和接单的经纬度
    private String sendOrdersAddress,receiveOrdersAddress;//发单和接单的地址
    /**
     * Extras key under which the start node is passed to NavigationActivity.
     */
    public  final static String ROUTE_PLAN_NODE = "routePlanNode";

    public NavigationPlanFragment(){
    }

    public NavigationPlanFragment(String preference,int routeNumber,int distance,int useTime){
        this.preference = preference;
        this.routeNumber = routeNumber;
        this.distance = distance;
        this.useTime = useTime;
    }
    /**
     * Only replaces the fields; the views are written in initData.
     */
    public void setData(String preference,int routeNumber,int distance,int useTime){
        this.preference = preference;
        this.routeNumber = routeNumber;
        this.distance = distance;
        this.useTime = useTime;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("preference", preference);
        outState.putInt("routeNumber", routeNumber);
        outState.putInt("distance", distance);
        outState.putInt("useTime", useTime);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved values replace the constructor values when the fragment is recreated.
        if (savedInstanceState != null) {
            preference = savedInstanceState.getString("preference");
            routeNumber = savedInstanceState.getInt("routeNumber");
            distance = savedInstanceState.getInt("distance");
            useTime = savedInstanceState.getInt("useTime");
        }
        return View.inflate(getActivity(), R.layout.fragment_navigation_plan,null);
    }

    @Override
    protected void initData() {
        // Coordinates and addresses come from the activity's intent, not the fragment arguments; a
        // missing double reads as 0.0.
        Bundle bundle = getActivity().getIntent().getExtras();
         sendLongitude = bundle.getDouble("sendLongitude");
         sendLatitude = bundle.getDouble("sendLatitude");
         sendOrdersAddress = bundle.getString("sendOrdersAddress");

         receivrLongitude = bundle.getDouble("receiveLongitude");
         receiveLatitude = bundle.getDouble("receiveLatitude");
         receiveOrdersAddress = bundle.getString("receiveOrdersAddress");

        number.setText(""+routeNumber);
        preferenceTv.setText(preference);
        DecimalFormat df = new DecimalFormat("######0.0");
        // Distance divided by 1000 with one decimal, e.g. 12345 gives 12.3.
        String dis = df.format((Double.parseDouble(distance + "" == null ? "0.0" : "" + distance)) / 1000);

        distanceTv.setText(dis+"公里");
        // Durations of 3600 or more are shown in hours, e.g. 5400 gives 1.5; shorter ones in
        // minutes, e.g. 1500 gives 25.0.
        if((useTime)>=3600){
            LogUtil.e("NavigationPlanFragment+useTime", "" + useTime);
            String times = df.format((Double.parseDouble(useTime + "" == "3600" ? "1.0" : "" + useTime)) / 3600);
            time.setText(""+times+"小时");
            LogUtil.e("NavigationPlanFragment", "" +(double) Math.round(((useTime/(double)3600)/ 1000.0) * 10) / 10);
            LogUtil.e("NavigationPlanFragment=======", "" +(double) Math.round(((useTime/(double)3600)/ 1000.0) * 10) / 10);
        }else{
            String times = df.format((Double.parseDouble(""+useTime))/60);
            time.setText(""+times+"分钟");
        }
        // Traffic light count and jam distance have no source here and are shown as dashes.
        trafficLightNumber.setText("-");
        jamDistance.setText("-");
    }

    @OnClick(R.id.navigation)
    public void OnClick(View view){
        switch (view.getId())
        {
            case R.id.navigation:
                // Nothing happens before the navigation engine is initialised, nor for a label
                // outside the four.
                if (BaiduNaviManager.isNaviInited()) {
                    if("躲避拥堵".equals(preference))
                    {
                        routeplanToNavi(BNRoutePlanNode.CoordinateType.WGS84, 16);
                    }else if("少收费".equals(preference))
                    {
                        routeplanToNavi(BNRoutePlanNode.CoordinateType.WGS84, 8);
                    }else if("最短距离".equals(preference))
                    {
                        routeplanToNavi(BNRoutePlanNode.CoordinateType.WGS84, 1);
                    }else if("时间优先".equals(preference))
                    {
                        routeplanToNavi(BNRoutePlanNode.CoordinateType.WGS84, 2);
                    }
                }
                break;
        }
    }

    /**
     * Builds start and end nodes from the sender and receiver points, longitude first, with the
     * given coordinate type, and launches the navigator with the chosen preference; the listener
     * keeps the start node for the next screen.
     */
    public void routeplanToNavi(BNRoutePlanNode.CoordinateType coType,int prefer) {
        BNRoutePlanNode sNode = null;
        BNRoutePlanNode eNode = null;
          sNode = new BNRoutePlanNode(sendLongitude, sendLatitude, sendOrdersAddress, null, coType);
         eNode = new BNRoutePlanNode(receivrLongitude, receiveLatitude, receiveOrdersAddress, null, coType);
        if (sNode == null || eNode == null) {
            return;
        }
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(sNode);
        list.add(eNode);
        BaiduNaviManager.getInstance().launchNavigator(getActivity(), list, prefer, true,new DemoRoutePlanListener(sNode));

    }
    /**
     * Receives the navigator's route planning outcome; only success leads anywhere.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // The start node travels serialized under ROUTE_PLAN_NODE.
            Intent intent = new Intent(getActivity(), NavigationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {

        }
    }
}
