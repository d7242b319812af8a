/*
 * Binds AfterSaleListActivity's list, refresh layout and loading page by resource id after the
 * base binding runs, and clears them in unbind, which throws if called twice.
 */
package com.ralmefen.star.view.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AfterSaleListActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
	private AfterSaleListActivity target;

	public AfterSaleListActivity_ViewBinding(AfterSaleListActivity target) {
		// The window's decor view is the search root when no other view is given.
		this(target, target.getWindow().getDecorView());
	}

	public AfterSaleListActivity_ViewBinding(AfterSaleListActivity target, View source) {
		super(target, source);

		this.target = target;

		target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
		target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
		target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
	}

	@Override
	public void unbind() {
		AfterSaleListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared first so a repeated unbind hits the IllegalStateException above.
		this.target = null;

		target.mListView = null;
		target.mLayoutRefresh = null;
		target.mLoadingPage = null;

		super.unbind();
	}
}
