/*
 * Connects MyPostListActivity to its layout. The constructor looks up the list, the refresh
 * layout, the loading page and the search box by id and stores them in the activity's fields. It
 * also routes clicks on the search icon to the activity's onClick through a debouncing listener.
 * unbind undoes this and then clears the superclass's bindings; it may run only once, and a second
 * call throws IllegalStateException.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyPostListActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private MyPostListActivity target;

  private View viewIvSearch;

  public MyPostListActivity_ViewBinding(MyPostListActivity target) {
    // Without an explicit root view, lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyPostListActivity_ViewBinding(final MyPostListActivity target, View source) {
    // The superclass binding runs first on the same source view.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, so the
    // layout must keep these ids and types.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    // The view is kept so that unbind can remove its listener.
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyPostListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the null check above.
    this.target = null;

    target.mListView = null;
    target.mLayoutRefresh = null;
    target.mLoadingPage = null;
    target.mEtSearch = null;

    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;

    super.unbind();
  }
}
