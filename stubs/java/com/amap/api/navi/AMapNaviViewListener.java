/** Stand-in for AMap navigation's view listener: exactly the callbacks the app implements. */
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean isLock);

    void onNaviViewLoaded();

    boolean onNaviBackClick();

    void onMapTypeChanged(int mapType);

    void onNaviViewShowMode(int showMode);

    void onNaviMapMode(int isLock);
}
