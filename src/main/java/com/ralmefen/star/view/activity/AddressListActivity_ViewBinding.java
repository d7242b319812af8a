/*
 * Connects AddressListActivity to its layout by filling mLoadingPage and mListView from the view
 * tree and sending clicks on the add icon to the activity's onClick. unbind undoes all of this.
 */
package com.ralmefen.star.view.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;

public class AddressListActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private AddressListActivity target;

  private View viewIvMenu;

  public AddressListActivity_ViewBinding(AddressListActivity target) {
    // The window's decor view serves as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AddressListActivity_ViewBinding(final AddressListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if an id is missing or the view has another type, naming the field in
    // the message.
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    viewIvMenu = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, on top of
    // the activity's own isFastClick check.
    viewIvMenu.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressListActivity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingPage = null;
    target.mListView = null;

    viewIvMenu.setOnClickListener(null);
    viewIvMenu = null;

    super.unbind();
  }
}
