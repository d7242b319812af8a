/*
 * Shows one tracked device on an AMap map and keeps it current. A Handler loop polls device status
 * every REFRESH_INTERVAL seconds, and a changed position triggers reverse geocoding and a nearby
 * search. mShowMode picks what is drawn: device mode shows the device marker, a compass at the
 * phone, a line between them and optional flag and fence overlays; track mode draws one day's
 * points and replays them with a SmoothMoveMarker. flushMap is the one redraw path: it removes
 * every overlay and adds those of the current mode, so callers change state first and call it
 * after. With the TianDi layer, overlays use original coordinates instead of lat/lng.
 */
package com.ralmefen.star.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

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
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.TileProvider;
import com.amap.api.maps.model.UrlTileProvider;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.CommonAddress;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Fence;
import com.ralmefen.star.model.entity.MapType;
import com.ralmefen.star.model.entity.Point;
import com.ralmefen.star.model.entity.SimState;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.AmapUtils;
import com.ralmefen.star.utils.GPSUtil;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.MapTypeAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.app.Constant;
import com.ralmefen.star.view.base.BaseActivity;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.base.device.DeviceComponent;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.BitmapUtils;
import com.ralmefen.surname.utils.ConvertUtils;
import com.ralmefen.surname.utils.DateUtils;
import com.ralmefen.surname.utils.FileUtils;
import com.ralmefen.surname.utils.LogUtils;
import com.ralmefen.surname.utils.NetUtil;
import com.github.florent37.viewtooltip.ViewTooltip;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public class DeviceDetailActivity extends BaseTitleBarActivity implements IList, DeviceComponent.IDeviceComponentCallback, MapTypeAdapter.OnItemClick,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapLoadedListener, AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, IEntity {

    @BindView(R.id.cl_layer)
    ConstraintLayout mClLayer;
    @BindView(R.id.rv_map_type)
    RecyclerView mRvMapType;
    @BindView(R.id.brb_layer)
    ImageView mBrbLayer;
    @BindView(R.id.brb_2d_3d)
    ImageView mBrb2d3d;
    @BindView(R.id.brb_device_locate)
    ImageView mBrbDeviceLocate;
    @BindView(R.id.brb_weather)
    ImageView mBrbWeather;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.tv_nearby)
    TextView mTvNearby;
    @BindView(R.id.mv)
    MapView mMv;

    @BindView(R.id.iv_check_layer_flag)
    ImageView mIvCheckLayerFlag;
    @BindView(R.id.iv_check_layer_fence)
    ImageView mIvCheckLayerFence;

    /**
     * Popup for the location icon: item 0 adds a flag and item 1 adds a fence at the device's
     * position, handled by onClickMenu by position.
     */
    PopupMenuView mMenuView;
    /**
     * Popup for the settings icon; its listener dispatches by title text, not by position, so the
     * item order set in onClick can change freely.
     */
    PopupMenuView mMenuViewDevice;

    private AMap mMap;
    /**
     * Set only by onMapLoaded; onResume restarts the status poll only after this is true, because
     * the first poll is scheduled from loadPage.
     */
    boolean mMapLoaded = false;
    /**
     * Created by initSmoothMarker each time a track is drawn; null until the first track, which
     * makes startMove and stopMove do nothing.
     */
    SmoothMoveMarker mSmoothMarker;

    Device mDevice;
    /**
     * Either DEVICE_SHOW_MODE or TRACK_SHOW_MODE; flushMap, the status callback and the lifecycle
     * methods all branch on it.
     */
    int mShowMode = DEVICE_SHOW_MODE;
    public static final int DEVICE_SHOW_MODE = 1;
    public static final int TRACK_SHOW_MODE = 2;
    /**
     * Handler message codes: status poll, delayed reverse geocode, delayed nearby search, and the
     * track replay restart.
     */
    public static final int WM_REFRESH_DEVICE_STATUS = 1;
    public static final int WM_GEOCODE = 2;
    public static final int WM_NEARBY = 3;
    public static final int WM_SMOOTH_MOVE_START = 4;
    /**
     * Request codes for the edit screens; each edit screen's result is accepted only with
     * resultCode RESULT_DEVICE_DETAIL, which onKeyBack also returns to this screen's own caller.
     */
    public static final int REQUEST_EDIT_DEVICE = 1;
    public static final int REQUEST_EDIT_DEVICE_AVATAR = 2;
    public static final int RESULT_DEVICE_DETAIL = 1;

    PolylineOptions trackPolylineOpt;
    Polyline trackPolyline;

    /**
     * Track overlays exist only in track mode and are dropped by clearTrackMarker; deviceMarker
     * and compassMarker exist only in device mode.
     */
    Marker trackStartMarker;
    Marker trackEndMarker;
    Marker deviceMarker;
    Marker compassMarker;
    List<Marker> trackPointMarkers = new ArrayList<>();

    public final static String EXTRA_DEVICE = "device";

    /**
     * Coordinates last sent to reverse geocoding; flush compares the device position with them to
     * decide whether a new lookup is needed. Starting at 0.0 makes the first flush always look up,
     * unless the device is at exactly 0,0.
     */
    double mPrelat = 0.0;
    double mPrelng = 0.0;
    /**
     * Seconds between status polls; every scheduling site multiplies it by 1000, giving a 10000 ms
     * delay.
     */
    public final static int REFRESH_INTERVAL = 10;
    /**
     * Last type applied by switchMapType, which returns early when asked for the same type. It
     * starts at 0, so the first real type is always applied.
     */
    int mPreMapType;
    /**
     * True while the 3D (map-rotating) location style is on; also chosen again after a map type
     * change.
     */
    boolean mRotate = false;
    /**
     * Cleared by the first showDeviceCenter call, so the zoom, tilt and bearing reset happens only
     * once per screen.
     */
    boolean mFirstGoCenter = true;
    GeocodeSearch mGeocodeSearch;
    PoiSearch mPoiSearch;
    MapTypeAdapter mMapTypeAdapter;
    DeviceComponent mDeviceComponent;
    /**
     * True until the user taps any marker; until then the device marker's info window (its
     * distance to the phone) opens on every redraw.
     */
    boolean mDefaultShowDistance = true;
    /**
     * Map type value used by switchMapType and by every TianDi coordinate choice; it is loaded
     * from user config as the stored list position plus one.
     */
    int mCurrentMapType;
    /**
     * True while a reverse geocode is pending; the address view tap does not start another one
     * while it is set.
     */
    boolean mGeocodeing;
    /**
     * Track points from the last successful track request; addTrackMarker draws them and
     * WM_SMOOTH_MOVE_START replays them.
     */
    List<Point> mPoints = new ArrayList<>();
    /**
     * Flags and fences from DeviceComponent.getFlagFence; null until the first onFlagFenceSuccess,
     * and the add methods skip drawing while null or empty.
     */
    ArrayList<CommonAddress> mCommonAddressArray;
    ArrayList<Fence> mFenceArray;

    boolean mFenceShow = false;
    boolean mFlagShow = false;

    MarkerOptions deviceMarkerOpt;
    MarkerOptions commonAddressMarkerOpt;
    MarkerOptions fenceMarkerOpt;
    PolygonOptions fencePolygonOpt;
    MarkerOptions compassMarkerOpt;
    PolylineOptions beelinePolylineOpt;
    Polyline beelinePolyline;
    MarkerOptions trackStartMarkerOpt;
    MarkerOptions trackEndMarkerOpt;

    /**
     * Phone position from the last usable location fix; navigation stays disabled while it is
     * null.
     */
    LatLng mLatlng;
    RotateAnimation rotateAnimation;
    /**
     * Position of the marker the user last opened; markers are re-created on each redraw, so the
     * new one at an equal position reopens its info window.
     */
    LatLng mCurrentSelectMarker;
    /**
     * Markers and polygons added by the add methods; the clear methods remove each from the map
     * and empty the lists, so each redraw starts from none.
     */
    List<Marker> commonAddressMarkers = new ArrayList<>();
    List<Marker> fenceMarkers = new ArrayList<>();
    List<Polygon> fencePolygons = new ArrayList<>();
    /**
     * Declared but not read or written by the code shown here.
     */
    float lastBearing = 0.0f;

    ListPresenter mListPresenter = new ListPresenter<>(this);

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The poll only asks for status; onGetDeviceStatusResult or onGetDeviceStatusError
                // schedules the next one, so the loop needs a reply to keep going.
                case WM_REFRESH_DEVICE_STATUS:

                    if (mDevice != null) {
                        mListPresenter.deviceStatus(-1, mDevice.deviceId, App.getInstance().getUserConfig().getTicket());
                    }
                    break;
                case WM_GEOCODE:
                    if (mDevice != null) {
                        startRegeocode(mDevice.lat, mDevice.lng);
                    }
                    break;
                case WM_NEARBY:
                    if (mDevice != null) {
                        startNearbySearch(mDevice.lat, mDevice.lng);
                    }
                    break;
                // Restarts the replay from mPoints. The LatLngs are built from lat/lng even when
                // the TianDi layer is active.
                case WM_SMOOTH_MOVE_START:
                    List<LatLng> points = new ArrayList<>();
                    for (int i = 0; i < mPoints.size(); i++) {
                        Point p = mPoints.get(i);
                        points.add(new LatLng(p.lat, p.lng));
                    }
                    startMove(points);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onKeyBack() {
        // Hands the possibly updated device (status, nickname, avatar) back to the caller before
        // closing.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE, mDevice);
        setResult(RESULT_DEVICE_DETAIL, intent);
        finish();
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mDeviceComponent = new DeviceComponent(this, this);

        // The device comes as a Serializable extra; with none, mDevice stays null and most actions
        // return early.
        mDevice = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);
        if (mDevice != null) {
            // Cached avatar image for this device, named after deviceId; showDeviceAvatar reads it
            // and downloads into it.
            mAvatarPath = App.getInstance().getAvatarDir() + mDevice.deviceId + ".png";
        }

        // Order matters: initMapType sets mCurrentMapType before initMap and the overlay options
        // are built, and initFlagFence reads the visibility switches before the first flushMap.
        initMenuView();
        initMapType();
        initMap(savedInstanceState);
        initOverlayOpt();
        initFlagFence();
        showToolTip();

        // Removing any pending poll before sending a new one keeps at most one poll queued; the
        // same pair appears wherever the loop is restarted.
        mHandler.removeMessages(WM_REFRESH_DEVICE_STATUS);
        mHandler.sendEmptyMessageDelayed(WM_REFRESH_DEVICE_STATUS, REFRESH_INTERVAL * 1000);
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void impFunction(FunctionManager functionManager) {

    }

    @OnClick({R.id.iv_location, R.id.iv_setting, R.id.brb_2d_3d, R.id.brb_device_locate,
            R.id.brb_nav, R.id.brb_track, R.id.brb_weather, R.id.cl_mask,
            R.id.brb_layer, R.id.iv_check_layer_flag, R.id.iv_check_layer_fence,
            R.id.tv_address})
    protected void onClick(View view) {
        // Ignores quick repeated taps on the same view, as UIUtils.isFastClick decides.
        if (UIUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_location:
                if (mDevice == null) {
                    return;
                }
                List<OptionMenu> menuArray = new ArrayList<>();

                menuArray.add(new OptionMenu(getResources().getString(R.string.add_to_flag)));
                menuArray.add(new OptionMenu(getResources().getString(R.string.add_to_fence)));

                // Item order matters here, since onClickMenu treats position 0 as flag and 1 as
                // fence.
                mMenuView.setMenuItems(Arrays.asList(menuArray.toArray(new OptionMenu[]{})));
                mMenuView.show(view);

                break;
            case R.id.iv_setting:
                // The component acts on the device set here, so it is refreshed before any
                // settings action runs.
                mDeviceComponent.setDevice(mDevice);
                List<OptionMenu> deviceMenuArray = new ArrayList<>();

                deviceMenuArray.add(new OptionMenu(getResources().getString(R.string.edit)));
                deviceMenuArray.add(new OptionMenu(getResources().getString(R.string.work_mode)));
                deviceMenuArray.add(new OptionMenu(getResources().getString(R.string.locate_ontimer)));
                deviceMenuArray.add(new OptionMenu(getResources().getString(R.string.format)));
                deviceMenuArray.add(new OptionMenu(getResources().getString(R.string.sim_state)));
                deviceMenuArray.add(new OptionMenu(getResources().getString(R.string.charge)));
                deviceMenuArray.add(new OptionMenu(getResources().getString(R.string.device_photo)));
                deviceMenuArray.add(new OptionMenu(getResources().getString(R.string.sale_service)));
                mMenuViewDevice.setMenuItems(deviceMenuArray);
                mMenuViewDevice.show(view);
                break;
            case R.id.tv_address:
                // A manual retry only when no address is known yet and no lookup is pending; the
                // 1000 ms delay goes through the same WM_GEOCODE message as automatic lookups.
                if (!mGeocodeing && mDevice.address == null) {
                    mTvAddress.setText(getString(R.string.loading_tip));
                    mGeocodeing = true;

                    mHandler.removeMessages(WM_GEOCODE);
                    mHandler.sendEmptyMessageDelayed(WM_GEOCODE, 1000);
                }
                break;
            case R.id.brb_2d_3d:
                // Toggles between a rotating 3D location style and a fixed 2D one; the button then
                // shows the icon for the other mode.
                mRotate = !mRotate;
                mBrb2d3d.setImageResource(mRotate ? R.mipmap.map_2d : R.mipmap.map_3d);
                if (mRotate) {
                    show3DLocationType();
                    CameraPosition camera = mMap.getCameraPosition();
                    // Zooms to the current zoom, which leaves the view where it is while passing a
                    // new camera update to the map.
                    mMap.moveCamera(CameraUpdateFactory.zoomTo(camera.zoom));
                } else {
                    show2DLocationType(true);
                    CameraPosition camera = mMap.getCameraPosition();
                    mMap.moveCamera(CameraUpdateFactory.zoomTo(camera.zoom));
                }
                break;
            case R.id.brb_device_locate:
                if (mDevice == null) {
                    return;
                }
                // Centres first, then stops any replay. In device mode it asks the component to
                // locate the device; in track mode it leaves the track and redraws device mode.
                showDeviceCenter();
                stopMove();
                if (mShowMode == DEVICE_SHOW_MODE) {
                    if (mDeviceComponent != null) {
                        mDeviceComponent.setDevice(mDevice);
                        ArrayList<Device> devices = new ArrayList<>();
                        devices.add(mDevice);
                        mDeviceComponent.deviceLocate(devices);
                    }
                } else {
                    mShowMode = DEVICE_SHOW_MODE;
                    flushMap();
                }
                break;
            case R.id.brb_nav:
                //导航
                if (mLatlng == null || mDevice == null) {
                    return;
                }
                // The three labels are read by index as AmapNaviType.values()[index], so they must
                // stay in the same order as that enum.
                OptionPicker picker = new OptionPicker(this, new String[]{
                        getString(R.string.driving), getString(R.string.walking), getString(R.string.riding)
                });
                picker.setTextSize(16);
                picker.setCancelText(getString(R.string.cancel));
                picker.setSubmitText(getString(R.string.ok));
                WheelView.DividerConfig divider = new WheelView.DividerConfig();
                divider.setRatio(0.3f);
                divider.setColor(getResources().getColor(R.color.app_second_color));
                picker.setTopLineColor(getResources().getColor(R.color.light_gray));
                picker.setDividerConfig(divider);
                picker.setTextColor(getResources().getColor(R.color.app_second_color));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        Poi start = new Poi(getString(R.string.location_now), mLatlng, "");
                        Poi end = new Poi(mDevice.address, new LatLng(mDevice.lat, mDevice.lng), "");

                        // Driving opens the AMap built-in route page; walking and riding start
                        // AMapNaviActivity with start and end names and coordinates as extras.
                        AmapNaviType type = AmapNaviType.values()[index];
                        if (type == AmapNaviType.DRIVER) {
                            AmapNaviParams params = new AmapNaviParams(start, null, end, type, AmapPageType.ROUTE);
                            params.setUseInnerVoice(true);
                            AmapNaviPage.getInstance().showRouteActivity(DeviceDetailActivity.this, params, null);
                        } else {
                            Intent intent = new Intent(DeviceDetailActivity.this, AMapNaviActivity.class);
                            intent.putExtra("sName", start.getName());
                            intent.putExtra("sLat", start.getCoordinate().latitude);
                            intent.putExtra("sLng", start.getCoordinate().longitude);

                            intent.putExtra("eName", end.getName());
                            intent.putExtra("eLat", end.getCoordinate().latitude);
                            intent.putExtra("eLng", end.getCoordinate().longitude);

                            if (type == AmapNaviType.WALK) {
                                intent.putExtra("navi_type", AmapNaviType.WALK.name());
                            } else if (type == AmapNaviType.RIDE) {
                                intent.putExtra("navi_type", AmapNaviType.RIDE.name());
                            }
                            startActivity(intent);
                        }
                    }
                });
                picker.show();
                break;
            case R.id.brb_track:
                stopMove();
                // In device mode this opens a picker of the last 31 days; in track mode the same
                // button leaves the track and restarts the status poll.
                if (mShowMode == DEVICE_SHOW_MODE) {
                    //轨迹
                    OptionPicker trackPicker = new OptionPicker(this, getDateArray(31));
                    trackPicker.setTextSize(16);
                    trackPicker.setCancelText(getString(R.string.cancel));
                    trackPicker.setSubmitText(getString(R.string.ok));
                    WheelView.DividerConfig trackDivider = new WheelView.DividerConfig();
                    trackDivider.setRatio(0.3f);
                    trackDivider.setColor(getResources().getColor(R.color.app_second_color));
                    trackPicker.setTopLineColor(getResources().getColor(R.color.light_gray));
                    trackPicker.setDividerConfig(trackDivider);
                    trackPicker.setTextColor(getResources().getColor(R.color.app_second_color));
                    trackPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            try {
                                // The picked day, such as "2024-05-03", becomes a range from
                                // "2024-05-03 00:00:00" to "2024-05-03 23:59:59"; the reply
                                // arrives in onListSuccess with the deviceTrack tag.
                                mListPresenter.deviceTrack(mDevice.deviceId, item + " 00:00:00", item + " 23:59:59",
                                        App.getInstance().getUserConfig().getTicket());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    trackPicker.show();
                } else if (mShowMode == TRACK_SHOW_MODE) {
                    mShowMode = DEVICE_SHOW_MODE;
                    stopMove();
                    flushMap();
                    // Track mode stops the poll, since onGetDeviceStatusResult returns early there
                    // without scheduling, so it is restarted here.
                    mHandler.removeMessages(WM_REFRESH_DEVICE_STATUS);
                    mHandler.sendEmptyMessageDelayed(WM_REFRESH_DEVICE_STATUS, REFRESH_INTERVAL * 1000);
                }
                break;
            case R.id.brb_weather:
                if (mDevice == null) {
                    return;
                }
                // The weather screen is opened only with file permission; without it, the request
                // dialog calls onWeather once the user grants it.
                if (haveFilePermission() == false) {
                    showFilePermissionDialog(getResources().getString(R.string.weather_file_permission), new BaseActivity.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted == true) {
                                onWeather();
                            }
                        }
                    });
                    return;
                }
                onWeather();
                break;
            case R.id.cl_mask:
                // The map type and layer panel is hidden by tapping its mask and shown by the
                // layer button.
                mClLayer.setVisibility(View.INVISIBLE);
                break;
            case R.id.brb_layer:
                mClLayer.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_check_layer_fence:
                // Each layer switch saves its new state to user config, so initFlagFence restores
                // it next time, and then redraws so the overlays appear or vanish at once.
                mFenceShow = !mFenceShow;
                mIvCheckLayerFence.setImageResource(mFenceShow ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
                App.getInstance().getUserConfig().setFenceVisible(mFenceShow);
                flushMap();
                break;
            case R.id.iv_check_layer_flag:
                mFlagShow = !mFlagShow;
                mIvCheckLayerFlag.setImageResource(mFlagShow ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
                App.getInstance().getUserConfig().setCommonAddressVisible(mFlagShow);
                flushMap();
                break;
        }
    }

    private void onWeather() {
        // Passes the device's lat/lng to the weather screen.
        Intent intent = new Intent(this, WeatherActivity.class);
        intent.putExtra("lat", mDevice.lat);
        intent.putExtra("lng", mDevice.lng);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs to be told about each lifecycle event; this forwards the saved state
        // alongside the one passed to onCreate in initMap.
        mMv.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the presenter and releases the component before the Handler is cleared, so
        // no reply or queued message reaches the destroyed screen.
        mListPresenter.unRegister();
        mMv.onDestroy();
        mDeviceComponent.release();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMv.onResume();

        // Calls deleteFolderFile on the avatar directory, which holds the cached image at
        // mAvatarPath, so the marker image is fetched again when next shown.
        UIUtils.deleteFolderFile(App.getInstance().getAvatarDir(), false);

        // Flags and fences are fetched again only when the app-wide refresh flags are set and a
        // network is available; onFlagFenceSuccess clears both flags.
        if (App.getInstance().isDeviceDetailFlagDataNeedRefresh() || App.getInstance().isDeviceDetailFenceDataNeedRefresh()) {
            if (mDeviceComponent != null) {
                if (NetUtil.isNetworkAvailable(this)) {
                    mDeviceComponent.getFlagFence();
                }
            }
        }
        // The poll restarts only once the map has loaded and a network is available; before the
        // map loads, loadPage's poll is the one pending.
        if (mMapLoaded) {
            if (NetUtil.isNetworkAvailable(this)) {
                mHandler.removeMessages(WM_REFRESH_DEVICE_STATUS);
                mHandler.sendEmptyMessageDelayed(WM_REFRESH_DEVICE_STATUS, REFRESH_INTERVAL * 1000);
            }
        }

        // Redraws on each resume so the overlays match the current mode and layer switches.
        flushMap();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the track replay that onPause stopped; startMove does nothing if no smooth
        // marker exists yet.
        if (mShowMode == TRACK_SHOW_MODE) {
            mHandler.sendEmptyMessage(WM_SMOOTH_MOVE_START);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mMv.onPause();
        // Stops the replay and drops any queued restart, so it does not animate while the screen
        // is hidden.
        if (mShowMode == TRACK_SHOW_MODE) {
            mHandler.removeMessages(WM_SMOOTH_MOVE_START);
            stopMove();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the status poll while the screen is not visible; onResume starts it again.
        mHandler.removeMessages(WM_REFRESH_DEVICE_STATUS);
    }

    @Override
    public void onListSuccess(int requestCode, List list, String tag) {
        // Replies are routed by tag, built as the simple class name plus the request name, such as
        // "DeviceDetailActivitydeviceTrack".
        if (tag.equals(this.getClass().getSimpleName() + "deviceTrack")) {
            onGetDeviceTrackResult(list);
        } else if (tag.equals(this.getClass().getSimpleName() + "deviceStatus")) {
            onGetDeviceStatusResult(list);
        }
    }

    @Override
    public void onListError(final int errorCode, final String message) {
        // Errors are routed by comparing the message with the same class-name-plus-request strings
        // used as tags on success.
        if (message.equals(this.getClass().getSimpleName() + "deviceTrack")) {
            onGetDeviceTrackError();
        } else if (message.equals(this.getClass().getSimpleName() + "deviceStatus")) {
            onGetDeviceStatusError();
        }
    }

    @Override
    public void onEntitySuccess(int requestCode, EntityResponse entityResponse, String tag) {
        // Single-entity replies only toast the server message.
        ToastUtils.getInstance().show(entityResponse.message);
    }

    @Override
    public void onEntityError(final int errorCode, final String message) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText(getString(R.string.sure_re_login)).setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok)).showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // Opens the login screen with a login_type extra of 4 when the user
                        // confirms.
                        startActivity(new Intent(DeviceDetailActivity.this, LoginActivity.class).putExtra("login_type", 4));
                    }
                }).show();
    }

    @Override
    public void onFlagFenceSuccess(ArrayList<CommonAddress> commonAddressArray, ArrayList<Fence> fenceArray) {
        // Both lists replace the previous ones outright; flushMap then redraws them if their layer
        // switches are on.
        mCommonAddressArray = commonAddressArray; //标记
        mFenceArray = fenceArray; //围栏

        App.getInstance().setDeviceDetailFenceDataNeedRefresh(false);
        App.getInstance().setDeviceDetailFlagDataNeedRefresh(false);
        flushMap();
    }

    @Override
    public void onSetModeSuccess(String mode, String time) {
        mDevice.workingMode = mode;
        mDevice.uploadFrequency = ConvertUtils.objToLong(time);
        // Info line reads "battery | mode(frequency)", with the mode and frequency shown as the
        // keys that map to these values in the component's modes table.
        mTvInfo.setText(String.format("%s | %s(%s)", mDevice.battery, UIUtils.getKeyByValue(mDevice.workingMode, mDeviceComponent.modes),
                UIUtils.getKeyByValue(mDevice.uploadFrequency + "", mDeviceComponent.modes)));
    }

    @Override
    public void onSimStateSuccess(Device device, SimState simState) {
        Intent intent = new Intent(this, SimStateActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("sim_state", simState);
        startActivity(intent);
    }

    @Override
    public void onSetAvatarSuccess(Device device) {
        // Only the avatar URL and rawBattery are taken from the update; the old cached image is
        // deleted so showDeviceAvatar uses the new one.
        mDevice.avatarUrl = device.avatarUrl;
        mDevice.rawBattery = device.rawBattery;

        deleteAvatarFile();
        showDeviceAvatar();
    }

    @Override
    public void onDownloadResult(boolean result, String path) {
        onDownloadAvatarResult(result, path);
    }

    /**
     * Returns days dates as "yyyy-MM-dd", newest first: index 0 is today and index 30 is thirty
     * days back when days is 31.
     */
    private List<String> getDateArray(int days) {
        List<String> date = new ArrayList<>();
        Date dt = new Date(System.currentTimeMillis());
        for (int j = 0; j < days; j++) {
            try {
                date.add(DateUtils.dateToString(dt, "yyyy-MM-dd"));
                // Steps back one day of milliseconds, 86400000 = 24 × 60 × 60 × 1000.
                dt.setTime(dt.getTime() - 86400000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public ViewTooltip createToolTip(View v, int resourceId) {
        ViewTooltip tip = ViewTooltip.on(v);
        // Tooltip sits left of its view, centred, and hides itself after 5000 ms; text size is 16
        // dp.
        tip.align(ViewTooltip.ALIGN.CENTER).arrowHeight(25).arrowWidth(20).autoHide(true, 5000)
                .corner(19).color(getResources().getColor(R.color.tooltip_bk))
                .distanceWithView(5)
                .position(ViewTooltip.Position.LEFT).padding(50, 40, 20, 50)
                .text(getResources().getString(resourceId))
                .textSize(TypedValue.COMPLEX_UNIT_DIP, 16).textColor(Color.WHITE).withShadow(true);
        return tip;
    }

    public void showToolTip() {
        // Shown only once: the app-wide flag is cleared before the four tooltips are shown.
        if (App.getInstance().isFirstDeviceDetailTip() == false) {
            return;
        }

        App.getInstance().setFirstDeviceDetailTip(false);
        ViewTooltip toolTip = createToolTip(mBrbLayer, R.string.switch_map);
        toolTip.show();
        toolTip = createToolTip(mBrbDeviceLocate, R.string.location);
        toolTip.show();
        toolTip = createToolTip(mBrb2d3d, R.string.switch_view);
        toolTip.show();
        toolTip = createToolTip(mBrbWeather, R.string.device_weather);
        toolTip.show();
    }

    public void initFlagFence() {
        // Layer switches start from user config, so flag and fence visibility persists across
        // screens and restarts.
        mFenceShow = App.getInstance().getUserConfig().isFenceVisible();
        mFlagShow = App.getInstance().getUserConfig().isCommonAddressVisible();

        mIvCheckLayerFence.setImageResource(mFenceShow ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        mIvCheckLayerFlag.setImageResource(mFlagShow ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
    }

    void initMenuView() {
        mMenuView = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                onClickMenu(position, menu);
                return true;
            }
        });
        mMenuViewDevice = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        mMenuViewDevice.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // Each item is matched by comparing its title with a string resource, so a title
                // must equal its resource text to do anything.
                String title = menu.getTitle().toString();
                if (getResources().getString(R.string.device_photo).equals(title)) {
                    // Edit screens are started for a result and return the device in EXTRA_DEVICE;
                    // the timer screen only gets the device.
                    Intent intent = new Intent(DeviceDetailActivity.this, EditDevicePhotoActivity.class);
                    intent.putExtra("device", mDevice);
                    startActivityForResult(intent, REQUEST_EDIT_DEVICE_AVATAR);
                } else if (getResources().getString(R.string.sim_state).equals(title)) {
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
                    Intent intent = new Intent(DeviceDetailActivity.this, LocateTimerListActivity.class);
                    intent.putExtra("device", mDevice);
                    startActivity(intent);
                } else if (getResources().getString(R.string.sale_service).equals(title)) {
                    if (mDeviceComponent != null) {
                        mDeviceComponent.afterSale();
                    }
                } else if (getResources().getString(R.string.edit).equals(title)) {
                    Intent intent = new Intent(DeviceDetailActivity.this, EditDeviceActivity.class);
                    intent.putExtra("device", mDevice);
                    startActivityForResult(intent, REQUEST_EDIT_DEVICE);
                } else if (getResources().getString(R.string.format).equals(title)) {
                    if (mDeviceComponent != null) {
                        mDeviceComponent.deviceFormat();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An edit result carries only nickname and phone number back; the title is refreshed from
        // the new nickname.
        if (requestCode == REQUEST_EDIT_DEVICE && resultCode == RESULT_DEVICE_DETAIL) {
            Device device = (Device) data.getSerializableExtra(EXTRA_DEVICE);
            if (device != null) {
                mDevice.nickname = device.nickname;
                mDevice.phoneNumber = device.phoneNumber;
                setTitle(mDevice.nickname);
            }
        } else if (requestCode == REQUEST_EDIT_DEVICE_AVATAR && resultCode == RESULT_DEVICE_DETAIL) {
            // An avatar result reuses onSetAvatarSuccess, which deletes the cache and reloads the
            // marker image.
            Device device = (Device) data.getSerializableExtra(EXTRA_DEVICE);
            if (device != null) {
                onSetAvatarSuccess(device);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void onClickMenu(final int position, final OptionMenu item) {

        // Both entries start from the device's position and address with id 0L; the fence also
        // gets a 200 m circle from getCoords.
        if (position == 0) {
            CommonAddress commonAddress = new CommonAddress();
            commonAddress.id = 0L;
            commonAddress.lat = mDevice.lat;
            commonAddress.lng = mDevice.lng;
            commonAddress.address = mDevice.address;

            Intent intent = new Intent(this, EditFlagActivity.class);
            intent.putExtra("commonAddress", commonAddress);
            startActivity(intent);
        } else if (position == 1) {
            Fence fence = new Fence();
            fence.id = 0L;
            fence.lat = mDevice.lat;
            fence.lng = mDevice.lng;
            fence.address = mDevice.address;
            fence.coords = getCoords(200);
            Intent intent = new Intent(this, EditFenceActivity.class);
            intent.putExtra("fence", fence);
            startActivity(intent);
        }
    }

    /**
     * Map types shown in the horizontal list; list position plus one is stored as the user's map
     * type.
     */
    List<MapType> mMapTypeArray = new ArrayList<>();

    void initMapType() {
        // Six entries in this order; the stored type minus one selects the highlighted entry, so
        // the order here decides which entry a saved value points to.
        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_GOOGLE_SATELLITE, R.mipmap.map_satellite_google, R.mipmap.map_satellite_google_select, getString(R.string.satellite_google), false));
        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_PRIVATE_SATELLITE, R.mipmap.map_satellite_google, R.mipmap.map_satellite_google_select, getString(R.string.satellite_private), false));
        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_TIANDI, R.mipmap.map_satellite_tdt, R.mipmap.map_satellite_tdt_active, getString(R.string.tiandi_map), false));

        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_GOOGLE_TOPOGRAPHE, R.mipmap.map_topography_google, R.mipmap.map_topography_google_select, getString(R.string.topography_google), false));
        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_GAODE_NORMAL, R.mipmap.map_standard, R.mipmap.map_standard_select, getString(R.string.standard_map), false));
        mMapTypeArray.add(new MapType(Constant.MAP_TYPE_GAODE_SATELLITE, R.mipmap.map_satellite, R.mipmap.map_satellite_select, getString(R.string.satellite_map), false));

        mCurrentMapType = App.getInstance().getUserConfig().getMapType();
        mPreMapType = 0;

        // Marks the saved entry selected before the adapter is set, so the list opens with it
        // highlighted.
        selectItem(mCurrentMapType - 1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvMapType.setLayoutManager(linearLayoutManager);

        mMapTypeAdapter = new MapTypeAdapter(this, mMapTypeArray, R.layout.item_map_type, this);
        mRvMapType.setAdapter(mMapTypeAdapter);
        mMapTypeAdapter.notifyDataSetChanged();
    }

    private MapType selectItem(int position) {
        // Returns null, changing nothing, when position is past the end; otherwise exactly one
        // entry is left selected.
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
        // Repeated requests for the current type do nothing, which keeps a second identical tile
        // overlay from being added.
        if (type == mPreMapType) {
            return;
        }
        mCurrentMapType = type;
        mPreMapType = mCurrentMapType;

        // The old tile layer is hidden before any change, so switching to a plain AMap type leaves
        // only the base map showing.
        if (mTileOverlay != null && mTileOverlay.isVisible()) {
            mTileOverlay.setVisible(false);
        }

        switch (mCurrentMapType) {
            case Constant.MAP_TYPE_GOOGLE_SATELLITE:
                // The Google layers differ only in the layer letter, "y", "p" or "m", passed into
                // the URL template.
                showGoogleMap("y");
                break;
            case Constant.MAP_TYPE_PRIVATE_SATELLITE:
                showPrivateMap();
                break;
            case Constant.MAP_TYPE_TIANDI:
                showTianDiMap();
                break;
            case Constant.MAP_TYPE_GOOGLE_TOPOGRAPHE:
                showGoogleMap("p");
                break;
            case Constant.MAP_TYPE_GAODE_NORMAL:
                mMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case Constant.MAP_TYPE_GAODE_SATELLITE:
                mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            case Constant.MAP_TYPE_GOOGLE_NORMAL:
                showGoogleMap("m");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        if (UIUtils.isFastClick(mRvMapType)) {
            return;
        }

        // The saved value is position + 1, and the switch uses the entry's own type; the location
        // style is reapplied because the TianDi layer uses a different icon.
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

            // Redraws so overlays move to the coordinate set of the new layer, then centres the
            // device in that set.
            flushMap();
            showDeviceCenter();
        }
    }

    void initMap(Bundle savedInstanceState) {
        mMv.onCreate(savedInstanceState);

        mMap = mMv.getMap();
        mMap.setOnMapLoadedListener(this);
        mMap.setOnMyLocationChangeListener(this);
        // The base map starts as AMap satellite; onMapLoaded then applies the saved type through
        // switchMapType.
        mMap.setMapType(AMap.MAP_TYPE_SATELLITE);

        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(this);
        mMap.setInfoWindowAdapter(this);

        // Tilt and rotate gestures are off, so the camera only tilts or turns through code.
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);

        String language = App.getInstance().getUserConfig().getLanguage();
        // Any language other than "zh" falls back to "en".
        if (!language.equals("zh")) {
            language = "en";
        }
        mMap.setMapLanguage(language);

        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);

        // Empty keyword with a pipe-separated category filter; page 0 with page size 2 limits each
        // search to at most two nearby POIs.
        PoiSearch.Query poiSearchKey = new PoiSearch.Query("", "商务住宅|政府机构及社会团体|公司企业|地名地址信息|公共设施");
        poiSearchKey.setPageNum(0);
        poiSearchKey.setPageSize(2);
        mPoiSearch = new PoiSearch(this, poiSearchKey);
        mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Starts as "-" so a failed search shows a dash; a successful search with no POIs
                // leaves the text empty and hides the view.
                String addressText = "-";
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (poiResult != null) {
                        ArrayList<PoiItem> poiItems = poiResult.getPois();
                        addressText = "";
                        for (PoiItem item : poiItems) {
                            // Direction is computed from each POI towards the device's lat/lng and
                            // turned into a compass word by AmapUtils.
                            String direction = AmapUtils.despWindDirection(AmapUtils.calDirectionByCoords(item.getLatLonPoint().getLongitude(), item.getLatLonPoint().getLatitude(), mDevice.lng, mDevice.lat));
                            String distance;
                            // Over 1000 m shows kilometres with two decimals, e.g. 1534 m gives
                            // "1.53" plus the kilometre suffix; otherwise whole metres, e.g. 820.
                            if (item.getDistance() > 1000) {
                                distance = String.format("%.2f公里", (item.getDistance() / 1000.0f));
                            } else {
                                distance = String.format("%d米", item.getDistance());
                            }

                            String text = item.getTitle() + "(" + direction + distance + ")";
                            // Joins entries with "|", e.g. "A(direction distance)|B(direction
                            // distance)".
                            if (addressText.length() > 0) {
                                addressText += "|";
                                addressText += text;
                            } else {
                                addressText += text;
                            }
                        }
                    }
                }

                if (addressText.length() > 0) {
                    mDevice.nearby = addressText;
                    mTvNearby.setText(addressText);
                    mTvNearby.setVisibility(View.VISIBLE);
                } else {
                    mTvNearby.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {

            }
        });
    }

    private void initOverlayOpt() {
        // Anchor (0.5, 1.0) puts the bottom centre of the icon on the position; the track dots
        // reuse these options too.
        deviceMarkerOpt = new MarkerOptions().draggable(false).anchor(0.5f, 1.0f);
        commonAddressMarkerOpt = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_located_offen))).draggable(false);

        // Fence fill is the stroke colour at alpha 51 of 255, about 20 percent, and is drawn at
        // zIndex 1000.
        fencePolygonOpt = new PolygonOptions().strokeWidth(2).zIndex(1000).strokeColor(Color.argb(255, 0, 191, 255)).fillColor(Color.argb(51, 0, 191, 255));
        fenceMarkerOpt = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_located_weilan))).draggable(false);

        // The phone-to-device line and the compass sit at zIndex 2000, above fences and the track
        // line at 1000.
        beelinePolylineOpt = new PolylineOptions().color(Color.argb(200, 255, 1, 1)).width(5).zIndex(2000);
        compassMarkerOpt = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_compass_no_point))).draggable(false).zIndex(2000).setFlat(true).anchor(0.5f, 0.5f);

        trackPolylineOpt = new PolylineOptions().zIndex(1000).width(10).color(Color.argb(255, 3, 119, 255));
        trackStartMarkerOpt = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_trace_start))).draggable(false);
        trackEndMarkerOpt = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_trace_end))).draggable(false);
    }

    // Builds a circle of 60 points around the device as "lng,lat,lng,lat,..."
    private String getCoords(double radius) {
        PolylineOptions options = new PolylineOptions();
        // r is an Earth radius in metres; deltaRadian = 2π / 60 is 6 degrees between points.
        double r = 6371000.79;
        int pointCount = 60;
        double mPI = Math.PI;
        double latitude = mDevice.lat;
        double longitude = mDevice.lng;
        double deltaRadian = 2 * mPI / pointCount;
        StringBuilder latlngs = new StringBuilder("");

        for (int i = 0; i < pointCount; ++i) {
            // Point i lies at angle 6·i degrees; dx runs east and dy north, both in metres.
            double dx = radius * Math.cos(deltaRadian * i);
            double dy = radius * Math.sin(deltaRadian * i);
            // Metres become degrees: one degree of latitude is r·π/180 ≈ 111195 m, and one degree
            // of longitude is that times cos(latitude). At latitude 30 with radius 200, the
            // northmost point gets dLat ≈ 200 / 111195 ≈ 0.0018, and the eastmost gets dLon ≈ 200
            // / 96297 ≈ 0.0021.
            double dLon = dx / (r * Math.cos(mPI * latitude / 180) * Math.PI / 180);
            double dLat = dy / (r * Math.PI / 180);
            double lng = longitude + dLon;
            double lat = latitude + dLat;

            // Longitude comes first in each pair, giving 120 comma-separated numbers;
            // addFenceMarker reads fence coords in the same lng,lat order.
            if (i == 0) {
                latlngs.append(lng).append(",").append(lat);
            } else {
                latlngs.append(",").append(lng).append(",").append(lat);
            }
        }
        return latlngs.toString();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Any marker tap stops the device info window from reopening by default on each redraw.
        mDefaultShowDistance = false;
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            // Records the opened marker's position so the add methods can reopen its info window
            // after flushMap re-creates the markers.
            marker.showInfoWindow();

            mCurrentSelectMarker = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
        }
        // Returning true marks the tap as handled, so the map does not apply its default
        // marker-click handling.
        return true;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Both adapter methods inflate a fresh layout and fill its title and snippet through
        // render.
        View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        render(marker, infoContent);
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleText = (TextView) view.findViewById(R.id.title);
        // Title and snippet are drawn in dark grey at size 13; a missing one gives empty text.
        if (title != null) {
            SpannableString titleSpan = new SpannableString(title);
            titleSpan.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, titleSpan.length(), 0);
            titleText.setTextSize(13);
            titleText.setText(titleSpan);
        } else {
            titleText.setText("");
        }

        String snippet = marker.getSnippet();
        TextView snippetText = (TextView) view.findViewById(R.id.snippet);
        if (snippet != null) {
            SpannableString snippetSpan = new SpannableString(snippet);
            snippetSpan.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, snippetSpan.length(), 0);
            snippetText.setTextSize(13);
            snippetText.setText(snippetSpan);
        } else {
            snippetText.setText("");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Cleared first, whatever the result, so a later tap on the address can retry.
        mGeocodeing = false;
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // Appends the near suffix string to the formatted address and stores it on the
                // device, which also stops the address tap from retrying.
                mDevice.address = regeocodeResult.getRegeocodeAddress().getFormatAddress() + getString(R.string.near);
                mTvAddress.setText(mDevice.address);
                LogUtils.i("onRegeocodeSearched %s", mDevice.address);
            } else {
                LogUtils.i("onRegeocodeSearched no result");
            }
        } else {
            // On an error code the address view shows a retry prompt; mDevice.address stays unset,
            // so a tap starts a new lookup.
            mTvAddress.setText(getString(R.string.re_try_decode));
            LogUtils.i("onRegeocodeSearched errorCode:%d", rCode);
        }
    }

    @Override
    public void onMapLoaded() {
        mMapLoaded = true;
        // Resets bearing and tilt for the 2D style before turning on the phone location layer.
        show2DLocationType(true);
        mMap.setMyLocationEnabled(true);
        if (mDeviceComponent != null) {
            if (NetUtil.isNetworkAvailable(this)) {
                mDeviceComponent.getFlagFence();
            }
        }
        // flush(true) fills the text views, queues the address lookups and centres on the device;
        // switchMapType then adds the saved tile layer.
        flush(true);
        switchMapType(mCurrentMapType);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A fix at exactly 0,0 while a network is present counts as a failed locate and only shows
        // a toast.
        if (location.getLatitude() == 0 && location.getLongitude() == 0 && NetUtil.isNetworkAvailable(this)) {
            ToastUtils.getInstance().show(getString(R.string.check_locate));
        } else {
            if (location != null) {
                mLatlng = new LatLng(location.getLatitude(), location.getLongitude());
            }
            // In device mode the phone-dependent overlays, the line and the compass, are redrawn
            // on each fix; other overlays are left alone.
            if (mShowMode == DEVICE_SHOW_MODE) {
                clearBeelinePolyline();
                clearCompassMarker();
                addBeelinePolyline();
                addCompassMarker();
            }
            // On the first usable fix the camera centres on the device, unless showDeviceCenter
            // has already done its first centring.
            if (mFirstGoCenter) {
                if (mShowMode == DEVICE_SHOW_MODE && mDevice != null) {
                    showDeviceCenter();
                }
                mFirstGoCenter = false;
            }
        }
    }

    TileOverlay mTileOverlay;

    private void showGoogleMap(final String layer) {
        // Tiles are 256 × 256 pixels; the URL template from user config is filled in order with
        // layer, language, x, y and zoom.
        TileProvider tileProvider = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int z) {
                URL url = null;
                try {
                    url = new URL(String.format(App.getInstance().getUserConfig().getGoogleMapUrl(), layer,
                            App.getInstance().getUserConfig().getLanguage(), x, y, z));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return url;
            }
        };
        // Each tile layer keeps disk and memory caches of size 100000 in a fixed cache directory;
        // switchMapType hides the previous layer before one is added here.
        mTileOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider).diskCacheEnabled(true)
                .diskCacheDir("/storage/emulated/0/amap/cache").diskCacheSize(100000)
                .memoryCacheEnabled(true).memCacheSize(100000));
    }

    private void showPrivateMap() {
        TileProvider tileProvider = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int z) {
                URL url = null;
                try {
                    // The private template is filled with zoom first, then x and y.
                    url = new URL(String.format(App.getInstance().getUserConfig().getPrivateMapUrl(), z, x, y));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return url;
            }
        };
        mTileOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider).diskCacheEnabled(true)
                .diskCacheDir("/storage/emulated/0/amap/cache").diskCacheSize(100000)
                .memoryCacheEnabled(true).memCacheSize(100000));
    }

    private void showTianDiMap() {
        TileProvider tileProvider = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int z) {
                URL url = null;
                try {
                    // Each tile URL takes a server number from UIUtils.getRandom(1, 7) and passes
                    // x, y and the zoom as l.
                    url = new URL(String.format("http://t%d.tianditu.com/DataServer?T=img_w&x=%d&y=%d&l=%d&tk=YOUR_TIANDITU_KEY",
                            UIUtils.getRandom(1, 7), x, y, z));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return url;
            }
        };
        mTileOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider).diskCacheEnabled(true)
                .diskCacheDir("/storage/emulated/0/amap/cache").diskCacheSize(100000)
                .memoryCacheEnabled(true).memCacheSize(100000));
    }

    private void showDeviceCenter() {
        if (mDevice == null) {
            return;
        }
        // With the TianDi layer the camera goes to originalLat/originalLng, matching where the
        // device marker is drawn there.
        LatLng latlng = mCurrentMapType == Constant.MAP_TYPE_TIANDI ? new LatLng(mDevice.originalLat, mDevice.originalLng) : new LatLng(mDevice.lat, mDevice.lng);
        mMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
        // The first centring also sets zoom 16 and resets tilt and bearing; later ones only move
        // the centre.
        if (mFirstGoCenter) {
            mMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            mMap.moveCamera(CameraUpdateFactory.changeTilt(0));
            mMap.moveCamera(CameraUpdateFactory.changeBearing(0));
            mFirstGoCenter = false;
        }
    }

    private void startRegeocode(double lat, double lng) {
        // Saving the coordinates here lets flush skip further lookups until the device moves.
        mPrelat = lat;
        mPrelng = lng;

        LatLonPoint point = new LatLonPoint(mPrelat, mPrelng);
        // Asks for the address within 100 m of the point, with AMAP as the coordinate type; the
        // reply comes to onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 100, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    private void startNearbySearch(double lat, double lng) {
        LatLonPoint point = new LatLonPoint(lat, lng);
        // Searches within 50000 m of the device; with page size 2 the two results are listed in
        // onPoiSearched.
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(point, 50000);
        mPoiSearch.setBound(bound);
        mPoiSearch.searchPOIAsyn();
    }

    private void clearDeviceMarker() {
        if (deviceMarker != null) {
            deviceMarker.remove();
            deviceMarker = null;
        }
    }

    private void clearBeelinePolyline() {
        if (beelinePolyline != null) {
            // The line is kept and only emptied, so addBeelinePolyline can reuse it instead of
            // adding another.
            beelinePolyline.setPoints(null);
        }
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

    private void clearTrackMarker() {
        if (trackStartMarker != null) {
            trackStartMarker.remove();
            trackStartMarker = null;
        }
        if (trackEndMarker != null) {
            trackEndMarker.remove();
            trackEndMarker = null;
        }

        for (Marker marker : trackPointMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        trackPointMarkers.clear();

        if (trackPolyline != null) {
            trackPolyline.setPoints(null);
        }
    }

    private void flushMap() {
        // Clears everything in every mode, then adds only the current mode's overlays; the device
        // marker is added before the line because the line writes the distance into its title and
        // snippet.
        clearDeviceMarker();
        clearBeelinePolyline();
        clearCompassMarker();
        clearCommonAddressMarker();
        clearFenceMarker();
        clearTrackMarker();

        if (mShowMode == DEVICE_SHOW_MODE) {
            addDeviceMarker();
            addCompassMarker();
            addBeelinePolyline();

            addCommonAddressMarker();
            addFenceMarker();
        } else if (mShowMode == TRACK_SHOW_MODE) {
            addTrackMarker();
        }
    }

    /**
     * isFirst centres the camera on the device; status refreshes pass false so the user's view is
     * kept.
     */
    private void flush(boolean isFirst) {
        if (mDevice == null) {
            return;
        }

        mTvType.setText(getString(R.string.gps_location));
        setTitle(mDevice.nickname);
        mTvInfo.setText(String.format("%s | %s(%s)", mDevice.battery, UIUtils.getKeyByValue(mDevice.workingMode, mDeviceComponent.modes),
                UIUtils.getKeyByValue(mDevice.uploadFrequency + "", mDeviceComponent.modes)));
        String txt = "";
        // Time line shows the update time text then the position to two decimals, e.g. lng
        // 116.3975 and lat 39.9087 give "(116.40|39.91)".
        txt += String.format(getString(R.string.update_time), mDevice.timeSpan);
        txt += String.format("(%.2f|%.2f)", mDevice.lng, mDevice.lat);
        mTvTime.setText(txt);
        // rawBattery of 1 or less selects the low-power icon; the same threshold picks the avatar
        // variant.
        mIvLocation.setImageResource(mDevice.rawBattery <= 1 ? R.mipmap.icon_service_low_power : R.mipmap.icon_service_online);

        // Any change from the last looked-up position queues both lookups after 1000 ms; removing
        // pending ones first means several updates within that second cause one lookup.
        if (mDevice.lng != mPrelng || mDevice.lat != mPrelat) {
            mTvAddress.setText(getString(R.string.loading_tip));
            mGeocodeing = true;

            mHandler.removeMessages(WM_GEOCODE);
            mHandler.removeMessages(WM_NEARBY);

            mHandler.sendEmptyMessageDelayed(WM_GEOCODE, 1000);
            mHandler.sendEmptyMessageDelayed(WM_NEARBY, 1000);
        }

        if (isFirst) {
            showDeviceCenter();
        }
    }

    private void show3DLocationType() {
        updateLocationStyle(MyLocationStyle.LOCATION_TYPE_MAP_ROTATE_NO_CENTER);
    }

    private void show2DLocationType(boolean isFirst) {
        updateLocationStyle(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        if (isFirst) {
            // Only when isFirst is true are bearing and tilt reset, so a map type change keeps the
            // camera as it is.
            mMap.moveCamera(CameraUpdateFactory.changeBearing(0));
            mMap.animateCamera(CameraUpdateFactory.changeTilt(0));
        }
    }

    private void updateLocationStyle(int type) {
        MyLocationStyle style = new MyLocationStyle();
        // Location updates every 1000 ms; the TianDi layer gets its own icon and a transparent
        // accuracy circle.
        style.interval(1000);
        style.myLocationType(type);
        if (mCurrentMapType == Constant.MAP_TYPE_TIANDI) {
            style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_transport));
            style.strokeColor(Color.TRANSPARENT);
            style.radiusFillColor(Color.argb(0, 0, 0, 0));
            style.strokeWidth(1);
        }
        mMap.setMyLocationStyle(style);
    }

    private void addDeviceMarker() {
        if (mDevice == null || deviceMarkerOpt == null) {
            return;
        }
        // The device marker is created once and then moved; clearDeviceMarker removes it on every
        // flushMap, so each redraw re-creates it.
        if (deviceMarker == null) {
            deviceMarker = mMap.addMarker(deviceMarkerOpt);
        }
        deviceMarker.setPosition(mCurrentMapType == Constant.MAP_TYPE_TIANDI ? new LatLng(mDevice.originalLat, mDevice.originalLng) : new LatLng(mDevice.lat, mDevice.lng));
        showDeviceAvatar();
    }

    private void addCommonAddressMarker() {
        if (!mFlagShow) {
            return;
        }

        if (mCommonAddressArray == null || mCommonAddressArray.size() == 0) {
            return;
        }

        if (mDevice == null) {
            return;
        }
        LatLng center = new LatLng(mDevice.lat, mDevice.lng);

        for (CommonAddress address : mCommonAddressArray) {
            // Markers are placed with original coordinates on the TianDi layer, while direction
            // and distance always use lat/lng so both ends share one coordinate set.
            LatLng latLng = new LatLng(mCurrentMapType == Constant.MAP_TYPE_TIANDI ? address.originalLat : address.lat, mCurrentMapType == Constant.MAP_TYPE_TIANDI ? address.originalLng : address.lng);

            Marker marker = mMap.addMarker(commonAddressMarkerOpt);
            marker.setPosition(latLng);
            marker.setTitle(address.name);
            String direction = AmapUtils.despWindDirection(AmapUtils.calDirectionByCoords(address.lng, address.lat, mDevice.lng, mDevice.lat));
            // The distance to the device is in kilometres. It is measured from lat/lng, as is
            // the direction.
            double distance = AmapUtils.calculateLineDistance(new LatLng(address.lat, address.lng), center) / 1000;
            marker.setSnippet(String.format(getString(R.string.distance_device), distance, direction));

            // Reopens the info window for the marker at the position the user last tapped.
            if (marker.getPosition().equals(mCurrentSelectMarker)) {
                marker.showInfoWindow();
            }
            commonAddressMarkers.add(marker);
        }
    }

    private void addFenceMarker() {
        if (!mFenceShow) {
            return;
        }
        if (mFenceArray == null || mFenceArray.size() == 0) {
            return;
        }

        if (mDevice == null) {
            return;
        }
        LatLng center = new LatLng(mDevice.lat, mDevice.lng);

        for (Fence fence : mFenceArray) {
            if (fence == null) {
                continue;
            }

            // Fences missing either coordinate string are skipped, whichever layer is active.
            if (fence.coords == null || fence.coords.isEmpty() || fence.originalCoords == null || fence.originalCoords.isEmpty()) {
                continue;
            }

            String cd = mCurrentMapType == Constant.MAP_TYPE_TIANDI ? fence.originalCoords : fence.coords;
            String[] strCoords = cd.split(",");
            List<LatLng> newCoords = new ArrayList<>();
            // Reads pairs as lng,lat, the order getCoords writes, e.g. "116.1,39.9,116.2,39.9"
            // gives two points at latitude 39.9.
            for (int j = 0; j < strCoords.length; j = j + 2) {
                LatLng latLng = new LatLng(Double.valueOf(strCoords[j + 1]), Double.valueOf(strCoords[j]));
                newCoords.add(latLng);
            }
            // Each polygon is added from shared options and then given its own points.
            Polygon polygon = mMap.addPolygon(fencePolygonOpt);
            polygon.setPoints(newCoords);
            fencePolygons.add(polygon);

            LatLng latLng = new LatLng(mCurrentMapType == Constant.MAP_TYPE_TIANDI ? fence.originalLat : fence.lat, mCurrentMapType == Constant.MAP_TYPE_TIANDI ? fence.originalLng : fence.lng);

            Marker marker = mMap.addMarker(fenceMarkerOpt);
            marker.setPosition(latLng);
            marker.setTitle(fence.name);
            // Like flags, direction and distance are measured from lat/lng to the device's
            // lat/lng.
            String direction = AmapUtils.despWindDirection(AmapUtils.calDirectionByCoords(fence.lng, fence.lat, mDevice.lng, mDevice.lat));
            double distance = AmapUtils.calculateLineDistance(new LatLng(fence.lat, fence.lng), center) / 1000;
            marker.setSnippet(String.format(getString(R.string.distance_device), distance, direction));

            if (marker.getPosition().equals(mCurrentSelectMarker)) {
                marker.showInfoWindow();
            }
            fenceMarkers.add(marker);
        }
    }

    private void addBeelinePolyline() {
        // Nothing is drawn until the map has a phone location; onMyLocationChange calls this again
        // on each fix.
        if (mMap.getMyLocation() == null || mDevice == null) {
            LogUtils.i("phone location is not ready");
            return;
        }
        LatLng phoneLatlng = null;
        if (mCurrentMapType == Constant.MAP_TYPE_TIANDI) {
            // On the TianDi layer the phone position goes through GPSUtil.gcj02_To_Gps84 to line
            // up with the device's original coordinates; if the result is not a two-element array,
            // the raw position is used.
            double[] location = GPSUtil.gcj02_To_Gps84(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
            if (location == null || location.length != 2) {
                phoneLatlng = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
            } else {
                phoneLatlng = new LatLng(location[0], location[1]);
            }
        } else {
            phoneLatlng = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
        }

        List<LatLng> points = new ArrayList<>();
        points.add(phoneLatlng);
        points.add(mCurrentMapType == Constant.MAP_TYPE_TIANDI ? new LatLng(mDevice.originalLat, mDevice.originalLng) : new LatLng(mDevice.lat, mDevice.lng));

        if (beelinePolyline == null) {
            beelinePolylineOpt.setPoints(points);
            beelinePolyline = mMap.addPolyline(beelinePolylineOpt);
        } else {
            beelinePolyline.setPoints(points);
        }
        // Distance in metres from phone to device end point, e.g. 2500 gives 2.5 in the
        // distance_me format, and 734.6 gives 734 in the distance_me2 format.
        double distance = AmapUtils.calculateLineDistance(points.get(1), phoneLatlng);

        deviceMarker.setTitle(mDevice.nickname + "(" + mDevice.deviceId + ")");
        if (distance > 1000) {
            deviceMarker.setSnippet(String.format(getString(R.string.distance_me), distance / 1000));
        } else {
            deviceMarker.setSnippet(String.format(getString(R.string.distance_me2), (int) distance));
        }

        // The distance window opens on each redraw until a marker is tapped, then only if the
        // device marker was the tapped one.
        if (mDefaultShowDistance || deviceMarker.getPosition().equals(mCurrentSelectMarker)) {
            deviceMarker.showInfoWindow();
        }
    }

    private void addCompassMarker() {
        if (mMap.getMyLocation() == null) {
            return;
        }
        LatLng phoneLatlng = null;
        if (mCurrentMapType == Constant.MAP_TYPE_TIANDI) {
            // On the TianDi layer the compass is skipped when the conversion result is not a
            // two-element array; the TianDi layer also gets a different compass icon.
            double[] location = GPSUtil.gcj02_To_Gps84(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
            if (location != null && location.length == 2) {
                phoneLatlng = new LatLng(location[0], location[1]);
            }
        } else {
            phoneLatlng = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
        }
        if (phoneLatlng == null) {
            return;
        }

        if (compassMarker == null) {
            compassMarker = mMap.addMarker(compassMarkerOpt);
        }
        compassMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), mCurrentMapType == Constant.MAP_TYPE_TIANDI ? R.mipmap.icon_compass : R.mipmap.icon_compass_no_point)));
        compassMarker.setPosition(phoneLatlng);
    }

    private void addTrackMarker() {
        if (mDevice == null || mPoints == null) {
            return;
        }
        // Only empties the list; the old markers were already removed by clearTrackMarker in
        // flushMap.
        trackPointMarkers.clear();

        List<LatLng> latlngs = new ArrayList<>();
        // One dot marker per track point, sharing the device marker's bottom-centre anchor.
        for (int i = 0; i < mPoints.size(); i++) {
            Point point = mPoints.get(i);
            LatLng latlng = new LatLng(mCurrentMapType == Constant.MAP_TYPE_TIANDI ? point.originalLat : point.lat, mCurrentMapType == Constant.MAP_TYPE_TIANDI ? point.originalLng : point.lng);
            latlngs.add(latlng);

            Marker deviceSmall = mMap.addMarker(deviceMarkerOpt);
            deviceSmall.setPosition(latlng);
            deviceSmall.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_dot)));

            trackPointMarkers.add(deviceSmall);
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latlng : latlngs) {
            builder = builder.include(latlng);
        }
        // Fits every point on screen with 200 pixels of padding; callers must provide at least one
        // point, and onGetDeviceTrackResult requires two.
        LatLngBounds bounds = builder.build();
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));

        if (trackPolyline == null) {
            trackPolyline = mMap.addPolyline(trackPolylineOpt);
        }
        trackPolyline.setPoints(latlngs);

        // Start and end icons mark the first and last points in list order.
        trackStartMarker = mMap.addMarker(trackStartMarkerOpt);
        trackStartMarker.setPosition(latlngs.get(0));

        trackEndMarker = mMap.addMarker(trackEndMarkerOpt);
        trackEndMarker.setPosition(latlngs.get(latlngs.size() - 1));

        // A new smooth marker is created for each drawn track and starts playing at once.
        initSmoothMarker();
        startMove(latlngs);
    }

    private void initSmoothMarker() {
        mSmoothMarker = new SmoothMoveMarker(mMap);
        mSmoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.icon_horse));
        // Sets the total playback time of the replay to 15.
        mSmoothMarker.setTotalDuration(15);
    }

    private void startMove(List<LatLng> points) {
        if (mSmoothMarker == null) {
            return;
        }

        if (points == null || points.size() == 0) {
            return;
        }

        // Stops any current replay first, so two animations never run on the same marker.
        stopMove();

        if (points == null || points.size() == 0) {
            return;
        }
        LogUtils.d("point total:" + points.size());

        mSmoothMarker.setPoints(points);
        mSmoothMarker.startSmoothMove();

        if (mDevice != null && mPoints != null && mPoints.size() > 0) {
            // The moving marker's title shows a point's time and its snippet shows the total
            // distance, starting with the first point.
            mSmoothMarker.getMarker().setTitle(mPoints.get(0).time);
            mSmoothMarker.getMarker().setSnippet(String.format(getString(R.string.distance_total), mPoints.get(0).totalDistance));
        }
        mSmoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
            @Override
            public void move(double v) {
                if (mDevice != null && mPoints != null) {
                    // The moving marker's index is used to read the matching entry of mPoints.
                    mSmoothMarker.getMarker().setTitle(mPoints.get(mSmoothMarker.getIndex()).time);
                    mSmoothMarker.getMarker().setSnippet(String.format(getString(R.string.distance_total), mPoints.get(mSmoothMarker.getIndex()).totalDistance));
                    mSmoothMarker.getMarker().showInfoWindow();
                }
                // When the listener reports 0.0 the replay is queued again 2000 ms later, so the
                // track loops until stopMove or leaving track mode.
                if (v == 0.0) {
                    mHandler.sendEmptyMessageDelayed(WM_SMOOTH_MOVE_START, 2000);
                }
            }
        });
        mSmoothMarker.getMarker().showInfoWindow();
    }

    private void stopMove() {
        if (mSmoothMarker == null) {
            return;
        }
        mSmoothMarker.stopMove();
        // Stops the animation and removes its marker from the map.
        mSmoothMarker.removeMarker();
    }

    public void onGetDeviceTrackResult(List<Point> points) {
        // With fewer than two points, such as an empty day or a single fix, only a toast appears
        // and the screen stays in device mode.
        if (points == null || points.size() <= 1) {
            ToastUtils.getInstance().show(getString(R.string.no_track));
            return;
        }
        mPoints = points;
        mShowMode = TRACK_SHOW_MODE;
        flushMap();
        switchMapType(mCurrentMapType);
    }

    public void onGetDeviceTrackError() {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    public void onGetDeviceStatusResult(List<Device> devices) {
        // In track mode a status reply is ignored and no next poll is scheduled, which ends the
        // loop until the track button returns to device mode.
        if (mDevice == null || mShowMode == TRACK_SHOW_MODE) {
            return;
        }

        String lastStatusTime = mDevice.timeSpan;
        String lastTime = mDevice.time;
        for (Device device : devices) {
            // Copies the fields of the entry with the same deviceId; other entries are ignored.
            if (mDevice.deviceId.equals(device.deviceId)) {
                mDevice.time = device.time;
                mDevice.timeSpan = device.timeSpan;
                mDevice.lat = device.lat;
                mDevice.lng = device.lng;
                mDevice.originalLat = device.originalLat;
                mDevice.originalLng = device.originalLng;
                mDevice.battery = device.battery;
                mDevice.online = device.online;
                mDevice.workingMode = device.workingMode;
                mDevice.uploadFrequency = device.uploadFrequency;

                // Crossing the low-power threshold either way, e.g. rawBattery 2 to 1, deletes the
                // cached avatar, since the download URL picks /online.png or /low_power.png by
                // that threshold.
                if (mDevice.rawBattery > 1 && device.rawBattery <= 1 || mDevice.rawBattery <= 1 && device.rawBattery > 1) {
                    deleteAvatarFile();
                }
                mDevice.rawBattery = device.rawBattery;
            }
        }
        // A changed fix time means a new location arrived, which shows the success toast.
        if (!lastTime.equals(mDevice.time)) {
            ToastUtils.getInstance().show(getString(R.string.locationing_success));
        }
        // flush(false) updates text and queues lookups without moving the camera; flushMap then
        // redraws at the new position.
        flush(false);
        flushMap();

        mHandler.removeMessages(WM_REFRESH_DEVICE_STATUS);
        mHandler.sendEmptyMessageDelayed(WM_REFRESH_DEVICE_STATUS, REFRESH_INTERVAL * 1000);
    }

    public void onGetDeviceStatusError() {
        // A failed poll still schedules the next one, so the loop keeps retrying every 10 seconds.
        mHandler.removeMessages(WM_REFRESH_DEVICE_STATUS);
        mHandler.sendEmptyMessageDelayed(WM_REFRESH_DEVICE_STATUS, REFRESH_INTERVAL * 1000);
    }

    String mAvatarPath;

    void showDeviceAvatar() {
        if (deviceMarker == null) {
            return;
        }

        // Without an avatar URL the built-in icon is chosen by battery; with one, the cached file
        // is used, scaled by density / 2 (e.g. density 3.0 gives 1.5), or else downloaded to
        // mAvatarPath.
        if (TextUtils.isEmpty(mDevice.avatarUrl)) {
            deviceMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), mDevice.rawBattery > 1 ?
                    R.mipmap.icon_service_online : R.mipmap.icon_service_low_power)));
        } else {
            if (FileUtils.isFileExist(mAvatarPath)) {
                deviceMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.scale(BitmapFactory.decodeFile(mAvatarPath), (float) (getResources().getDisplayMetrics().density / 2))));
            } else {
                String downloadUrl = mDevice.avatarUrl + (mDevice.rawBattery > 1 ? "/online.png" : "/low_power.png");
                if (mDeviceComponent != null) {
                    // The icon is set later, by onDownloadResult once the download finishes.
                    mDeviceComponent.downloadAvatar(downloadUrl, mAvatarPath);
                }
            }
        }
    }

    void deleteAvatarFile() {
        if (FileUtils.isFileExist(mAvatarPath)) {
            FileUtils.deleteFile(mAvatarPath);
        }
    }

    void onDownloadAvatarResult(boolean result, String path) {
        // On success the downloaded file is scaled like the cached one; on failure the built-in
        // icon for the battery state is used.
        if (result) {
            deviceMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.scale(BitmapFactory.decodeFile(path), (float) (getResources().getDisplayMetrics().density / 2))));
        } else {
            deviceMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), mDevice.rawBattery > 1 ?
                    R.mipmap.icon_service_online : R.mipmap.icon_service_low_power)));
        }
    }

}
