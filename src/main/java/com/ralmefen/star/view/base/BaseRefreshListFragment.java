/*
 * Adds offset-based paging over the rows held in mArrData on top of BaseRefreshFragment. It wires
 * both widgets from the shared layout and turns each refresh type into an (offset, count, type)
 * request for subclasses. Subclasses fill mArrData themselves, and its size becomes the offset of
 * the next page.
 */
package com.ralmefen.star.view.base;

import android.view.View;

import com.ralmefen.star.R;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 带页面加载和上拉刷新下拉刷新的ListView等控件的基类Fragment
 */

public abstract class BaseRefreshListFragment<T> extends BaseRefreshFragment {

    /**
     * Page size. For example, with 50 rows loaded, a pull-up asks for offset 50 and count 25.
     */
    static final int PAGE_DATA_COUNT = 25;

    protected List<T> mArrData = new ArrayList<>();


    @Override
    public View initViews() {
        View view = super.initViews();
        // If super.initViews returns null, neither widget is wired and every refresh path stays
        // inert.
        if (view != null) {
            initLoadingPage((LoadingPage) view.findViewById(R.id.loading_page));
            initRefreshLayout((SmartRefreshLayout) view.findViewById(R.id.layout_refresh));
        }

        return view;
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.layout_refresh_listview;
    }


    /**
     * 刷新各种控件
     * @param refreshType 请求完成数据类型
     */
    @Override
    public void refreshPageData(int refreshType) {
        // Pull-down and the first load restart at offset 0, while pull-up continues from the
        // current row count. Unknown types fall through and send no request.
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
     * @param offset 数据集合的偏移量
     * @param count  数据集合的数目,即获取的条数
     * @param type   请求类型
     */
    public abstract void refreshPageData(int offset, int count, int type);


    public int getDataTotalCount() {
        return mArrData.size();
    }


    public int getPerPageDataCount() {
        return PAGE_DATA_COUNT;
    }
}
