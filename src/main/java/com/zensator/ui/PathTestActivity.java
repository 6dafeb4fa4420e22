/*
 * Computes driving routes between four fixed test points and draws one chained route over them on
 * a Baidu map. initData loads the points and starts calculate at pair (0,1). Each successful route
 * result stores a PathInfo and calls calculate for the next pair, so searches run one after
 * another through every i<j pair. The pair being searched is kept in the fields i and j, which the
 * result callback reads. When the last pair's result arrives, the stored routes are scanned
 * greedily from point 0, and the chosen routes' way points are joined into one polyline, drawn
 * along with a marker at each point.
 */
package com.zensator.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.map.BaiduMapListener;
import com.baidu.map.BaiduMapView;
import com.baidu.map.MyDrivingRouteOverlay;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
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
import com.zensator.base.BaseActivity;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PathTestActivity extends BaseActivity implements BaiduMapListener {
    @Override
    protected View getView() {
        // Inflated without a parent view; the returned root is handed to the base activity as this
        // screen's content.
        return LayoutInflater.from(this).inflate(R.layout.activity_path_test, null);
    }

    @ViewInject(R.id.map_layout)
    private LinearLayout mapLayout;             //百度地图所在布局
    private BaiduMapView baiduMap;

    //测试点
    private double longitude1 = 121.367472;
    private double latitude1 = 31.227167;
    private double longitude2 = 121.375054;
    private double latitude2 = 31.234084;
    private double longitude3 = 121.379150;
    private double latitude3 = 31.231398;
    private double longitude4 = 121.376419;
    private double latitude4 = 31.228804;

    private List<LatLng> pointList = new ArrayList<>();  //路径点集合
    /**
     * Filled only once, when the last pair's result arrives, by concatenating the way points of
     * the chosen routes in order.
     */
    private List<LatLng> latLngList = new ArrayList<>(); //点点之间最短路径

    private OverlayOptions ooPolyline;
    /**
     * Holds one entry per successful search, appended in search order, so with four points the
     * positions 0 to 5 hold pairs (0,1),(0,2),(0,3),(1,2),(1,3),(2,3).
     */
    private List<PathInfo> pathInfoList = new ArrayList<>(); //点点直连路径集合
    /**
     * These are fields because the result callback runs later and must know which pair its result
     * belongs to. calculate's parameters shadow them, hence the explicit this. and
     * PathTestActivity.this. prefixes.
     */
    private int i, j;   //当前计算路径的起点和终点下标


    @Override
    protected void initData() {
        myTitleBar.setTitle("测试");
        // The activity is passed as the map listener, which is why it carries the many empty
        // callbacks below.
        baiduMap = new BaiduMapView(this, mapLayout, this);
        pointList.add(new LatLng(latitude1, longitude1));
        pointList.add(new LatLng(latitude2, longitude2));
        pointList.add(new LatLng(latitude3, longitude3));
        pointList.add(new LatLng(latitude4, longitude4));
        /***两两寻找路径***/
        calculate(0, 1);
    }

    private void calculate(int i, int j) {
        this.i = i;
        this.j = j;
        // Stops the chain: after pair (2,3) the next call is calculate(3,4), and 3 < 3 fails, so
        // no further search is made.
        if (i < pointList.size() - 1 && j < pointList.size()) {
            LatLng senderLatLng = new LatLng(pointList.get(i).latitude, pointList.get(i).longitude);
            PlanNode senderNode = PlanNode.withLocation(senderLatLng);
            LatLng receiverLatLng = new LatLng(pointList.get(j).latitude, pointList.get(j).longitude);
            final PlanNode receiverNode = PlanNode.withLocation(receiverLatLng);
            // The distance-first driving policy is used, so the first route line's distance serves
            // as the edge weight compared later.
            baiduMap.getmSearch().drivingSearch(
                    new DrivingRoutePlanOption().policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST).from(senderNode).to(receiverNode));
            // A new listener replaces the previous one on every call. The search is issued just
            // before it is set, and the callback reads i and j from the fields rather than from
            // captured locals.
            baiduMap.getmSearch().setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                }

                @Override
                public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult result) {
                    // A null result gets the toast and then returns below. An ambiguous address
                    // also returns. Any other error shows the toast but falls through all three
                    // branches, so no next pair is searched and the chain ends there.
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        showToast("抱歉，未找到结果");
                    }
                    if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                        //无结果，或起终点、途经点地址有岐义
                        return;
                    }
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
                        // The route overlay receives marker clicks for the markers it draws.
                        baiduMap.getmBaiduMap().setOnMarkerClickListener(overlay);
                        // Only the first returned route line is used, both for the distance and
                        // for the steps stored below.
                        int distance = result.getRouteLines().get(0).getDistance();
                        LogUtil.d(TAG, PathTestActivity.this.i + "到" + PathTestActivity.this.j + "的距离是：" + distance);
                        overlay.setData(result.getRouteLines().get(0));
                        //设置地图缩放级别
                        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
                        overlay.zoomToSpan();
                        PathInfo pathInfo = new PathInfo();
                        pathInfo.setDrivingStepList(result.getRouteLines().get(0).getAllStep());
                        pathInfo.setStartPoint(PathTestActivity.this.i);
                        pathInfo.setEndPoint(PathTestActivity.this.j);
                        pathInfo.setDistance(distance);
                        pathInfoList.add(pathInfo);
                        // True only for the last pair, (2,3) with four points. If every search
                        // succeeded, pathInfoList then holds all six pairs.
                        if (PathTestActivity.this.i == pointList.size() - 2 && PathTestActivity.this.j == pointList.size() - 1) {
                            baiduMap.setCenterOnly(pointList.get(0).latitude, pointList.get(0).longitude);
                            for (int q = 0; q < pointList.size(); q++) {
                                baiduMap.setOverlay(pointList.get(q).latitude, pointList.get(q).longitude, R.mipmap.shouhuodizhi);
                            }
                            List<Integer> indexList = new ArrayList<>();
                            int k = 0;
                            // One flag per stored route, so an entry taken in one pass is not
                            // considered again in a later pass.
                            boolean[] isVisited = new boolean[pathInfoList.size()];
                            Arrays.fill(isVisited, false);
                            int index = 0;
                            // One pass per leg: n points need n-1 legs, so three passes for four
                            // points. k carries on from where the previous pass stopped, because
                            // entries are grouped by start point in ascending order.
                            for (int p = 0; p < pointList.size() - 1; p++) {
                                for (int m = k; m < pathInfoList.size(); m++) {
                                    // First pass: entries 0 to 2 all start at point 0. The
                                    // shortest of them becomes index and k reaches 3, so if d01 is
                                    // the smallest, index is 0 and the chain ends at point 1.
                                    if (p == 0) {
                                        if (pathInfoList.get(m).getStartPoint() != pathInfoList.get(index).getStartPoint()) {
                                            break;
                                        } else {
                                            if (pathInfoList.get(m).getDistance() < pathInfoList.get(index).getDistance()) { //比较
                                                index = m;
                                            }
                                            isVisited[m] = true;
                                            k++;
                                        }
                                    } else {
                                        if (!isVisited[m]) {
                                            // Continuing that example, the second pass scans
                                            // entries 3 and 4, which start at point 1, and keeps
                                            // the shorter. If that is (1,2), the third pass takes
                                            // entry 5, (2,3), giving the path 0→1→2→3.
                                            if (pathInfoList.get(m).getStartPoint() == pathInfoList.get(indexList.get(indexList.size() - 1)).getEndPoint()) {
                                                // If no candidate has been picked in this pass yet, this
                                                // entry becomes the candidate outright. Otherwise it
                                                // replaces the candidate only when it is shorter.
                                                if (pathInfoList.get(index).getStartPoint() == pathInfoList.get(m).getStartPoint()) {
                                                    if (pathInfoList.get(m).getDistance() < pathInfoList.get(index).getDistance()) { //比较
                                                        index = m;
                                                    }
                                                } else {
                                                    index = m;
                                                }
                                                isVisited[m] = true;
                                                k++;
                                            } else {
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                                indexList.add(index);
                            }
                            //根据index找steps
                            for (int j = 0; j < indexList.size(); j++) {
                                for (int n = 0; n < pathInfoList.get(indexList.get(j)).getDrivingStepList().size(); n++) {
                                    for (int m = 0; m < pathInfoList.get(indexList.get(j)).getDrivingStepList().get(n).getWayPoints().size(); m++) {
                                        latLngList.add(new LatLng(pathInfoList.get(indexList.get(j)).getDrivingStepList().get(n).getWayPoints().get(m).latitude, pathInfoList.get(indexList.get(j)).getDrivingStepList().get(n).getWayPoints().get(m).longitude));
                                    }
                                }
                            }
                            ooPolyline = new PolylineOptions().width(15).points(latLngList).color(Color.parseColor("#5b88e5"));
                            baiduMap.getmBaiduMap().addOverlay(ooPolyline);
                            // Applied after zoomToSpan and after the center was set on point 0, so
                            // the view ends at zoom level 16.
                            baiduMap.getmBaiduMap().setMapStatus(msu);
                        }
                        if (PathTestActivity.this.j >= pointList.size() - 1) {
                            // Both pre-increments act on the field: with i at 1, the first makes
                            // it 2 and the second 3, giving calculate(2,3). The next pair
                            // therefore starts one point later and ends at the point after that.
                            calculate(++PathTestActivity.this.i, ++PathTestActivity.this.i);
                        } else {
                            // Same start point, next end point: (0,1) is followed by (0,2).
                            calculate(PathTestActivity.this.i, ++PathTestActivity.this.j);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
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
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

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

    /**
     * calculate installs its own route listener on the same search object, and the driving results
     * it asks for are handled there.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    /****路径信息类**/
    private class PathInfo {
        /**
         * startPoint and endPoint are indexes into pointList. distance is the first route line's
         * distance as reported by the search.
         */
        private int startPoint;
        private int endPoint;
        private int distance;
        private List<DrivingRouteLine.DrivingStep> drivingStepList;

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(int endPoint) {
            this.endPoint = endPoint;
        }

        public List<DrivingRouteLine.DrivingStep> getDrivingStepList() {
            return drivingStepList;
        }

        public void setDrivingStepList(List<DrivingRouteLine.DrivingStep> drivingStepList) {
            this.drivingStepList = drivingStepList;
        }

        public int getStartPoint() {
            return startPoint;
        }

        public void setStartPoint(int startPoint) {
            this.startPoint = startPoint;
        }
    }

}
