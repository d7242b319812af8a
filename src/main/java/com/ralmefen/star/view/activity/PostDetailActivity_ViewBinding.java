/*
 * Looks up PostDetailActivity's views under a source view and assigns its fields. It routes taps
 * on the three thumbnails, the preview overlay and the preview image to the activity's onClick.
 * unbind clears the fields and removes the listeners, and may run once.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;
import com.github.chrisbanes.photoview.PhotoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PostDetailActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private PostDetailActivity target;

  /**
   * Holds the img1 thumbnail so unbind can remove its listener.
   */
  private View view2131231041;

  /**
   * Holds the img2 thumbnail for unbind.
   */
  private View view2131231042;

  /**
   * Holds the img3 thumbnail for unbind.
   */
  private View view2131231043;

  /**
   * Holds the img_preview PhotoView for unbind; note the field names do not follow the order in
   * which the views are bound.
   */
  private View view2131231044;

  /**
   * Holds the rl_preview overlay for unbind.
   */
  private View view2131231195;

  public PostDetailActivity_ViewBinding(PostDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing or the view has
    // another type.
    target.mEtCategory = Utils.findRequiredViewAsType(source, R.id.et_category, "field 'mEtCategory'", EditText.class);
    target.mEtArea = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'mEtArea'", EditText.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLlDisclaimer = Utils.findRequiredViewAsType(source, R.id.ll_disclaimer, "field 'mLlDisclaimer'", LinearLayout.class);
    // Each clickable view is fetched once and then cast, because the same view both fills a field
    // and gets a listener.
    view = Utils.findRequiredView(source, R.id.img1, "field 'mImg1' and method 'onClick'");
    target.mImg1 = Utils.castView(view, R.id.img1, "field 'mImg1'", ImageView.class);
    view2131231041 = view;
    // Every listener forwards to the one onClick, which tells the views apart by id. The
    // debouncing wrapper drops clicks that come too fast.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "field 'mImg2' and method 'onClick'");
    target.mImg2 = Utils.castView(view, R.id.img2, "field 'mImg2'", ImageView.class);
    view2131231042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img3, "field 'mImg3' and method 'onClick'");
    target.mImg3 = Utils.castView(view, R.id.img3, "field 'mImg3'", ImageView.class);
    view2131231043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both the overlay and its PhotoView get listeners, so a tap on either closes the preview.
    view = Utils.findRequiredView(source, R.id.rl_preview, "field 'mRlPreview' and method 'onClick'");
    target.mRlPreview = Utils.castView(view, R.id.rl_preview, "field 'mRlPreview'", RelativeLayout.class);
    view2131231195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_preview, "field 'mImgPreview' and method 'onClick'");
    target.mImgPreview = Utils.castView(view, R.id.img_preview, "field 'mImgPreview'", PhotoView.class);
    view2131231044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The loading page and refresh layout need no listener; loadPage passes them to
    // initLoadingPage and initRefreshLayout.
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PostDetailActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCategory = null;
    target.mEtArea = null;
    target.mEtTitle = null;
    target.mTvContent = null;
    target.mLlDisclaimer = null;
    target.mImg1 = null;
    target.mImg2 = null;
    target.mImg3 = null;
    target.mRlPreview = null;
    target.mImgPreview = null;
    target.mLoadingPage = null;
    target.mRefresh = null;

    // The anonymous listeners capture target, so clearing them drops the views' references to the
    // activity.
    view2131231041.setOnClickListener(null);
    view2131231041 = null;
    view2131231042.setOnClickListener(null);
    view2131231042 = null;
    view2131231043.setOnClickListener(null);
    view2131231043 = null;
    view2131231195.setOnClickListener(null);
    view2131231195 = null;
    view2131231044.setOnClickListener(null);
    view2131231044 = null;

    // The parent unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
