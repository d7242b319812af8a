/*
 * Binds a DeviceFragment to the views of a layout. The constructor looks up each required view
 * under source by resource id, casts it into the matching fragment field, and gives nine clickable
 * views a debouncing listener that forwards every click to target.onClick. Those nine views are
 * also kept in this object's own fields so that unbind can later detach their listeners. unbind
 * reverses the binding once: it nulls the fragment's view fields and this object's references, and
 * a second call throws.
 */
package com.ralmefen.star.view.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sevenheaven.segmentcontrol.SegmentControl;

public class DeviceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it as the flag that tells whether the
   * bindings are still live.
   */
  private DeviceFragment target;

  /**
   * These view fields hold each clicked view only so that unbind can remove its listener. They are
   * separate from the fragment's own fields because clMaskView has no fragment field at all.
   */
  private View brb2d3dView;

  private View brbDeviceLocateView;

  private View brbRefreshView;

  private View brbWeatherView;

  private View brbLayerView;

  private View ivCheckLayerFenceView;

  private View ivCheckLayerFlagView;

  private View btnAddView;

  private View clMaskView;

  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted description is used in that error message, so a layout missing any
    // of these ids fails here at bind time.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mClMap = Utils.findRequiredViewAsType(source, R.id.cl_map, "field 'mClMap'", ConstraintLayout.class);
    target.mClList = Utils.findRequiredViewAsType(source, R.id.cl_list, "field 'mClList'", ConstraintLayout.class);
    target.mSegCtl = Utils.findRequiredViewAsType(source, R.id.segCtl, "field 'mSegCtl'", SegmentControl.class);
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mClLayer = Utils.findRequiredViewAsType(source, R.id.cl_layer, "field 'mClLayer'", ConstraintLayout.class);
    target.mRvMapType = Utils.findRequiredViewAsType(source, R.id.rv_map_type, "field 'mRvMapType'", RecyclerView.class);
    // The description names both the field and the method because this one view feeds both. A
    // lookup failure reports both uses.
    view = Utils.findRequiredView(source, R.id.brb_2d_3d, "field 'mBrb2d3d' and method 'onClick'");
    target.mBrb2d3d = Utils.castView(view, R.id.brb_2d_3d, "field 'mBrb2d3d'", ImageView.class);
    brb2d3dView = view;
    // Every clickable view routes to the same target.onClick, so that method has to tell the views
    // apart by v's id. The debouncing listener drops a repeated click that arrives before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_device_locate, "field 'mBrbDeviceLocate' and method 'onClick'");
    target.mBrbDeviceLocate = Utils.castView(view, R.id.brb_device_locate, "field 'mBrbDeviceLocate'", ImageView.class);
    brbDeviceLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_refresh, "field 'mBrbRefresh' and method 'onClick'");
    target.mBrbRefresh = Utils.castView(view, R.id.brb_refresh, "field 'mBrbRefresh'", ImageView.class);
    brbRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_weather, "field 'mBrbWeather' and method 'onClick'");
    target.mBrbWeather = Utils.castView(view, R.id.brb_weather, "field 'mBrbWeather'", ImageView.class);
    brbWeatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_layer, "field 'mBrbLayer' and method 'onClick'");
    target.mBrbLayer = Utils.castView(view, R.id.brb_layer, "field 'mBrbLayer'", ImageView.class);
    brbLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check_layer_fence, "field 'mIvCheckLayerFence' and method 'onClick'");
    target.mIvCheckLayerFence = Utils.castView(view, R.id.iv_check_layer_fence, "field 'mIvCheckLayerFence'", ImageView.class);
    ivCheckLayerFenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check_layer_flag, "field 'mIvCheckLayerFlag' and method 'onClick'");
    target.mIvCheckLayerFlag = Utils.castView(view, R.id.iv_check_layer_flag, "field 'mIvCheckLayerFlag'", ImageView.class);
    ivCheckLayerFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The map view is bound as a field only and gets no click listener, so unbind just nulls it.
    target.mMv = Utils.findRequiredViewAsType(source, R.id.mv, "field 'mMv'", MapView.class);
    // The field is named mBrbAdd but is bound to the btn_add id and cast to BadgeRadioButton
    // rather than ImageView.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'mBrbAdd' and method 'onClick'");
    target.mBrbAdd = Utils.castView(view, R.id.btn_add, "field 'mBrbAdd'", BadgeRadioButton.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // cl_mask is looked up only for its click. No fragment field receives it, so only clMaskView
    // keeps a reference for unbind.
    view = Utils.findRequiredView(source, R.id.cl_mask, "method 'onClick'");
    clMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the null check and the
    // clearing act on the same value. A second unbind then finds null and throws
    // IllegalStateException.
    DeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set, so the fragment keeps no references to the
    // views that were bound.
    target.mListView = null;
    target.mLayoutRefresh = null;
    target.mClMap = null;
    target.mClList = null;
    target.mSegCtl = null;
    target.mLoadingPage = null;
    target.mClLayer = null;
    target.mRvMapType = null;
    target.mBrb2d3d = null;
    target.mBrbDeviceLocate = null;
    target.mBrbRefresh = null;
    target.mBrbWeather = null;
    target.mBrbLayer = null;
    target.mIvCheckLayerFence = null;
    target.mIvCheckLayerFlag = null;
    target.mMv = null;
    target.mBrbAdd = null;

    // Each listener is removed before its reference is dropped. All nine fields were set
    // unconditionally in the constructor, so none of them is null while target is still non-null.
    brb2d3dView.setOnClickListener(null);
    brb2d3dView = null;
    brbDeviceLocateView.setOnClickListener(null);
    brbDeviceLocateView = null;
    brbRefreshView.setOnClickListener(null);
    brbRefreshView = null;
    brbWeatherView.setOnClickListener(null);
    brbWeatherView = null;
    brbLayerView.setOnClickListener(null);
    brbLayerView = null;
    ivCheckLayerFenceView.setOnClickListener(null);
    ivCheckLayerFenceView = null;
    ivCheckLayerFlagView.setOnClickListener(null);
    ivCheckLayerFlagView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    clMaskView.setOnClickListener(null);
    clMaskView = null;
  }
}
