/*
 * Shows a device's fences on a satellite map with a collapsible list, and lets the user draw a new
 * polygon fence by tapping points. The fence list comes from ListPresenter through refreshPageData
 * and onListSuccess into mArrData, and flushMap redraws the polygons, centre markers and any
 * points being drawn from that list and mLatlngs. Drawing is a mode: the add button turns mEdit
 * on, map taps collect points, and the save press computes their centre, reverse-geocodes it, then
 * opens EditFenceActivity with the new fence. That screen's result, and the edit and delete
 * actions from a per-row popup menu, update the list either in place or by reloading through
 * EntityPresenter.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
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
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Fence;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.AmapUtils;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.FenceAdapter;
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

/**
 * Implements both presenter callback interfaces, the adapter's per-item listener, and the map
 * click and geocode listeners, so every asynchronous result comes back to this activity.
 */
public class FenceListActivity extends BaseTitleBarRefreshListActivity<Fence> implements IList, IEntity, FenceAdapter.FenceItemListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener
{
    /**
     * Intent key for the Device whose position centres the map and gets a marker; it may be
     * absent.
     */
    public static final String EXTRA_DEVICE="device";
    /**
     * Request code used both for editing an existing fence and for saving a newly drawn one;
     * onActivityResult tells them apart by the returned mode.
     */
    public static final int REQUESET_EDIT=1;

    /**
     * These views are assigned by FenceListActivity_ViewBinding and set back to null by its
     * unbind.
     */
    ImageView mIvList;
    ConstraintLayout mClList;
    LoadingPage mLoadingPage;
    SwipeMenuListView mListView;
    MapView mMv;

    Device mDevice;
    Marker deviceMarker;
    FenceAdapter mAdapter;
    AMap mMap;
    /**
     * True while a new fence is being drawn: map taps are collected only in this mode, and the
     * title-bar button shows save instead of add.
     */
    boolean mEdit;
    /**
     * Centre of the drawn points, stored just before the reverse-geocode request because the
     * asynchronous callback needs it to build the new fence.
     */
    LatLng mLatlng;
    /**
     * Points tapped in draw mode, in tap order; they become the new fence's coords and are cleared
     * when EditFenceActivity returns an add or cancel result.
     */
    List<LatLng> mLatlngs=new ArrayList<>();
    PopupMenuView mMenuView;
    /**
     * Fence whose row opened the popup menu; the menu's edit and delete actions act on it.
     */
    Fence mFence;
    /**
     * Tracks whether the list panel is expanded, only to pick the toggle icon.
     */
    boolean mSpread=false;
    ListPresenter mListPresenter=new ListPresenter(this);
    EntityPresenter mEntityPresenter=new EntityPresenter(this);
    GeocodeSearch mGeocodeSearch;

    @Override
    protected int getLayoutResourceID()
    {
        return R.layout.activity_fence_list;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState)
    {
        // The extra may be missing; the map-loaded callback checks for null.
        mDevice=(Device)getIntent().getSerializableExtra(EXTRA_DEVICE);
        setTitle(getString(R.string.fence));
        setMenuVisibility(View.VISIBLE);
        setMenuResId(R.mipmap.ic_add);

        // MapView needs the activity's lifecycle calls forwarded to it; this creates it, and
        // onResume, onPause and onDestroy forward the rest.
        mMv.onCreate(savedInstanceState);
        mMap=mMv.getMap();
        mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        mMap.setOnMapClickListener(this);
        //set map language
        String language=App.getInstance().getUserConfig().getLanguage();
        // Any language other than zh falls back to en for map labels.
        if(!language.equals("zh"))
            language="en";
        mMap.setMapLanguage(language);

        // Reverse-geocode results come back through onRegeocodeSearched on this activity.
        mGeocodeSearch=new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);

