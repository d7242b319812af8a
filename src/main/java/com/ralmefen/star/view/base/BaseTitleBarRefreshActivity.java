/*
 * Activity counterpart of BaseRefreshFragment with a title bar; it passes offset and count
 * straight to the abstract refreshPageData(offset, count, type). Subclasses wire their views
 * through initRefreshLayout and initLoadingPage. Retries go through loadRefreshPage, gestures
 * through onRefresh and onLoadMore, and the subclass reports back through onLoadSuccess,
 * onLoadEmpty or onLoadError with the same type. The gesture handlers here schedule no automatic
 * finish, so a pull indicator keeps running until an outcome method is called.
 */
package com.ralmefen.star.view.base;

import com.ralmefen.star.R;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 自定义导航标题栏Activity
 * 带页面加载和上拉刷新下拉刷新控件的基类Activity
 */

public abstract class BaseTitleBarRefreshActivity extends BaseTitleBarActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * These type codes must come back unchanged in the onLoad callbacks, or no branch there will
     * match.
     */
    protected static final int REFRESH_PULL_DOWN = 1;       // 下拉刷新
    protected static final int REFRESH_PULL_UP = 2;         // 上拉加载更多
    protected static final int REFRESH_LOADING_PAGE = 3;    // 加载网络页面

    protected SmartRefreshLayout mLayoutRefresh;
    protected LoadingPage mLoadingPage;


    public void initRefreshLayout(SmartRefreshLayout layoutRefresh) {
        // A null layout leaves mLayoutRefresh null, so the pull branches of the outcome methods do
        // nothing.
        if (layoutRefresh == null) {
            return;
        }

        mLayoutRefresh = layoutRefresh;
        mLayoutRefresh.setOnRefreshListener(this);      // 刷新监听
        mLayoutRefresh.setOnLoadMoreListener(this);    // 加载更多监听
    }


    public void initLoadingPage(LoadingPage loadingPage) {
        if (loadingPage == null) {
            return;
        }

        mLoadingPage = loadingPage;

        // Each load() from the LoadingPage restarts the first-page request.
        final LoadingPage.LoadingPageListener listener = new LoadingPage.LoadingPageListener() {

            @Override
            public void load() {
                loadRefreshPage();
            }
        };
        mLoadingPage.setListener(listener);
    }


    public void loadRefreshPage() {
        if (mLoadingPage == null) {
            return;
        }

        // Any running pull animation is stopped before the full-page load begins.
        if(mLayoutRefresh != null) {
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
        }

        mLoadingPage.setPageStateDelay(LoadingPage.STATE_LOADING, LoadingPage.DEFAULT_DELAY_TIME);     // 加载中状态

        // The first load always asks for offset 0 and one page.
        refreshPageData(0, getPerPageDataCount(), REFRESH_LOADING_PAGE);
    }


    /**
     * Empty result. A first load shows the empty page. A pull-down stops the header and also
     * empties the loading page. A pull-up stops the footer and toasts no_more_data.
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
     * Error result. A failed first load shows the error page. A failed pull stops only its
     * indicator, with an optional toast, so the current content stays visible.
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
     * There is no toast flag here, so a successful pull-down always shows the update-success
     * toast.
     */
    public void onLoadSuccess(int refreshType) {
        if (refreshType == REFRESH_LOADING_PAGE && mLoadingPage != null) {
            mLoadingPage.setPageState(LoadingPage.STATE_SUCCESS);       // 加载成功状态
        } else if (refreshType == REFRESH_PULL_DOWN && mLayoutRefresh != null) {
            mLayoutRefresh.finishRefresh();
            if (refreshType == REFRESH_PULL_DOWN) {
                ToastUtils.getInstance().show(getResources().getString(R.string.data_update_success));
            }
        } else if (refreshType == REFRESH_PULL_UP && mLayoutRefresh != null) {
            mLayoutRefresh.finishLoadMore();
        }
    }


    /**
     * 下拉、上拉、加载页面请求数据的回调
     *
     * @param offset 数据集合的偏移量
     * @param count  数据集合的数目,即获取的条数
     * @param type   请求类型
     */
    public abstract void refreshPageData(int offset, int count, int type);


    /**
     * Returns 0 here, so unless a subclass overrides it, load-more asks for offset 0 again; the
     * list subclass returns its row count.
     */
    public int getDataTotalCount() {
        return 0;
    }

    public int getPerPageDataCount() {
        return 25;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshPageData(getDataTotalCount(), getPerPageDataCount(), REFRESH_PULL_UP);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down restarts at offset 0 with one page.
        refreshPageData(0, getPerPageDataCount(), REFRESH_PULL_DOWN);
    }

}
