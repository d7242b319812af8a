/*
 * Drives a fragment's three loading paths (first full-page load, pull-down refresh and pull-up
 * load-more) through the one abstract refreshPageData hook, and maps each result back onto the
 * right widget. A subclass first passes its views to initRefreshLayout and initLoadingPage. After
 * that, the LoadingPage listener reaches loadRefreshPage, and SmartRefreshLayout gestures reach
 * onRefresh and onLoadMore, each of which hands a type constant to refreshPageData. When the
 * request ends, the subclass reports back through onLoadSuccess, onLoadEmpty or onLoadError with
 * the same type. Either widget field may stay null, and the outcome methods check each one before
 * use.
 */
package com.ralmefen.star.view.base;

import com.ralmefen.star.R;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseRefreshFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * These type codes go into refreshPageData and must come back unchanged in the onLoad
     * callbacks; any other value matches no branch there and is silently ignored.
     */
    protected static final int REFRESH_PULL_DOWN = 1;       // 下拉刷新
    protected static final int REFRESH_PULL_UP = 2;         // 上拉加载更多
    protected static final int REFRESH_LOADING_PAGE = 3;    // 加载网络页面

    protected SmartRefreshLayout mLayoutRefresh;
    protected LoadingPage mLoadingPage;


    /**
     * 初始化SmartRefreshLayout
     */
    public void initRefreshLayout(SmartRefreshLayout layoutRefresh) {
        // A null layout leaves mLayoutRefresh null, so the pull-down and pull-up branches of the
        // outcome methods never run.
        if (layoutRefresh == null) {
            return;
        }

        mLayoutRefresh = layoutRefresh;
        mLayoutRefresh.setOnRefreshListener(this);      // 刷新监听
        mLayoutRefresh.setOnLoadMoreListener(this);    // 加载更多监听
    }


    /**
     * 初始化LoadingPage
     */
    public void initLoadingPage(LoadingPage loadingPage) {
        if (loadingPage == null) {
            return;
        }

        mLoadingPage = loadingPage;

        // Whenever the LoadingPage fires load(), the whole first-page load restarts through
        // loadRefreshPage.
        final LoadingPage.LoadingPageListener listener = new LoadingPage.LoadingPageListener() {

            @Override
            public void load() {
                loadRefreshPage();
            }
        };
        mLoadingPage.setListener(listener);
    }


    /**
     * 刷新页面
     * 点击刷新或请求数据时打开LoadingPage
     */
    public void loadRefreshPage() {
        // Without a LoadingPage there is no full-page path, so no request is made at all.
        if (mLoadingPage == null) {
            return;
        }

        // Any running pull animation is stopped first, so the pull header or footer is not left
        // spinning over the loading page.
        if(mLayoutRefresh != null) {
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
        }

        mLoadingPage.setPageStateDelay(LoadingPage.STATE_LOADING, LoadingPage.DEFAULT_DELAY_TIME);     // 加载中状态

        refreshPageData(REFRESH_LOADING_PAGE);
    }


    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // finishLoadMore(2000) closes the footer 2000 ms later whether or not the subclass has
        // reported yet; an onLoad callback can close it sooner.
        refreshPageData(REFRESH_PULL_UP);
        refreshLayout.finishLoadMore(2000);
    }


    /**
     * 更新页面
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Same 2000 ms fallback as onLoadMore, here for the refresh header.
        refreshPageData(REFRESH_PULL_DOWN);
        refreshLayout.finishRefresh(2000);
    }


    /**
     * 刷新各种控件
     * @param refreshType 请求完成数据类型
     */
    public abstract void refreshPageData(int refreshType);


    /**
     * Empty result. A first load shows the empty page. A pull-down stops the header and also
     * switches the loading page to empty when there is one. A pull-up stops the footer and toasts
     * the no_more_data text. If the widget for that type is null, nothing happens.
     */
    public void onLoadEmpty(int refreshType) {
        if (refreshType == REFRESH_LOADING_PAGE && mLoadingPage != null) {  // 初始化数据为空
            mLoadingPage.setPageState(LoadingPage.STATE_EMPTY);
        } else if (refreshType == REFRESH_PULL_DOWN && mLayoutRefresh != null) {    // 刷新数据为空
            mLayoutRefresh.finishRefresh();
            if (mLoadingPage != null) {
                mLoadingPage.setPageState(LoadingPage.STATE_EMPTY);
            }
        } else if (refreshType == REFRESH_PULL_UP && mLayoutRefresh != null) {    // 更多数据为空
            mLayoutRefresh.finishLoadMore();
            ToastUtils.getInstance().show(getResources().getString(R.string.no_more_data));
        }
    }


    /**
     * Error result. A failed first load stops any refresh header and shows the error page. A
     * failed pull only stops its indicator, with an optional toast, so the content already shown
     * stays visible.
     */
    public void onLoadError(int refreshType, boolean toast) {
        if (refreshType == REFRESH_LOADING_PAGE && mLoadingPage != null) {
            if (mLayoutRefresh != null) {
                mLayoutRefresh.finishRefresh();
            }
            mLoadingPage.setPageState(LoadingPage.STATE_ERROR);       // 加载错误状态
        } else if (refreshType == REFRESH_PULL_DOWN && mLayoutRefresh != null) {
            mLayoutRefresh.finishRefresh();
            if (toast) {
                ToastUtils.getInstance().show(getResources().getString(R.string.data_load_error));
            }
        } else if (refreshType == REFRESH_PULL_UP && mLayoutRefresh != null) {
            mLayoutRefresh.finishLoadMore();
            if (toast) {
                ToastUtils.getInstance().show(getResources().getString(R.string.data_load_error));
            }
        }
    }


    /**
     * Shorthand that shows the update-success toast after a pull-down.
     */
    public void onLoadSuccess(int refreshType) {
        onLoadSuccess(refreshType, true);
    }

    /**
     * A first load switches the page to success. A pull-down stops the header and toasts only when
     * toast is true. A pull-up just stops the footer.
     */
    public void onLoadSuccess(int refreshType, boolean toast) {
        if (refreshType == REFRESH_LOADING_PAGE && mLoadingPage != null) {
            mLoadingPage.setPageState(LoadingPage.STATE_SUCCESS);       // 加载成功状态
        } else if (refreshType == REFRESH_PULL_DOWN && mLayoutRefresh != null) {
            mLayoutRefresh.finishRefresh();
            if (refreshType == REFRESH_PULL_DOWN) {
                if (toast) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.data_update_success));
                }
            }
        } else if (refreshType == REFRESH_PULL_UP && mLayoutRefresh != null) {
            mLayoutRefresh.finishLoadMore();
        }
    }
}
