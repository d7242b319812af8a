/*
 * ButterKnife binding for LocateTimerListActivity: it looks up the loading page and the list view
 * by id, casts them and assigns them to the activity's fields. It also routes clicks on iv_menu to
 * the activity's onClick, and unbind clears all of this again.
 */
package com.ralmefen.star.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;

public class LocateTimerListActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private LocateTimerListActivity target;

  private View ivMenu;

  @UiThread
  public LocateTimerListActivity_ViewBinding(LocateTimerListActivity target) {
    // Uses the window's decor view as root, so the content layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocateTimerListActivity_ViewBinding(final LocateTimerListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    ivMenu = view;
    // The debouncing listener drops rapid repeat clicks, on top of the activity's own isFastClick
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocateTimerListActivity target = this.target;
    // A second unbind call fails here, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingPage = null;
    target.mListView = null;

    // Removing the listener stops the menu view from holding on to the activity after unbind.
    ivMenu.setOnClickListener(null);
    ivMenu = null;

    super.unbind();
  }
}