        // The camera move, the tile overlay and the location layer wait until the map has loaded.
        mMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener()
        {
            @Override
            public void onMapLoaded()
            {
                // Tile overlay sits at zIndex 0, beneath the fence polygons (1), their markers (2)
                // and drawn points (999).
                showGoogleMap("y");
                MyLocationStyle myLocationStyle=new MyLocationStyle();
                // Location updates every 1000 ms.
                myLocationStyle.interval(1000L);
                if(mDevice!=null)
                {
                    // 将地图移动到设备位置
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mDevice.lat,mDevice.lng), 16, 0, 0)));
                    // With a device, the location dot is only shown and the camera stays on the
                    // device; without one, LOCATION_TYPE_LOCATE moves the camera to the user's own
                    // position.
                    myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
                    addDeviceMarker();
                }
                else
                    myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
                mMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点
                mMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            }
        });

        // The adapter shares mArrData with the base class, so changing the list and calling
        // notifyDataSetChanged refreshes the rows.
        mAdapter=new FenceAdapter(this,mArrData,R.layout.item_fence);
        mListView.setAdapter(mAdapter);
        mMenuView=new PopupMenuView(this,R.layout.layout_custom_menu,1);
        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener()
        {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu)
            {
                // Items are matched by their visible title, so these strings must match the ones
                // built in onEditClick.
                if(menu.getTitle().equals(getResources().getString(R.string.edit)))
                {
                    Intent intent=new Intent(FenceListActivity.this,EditFenceActivity.class);
                    intent.putExtra("fence",mFence);
                    // EditFenceActivity answers through onActivityResult; an edited fence comes
                    // back with mode 1.
                    startActivityForResult(intent,REQUESET_EDIT);
                }
                else if(menu.getTitle().equals(getResources().getString(R.string.delete)))
                {
                    new SweetAlertDialog(FenceListActivity.this,SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.sure_delete))
                            .setCancelText(getString(R.string.cancel))
                            .setConfirmText(getString(R.string.ok)).showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog)
                        {
                            sweetAlertDialog.dismissWithAnimation();
                            // The result arrives in onEntitySuccess, which reloads the whole list
                            // instead of removing the row locally.
                            mEntityPresenter.removeFence(App.getInstance().getUserConfig().getUserId(),App.getInstance().getUserConfig().getTicket(),mFence.id);
                        }
                    }).show();
                }
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (!UIUtils.isFastClick(mListView))
                {
                    // Marks exactly one fence as selected and centres the map on its stored centre
                    // point. addFenceLayer also reads the selected flag for the marker icon, but
                    // only when flushMap next runs.
                    Fence fence=mArrData.get((int)id);
                    for (Fence fence1:mArrData)
                        fence1.selected=false;
                    fence.selected=true;
                    mMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(fence.lat,fence.lng)));
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // The list panel starts collapsed, matching mSpread being false.
        mClList.setVisibility(View.GONE);
        initLoadPageControl();
        // Load-more is off, so each refresh replaces the whole list.
        mLayoutRefresh.setEnableLoadMore(false);
        loadRefreshPage();
    }

    @Override
    public void refreshPageData(int pageIndex,int pageCount,int startCount)
    {
        // Only startCount is passed on; pageIndex and pageCount are not used. The answer arrives
        // in onListSuccess or onListError.
        mListPresenter.fenceList(startCount,App.getInstance().getUserConfig().getUserId(),App.getInstance().getUserConfig().getTicket());
    }

    @Override
    public void onKeyBack()
    {
        finish();
    }


    /**
     * Bound to iv_list and iv_menu by the view binding, whose listener already debounces;
     * isFastClick adds a second guard.
     */
    public void onClick(View view)
    {
        if (UIUtils.isFastClick(view))
            return;

        switch (view.getId())
        {
            case R.id.iv_list:
                if(mClList.getVisibility()==View.VISIBLE)
                    mClList.setVisibility(View.GONE);
                else
                    mClList.setVisibility(View.VISIBLE);
                mSpread=!mSpread;
                mIvList.setImageResource(mSpread?R.mipmap.icon_map_list_shrink:R.mipmap.icon_map_list_spread);
                break;
            case R.id.iv_menu:
                // At three or more fences no new one can be started or saved; the check runs on
                // every press, including the save press.
                if(mArrData.size()>=3)
                    ToastUtils.getInstance().show(getString(R.string.more_3_fence));
                else
                {
                    // The first press enters draw mode and the second press saves. Example: after
                    // four taps the save press computes their centre and starts the reverse
                    // geocode; with only two taps it shows a toast and stays in draw mode.
                    if(!mEdit)
                    {
                        mEdit=true;
                        ToastUtils.getInstance().show(getString(R.string.draw_polygon));
                        setMenuResId(R.mipmap.ic_save);
                    }
                    else
                    {
                        if(mLatlngs.size()<3)
                            ToastUtils.getInstance().show(getString(R.string.less_3_point));
                        else
                        {
                            // The centre goes into mLatlng because onRegeocodeSearched reads it
                            // back to build the fence.
                            mLatlng=AmapUtils.getCenterLatlng(mLatlngs);
                            startRegeocode(mLatlng.latitude,mLatlng.longitude);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mMv.onResume();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        mMv.onPause();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mMv.onDestroy();
        // Both presenters were created with this activity as their callback and are unregistered
        // here.
        mListPresenter.unRegister();
        mEntityPresenter.unRegister();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode)
        {
            case REQUESET_EDIT:
                // Result code 1 carries a mode and a fence: mode 1 replaces the matching row in
                // place, mode 2 appends a newly added fence and leaves draw mode. Result code 2
                // only leaves draw mode and drops the drawn points.
                switch (resultCode)
                {
                    case 1:
                        // Result code 1 is expected to come with data holding mode and fence.
                        int mode=data.getIntExtra("mode",0);
                        Fence fence=(Fence)data.getSerializableExtra("fence");
                        if(mode==1)//修改
                        {
                            if(fence!=null)
                            {
                                boolean flush=false;
                                // Linear search by id; if no row matches, the list is left as it
                                // was. The map is not redrawn for an edit.
                                for(int i=0;i<mArrData.size();i++)
                                {
                                    if(mArrData.get(i).id==fence.id)
                                    {
                                        mArrData.set(i,fence);
                                        flush=true;
                                        break;
                                    }
                                }
                                if(flush)
                                    mAdapter.notifyDataSetChanged();
                            }
                        }
                        else if(mode==2)//添加
                        {
                            // Draw state is reset before flushMap, so the redraw shows the new
                            // polygon from mArrData and no leftover orange points.
                            mEdit=false;
                            setMenuResId(R.mipmap.ic_add);
                            mLatlngs.clear();
                            mArrData.add(fence);
                            mAdapter.notifyDataSetChanged();
                            flushMap();
                        }
                        break;
                    case 2:
                        // Leaves draw mode and discards the tapped points; flushMap removes their
                        // circles from the map.
                        mEdit=false;
                        setMenuResId(R.mipmap.ic_add);
                        mLatlngs.clear();
                        flushMap();
                        break;
                }
                break;
        }
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        // Taps outside draw mode do nothing. Each point gets an orange circle whose radius is 8
        // times the metres per pixel at the current zoom, so it looks about 8 pixels in radius
        // when added; at 2 m per pixel the radius is 16 m.
        if(mEdit)
        {
            mLatlngs.add(latLng);
            mMap.addCircle(new CircleOptions()
                    .zIndex(999).center(latLng).radius(8*mMap.getScalePerPixel())
                    .fillColor(Color.argb(255,255,127,0)).strokeColor(Color.argb(255,255,127,0)).strokeWidth(0));
        }
    }

    /**
     * Only reverse geocoding is requested in this class, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult,int i)
    {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result,int errorCode)
    {
        // Only a successful search with a formatted address goes on to the edit screen; any other
        // outcome is only logged, so draw mode and the tapped points stay as they are.
        if (errorCode==AMapException.CODE_AMAP_SUCCESS)
        {
            if (result!=null&&result.getRegeocodeAddress()!=null&&result.getRegeocodeAddress().getFormatAddress()!=null)
            {
                String address=result.getRegeocodeAddress().getFormatAddress();
                LogUtils.i("onRegeocodeSearched %s",address);
                Fence fence=new Fence();
                // Built from state saved before the asynchronous search: mLatlng for the centre
                // and mLatlngs, through getCoords, for the outline.
                fence.id=0;
                fence.lat=mLatlng.latitude;
                fence.lng=mLatlng.longitude;
                fence.address=address;
                fence.coords=getCoords();
                Intent intent=new Intent(this,EditFenceActivity.class);
                intent.putExtra("fence",fence);
                startActivityForResult(intent,REQUESET_EDIT);
            }
            else
                LogUtils.i("onRegeocodeSearched no result");
        }
        else
            LogUtils.i("onRegeocodeSearched errorCode:%d",errorCode);
    }

    @Override
    public void onListSuccess(int code,List list,String message)
    {
        // The server list fully replaces mArrData, and flushMap runs before the empty check so
        // fences removed on the server also leave the map.
        mArrData.clear();
        mArrData.addAll(list);
        mAdapter.notifyDataSetChanged();

        flushMap();

        if(mArrData.size()==0)
        {
            onLoadEmpty(code);
            return;
        }

        // The camera centres on the centre of all fence centre points and zooms to 12, so each
        // reload resets the view.
        List<LatLng> latLngs=new ArrayList<>();
        for (Fence fence:mArrData)
            latLngs.add(new LatLng(fence.lat,fence.lng));
        LatLng centerLatlng=AmapUtils.getCenterLatlng(latLngs);
        mMap.moveCamera(CameraUpdateFactory.changeLatLng(centerLatlng));
        mMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        onLoadSuccess(code);
    }

    @Override
    public void onListError(int code,String message)
    {
        // Failures go to the base class's error state.
        onLoadError(code,true);
    }

    @Override
    public void onEntitySuccess(int code,EntityResponse entityResponse,String message)
    {
        // A success reloads the list and flags the fence data of the device detail and device list
        // screens for refresh; a failure shows the server message, or a generic one when it is
        // null.
        if(entityResponse.success)
        {
            loadRefreshPage();
            App.getInstance().setDeviceDetailFenceDataNeedRefresh(true);
            App.getInstance().setDeviceListFenceDataNeedRefresh(true);
        }
        else
            ToastUtils.getInstance().show(entityResponse.message==null?getString(R.string.operate_failed):entityResponse.message);
    }

    @Override
    public void onEntityError(int code,String message)
    {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin()
    {
        // Asks before sending the user to LoginActivity with login_type 4; this activity is not
        // finished.
        new SweetAlertDialog(this,SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.sure_re_login))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok)).showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
        {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog)
            {
                sweetAlertDialog.dismissWithAnimation();
                Intent intent=new Intent(FenceListActivity.this,LoginActivity.class);
                intent.putExtra("login_type",4);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * add the marker of device
     */
    private void addDeviceMarker()
    {
        if(mDevice==null)
            return;
        // The anchor is at the horizontal centre and 85% down the icon, so that point of the
        // online or offline icon rests on the device position.
        deviceMarker=mMap.addMarker(new MarkerOptions()
                .position(new LatLng(mDevice.lat,mDevice.lng))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),(mDevice.online?R.mipmap.icon_service_online:R.mipmap.icon_service_offline)))).draggable(false).anchor(0.5f,0.85f));
    }

    /**
     * drawn points as "lng,lat,lng,lat,..."
     */
    private String getCoords()
    {
        // Example: points (lat 30, lng 120) and (lat 31, lng 121) give "120.0,30.0,121.0,31.0"; no
        // points give an empty string. addFenceLayer reads the pairs back in the same
        // longitude-first order.
        String coords="";
        for(int i=0;i<mLatlngs.size();i++)
        {
            LatLng latLng=mLatlngs.get(i);
            if(i==0)
            {
                coords+=latLng.longitude;
                coords+=",";
                coords+=latLng.latitude;
            }
            else
            {
                coords+=",";
                coords+=latLng.longitude;
                coords+=",";
                coords+=latLng.latitude;
            }
        }
        return coords;
    }

    private void startRegeocode(double lat,double lng)
    {
        LatLonPoint latLonPoint=new LatLonPoint(lat,lng);
        // Searches within 10 metres of the point using AMAP coordinates; the answer arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query=new RegeocodeQuery(latLonPoint,10,GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * flush map cover
     */
    private void flushMap()
    {
        // clear(true) removes all overlays, including the tile overlay, while keeping the
        // my-location layer, so tiles, fences and drawn points are all added again below.
        mMap.clear(true);
        //add google map
        showGoogleMap("y");
        addFenceLayer();
        addDrawingFenceLayer();
    }

    /**
     * add fence layer into map
     */
    private void addFenceLayer()
    {
        if(mArrData==null||mArrData.size()==0)
            return;
        for(Fence fence:mArrData)
        {
            if(fence!=null&&fence.coords!=null&&!fence.coords.isEmpty())
            {
                PolygonOptions options=new PolygonOptions();
                // Values alternate longitude and latitude, so the count must be even; each value
                // is parsed as a double.
                String[] coords=fence.coords.split(",");
                // Each pair is read as coords[i] for longitude and coords[i+1] for latitude,
                // matching getCoords.
                for(int i=0;i<coords.length;i+=2)
                    options.add(new LatLng(Double.valueOf(coords[i+1]),Double.valueOf(coords[i])));
                options.strokeWidth(2).zIndex(1).strokeColor(Color.argb(255,0,191,255)).fillColor(Color.argb(51,0,191,255));
                mMap.addPolygon(options);
                // Each fence also gets a marker at its stored centre, above its polygon, with the
                // icon chosen by the selected flag.
                LatLng latLng=new LatLng(fence.lat,fence.lng);
                mMap.addMarker(new MarkerOptions().zIndex(2).position(latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),(fence.selected?R.mipmap.icon_locate_weilan:R.mipmap.icon_located_weilan)))).draggable(false));
            }
        }
    }

    /**
     * add drawing fence into map
     */
    private void addDrawingFenceLayer()
    {
        if(mLatlngs==null||mLatlngs.size()==0)
            return;
        // Re-adds the orange circles for points drawn so far, so a redraw during draw mode keeps
        // them; the radius uses the current zoom, so it can differ from when each point was
        // tapped.
        for(int i=0;i<mLatlngs.size();i++)
        {
            mMap.addCircle(new CircleOptions()
                    .zIndex(999).center(mLatlngs.get(i)).radius(8*mMap.getScalePerPixel())
                    .fillColor(Color.argb(255,255,127,0)).strokeColor(Color.argb(255,255,127,0)).strokeWidth(0));
        }
    }

    private void showGoogleMap(String title)
    {
        // Tiles are 256 by 256; each URL is built by formatting the configured pattern with title,
        // language, x, y and partID. A malformed URL is printed and null is returned for that
        // tile.
        UrlTileProvider googleProvider =new UrlTileProvider(256,256)
        {
            @Override
            public URL getTileUrl(int x,int y,int partID)
            {
                try
                {
                    return new URL(String.format(App.getInstance().getUserConfig().getGoogleMapUrl(),title,App.getInstance().getUserConfig().getLanguage(),x,y,partID));
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                }
                return null;
            }
        };
        // Each call adds another tile overlay; flushMap runs clear(true) first, which removes the
        // previous one.
        mMap.addTileOverlay(new TileOverlayOptions()
                .zIndex(0)
                .tileProvider(googleProvider)
                .diskCacheEnabled(true)
                .diskCacheDir("/storage/emulated/0/amap/cache")
                .diskCacheSize(100000)
                .memoryCacheEnabled(true)
                .memCacheSize(100000));
    }

    @Override
    public void onEditClick(View view,Fence fence)
    {
        if (UIUtils.isFastClick(view))
            return;
        // Remembers the fence for the popup's edit and delete actions, then shows both options
        // anchored to the tapped view.
        mFence=fence;
        List<OptionMenu> menus=new ArrayList<>();
        menus.add(new OptionMenu(getResources().getString(R.string.edit)));
        menus.add(new OptionMenu(getResources().getString(R.string.delete)));
        mMenuView.setMenuItems(menus);
        mMenuView.show(view);
    }

    /**
     * Nothing here uses FunctionManager.
     */
    @Override
    public void impFunction(FunctionManager manager)
    {

    }
}
