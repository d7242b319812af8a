/*
 * Shows the user's devices both as a refreshable list and as markers on an AMap map, with a
 * segment control switching between the two views. Device data comes from ListPresenter in two
 * steps: a list call, then a status call for the joined ids. The status result is merged into
 * mArrData, cached in user config, drawn on the map and requested again every ten seconds through
 * mHandler. The chosen map layer decides whether devices, fences, common addresses and the phone
 * are placed by their original or their converted coordinates. Fences and common addresses arrive
 * through DeviceComponent callbacks, and data and layer changes are applied through flushMap,
 * which removes the device, address and fence overlays and rebuilds them. Popup menu actions work
 * on mDevice, which the edit button of a row sets before the menu is shown.
 */
package com.ralmefen.star.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.CommonAddress;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Fence;
import com.ralmefen.star.model.entity.MapType;
import com.ralmefen.star.model.entity.SimState;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.AmapUtils;
import com.ralmefen.star.utils.GPSUtil;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.activity.DeviceDetailActivity;
import com.ralmefen.star.view.activity.EditDeviceActivity;
import com.ralmefen.star.view.activity.EditDevicePhotoActivity;
import com.ralmefen.star.view.activity.LocateTimerListActivity;
import com.ralmefen.star.view.activity.SimStateActivity;
import com.ralmefen.star.view.activity.WeatherActivity;
import com.ralmefen.star.view.adapter.DeviceAdapter;
import com.ralmefen.star.view.adapter.MapTypeAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.app.Constant;
import com.ralmefen.star.view.base.BaseRefreshListFragment;
import com.ralmefen.star.view.base.device.DeviceComponent;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.BitmapUtils;
import com.ralmefen.surname.utils.ConvertUtils;
import com.ralmefen.surname.utils.FileUtils;
import com.ralmefen.surname.utils.LogUtils;
import com.ralmefen.surname.utils.NetUtil;
import com.github.florent37.viewtooltip.ViewTooltip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

/**
 * 设备
 */
