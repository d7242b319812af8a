/*
 * List variant of BaseTitleBarRefreshActivity. It keeps loaded rows in mArrData, whose size
 * becomes the load-more offset, and pages 10 rows at a time. Subclasses call initLoadPageControl
 * once their content view is set, so both widgets are found by id. In refreshPageData(offset,
 * count, type) they replace or extend mArrData themselves.
 */
package com.ralmefen.star.view.base;

import com.ralmefen.star.R;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 带页面加载和上拉刷新下拉刷新的ListView等控件的基类Activity
 */

public abstract class BaseTitleBarRefreshListActivity<T> extends BaseTitleBarRefreshActivity {
    /**
     * For example, with 20 rows loaded, a pull-up requests (20, 10, REFRESH_PULL_UP).
     */
    static final int PAGE_DATA_COUNT = 10;

    protected List<T> mArrData = new ArrayList<>();


    /**
     * findViewById方式初始化LoadingPage和SmartRefreshLayout的控件
     */
    public void initLoadPageControl() {
        // If either id is absent, findViewById returns null and the matching init method skips
        // wiring.
        initLoadingPage((LoadingPage) findViewById(R.id.loading_page));
        initRefreshLayout((SmartRefreshLayout) findViewById(R.id.layout_refresh));
    }





    /**
     * 刷新各种控件
     * @param refreshType 请求完成数据类型
     */
    public void refreshPageData(int refreshType) {
        // Gives the same offset mapping as the inherited gesture handlers: offset 0 for pull-down
        // and the first load, the current row count for pull-up. Unknown types send no request.
        switch (refreshType) {
            case REFRESH_PULL_DOWN:
                refreshPageData(0, getPerPageDataCount(), REFRESH_PULL_DOWN);
                break;

            case REFRESH_PULL_UP:
                int dataCount = getDataTotalCount();
                refreshPageData(dataCount, getPerPageDataCount(), REFRESH_PULL_UP);
                break;

            case REFRESH_LOADING_PAGE:
                refreshPageData(0, getPerPageDataCount(), REFRESH_LOADING_PAGE);
                break;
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


    @Override
    public int getDataTotalCount() {
        return mArrData.size();
    }


    @Override
    public int getPerPageDataCount() {
        return PAGE_DATA_COUNT;
    }




}
