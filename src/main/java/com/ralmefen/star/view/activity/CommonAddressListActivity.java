/*
 * Shows a user's saved places ("flags") as markers on a satellite map, which has a tile overlay
 * and a list panel that can be opened and closed. From here the user can edit or delete a flag,
 * and can add a new one only while there are fewer than three. Loading goes from refreshPageData
 * through ListPresenter to onListSuccess, which replaces mArrData, redraws every marker with
 * flushMap and moves the camera. Adding is a chain of callbacks: the add icon sets mEdit, a map
 * tap stores mLatlng and starts an asynchronous reverse geocode, and onRegeocodeSearched opens
 * EditFlagActivity. onActivityResult then merges the returned flag into the list. A delete goes
 * through EntityPresenter, and a successful reply reloads the whole list.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.CommonAddress;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.AmapUtils;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.CommonAddressAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshListActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public class CommonAddressListActivity extends BaseTitleBarRefreshListActivity<CommonAddress>
        implements IList, IEntity, CommonAddressAdapter.CommonAddressItemListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Intent key for the Device shown beside the flags; when the extra is absent mDevice is null
     * and the map follows the user's own location instead.
     */
    public static final String EXTRA_DEVICE = "device";

    /**
     * True while add mode is on; every map tap then starts a reverse geocode. It is cleared when
     * EditFlagActivity returns result 2, or result 1 with mode 2.
     */
    boolean mEdit;
    /**
     * One request code serves both editing an existing flag and adding a new one; onActivityResult
     * tells them apart by the returned mode.
     */
    public static final int REQUEST_EDIT = 1;
    ImageView mIvList;
    ConstraintLayout mClList;
    LoadingPage mLoadingPage;
    SwipeMenuListView mListView;
    MapView mMv;
    /**
     * Follows mClList's visibility and picks the shrink or spread icon for mIvList.
     */
    boolean mSpread = false;
    /**
     * flushMap only checks this for null: once the device marker has been drawn, every redraw adds
     * it again.
     */
    Marker deviceMarker;
    CommonAddressAdapter mAdapter;
    Device mDevice;
    AMap mMap;
    ListPresenter mListPresenter = new ListPresenter<CommonAddress>(this);
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    PopupMenuView mMenuView;
    GeocodeSearch mGeocodeSearch;
    /**
     * Position of the last tap in add mode, read later by onRegeocodeSearched; a second tap before
     * the lookup returns overwrites it.
     */
    LatLng mLatlng;
    /**
     * The flag whose popup menu was opened last; both menu choices act on it.
     */
    CommonAddress mCommonAddress;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_common_address_list;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mDevice = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);

        //标题
        setTitle(getString(R.string.commonAddress));
        setMenuVisibility(View.VISIBLE);
        setMenuResId(R.mipmap.ic_add);
        // MapView must get onCreate with the saved state before getMap is called; the lifecycle
        // methods below forward resume, pause and destroy.
        mMv.onCreate(savedInstanceState);
        mMap = mMv.getMap();
        mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        mMap.setOnMapClickListener(this);
        // Any language setting other than zh gets map labels in English.
        String language = App.getInstance().getUserConfig().getLanguage().equals("zh") ? "zh" : "en";
        mMap.setMapLanguage(language);
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
        //定位
        mMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                showGoogleMap("y");
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                myLocationStyle.interval(1000);
                // With a device, the camera starts on it at zoom 16 and the location layer only
                // shows the user's position (SHOW). Without one, LOCATE centres the map on the
                // user once.
                if (mDevice != null) {
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mDevice.lat, mDevice.lng), 16.f, 0, 0)));
                    myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
                    addDeviceMarker();
                } else {
                    myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
                }
                mMap.setMyLocationStyle(myLocationStyle);
                mMap.setMyLocationEnabled(true);
            }
        });

        // The adapter shares mArrData, so a change to the list plus notifyDataSetChanged is enough
        // to refresh the rows.
        mAdapter = new CommonAddressAdapter(this, mArrData, R.layout.item_common_address);
        mListView.setAdapter(mAdapter);
        /**
         * 浮动菜单
         */
        mMenuView = new PopupMenuView(this, R.layout.layout_custom_menu, 1);

        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // The choice is found by comparing its title with the same string resources
                // onEditClick used to build the menu.
                if (menu.getTitle().equals(getResources().getString(R.string.edit))) {
                    Intent intent = new Intent(CommonAddressListActivity.this, EditFlagActivity.class);
                    intent.putExtra("commonAddress", mCommonAddress);
                    startActivityForResult(intent, REQUEST_EDIT);
                } else if (menu.getTitle().equals(getResources().getString(R.string.delete))) {
                    new SweetAlertDialog(CommonAddressListActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.sure_delete))
                            .setCancelText(getString(R.string.cancel))
                            .setConfirmText(getString(R.string.ok))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // Deletes whatever mCommonAddress is when the user confirms;
                                    // the reply arrives in onEntitySuccess or onEntityError.
                                    mEntityPresenter.removeCommonAddressList(App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket(), mCommonAddress.id);
                                }
                            }).show();
                }
                return true;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (UIUtils.isFastClick(mListView)) {
                    return;
                }

                // The row id, not the position, is used as the index into mArrData.
                CommonAddress commonAddress = mArrData.get((int) id);
                // All flags are unselected first so that only the tapped one is selected; flushMap
                // then redraws every marker, which moves the selected icon.
                for (CommonAddress item : mArrData) {
                    item.selected = false;
                }
                commonAddress.selected = true;
                mMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(commonAddress.lat, commonAddress.lng)));
                mAdapter.notifyDataSetChanged();
                flushMap();
            }
        });
        // The panel starts hidden, which matches mSpread starting false.
        mClList.setVisibility(View.GONE);

        initLoadPageControl();
        // All flags arrive in one request, so load-more is turned off.
        mLayoutRefresh.setEnableLoadMore(false);
        loadRefreshPage();
    }

    public void onClick(View v) {
        if (UIUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_list:
                // The panel and mSpread flip together, so the icon always matches what is shown.
                if (mClList.getVisibility() == View.VISIBLE) {
                    mClList.setVisibility(View.GONE);
                } else {
                    mClList.setVisibility(View.VISIBLE);
                }
                mSpread = !mSpread;
                mIvList.setImageResource(mSpread ? R.mipmap.icon_map_list_shrink : R.mipmap.icon_map_list_spread);
                break;
            case R.id.iv_menu:
                // With three or more flags only a toast appears; otherwise add mode starts and the
                // next map tap chooses the place.
                if (mArrData.size() >= 3) {
                    ToastUtils.getInstance().show(getString(R.string.more_3_flag));
                } else {
                    ToastUtils.getInstance().show(getString(R.string.draw_point));
                    mEdit = true;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMv.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMv.onDestroy();
        mListPresenter.unRegister();
        mEntityPresenter.unRegister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT) {
            // Result 1 carries a flag and a mode: mode 1 replaces the item with the same id in
            // place, and mode 2 appends a new flag. Result 2 only leaves add mode.
            if (resultCode == 1) {

                int mode = data.getIntExtra("mode", 0);
                CommonAddress commonAddress = (CommonAddress) data.getSerializableExtra("commonAddress");
                if (mode == 1) {
                    if (commonAddress != null) {
                        boolean update = false;
                        for (int i = 0; i < mArrData.size(); i++) {
                            CommonAddress item = mArrData.get(i);
                            // Items are matched by id; if none matches, the list and adapter stay
                            // as they were.
                            if (item.id == commonAddress.id) {
                                mArrData.set(i, commonAddress);
                                update = true;
                                break;
                            }
                        }
                        if (update) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (mode == 2) {
                    mEdit = false;
                    mArrData.add(commonAddress);
                    mAdapter.notifyDataSetChanged();
                    // The new flag is drawn directly instead of through flushMap, using the same
                    // selected or unselected icon rule as addFlagLayer.
                    mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(commonAddress.lat, commonAddress.lng))
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), commonAddress.selected ? R.mipmap.icon_locate_offen : R.mipmap.icon_located_offen)))
                            .draggable(false)
                    );
                }
            } else if (resultCode == 2) {
                mEdit = false;
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Taps do nothing outside add mode; inside it, each tap replaces mLatlng and starts a new
        // lookup.
        if (mEdit) {
            mLatlng = latLng;
            startRegeocode(mLatlng.latitude, mLatlng.longitude);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int errorNum) {
        // Only a successful lookup that has a formatted address opens the editor. Any other
        // outcome is just logged and mEdit stays set, so the user can tap again.
        if (errorNum == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                LogUtils.i("onRegeocodeSearched %s", addressName);
                CommonAddress commonAddress = new CommonAddress();
                // A new flag starts with id 0 and takes its position from mLatlng, the tap that
                // started this lookup.
                commonAddress.id = 0;
                commonAddress.lat = mLatlng.latitude;
                commonAddress.lng = mLatlng.longitude;
                commonAddress.address = addressName;
                Intent intent = new Intent(this, EditFlagActivity.class);
                intent.putExtra("commonAddress", commonAddress);
                startActivityForResult(intent, REQUEST_EDIT);
            } else {
                LogUtils.i("onRegeocodeSearched no result");
            }
        } else {
            LogUtils.i("onRegeocodeSearched errorCode:%d", errorNum);
        }
    }

    /**
     * 刷新页面
     */
    @Override
    public void refreshPageData(int start, int limit, int page) {
        // Only page is passed on; start and limit are not used.
        mListPresenter.commonAddressList(page, App.getInstance().getUserConfig().getUserId(),
                App.getInstance().getUserConfig().getTicket());
    }

    @Override
    public void onListSuccess(int curPage, List listData, String message) {
        // The list is replaced rather than added to, since load-more is off.
        mArrData.clear();
        mArrData.addAll(listData);
        mAdapter.notifyDataSetChanged();
        // flushMap clears every marker, keeping only the my-location layer, then redraws the
        // flags and the device marker.
        flushMap();
        // With no flags the empty state is shown and the camera is left where it was.
        if (mArrData.size() == 0) {
            onLoadEmpty(curPage);
        } else {
            //设置中心
            List<LatLng> pointList = new ArrayList<>();
            for (CommonAddress commonAddress : mArrData) {
                pointList.add(new LatLng(commonAddress.lat, commonAddress.lng));
            }
            // The camera moves in two steps: first to the centre AmapUtils computes from all
            // flags, then to a fixed zoom of 12, however far apart the flags are.
            LatLng centerPoint = AmapUtils.getCenterLatlng(pointList);
            mMap.moveCamera(CameraUpdateFactory.changeLatLng(centerPoint));
            mMap.moveCamera(CameraUpdateFactory.zoomTo(12f));
            onLoadSuccess(curPage);
        }
    }

    @Override
    public void onListError(int type, String errorMsg) {
        onLoadError(type, true);
    }

    @Override
    public void onEntitySuccess(int type, EntityResponse entity, String message) {
        // Only the delete request is sent through mEntityPresenter, so a success reloads the list.
        // The two App flags mark the device detail and device list flag data as needing a refresh.
        if (entity.success) {
            App.getInstance().setDeviceDetailFlagDataNeedRefresh(true);
            App.getInstance().setDeviceListFlagDataNeedRefresh(true);
            loadRefreshPage();
        } else {
            // Shows the server's message when there is one, otherwise a general failure text.
            ToastUtils.getInstance().show(entity.message == null ? getString(R.string.operate_failed) : entity.message);
        }
    }

    @Override
    public void onEntityError(int type, String errorMsg) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    /**
     * 提示重新登录
     */
    @Override
    public void onReLogin() {
        new SweetAlertDialog(CommonAddressListActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.sure_re_login))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        Intent intent = new Intent(CommonAddressListActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    public void impFunction(FunctionManager functionManager) {

    }

    /**
     * Rebuilds the map from mArrData. The tile overlay is added again on each redraw, and the
     * device marker only after it has been drawn once.
     */
    private void flushMap() {
        mMap.clear(true);
        showGoogleMap("y");
        addFlagLayer();
        if (deviceMarker != null) {
            addDeviceMarker();
        }
    }

    /**
     * 逆地理编码
     */
    private void startRegeocode(double lat, double lng) {
        LatLonPoint lp = new LatLonPoint(lat, lng);
        // Looks within 10 metres of the point, using AMap coordinates; the answer arrives later in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(lp, 10f, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
    }

    /**
     * 添加旗标
     */
    private void addFlagLayer() {
        if (mArrData == null || mArrData.size() == 0) {
            return;
        }
        // Each flag gets the selected or the unselected icon, so exactly one differs after a row
        // tap.
        for (CommonAddress commonAddress : mArrData) {
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(commonAddress.lat, commonAddress.lng))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), commonAddress.selected ? R.mipmap.icon_locate_offen : R.mipmap.icon_located_offen)))
                    .draggable(false)
            );
        }
    }

    /**
     * Google地图
     */
    private void showGoogleMap(final String type) {
        // Each 256-pixel tile URL comes from the template in the user config, filled in order with
        // type, language, x, y and zoom. A malformed URL is logged, and null is returned for that
        // tile.
        UrlTileProvider unspThumb = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                URL url = null;
                try {
                    url = new URL(String.format(App.getInstance().getUserConfig().getGoogleMapUrl(), type, App.getInstance().getUserConfig().getLanguage(), x, y, zoom));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return url;
            }
        };
        TileOverlayOptions options = new TileOverlayOptions().tileProvider(unspThumb);
        options.diskCacheEnabled(true);                     //设置启用磁盘缓存
        options.diskCacheDir("/storage/emulated/0/amap/cache"); //设置磁盘缓存目录
        options.diskCacheSize(100000);                      //设置磁盘缓存大小
        options.memoryCacheEnabled(true);                   //设置启用内存缓存
        options.memCacheSize(100000);                       //设置内存缓存大小
        mMap.addTileOverlay(options);
    }

    /**
     * 设备标志
     */
    private void addDeviceMarker() {
        if (mDevice == null) {
            return;
        }
        // Online and offline devices get different icons. The anchor puts the device's position at
        // the icon's horizontal centre, 85% of the way down.
        deviceMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(mDevice.lat, mDevice.lng))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), mDevice.online ? R.mipmap.icon_service_online : R.mipmap.icon_service_offline)))
                .draggable(false)
                .anchor(0.5f, 0.85f)
        );
    }

    @Override
    public void onEditClick(View v, CommonAddress commonAddress) {
        if (UIUtils.isFastClick(v)) {
            return;
        }
        // Stores the flag so the menu handler in loadPage knows which one to edit or delete.
        mCommonAddress = commonAddress;

        // The items are rebuilt on every open, with titles from the same strings the click handler
        // compares against.
        List<OptionMenu> menus = new ArrayList<>();
        menus.add(new OptionMenu(getResources().getString(R.string.edit)));
        menus.add(new OptionMenu(getResources().getString(R.string.delete)));
        mMenuView.setMenuItems(menus);

        mMenuView.show(v);
    }
}