public class DeviceFragment extends BaseRefreshListFragment<Device> implements IEntity, IList
        , DeviceComponent.IDeviceComponentCallback, DeviceAdapter.DeviceListener, MapTypeAdapter.OnItemClick
        , AMap.OnMyLocationChangeListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener
        , AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener
        , AMap.InfoWindowAdapter {

    /**
     * Local broadcast action and its boolean extra, carrying the outcome of a permission request;
     * mPermissionBroadcast listens for them and forwards the extra, defaulting to false, to
     * sdkPermissionGranted.
     */
    public static final String ACTION_PERMISSION_GTANT = "action.permission.grant";
    public static final String EXTRA_PERMISSION_GTANT = "extra.permission.grant";
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, and the edit
     * and avatar cases also require result code 1.
     */
    public static final int REQUEST_EDIT_DEVICE = 1;
    public static final int REQUEST_DEVICE_DETAIL = 2;
    public static final int REQUEST_EDIT_DEVICE_AVATAR = 3;

    /**
     * Delay in milliseconds, 10 000, between one device refresh finishing (success or error) and
     * the next loadRefreshPage posted through mHandler.
     */
    public static final int DEVICE_LIST_REFRESH_INTERVAL = 10 * 1000;
    SwipeMenuListView mListView;
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    /**
     * Device the popup menu acts on; it is set only when the edit button of a list row is pressed,
     * so menu actions and onSetModeSuccess use the row opened last.
     */
    Device mDevice;
    /**
     * mPreMapType is the type last applied by switchMapType, so a repeated request for the same
     * type does nothing; it starts at 0 so the first switch runs. mCurrentMapType decides which
     * coordinate set each overlay uses.
     */
    int mPreMapType;
    int mCurrentMapType;
    ArrayList<CommonAddress> mCommonAddressArray;
    ArrayList<Fence> mFenceArray;
    /**
     * Map layer choices in display order; a list position plus one is what user config stores as
     * the map type.
     */
    List<MapType> mMapTypeArray = new ArrayList<>();
    DeviceAdapter mAdapter;
    MapTypeAdapter mMapTypeAdapter;
    MapView mMv;
    AMap mMap;
    DeviceComponent mDeviceComponent;
    SmartRefreshLayout mLayoutRefresh;
    SegmentControl mSegCtl;
    ConstraintLayout mClList, mClMap;
    PopupMenuView mMenuViewDevice;
    ImageView mBrbRefresh, mBrbLayer, mBrb2d3d, mBrbDeviceLocate, mBrbWeather;
    RecyclerView mRvMapType;
    ConstraintLayout mClLayer;
    ImageView mIvCheckLayerFence, mIvCheckLayerFlag;
    BadgeRadioButton mBrbAdd;
    View mFooterView;
    /**
     * Templates reused for each overlay added to the map; they are built once in initOverlayOpt,
     * and the device icon is set per marker.
     */
    MarkerOptions deviceMarkerOpt, commonAddressMarkerOpt, fenceMarkerOpt, compassMarkerOpt;
    PolygonOptions fencePolygonOpt;
    /**
     * Overlays currently on the map, kept so the clear methods can remove them before flushMap
     * redraws.
     */
    List<Marker> deviceMarkers = new ArrayList<>(), commonAddressMarkers = new ArrayList<>(), fenceMarkers = new ArrayList<>();
    List<Polygon> fencePolygons = new ArrayList<>();
    /**
     * Tooltips for the map buttons; closeToolTip empties this list, after which showToolTip has
     * nothing to show.
     */
    List<ViewTooltip> mViewTooltips = new ArrayList<>();
    /**
     * Single marker for the phone position, created on the first fix and moved on each later one.
     */
    Marker compassMarker;
    LatLng mCurrentSelectMarker;// 地图上marker被选中时记录Marker位置
    /**
     * Tile overlay of the last tile-based map type; switchMapType hides it before another type is
     * applied.
     */
    TileOverlay mTileOverlay;
    LoadingPage mLoadingPage;
    ListPresenter mListPresenter = new ListPresenter(this);
    /**
     * mFirstCheckUpdate lets the update check run once per fragment; mMapTabSwtiched marks the
     * one-time map setup in tabSelectMap; mMapLoaded gates the periodic refresh in onResume;
     * mFirstGoCenter lets showCenter move the camera only until the first camera change finishes;
     * mRotate holds the 2D/3D choice; mMapForceRefresh lets the next status result allow centering
     * again; mLocationTip limits the locate warning to one toast; mFenceShow and mFlagShow mirror
     * the layer switches.
     */
    boolean mFirstCheckUpdate = true;
    boolean mMapTabSwtiched = false;
    boolean mMapLoaded = false;
    boolean mFirstGoCenter = true;
    boolean mRotate = false;
    boolean mMapForceRefresh = false;
    boolean mLocationTip = true;
    boolean mFenceShow = false;
    boolean mFlagShow = false;
    List<Device> mPreDevices;// 上次设备的状态，用来比较是否是低功耗
    LatLng mPhoneLatlng;// 手机经纬度坐标
    /**
     * Monitor held by showDeviceAvatar while it sets a marker icon or starts a download.
     */
    Object mLock = new Object();

    /**
     * Message code for the delayed refresh; callers remove pending ones before posting, so at most
     * one is queued.
     */
    private static final int WM_REFRESH_DEVICE_LIST = 1;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any other message only gets the default handling.
            if (msg.what == WM_REFRESH_DEVICE_LIST) {
                loadRefreshPage();
            }
            super.handleMessage(msg);
        }

    };

    /** 权限改变广播 */
    BroadcastReceiver mPermissionBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in registerPermissionBroadcast holds only this action, so the
            // check guards against other intents delivered here.
            if (ACTION_PERMISSION_GTANT.equals(intent.getAction())) {
                boolean permissionGranted = intent.getBooleanExtra(EXTRA_PERMISSION_GTANT, false);
                sdkPermissionGranted(permissionGranted);
            }
        }
    };

    /**
     * Creates one tooltip per map button; showToolTip shows them together when the map tab first
     * opens.
     */
    public void initToolTip() {
        mViewTooltips.add(createToolTip(mBrbRefresh, R.string.refresh));
        mViewTooltips.add(createToolTip(mBrbLayer, R.string.switch_map));
        mViewTooltips.add(createToolTip(mBrbDeviceLocate, R.string.location));
        mViewTooltips.add(createToolTip(mBrb2d3d, R.string.switch_view));
        mViewTooltips.add(createToolTip(mBrbWeather, R.string.device_weather));
    }

    /**
     * All tooltips share one style: placed left of the view, hidden automatically after 5000 ms,
     * with white 16dp text on the tooltip background color and a shadow.
     */
    public ViewTooltip createToolTip(View view, int stringId) {
        return ViewTooltip.on(view)
                .align(ViewTooltip.ALIGN.CENTER)
                .arrowHeight(25)
                .arrowWidth(20)
                .autoHide(true, 5000)
                .corner(30 - 11)
                .color(getResources().getColor(R.color.tooltip_bk))
                .distanceWithView(5)
                .position(ViewTooltip.Position.LEFT)
                .padding(50, 40, 20, 50)
                .text(getResources().getString(stringId))
                .textSize(TypedValue.COMPLEX_UNIT_DIP, 16)
                .textColor(Color.WHITE)
                .withShadow(true);
    }

    public void showToolTip() {
        // Tooltips appear only once for the app, because the flag in App is cleared before they
        // are shown and later map tab selections return here.
        if (!App.getInstance().isFirstDeviceListTip()) {
            return;
        }
        App.getInstance().setFirstDeviceListTip(false);
        for (ViewTooltip toolTip : mViewTooltips) {
            toolTip.show();
        }
    }

    public void closeToolTip() {
        // Closes every tooltip and drops it from the list, so leaving the map tab ends the hints
        // for this fragment.
        if (mViewTooltips.size() == 0) {
            return;
        }
        for (ViewTooltip toolTip : mViewTooltips) {
            toolTip.close();
        }
        mViewTooltips.clear();
    }

    void initSegmentCtrl() {
        // Index 0 is the list view and index 1 is the map view.
        mSegCtl.setSelectedIndex(0);
        mSegCtl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {

            @Override
            public void onSegmentControlClick(int index) {
                LogUtils.i("onSegmentControlClick: index = " + index);
                if (index == 0) {
                    mClList.setVisibility(View.VISIBLE);
                    mClMap.setVisibility(View.INVISIBLE);
                    mBrbAdd.setVisibility(View.VISIBLE);
                    closeToolTip();
                } else if (index == 1) {
                	// Without the needed permissions the map is not shown yet. The request goes
                	// through FunctionManager with this control's id, and the answer comes back as
                	// the ACTION_PERMISSION_GTANT broadcast handled by sdkPermissionGranted.
                	if(!haveLocationFilePhonePermission(mActivity)) {
						FunctionManager.getInstance().invokeFunc("permission_map", mSegCtl.getId());
                	}else {
                		tabSelectMap();
					}
                }
            }

        });
    }

    /**
     * On a refusal the control goes back to the list segment, so the selection matches the visible
     * view.
     */
    public void sdkPermissionGranted(boolean permissionGranted) {
        if (permissionGranted) {
            tabSelectMap();
        } else {
            mSegCtl.setSelectedIndex(0);
        }
    }

    /**
     * Shows the map container and hides the list and the add button.
     */
    void tabSelectMap() {
        mClMap.setVisibility(View.VISIBLE);
        mClList.setVisibility(View.INVISIBLE);
        mBrbAdd.setVisibility(View.INVISIBLE);
        showToolTip();
        // Map type, location style and the my-location layer are applied once, and only when
        // devices are loaded; with an empty list the setup waits for a later selection.
        if (!mMapTabSwtiched) {
            if (mArrData.size() > 0) {
                switchMapType(mCurrentMapType);
                show2DLocationType(true);
                mMap.setMyLocationEnabled(true);
                mMapTabSwtiched = true;
            }
        }
    }

    void initLoadingPage() {
        // Clicking the empty state opens the URL that user config supplies; a fast repeat click is
        // ignored.
        mLoadingPage.setEmptyClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UIUtils.isFastClick(v)) {
                    return;
                }
                Uri webUrl = Uri.parse(App.getInstance().getUserConfig().getTaoBaoUrl());
                Intent launchTaoBao = new Intent(Intent.ACTION_VIEW, webUrl);
                startActivity(launchTaoBao);
            }
        });
        // The device list is loaded in a single request, so loading more is switched off.
        mLayoutRefresh.setEnableLoadMore(false);
    }

    public void initFlagFence() {
    	// Restores the fence and common-address layer switches from user config and shows the
    	// matching switch icons; the add methods read these flags when drawing.
    	mFenceShow = App.getInstance().getUserConfig().isFenceVisible();
		mFlagShow = App.getInstance().getUserConfig().isCommonAddressVisible();
		mIvCheckLayerFence.setImageResource(!mFenceShow ? R.mipmap.ic_switch_off : R.mipmap.ic_switch_on);
		mIvCheckLayerFlag.setImageResource(!mFlagShow ? R.mipmap.ic_switch_off : R.mipmap.ic_switch_on);
	}

    void initMenuViewDevice() {
        // Only the click handling is set here; onDeviceClick fills the popup with its items for
        // each row.
        mMenuViewDevice = new PopupMenuView(mActivity, R.layout.layout_custom_menu, 1);
        mMenuViewDevice.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {

            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // Items are told apart by their displayed title, so each branch compares against
                // the same string resource that onDeviceClick used to build the menu.
                String title = menu.getTitle().toString();
                if (getResources().getString(R.string.device_photo).equals(title)) {
                    Intent intent = new Intent(mActivity, EditDevicePhotoActivity.class);
                    intent.putExtra("device", mDevice);
                    startActivityForResult(intent, REQUEST_EDIT_DEVICE_AVATAR);
                } else if (getResources().getString(R.string.sim_state).equals(title)) {
                    // Actions handled by DeviceComponent work on the device passed to its
                    // setDevice in onDeviceClick.
                    if (mDeviceComponent != null) {
                        mDeviceComponent.checkSimState();
                    }
                } else if (getResources().getString(R.string.charge).equals(title)) {
                    if (mDeviceComponent != null) {
                        mDeviceComponent.charge();
                    }
                } else if (getResources().getString(R.string.work_mode).equals(title)) {
                    if (mDeviceComponent != null) {
                        mDeviceComponent.deviceMode();
                    }
                } else if (getResources().getString(R.string.locate_ontimer).equals(title)) {
                    Intent intent = new Intent(mActivity, LocateTimerListActivity.class);
                    intent.putExtra("device", mDevice);
                    startActivity(intent);
                } else if (getResources().getString(R.string.sale_service).equals(title)) {
                    if (mDeviceComponent != null) {
                        mDeviceComponent.afterSale();
                    }
                } else if (getResources().getString(R.string.edit).equals(title)) {
                    Intent intent = new Intent(mActivity, EditDeviceActivity.class);
                    intent.putExtra("device", mDevice);
                    startActivityForResult(intent, REQUEST_EDIT_DEVICE);
                } else if (getResources().getString(R.string.format).equals(title)) {
                    if (mDeviceComponent != null) {
                        mDeviceComponent.deviceFormat();
                    }
                } else if (getResources().getString(R.string.delete).equals(title)) {
                    new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.sure_delete))
                            .setCancelText(getString(R.string.cancel))
                            .setConfirmText(getString(R.string.ok))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Once the dialog closes, removal is requested for mDevice;
                                    // the result comes back through onEntitySuccess or
                                    // onEntityError.
                                    sweetAlertDialog.dismissWithAnimation();
                                    // 删除设备
                                    mEntityPresenter.removeDevice(App.getInstance().getUserConfig().getUserId(), mDevice.deviceId, App.getInstance().getUserConfig().getTicket());
                                }
                            })
                            .show();

                }
                // Returning true marks the menu click as handled.
                return true;
            }
        });
    }

    void initMap(Bundle savedInstanceState) {
        // MapView needs the lifecycle calls of its host; this call and the forwards in onResume,
        // onPause, onSaveInstanceState and onDestroy keep it in step.
        mMv.onCreate(savedInstanceState);
        mMap = mMv.getMap();
        mMap.setOnMyLocationChangeListener(this);
        mMap.setOnMapLoadedListener(this);
        mMap.setOnCameraChangeListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(this);
        mMap.setInfoWindowAdapter(this);
        // Starts on the built-in satellite base map; switchMapType later changes it or lays a tile
        // overlay on top.
        mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        // Tilt and rotation change only through code (the 2D/3D button and showCenter), not
        // through gestures.
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        // Map labels are Chinese only for the zh setting and English for every other language.
        mMap.setMapLanguage(App.getInstance().getUserConfig().getLanguage().equals("zh") ? "zh" : "en");
        mMap.setMaxZoomLevel(20);// 设置地图级别
        mMap.setMinZoomLevel(3);
    }

    private void initOverlayOpt() {
        // Anchor (0.5, 1) puts the bottom middle of the icon on the position, so a pin points at
        // the device.
        deviceMarkerOpt = new MarkerOptions()
                .draggable(false)
                .anchor(0.5f, 1f);

        commonAddressMarkerOpt = new MarkerOptions()
                // 自定义覆盖物图标
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_located_offen)))
                // 是否可拖动
                .draggable(false);

        // Fence polygons use a 2px opaque outline and the same color at alpha 0x33, about 20%, as
        // fill; zIndex 1000 keeps them under the compass at 2000.
        fencePolygonOpt = new PolygonOptions().strokeWidth(2)
                .zIndex(1000).strokeColor(Color.argb(255, 0, 191, 255))
                .fillColor(Color.argb(0x33, 0, 0xbf, 0xff));

        fenceMarkerOpt = new MarkerOptions()
                // 自定义覆盖物图标
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_located_weilan)))
                // 是否可拖动
                .draggable(false);

        // The compass lies flat on the map and is centered on the phone position; addCompassMarker
        // replaces its icon according to the map type.
        compassMarkerOpt = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_compass_no_point)))
                .draggable(false)
                .zIndex(2000)
                .setFlat(true)
                .anchor(0.5f, 0.5f)
        ;

    }

    /**
     * Fits the camera around every located device and the phone, but only while mFirstGoCenter is
     * set; onCameraChangeFinish clears it and a manual refresh sets it again.
     */
    private void showCenter() {
        if (mArrData.size() == 0) {
            return;
        }
        if (mFirstGoCenter) {
            List<LatLng> latlngList = new ArrayList<>();
            for (Device device : mArrData) {
                // Devices without a time have no reported position and are left out, the same test
                // addDeviceMarker uses.
                if (device.time != null) {
                    // With the TIANDI type the original coordinates are used, as in the other
                    // overlay methods, so devices line up with that tile layer.
                    latlngList.add(mCurrentMapType == Constant.MAP_TYPE_TIANDI ? new LatLng(device.originalLat, device.originalLng) : new LatLng(device.lat, device.lng));
                }
            }
            if (mPhoneLatlng != null) {
                latlngList.add(mPhoneLatlng);
            }
            // The center comes from AmapUtils.getCenterLatlng over the same points that build the
            // bounds.
            LatLng centerLatlng = AmapUtils.getCenterLatlng(latlngList);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latlng : latlngList) {
                builder = builder.include(latlng);
            }
            LatLngBounds bounds = builder
                    .build();

            // Tilt and bearing are reset first so the bounds fit a flat, north-up view. The final
            // newLatLngBounds with 200 px padding decides the view, and onCameraChangeFinish then
            // limits the zoom to 16.
            mMap.moveCamera(CameraUpdateFactory.changeTilt(0));
            mMap.moveCamera(CameraUpdateFactory.changeBearing(0));
            mMap.moveCamera(CameraUpdateFactory.changeLatLng(centerLatlng));
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
        }
    }

    private void addFenceMarker() {
        // Nothing is drawn while the fence layer is off; flushMap has already removed the old
        // fences.
        if (!mFenceShow) {
            return;
        }
        if (mFenceArray == null || mFenceArray.size() == 0) {
            return;
        }
        for (Fence fence : mFenceArray) {
            // A fence needs both coordinate strings, even though only one of them is drawn for the
            // current map type.
            if (fence == null
                    || fence.coords == null || fence.coords.isEmpty()
                    || fence.originalCoords == null || fence.originalCoords.isEmpty()) {
                continue;
            }
            String wgs84Coors = mCurrentMapType == Constant.MAP_TYPE_TIANDI ? fence.originalCoords : fence.coords;
            // The string holds longitude,latitude pairs in a flat comma list and must have an even
            // count; "120.1,30.2,120.3,30.4" gives the points (30.2, 120.1) and (30.4, 120.3).
            String[] temps = wgs84Coors.split(",");
            List<LatLng> latLongArray = new ArrayList<>();
            for (int i = 0; i < temps.length; i += 2) {
                LatLng latLng = new LatLng(Double.valueOf(temps[i + 1]), Double.valueOf(temps[i]));
                latLongArray.add(latLng);
            }
            // Each polygon and its label marker go into the lists that clearFenceMarker empties.
            Polygon polygon = mMap.addPolygon(fencePolygonOpt);
            polygon.setPoints(latLongArray);
            fencePolygons.add(polygon);
            LatLng latLng = new LatLng(mCurrentMapType == Constant.MAP_TYPE_TIANDI ? fence.originalLat : fence.lat, mCurrentMapType == Constant.MAP_TYPE_TIANDI ? fence.originalLng : fence.lng);
            Marker marker = mMap.addMarker(fenceMarkerOpt);
            marker.setPosition(latLng);
            marker.setTitle(fence.name);
            // A marker whose info window was open before the redraw gets it back; the match is
            // exact coordinate equality with the stored position.
            if (marker.getPosition().equals(mCurrentSelectMarker)) {
                marker.showInfoWindow();
            }
            fenceMarkers.add(marker);
        }
    }

    /**
     * Adds one entry to deviceMarkers per device, in mArrData order; onSetAvatarSuccess and
     * onDownloadAvatarResult look markers up by that same index.
     */
    private void addDeviceMarker() {
        if (mArrData == null || mArrData.size() == 0) {
            return;
        }
        for (Device device : mArrData) {
            if (device.time != null) {
                Marker marker = mMap.addMarker(deviceMarkerOpt);
                LatLng latLng = mCurrentMapType == Constant.MAP_TYPE_TIANDI ? new LatLng(device.originalLat, device.originalLng) : new LatLng(device.lat, device.lng);
                marker.setPosition(latLng);
                marker.setTitle(device.nickname + "(" + device.deviceId + ")");
                // The snippet fills the update_time format with the device's time span text.
                marker.setSnippet(String.format(getString(R.string.update_time), device.timeSpan));
                if (marker.getPosition().equals(mCurrentSelectMarker)) {
                    marker.showInfoWindow();
                }
                deviceMarkers.add(marker);
                // The avatar is set or its download started only after the marker is in the list,
                // so a download result can find it by index.
                showDeviceAvatar(device, marker);
            } else {
                deviceMarkers.add(null);// keeps deviceMarkers index-aligned with mArrData
            }
        }
    }

    private void addCommonAddressMarker() {
        // Skipped while the common-address layer is off.
        if (!mFlagShow) {
            return;
        }
        if (mCommonAddressArray == null || mCommonAddressArray.size() == 0) {
            return;
        }

        for (CommonAddress address : mCommonAddressArray) {
            LatLng latLng = new LatLng(mCurrentMapType == Constant.MAP_TYPE_TIANDI ? address.originalLat : address.lat, mCurrentMapType == Constant.MAP_TYPE_TIANDI ? address.originalLng : address.lng);
            Marker marker = mMap.addMarker(commonAddressMarkerOpt);
            marker.setPosition(latLng);
            marker.setTitle(address.name);
            if (marker.getPosition().equals(mCurrentSelectMarker)) {
                marker.showInfoWindow();
            }
            commonAddressMarkers.add(marker);
        }
    }

    /**
     * Creates the compass marker on the first fix and afterwards only moves it; the icon is set on
     * every call because it depends on the map type.
     */
    private void addCompassMarker(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        if (compassMarker == null) {
            compassMarker = mMap.addMarker(compassMarkerOpt);
        }
        compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), mCurrentMapType == Constant.MAP_TYPE_TIANDI ? R.mipmap.icon_compass : R.mipmap.icon_compass_no_point)));
        compassMarker.setPosition(latLng);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A click toggles the info window and keeps the open marker's position, so the add methods
        // can reopen it after flushMap rebuilds the markers.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            mCurrentSelectMarker = null;
        } else {
            marker.showInfoWindow();
            mCurrentSelectMarker = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
        }
        // Returning true tells the map the click is handled, so its own marker click handling does
        // not run.
        return true;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Both adapter methods inflate their own layout and fill it through render with the
        // marker's title and snippet.
        View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        render(marker, infoContent);
        return infoContent;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {


    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * A missing title or snippet shows as empty text; present ones are drawn in dark gray at size
     * 13, in the sp unit that TextView.setTextSize uses by default.
     */
    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, titleText.length(), 0);
            titleUi.setTextSize(13);
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, snippetText.length(), 0);
            snippetUi.setTextSize(13);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The first camera move from showCenter can zoom in very far when the points lie close
        // together, so it is limited to level 16; later moves are left alone.
        if (mFirstGoCenter && cameraPosition.zoom > 16.0F) {
            mMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
        mFirstGoCenter = false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onMyLocationChange(Location location) {
        // A fix at exactly 0,0 while online counts as a failed location: the user is warned once
        // and nothing is moved.
        if ((location.getLatitude() == 0 && location.getLongitude() == 0) && NetUtil.isNetworkAvailable(mActivity)) {
            if (mLocationTip) {
                mLocationTip = false;
                ToastUtils.getInstance().show(getString(R.string.check_locate));
            }
        } else {
            if (mCurrentMapType == Constant.MAP_TYPE_TIANDI) {
                // On the TIANDI type the phone position is converted with GPSUtil so it matches
                // the original coordinates used there; if the result is not a pair, the previous
                // position is kept.
                double[] latlng84 = GPSUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude());
                if (latlng84 != null && latlng84.length == 2) {
                    mPhoneLatlng = new LatLng(latlng84[0], latlng84[1]);
                }
            } else {
                mPhoneLatlng = new LatLng(location.getLatitude(), location.getLongitude());
            }
            // A phone fix can center the map on first use, and it places the compass marker.
            showCenter();
            addCompassMarker(mPhoneLatlng);
        }
    }

    @Override
    public void onMapLoaded() {
        // mMapLoaded lets onResume schedule the periodic refresh; the first list load and the
        // flag/fence request start here.
        mMapLoaded = true;
        loadRefreshPage();
        if (mDeviceComponent != null && NetUtil.isNetworkAvailable(mActivity)) {
            mDeviceComponent.getFlagFence();
        }
    }

    /**
     * The tile URL pattern from user config is filled with the type code, the language, x, y and
     * zoom, in that order; a pattern that gives a malformed URL returns null for that tile.
     */
    private void showGoogleMap(final String type) {
        UrlTileProvider urlTileProvider = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                try {
                    return new URL(String.format(App.getInstance().getUserConfig().getGoogleMapUrl(),
                            type, App.getInstance().getUserConfig().getLanguage(), x, y, zoom));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        // Each call adds a new overlay, and mTileOverlay keeps only the latest one.
        mTileOverlay = mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(urlTileProvider)
                .diskCacheEnabled(true)
                // 设置缓存的存储路径
                .diskCacheDir("/storage/emulated/0/amap/cache")
                // 设置磁盘缓存的大小
                .diskCacheSize(100000)
                // 打开内存缓存
                .memoryCacheEnabled(true)
                // 设置内存缓存的大小
                .memCacheSize(100000));
    }

    private void showPrivateMap() {
        UrlTileProvider urlTileProvider = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                try {
                    // The private map pattern takes zoom, x and y, in that order.
                    return new URL(String.format(App.getInstance().getUserConfig().getPrivateMapUrl(),
                            zoom, x, y));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        mTileOverlay = mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(urlTileProvider)
                .diskCacheEnabled(true)
                // 设置缓存的存储路径
                .diskCacheDir("/storage/emulated/0/amap/cache")
                // 设置磁盘缓存的大小
                .diskCacheSize(100000)
                // 打开内存缓存
                .memoryCacheEnabled(true)
                // 设置内存缓存的大小
                .memCacheSize(100000));
    }

    private void showTianDiMap() {
        UrlTileProvider urlTileProvider = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                try {
                    // The number from UIUtils.getRandom(1, 7) fills the first placeholder for each
                    // tile, followed by x, y and zoom.
                    return new URL(String.format("http://t%d.tianditu.com/DataServer?T=img_w&x=%d&y=%d&l=%d&tk=YOUR_TIANDITU_KEY",
                            (UIUtils.getRandom(1, 7)), x, y, zoom));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        mTileOverlay = mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(urlTileProvider)
                .diskCacheEnabled(true)
                // 设置缓存的存储路径
                .diskCacheDir("/storage/emulated/0/amap/cache")
                // 设置磁盘缓存的大小
                .diskCacheSize(100000)
                // 打开内存缓存
                .memoryCacheEnabled(true)
                // 设置内存缓存的大小
                .memCacheSize(100000));
    }

    /**
     * Null entries stand for devices without a position and are skipped.
     */
    private void clearDeviceMarker() {
        for (Marker marker : deviceMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        deviceMarkers.clear();
    }

    private void clearCompassMarker() {
        if (compassMarker != null) {
            compassMarker.remove();
            compassMarker = null;
        }
    }

    private void clearCommonAddressMarker() {
        for (Marker marker : commonAddressMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        commonAddressMarkers.clear();
    }

    private void clearFenceMarker() {
        for (Polygon polygon : fencePolygons) {
            if (polygon != null) {
                polygon.remove();
            }
        }
        fencePolygons.clear();
        for (Marker marker : fenceMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        fenceMarkers.clear();
    }

    /**
     * Redraws from the current data by removing every device, address and fence overlay and adding
     * them again; the compass marker stays in place.
     */
    private void flushMap() {
        clearDeviceMarker();
        clearCommonAddressMarker();
        clearFenceMarker();
        addDeviceMarker();
        addCommonAddressMarker();
        addFenceMarker();
    }

    private void show3DLocationType() {
        updateLocationStyle(7);
    }

    /**
     * Uses the rotate-no-center location type; when asked, it also resets the bearing and animates
     * the tilt back to flat.
     */
    private void show2DLocationType(boolean centerView) {
        updateLocationStyle(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        if (centerView) {
            mMap.moveCamera(CameraUpdateFactory.changeBearing(0));
            mMap.animateCamera(CameraUpdateFactory.changeTilt(0));
        }
    }

    /**
     * Builds a new style on each call with a 1000 ms location interval; on the TIANDI type the
     * position uses its own icon with an invisible accuracy circle.
     */
    private void updateLocationStyle(int locationTypeNoCenter) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(1000L);
        myLocationStyle.myLocationType(locationTypeNoCenter);
        if (mCurrentMapType == Constant.MAP_TYPE_TIANDI) {// 天地图
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_transport));
            myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
            myLocationStyle.strokeWidth(1);
        }
        mMap.setMyLocationStyle(myLocationStyle);
    }

    void initMapType() {
        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_GOOGLE_SATELLITE, R.mipmap.map_satellite_google, R.mipmap.map_satellite_google_select, getString(R.string.satellite_google), false));
        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_PRIVATE_SATELLITE, R.mipmap.map_satellite_google, R.mipmap.map_satellite_google_select, getString(R.string.satellite_private), false));
        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_TIANDI, R.mipmap.map_satellite_tdt, R.mipmap.map_satellite_tdt_active, getString(R.string.tiandi_map), false));
        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_GOOGLE_TOPOGRAPHE, R.mipmap.map_topography_google, R.mipmap.map_topography_google_select, getString(R.string.topography_google), false));
        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_GAODE_NORMAL, R.mipmap.map_standard, R.mipmap.map_standard_select, getString(R.string.standard_map), false));
        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_GAODE_SATELLITE, R.mipmap.map_satellite, R.mipmap.map_satellite_select, getString(R.string.satellite_map), false));

        // The stored value is used directly as the current type and, minus one, as the list index,
        // matching onItemClick, which saves position + 1.
        int position = App.getInstance().getUserConfig().getMapType();
        mCurrentMapType = position;
        mPreMapType = 0;
        selectItem(position - 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvMapType.setLayoutManager(layoutManager);

        mMapTypeAdapter = new MapTypeAdapter(mActivity, mMapTypeArray, R.layout.item_map_type, this);
        mRvMapType.setAdapter(mMapTypeAdapter);
        mMapTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Marks only the item at position as selected; an index past the end returns null and leaves
     * the flags unchanged.
     */
    private MapType selectItem(int position) {
        if (position >= mMapTypeArray.size()) {
            return null;
        }
        for (MapType mapType : mMapTypeArray) {
            mapType.selected = false;
        }
        MapType mapType = mMapTypeArray.get(position);
        mapType.selected = true;
        return mapType;
    }

    private void switchMapType(int type) {
        // Asking again for the type already applied does nothing, so overlays are not stacked for
        // the same choice.
        if (type == mPreMapType) {
            return;
        }
        mCurrentMapType = type;
        mPreMapType = mCurrentMapType;
        // The old tile layer is hidden before the new type is applied, so for the built-in AMap
        // types only the base map shows.
        if (mTileOverlay != null && mTileOverlay.isVisible()) {
            mTileOverlay.setVisible(false);
        }
        switch (type) {
            case Constant.MAP_TYPE_GOOGLE_SATELLITE: {
                showGoogleMap("y");
                break;
            }
            case Constant.MAP_TYPE_PRIVATE_SATELLITE: {
                showPrivateMap();
                break;
            }
            case Constant.MAP_TYPE_TIANDI: {
                showTianDiMap();
                break;
            }
            case Constant.MAP_TYPE_GOOGLE_TOPOGRAPHE: {
                showGoogleMap("p");
                break;
            }
            case Constant.MAP_TYPE_GAODE_NORMAL: {
                mMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            }
            case Constant.MAP_TYPE_GAODE_SATELLITE: {
                mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            }
            // GOOGLE_NORMAL has no item in mMapTypeArray.
            case Constant.MAP_TYPE_GOOGLE_NORMAL: {
                showGoogleMap("m");
                break;
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Order matters: selection flags, saved setting, the layer switch, the location style for
        // the current 2D/3D mode, then flushMap so the overlays move to the coordinate set of the
        // new type.
        if (UIUtils.isFastClick(mRvMapType)) {
            return;
        }
        MapType mapType = selectItem(position);
        App.getInstance().getUserConfig().setMapType(position + 1);
        if (mapType != null) {
            switchMapType(mapType.type);
            mMapTypeAdapter.notifyDataSetChanged();
            if (mRotate) {
                show3DLocationType();
            } else {
                show2DLocationType(false);
            }
            flushMap();
            showCenter();
        }
    }
    
    void initDeviceList() {
        // The footer is added before setAdapter, which older ListView versions require.
        mFooterView = View.inflate(mActivity, R.layout.view_footer, null);
        mListView.addFooterView(mFooterView);

        mAdapter = new DeviceAdapter(mActivity, mArrData, R.layout.item_device, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (UIUtils.isFastClick(mListView)) {
                    return;
                }
                // Footer rows report id -1, so only real device rows pass; the id is the device's
                // position in mArrData.
                if (id >= 0) {
                    Device device = mArrData.get((int) id);
                    if (device.time == null) {
                        ToastUtils.getInstance().show(getString(R.string.no_location_info));
                        return;
                    }
                    // Without the permissions, the detail request goes through FunctionManager
                    // with the device instead of opening the screen.
                    if (!haveLocationFilePhonePermission(mActivity)) {
						FunctionManager.getInstance().invokeFunc("device_detail", device);
                	}else {
                		startDeviceDetailActivity(mActivity, device);
					}
                }
            }
        });
    }

    /**
     * Opened for a result so onActivityResult can put the returned device back into mArrData.
     */
    public void startDeviceDetailActivity(Activity activity, Device device) {
        Intent intent = new Intent(activity, DeviceDetailActivity.class);
        intent.putExtra("device", device);
        startActivityForResult(intent, REQUEST_DEVICE_DETAIL);
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.fragment_device;
    }

    @Override
    public String getTAG() {
        return DeviceFragment.class.getSimpleName();
    }

    /**
     * Setup order: DeviceComponent first, since later steps and callbacks use it; then the map,
     * the overlay templates, the view switch, the list, the map types, the layer switches, the
     * menu, the tooltips and the permission receiver.
     */
    @Override
    public void loadPage(Bundle savedInstanceState) {
        mDeviceComponent = new DeviceComponent(mActivity, DeviceFragment.this);
        initLoadingPage();
        initMap(savedInstanceState);
        initOverlayOpt();
        initSegmentCtrl();
        initDeviceList();
        initMapType();
        initFlagFence();
        initMenuViewDevice();
        initToolTip();
        registerPermissionBroadcast();
    }

    private void registerPermissionBroadcast() {
        IntentFilter filter = new IntentFilter(ACTION_PERMISSION_GTANT);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPermissionBroadcast, filter);
    }

    private void unRegisterPermissionBroadcast() {
        // Paired with the register call in loadPage and run from onDestroy.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPermissionBroadcast);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMv.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEntityPresenter.unRegister();
        mListPresenter.unRegister();
        mDeviceComponent.release();
        unRegisterPermissionBroadcast();
        mMv.onDestroy();
        // Pending refreshes are dropped before the handler is released.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMv.onResume();
        // 删除过期的头像数据
        UIUtils.deleteFolderFile(App.getInstance().getAvatarDir(), false);
        // Flags in App mark flag or fence data as changed; onFlagFenceSuccess clears them again.
        if (App.getInstance().isDeviceListFlagDataNeedRefresh()
                || App.getInstance().isDeviceListFenceDataNeedRefresh()) {
            if (mDeviceComponent != null && NetUtil.isNetworkAvailable(mActivity)) {
                mDeviceComponent.getFlagFence();
            }
        }
        // The refresh loop restarts only after the map has loaded and while online; onStop stops
        // it.
        if (mMapLoaded && NetUtil.isNetworkAvailable(mActivity)) {
            mHandler.removeMessages(WM_REFRESH_DEVICE_LIST);
            mHandler.sendEmptyMessageDelayed(WM_REFRESH_DEVICE_LIST, DEVICE_LIST_REFRESH_INTERVAL);// 10s刷新一次
        }
        // Redraws so the markers pick up the cleared avatar folder and start new downloads.
        flushMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMv.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeMessages(WM_REFRESH_DEVICE_LIST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An edit or add that returns result code 1 reloads the list.
        if (requestCode == REQUEST_EDIT_DEVICE && resultCode == 1) {
            refreshPageData(3);
        } else if (requestCode == REQUEST_DEVICE_DETAIL) {
            // The detail screen returns its device. The first entry with the same id is replaced
            // and the list is redrawn, while the map markers wait for the next flushMap.
            Device device = (Device) data.getSerializableExtra("device");
            if (device != null) {
                boolean refresh = false;
                for (int i = 0; i < mArrData.size(); i++) {
                    if (mArrData.get(i).deviceId.equals(device.deviceId)) {
                        refresh = true;
                        mArrData.set(i, device);
                        break;
                    }
                }
                if (refresh) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_EDIT_DEVICE_AVATAR && resultCode == 1) {
            // A new avatar updates the matching device and its marker through onSetAvatarSuccess.
            Device device = (Device) data.getSerializableExtra("device");
            if (device != null) {
                onSetAvatarSuccess(device);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshPageData(int pageIndex, int pageSize, int refreshType) {

        // Online, the list arrives in two requests ending in onGetDeviceStatusResult; offline, the
        // JSON saved by the last status result is shown instead.
        if (NetUtil.isNetworkAvailable(mActivity)) {
            mListPresenter.deviceList(refreshType, App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket());
        } else {
            String deviceListString = App.getInstance().getUserConfig().getDeviceList();
            mArrData.clear();
            mArrData.addAll(JSON.parseArray(deviceListString, Device.class));
            if (mArrData != null && mArrData.size() > 0) {
                mAdapter.notifyDataSetChanged();
                onLoadSuccess(refreshType, false);
                flushMap();
            } else {
                onLoadError(refreshType, false);
            }
        }
    }

    /**
     * Handles clicks from layout buttons; a fast repeat click on the same view is ignored.
     */
    public void onClick(View v) {
        if (UIUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_add: {
                Intent intent = new Intent(mActivity, EditDeviceActivity.class);
                startActivityForResult(intent, REQUEST_EDIT_DEVICE);
                break;
            }
            case R.id.brb_refresh: {
                // The flag lets the next status result turn showCenter back on, so a manual
                // refresh recenters the map.
                mMapForceRefresh = true;
                refreshPageData(1);
                break;
            }
            case R.id.brb_layer: {
                mClLayer.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.cl_mask: {
                mClLayer.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.brb_device_locate: {
                if (mDeviceComponent != null) {
                    mDeviceComponent.deviceLocate(mArrData);
                }
                break;
            }
            case R.id.brb_2d_3d: {
                // Switches between the 3D and 2D location styles and changes the button icon; the
                // zoomTo calls apply the current zoom level again.
                mRotate = !mRotate;
                mBrb2d3d.setImageResource(mRotate ? R.mipmap.map_2d : R.mipmap.map_3d);
                if (mRotate) {
                    show3DLocationType();
                    CameraPosition position = mMap.getCameraPosition();
                    mMap.moveCamera(CameraUpdateFactory.zoomTo(position.zoom));
                } else {
                    show2DLocationType(true);
                    CameraPosition position = mMap.getCameraPosition();
                    mMap.moveCamera(CameraUpdateFactory.zoomTo(position.zoom));
                }
                CameraPosition position = mMap.getCameraPosition();
                mMap.moveCamera(CameraUpdateFactory.zoomTo(position.zoom));
                break;
            }
            case R.id.brb_weather: {
            	// Weather is looked up for the phone position, so it needs a location fix first.
            	if(mPhoneLatlng == null) {
            		ToastUtils.getInstance().show(getString(R.string.get_location_failed));
            		return;
            	}
                Intent intent = new Intent(mActivity, WeatherActivity.class);
                intent.putExtra("lat", mPhoneLatlng.latitude);
                intent.putExtra("lng", mPhoneLatlng.longitude);
                startActivity(intent);
                break;
            }
            case R.id.iv_check_layer_fence: {
                // Layer toggles are saved to user config, which initFlagFence reads back later,
                // and flushMap applies them at once.
                mFenceShow = !mFenceShow;
                mIvCheckLayerFence.setImageResource(!mFenceShow ? R.mipmap.ic_switch_off : R.mipmap.ic_switch_on);
                App.getInstance().getUserConfig().setFenceVisible(mFenceShow);
                flushMap();
                break;
            }
            case R.id.iv_check_layer_flag: {
                mFlagShow = !mFlagShow;
                mIvCheckLayerFlag.setImageResource(!mFlagShow ? R.mipmap.ic_switch_off : R.mipmap.ic_switch_on);
                App.getInstance().getUserConfig().setCommonAddressVisible(mFlagShow);
                flushMap();
                break;
            }
            default:
                break;
        }
    }

    /** 删除设备结果 */
    @Override
    public void onEntitySuccess(int what, EntityResponse data, String tag) {
        // Device removal is the only EntityPresenter request made here, so every entity result
        // goes to its handler.
        onRemoveDeviceResult(data);
    }

    @Override
    public void onEntityError(int what, String tag) {
        onRemoveDeviceError();
    }

    /** 设备列表 设备状态 */
    @Override
    public void onListSuccess(int refreshType, List list, String tag) {
        // Tags are the class simple name plus the request name, which is how the two ListPresenter
        // calls are told apart.
        if (tag.equals(getClass().getSimpleName() + "deviceList")) {
            onGetDeviceListResult(refreshType, list);
        } else if (tag.equals(getClass().getSimpleName() + "deviceStatus")) {
            onGetDeviceStatusResult(refreshType, list);
        }
    }

    /**
     * The update check runs once, after the first device load succeeds, fails or comes back empty.
     */
    void onFirstCheckUpdate() {
        if (mFirstCheckUpdate) {
        	FunctionManager.getInstance().invokeFunc("check_update", true);
            mFirstCheckUpdate = false;
        }
    }

    @Override
    public void onListError(int refreshType, String tag) {
        if (tag.equals(getClass().getSimpleName() + "deviceList")) {
            onGetDeviceListError(refreshType);
        } else if (tag.equals(getClass().getSimpleName() + "deviceStatus")) {
            onGetDeviceStatusError(refreshType);
        }
    }

    /**
     * An empty list shows the empty page with the buy image and text. Otherwise mArrData is
     * replaced and one status request is sent for all ids joined by commas; for example, A1, B2
     * and C3 give "A1,B2,C3".
     */
    public void onGetDeviceListResult(int refreshType, List<Device> list) {
        if (list == null || list.size() == 0) {
            onLoadEmpty(refreshType);
            mLoadingPage.setEmptyRes(R.mipmap.icon_taobao);
            mLoadingPage.setEmptyText(getResources().getString(R.string.buy));
            onFirstCheckUpdate();
        } else {
            mArrData.clear();
            mArrData.addAll(list);
            String deviceIds = "";
            for (int i = 0; i < list.size(); i++) {
                Device device = list.get(i);
                if (i == 0) {
                    deviceIds += device.deviceId;
                } else {
                    deviceIds += "," + device.deviceId;
                }
            }
            mListPresenter.deviceStatus(refreshType, deviceIds, App.getInstance().getUserConfig().getTicket());
        }
    }

    /**
     * On success the whole page reloads; on failure the server message is shown, or a generic one
     * when there is none.
     */
    public void onRemoveDeviceResult(EntityResponse data) {
        if (data.success) {
            loadRefreshPage();
        } else {
            ToastUtils.getInstance().show(data.message == null ? getString(R.string.operate_failed) : data.message);
        }
    }

    @Override
    public void onReLogin() {
        FunctionManager.getInstance().invokeFunc("re_login");
    }

    /**
     * Stores the latest addresses and fences, marks both as fresh and redraws.
     */
    @Override
    public void onFlagFenceSuccess(ArrayList<CommonAddress> commonAddressArray, ArrayList<Fence> fenceArray) {
        mCommonAddressArray = commonAddressArray;
        mFenceArray = fenceArray;
        App.getInstance().setDeviceListFenceDataNeedRefresh(false);
        App.getInstance().setDeviceListFlagDataNeedRefresh(false);
        flushMap();
    }

    /**
     * A failed list request still schedules the next refresh in 10 s.
     */
    public void onGetDeviceListError(int refreshType) {
        onFirstCheckUpdate();
        onLoadError(refreshType, true);
        mHandler.removeMessages(WM_REFRESH_DEVICE_LIST);
        mHandler.sendEmptyMessageDelayed(WM_REFRESH_DEVICE_LIST, DEVICE_LIST_REFRESH_INTERVAL);// 10s刷新一次
    }

    public void onRemoveDeviceError() {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    /**
     * Merges each status entry into every device in mArrData with the same id, copying the
     * position, time, online, battery and mode fields.
     */
    public void onGetDeviceStatusResult(int refreshType, List<Device> list) {
        for (Device changedDevice : list) {
            for (Device originalDevice : mArrData) {
                if (originalDevice.deviceId.equals(changedDevice.deviceId)) {
                    originalDevice.lat = changedDevice.lat;
                    originalDevice.lng = changedDevice.lng;
                    originalDevice.originalLat = changedDevice.originalLat;
                    originalDevice.originalLng = changedDevice.originalLng;
                    originalDevice.time = changedDevice.time;
                    originalDevice.online = changedDevice.online;
                    originalDevice.timeSpan = changedDevice.timeSpan;
                    originalDevice.battery = changedDevice.battery;
                    originalDevice.workingMode = changedDevice.workingMode;
                    originalDevice.uploadFrequency = changedDevice.uploadFrequency;
                    originalDevice.rawBattery = changedDevice.rawBattery;
                }
            }
            // When rawBattery crosses the line at 1 compared with the previous status (for example
            // 3, then 1), the cached avatar is deleted, because the file holds the online or
            // low-power variant chosen from rawBattery.
            if (mPreDevices != null && mPreDevices.size() > 0) {
                for (Device preDevice : mPreDevices) {
                    if (preDevice.deviceId.equals(changedDevice.deviceId)) {
                        if ((preDevice.rawBattery > 1 && changedDevice.rawBattery <= 1)
                                || (preDevice.rawBattery <= 1 && changedDevice.rawBattery > 1)) {
                            deleteAvatarFile(preDevice);
                        }
                    }
                }
            }
        }
        // The status list becomes the baseline for the next comparison.
        mPreDevices = list;
        mAdapter.notifyDataSetChanged();
        flushMap();
        // With no devices the method returns here, so no further refresh is scheduled and the
        // update check is skipped.
        if (mArrData.size() == 0) {
            onLoadEmpty(refreshType);
            mLoadingPage.setEmptyRes(R.mipmap.icon_taobao);
            mLoadingPage.setEmptyText(getResources().getString(R.string.buy));
            return;
        } else {
            // The merged list is saved as JSON, which refreshPageData uses offline.
            App.getInstance().getUserConfig().setDeviceList(JSON.toJSONString(mArrData));
            onLoadSuccess(refreshType);
            // The automatic locate runs only on the first status result after app launch, and only
            // when user config enables it; the launch flag is cleared either way.
            if (App.getInstance().getUserConfig().isBootupAutoLocation() && App.getInstance().isAppFirstLanch()) {
                App.getInstance().setAppFirstLanch(false);
                if (mDeviceComponent != null) {
                    mDeviceComponent.deviceLocate(mArrData);
                }
            } else {
                App.getInstance().setAppFirstLanch(false);
            }
            App.getInstance().getUserConfig().writeConfig();
        }
        // A manual refresh turns centering back on, so the next location fix or map type change
        // fits the camera again.
        if (mMapForceRefresh) {
            mMapForceRefresh = false;
            mFirstGoCenter = true;
        }
        onFirstCheckUpdate();
        mHandler.removeMessages(WM_REFRESH_DEVICE_LIST);
        mHandler.sendEmptyMessageDelayed(WM_REFRESH_DEVICE_LIST, DEVICE_LIST_REFRESH_INTERVAL);// 10s刷新一次
    }

    /**
     * The device list is emptied before the error page is shown, and the next refresh is still
     * scheduled.
     */
    public void onGetDeviceStatusError(int refreshType) {
        onFirstCheckUpdate();
        mArrData.clear();
        onLoadError(refreshType, true);
        mHandler.removeMessages(WM_REFRESH_DEVICE_LIST);
        mHandler.sendEmptyMessageDelayed(WM_REFRESH_DEVICE_LIST, DEVICE_LIST_REFRESH_INTERVAL);// 10s刷新一次
    }

    @Override
    public void onSimStateSuccess(Device device, SimState simState) {
        Intent intent = new Intent(mActivity, SimStateActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("sim_state", simState);
        startActivity(intent);
    }

    @Override
    public void onSetModeSuccess(String workingMode, String uploadFrequency) {
        // Applies the new mode to mDevice; ConvertUtils.objToLong converts the upload frequency
        // string.
        mDevice.workingMode = workingMode;
        mDevice.uploadFrequency = ConvertUtils.objToLong(uploadFrequency);
    }

    @Override
    public void onSetAvatarSuccess(Device device) {
        Device deviceTemp = null;
        int index = -1;
        // Finds the device by id, copies its avatar URL and rawBattery, deletes its cached file
        // and redraws its marker, which is the deviceMarkers entry at the same index.
        for (int i = 0; i < mArrData.size(); i++) {
            deviceTemp = mArrData.get(i);
            if (deviceTemp.deviceId.equals(device.deviceId)) {
                deviceTemp.avatarUrl = device.avatarUrl;
                deviceTemp.rawBattery = device.rawBattery;
                index = i;
                break;
            }
        }
        if (index >= 0) {
            deleteAvatarFile(deviceTemp);
            showDeviceAvatar(deviceTemp, deviceMarkers.get(index));
        }
    }

    @Override
    public void onDownloadResult(boolean success, String file) {
        onDownloadAvatarResult(success, file);
    }

    @Override
    public void onDeviceClick(View view, Device device) {
        if (UIUtils.isFastClick(view)) {
            return;
        }
        // btn_detail opens details for located devices only; btn_edit remembers the device for the
        // popup menu and fills the menu in the order shown.
        switch (view.getId()) {
            case R.id.btn_detail: {
                if (device.time == null) {
                    ToastUtils.getInstance().show(getString(R.string.no_location_info));
                    return;
                }
                if (!haveLocationFilePhonePermission(mActivity)) {
                    FunctionManager.getInstance().invokeFunc("device_detail", device);
                    return;
                }
                startDeviceDetailActivity(mActivity, device);
                break;
            }
            case R.id.btn_edit: {
                mDevice = device;
                mDeviceComponent.setDevice(device);
                List<OptionMenu> menuItems = new ArrayList<>();
                menuItems.add(new OptionMenu(getResources().getString(R.string.edit)));
                menuItems.add(new OptionMenu(getResources().getString(R.string.work_mode)));
                menuItems.add(new OptionMenu(getResources().getString(R.string.locate_ontimer)));
                menuItems.add(new OptionMenu(getResources().getString(R.string.format)));
                menuItems.add(new OptionMenu(getResources().getString(R.string.sim_state)));
                menuItems.add(new OptionMenu(getResources().getString(R.string.charge)));
                menuItems.add(new OptionMenu(getResources().getString(R.string.device_photo)));
                menuItems.add(new OptionMenu(getResources().getString(R.string.sale_service)));
                menuItems.add(new OptionMenu(getResources().getString(R.string.delete)));
                mMenuViewDevice.setMenuItems(menuItems);
                mMenuViewDevice.show(view);
                break;
            }
        }
    }

    /**
     * Picks the icon in three cases. With no avatar URL, the built-in online or low-power icon is
     * used. A cached file is drawn scaled by density / 2, for example 1.5 at density 3. Otherwise
     * the variant matching rawBattery is downloaded to the cache path and applied in
     * onDownloadAvatarResult.
     */
    void showDeviceAvatar(Device device, Marker marker) {
        synchronized (mLock) {
            if (marker == null || device == null) {
                return;
            }
            if (TextUtils.isEmpty(device.avatarUrl)) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), (device.rawBattery <= 1 ? R.mipmap.icon_service_low_power : R.mipmap.icon_service_online))));
            } else {
                String filename = App.getInstance().getAvatarDir() + device.deviceId + ".png";
                if (FileUtils.isFileExist(filename)) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.scale(BitmapFactory.decodeFile(filename), getResources().getDisplayMetrics().density / 2)));
                } else {
                    String remoteUrl = device.avatarUrl + (device.rawBattery <= 1 ? "/low_power.png" : "/online.png");
                    if (mDeviceComponent != null) {
                        mDeviceComponent.downloadAvatar(remoteUrl, filename);
                    }
                }
            }
        }
    }

    /**
     * Removing the file makes the next showDeviceAvatar call download the avatar again.
     */
    void deleteAvatarFile(Device deviceTemp) {
        String filename = App.getInstance().getAvatarDir() + deviceTemp.deviceId + ".png";
        if (FileUtils.isFileExist(filename)) {
            FileUtils.deleteFile(filename);
        }
    }

    /**
     * Returns early when there is no data or no marker. Otherwise it finds the first device whose
     * id appears in the file path and updates its marker by index; a failed download falls back to
     * the built-in icon for the device's battery state.
     */
    void onDownloadAvatarResult(boolean sucess, String file) {
        if (mArrData.size() <= 0 || deviceMarkers.size() <= 0) {
            return;
        }
        Device device;
        for (int i = 0; i < mArrData.size(); i++) {
            device = mArrData.get(i);

            if (file.contains(device.deviceId)) {
                Marker marker = deviceMarkers.get(i);
                if (marker != null) {
                    if (sucess) {
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.scale(BitmapFactory.decodeFile(file), getResources().getDisplayMetrics().density / 2)));
                    } else {
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), (device.rawBattery <= 1 ? R.mipmap.icon_service_low_power : R.mipmap.icon_service_online))));
                    }
                }
                break;
            }
        }
    }
}
