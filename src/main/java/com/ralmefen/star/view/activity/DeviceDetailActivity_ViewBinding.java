package com.ralmefen.star.view.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

/**
 * Binds DeviceDetailActivity's views and routes clicks on the map buttons, the layer switches,
 * the address line and the settings icon to its onClick.
 */
public class DeviceDetailActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private DeviceDetailActivity target;

  private View brbLayerView;

  private View brb2d3dView;

  private View brbDeviceLocateView;

  private View brbWeatherView;

  private View ivLocationView;

  private View tvAddressView;

  private View ivCheckLayerFlagView;

  private View ivCheckLayerFenceView;

  private View ivSettingView;

  private View brbNavView;

  private View brbTrackView;

  private View clMaskView;

  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mClLayer = Utils.findRequiredViewAsType(source, R.id.cl_layer, "field 'mClLayer'", ConstraintLayout.class);
    target.mRvMapType = Utils.findRequiredViewAsType(source, R.id.rv_map_type, "field 'mRvMapType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.brb_layer, "field 'mBrbLayer' and method 'onClick'");
    target.mBrbLayer = Utils.castView(view, R.id.brb_layer, "field 'mBrbLayer'", ImageView.class);
    brbLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_2d_3d, "field 'mBrb2d3d' and method 'onClick'");
    target.mBrb2d3d = Utils.castView(view, R.id.brb_2d_3d, "field 'mBrb2d3d'", ImageView.class);
    brb2d3dView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_device_locate, "field 'mBrbDeviceLocate' and method 'onClick'");
    target.mBrbDeviceLocate = Utils.castView(view, R.id.brb_device_locate, "field 'mBrbDeviceLocate'", ImageView.class);
    brbDeviceLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_weather, "field 'mBrbWeather' and method 'onClick'");
    target.mBrbWeather = Utils.castView(view, R.id.brb_weather, "field 'mBrbWeather'", ImageView.class);
    brbWeatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'mIvLocation' and method 'onClick'");
    target.mIvLocation = Utils.castView(view, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'onClick'");
    target.mTvAddress = Utils.castView(view, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvNearby = Utils.findRequiredViewAsType(source, R.id.tv_nearby, "field 'mTvNearby'", TextView.class);
    target.mMv = Utils.findRequiredViewAsType(source, R.id.mv, "field 'mMv'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_check_layer_flag, "field 'mIvCheckLayerFlag' and method 'onClick'");
    target.mIvCheckLayerFlag = Utils.castView(view, R.id.iv_check_layer_flag, "field 'mIvCheckLayerFlag'", ImageView.class);
    ivCheckLayerFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check_layer_fence, "field 'mIvCheckLayerFence' and method 'onClick'");
    target.mIvCheckLayerFence = Utils.castView(view, R.id.iv_check_layer_fence, "field 'mIvCheckLayerFence'", ImageView.class);
    ivCheckLayerFenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_nav, "method 'onClick'");
    brbNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_track, "method 'onClick'");
    brbTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_mask, "method 'onClick'");
    clMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClLayer = null;
    target.mRvMapType = null;
    target.mBrbLayer = null;
    target.mBrb2d3d = null;
    target.mBrbDeviceLocate = null;
    target.mBrbWeather = null;
    target.mIvLocation = null;
    target.mTvType = null;
    target.mTvTime = null;
    target.mTvAddress = null;
    target.mTvInfo = null;
    target.mTvNearby = null;
    target.mMv = null;
    target.mIvCheckLayerFlag = null;
    target.mIvCheckLayerFence = null;

    brbLayerView.setOnClickListener(null);
    brbLayerView = null;
    brb2d3dView.setOnClickListener(null);
    brb2d3dView = null;
    brbDeviceLocateView.setOnClickListener(null);
    brbDeviceLocateView = null;
    brbWeatherView.setOnClickListener(null);
    brbWeatherView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    ivCheckLayerFlagView.setOnClickListener(null);
    ivCheckLayerFlagView = null;
    ivCheckLayerFenceView.setOnClickListener(null);
    ivCheckLayerFenceView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    brbNavView.setOnClickListener(null);
    brbNavView = null;
    brbTrackView.setOnClickListener(null);
    brbTrackView = null;
    clMaskView.setOnClickListener(null);
    clMaskView = null;

    super.unbind();
  }
}
