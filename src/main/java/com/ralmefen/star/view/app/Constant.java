/*
 * Shared integer codes: map types 0 to 7, refresh modes 1 to 3 and address-edit modes 1 to 2,
 * compared by value.
 */
package com.ralmefen.star.view.app;

public class Constant {
    public static final int MAP_TYPE_NONE = 0;// 无地图
    public static final int MAP_TYPE_GOOGLE_SATELLITE = 1;// 谷歌卫星地图
    public static final int MAP_TYPE_PRIVATE_SATELLITE = 2;// 私有卫星地图
    public static final int MAP_TYPE_TIANDI = 3;// 天地图
    public static final int MAP_TYPE_GOOGLE_TOPOGRAPHE = 4;// 谷歌地形图
    public static final int MAP_TYPE_GAODE_NORMAL = 5;// 高德普通地图
    public static final int MAP_TYPE_GAODE_SATELLITE = 6;// 高德卫星地图
    public static final int MAP_TYPE_GOOGLE_NORMAL = 7;// 谷歌普通地图

    /**
     * These codes reuse values that also appear in the map codes, so a value only has meaning
     * within its own group.
     */
    public static final int REFRESH_PULL_DOWN = 1; // 下拉刷新
    public static final int REFRESH_PULL_UP = 2; // 上拉刷新
    public static final int REFRESH_LOADING_PAGE = 3; // 加载页

    public static final int ADDRESS_ADD = 1;// 添加地址
    public static final int ADDRESS_UPDATE = 2;// 更新地址
}
