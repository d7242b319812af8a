/*
 * Hosts AMap's built-in navigation screen for one walking or riding trip whose endpoints arrive as
 * intent extras. onCreate connects the AMapNaviView and the AMapNavi navigator to this activity as
 * their listener and stores the trip. When the navigator reports it is initialised,
 * onInitNaviSuccess picks walk or ride routing from the stored type. The int[] route-success
 * callback then starts live guidance. The activity forwards its own lifecycle calls to the view,
 * stops navigation on pause and destroy, and finishes when the view reports a cancel; most other
 * callbacks are left empty.
 */
package com.ralmefen.star.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.ralmefen.star.R;

public class AMapNaviActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {
    /**
     * Extra keys a caller fills in. The type value is compared against AmapNaviType enum names, so
     * only "WALK" or "RIDE" leads to a route.
     */
    public static final String EXTRA_NAVI_TYPE = "navi_type";
    public static final String EXTRA_SLAT = "sLat";
    public static final String EXTRA_SLNG = "sLng";
    public static final String EXTRA_SNAME = "sName";
    public static final String EXTRA_ELAT = "eLat";
    public static final String EXTRA_ELNG = "eLng";
    public static final String EXTRA_ENAME = "eName";

    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;

    /**
     * Trip data is read once in onCreate and consumed by onInitNaviSuccess. Missing coordinates
     * default to 0 and are used as they are, so omitting them routes from or to latitude 0,
     * longitude 0.
     */
    private String naviType;
    private double sLat;
    private double sLng;
    private String sName;
    private double eLat;
    private double eLng;
    private String eName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap_navi);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The navigation view needs the activity's lifecycle calls passed to it: onCreate here,
        // then onResume, onPause and onDestroy below.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);

        mAMapNavi = AMapNavi.getInstance(this);
        // Registering as listener is what delivers onInitNaviSuccess and the route callbacks to
        // this activity; without it no route is ever requested or started.
        mAMapNavi.addAMapNaviListener(this);
        // Turns on the SDK's own voice prompts; onGetNavigationText does nothing with the text it
        // receives.
        mAMapNavi.setUseInnerVoice(true);

        naviType = getIntent().getStringExtra(EXTRA_NAVI_TYPE);
        sLat = getIntent().getDoubleExtra(EXTRA_SLAT, 0);
        sLng = getIntent().getDoubleExtra(EXTRA_SLNG, 0);
        sName = getIntent().getStringExtra(EXTRA_SNAME);
        eLat = getIntent().getDoubleExtra(EXTRA_ELAT, 0);
        eLng = getIntent().getDoubleExtra(EXTRA_ELNG, 0);
        eName = getIntent().getStringExtra(EXTRA_ENAME);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
        // Guidance ends whenever the activity leaves the foreground; onResume only resumes the map
        // view.
        mAMapNavi.stopNavi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Guidance is stopped before destroy releases the navigator obtained in onCreate.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {
        // Closing here leads into onPause and onDestroy, which stop and release navigation.
        finish();
    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean isLock) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onInitNaviFailure() {

    }

    /**
     * Route calculation starts from this callback, after the navigator reports it is ready.
     * Example: naviType "RIDE" fails the WALK check and calls calculateRideRoute; null or any
     * other value, such as "DRIVE", matches neither branch, so no route is calculated and guidance
     * never starts.
     */
    @Override
    public void onInitNaviSuccess() {
        NaviLatLng start = new NaviLatLng(sLat, sLng);
        NaviLatLng end = new NaviLatLng(eLat, eLng);
        if (AmapNaviType.WALK.name().equals(naviType)) {
            mAMapNavi.calculateWalkRoute(start, end);
        } else if (AmapNaviType.RIDE.name().equals(naviType)) {
            mAMapNavi.calculateRideRoute(start, end);
        }
    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    /**
     * This overload is empty, so starting guidance rests on the int[] overload further down.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Deprecated
    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * The route ids passed in are not inspected; startNavi is called as soon as any calculation
     * succeeds.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // 1 = real GPS navigation
        mAMapNavi.startNavi(1);
    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    /**
     * Returns false and adds no back-button handling of its own.
     */
    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onMapTypeChanged(int mapType) {

    }

    @Override
    public void onNaviViewShowMode(int showMode) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onNaviMapMode(int isLock) {

    }
}
