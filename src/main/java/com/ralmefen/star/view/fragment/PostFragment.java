/*
 * Shows a paged, pull-to-refresh list of posts that can switch between a user source and a system
 * source. For user posts, the list can also be filtered by title, category and a province, city,
 * county chain. Each filter button records which menu is open in mType and asks ListPresenter for
 * its options. The results come back through onListSuccess, tagged by request name, and fill one
 * shared popup menu whose choice updates the filter fields and reloads the list. The base list
 * fragment owns mArrData and the paging calls, and refreshPageData turns its requests into
 * presenter post queries built from the current filters.
 */
package com.ralmefen.star.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Area;
import com.ralmefen.star.model.entity.Category;
import com.ralmefen.star.model.entity.Post;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.activity.EditPostActivity;
import com.ralmefen.star.view.activity.PostDetailActivity;
import com.ralmefen.star.view.adapter.PostAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseRefreshListFragment;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public class PostFragment extends BaseRefreshListFragment<Post> implements IList {
    SwipeMenuListView mListView;
    SmartRefreshLayout mLayoutRefresh;
    LoadingPage mLoadingPage;
    SegmentControl mSegCtl;
    EditText mEtTitle;
    BadgeRadioButton mBrbCategory;
    BadgeRadioButton mBrbProvince;
    BadgeRadioButton mBrbCity;
    BadgeRadioButton mBrbCounty;
    LinearLayout mLlSelect;
    ConstraintLayout mClTitle;
    BadgeRadioButton mBrbPost;
    /**
     * Segment indexes for the post source; mSource starts at 0, so the user source is shown until
     * the segment control is clicked.
     */
    public  static final  int SOURCE_USER = 0;
    public  static final  int SOURCE_SYSTEM = 1;
    /**
     * Values for mType, telling the shared popup menu and the area query callback which filter
     * they serve.
     */
    public  static final  int TYPE_CATEGORY = 0;
    public  static final  int TYPE_PROVINCE = 1;
    public  static final  int TYPE_CITY = 2;
    public  static final  int TYPE_COUNTY = 3;
    int mSource;
    /**
     * -1 means no filter menu has been requested yet, so neither switch in the menu listener
     * matches and a click only reloads the list.
     */
    int mType = -1;

    View mHeadView;
    View mFooterView;

    PostAdapter mAdapter;

    ListPresenter mPresenter = new ListPresenter(this);
    PopupMenuView mMenuView;
    /**
     * Current selection (null means all) and last loaded option list for each filter; each list is
     * indexed by menu position minus one, because the menu's first entry is the all item.
     */
    Category mCategory;
    List<Category> mCategorys;
    Area mProvince;
    List<Area> mProvinces;
    Area mCity;
    List<Area> mCitys;
    Area mCounty;
    List<Area> mCountys;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.fragment_post;
    }

    /**
     * Requests page pageNo / pageSize: for example, 20 with a page size of 10 asks for page 2,
     * while 25 skips the request and just reports success. The system source ignores every filter,
     * sending an empty title and -1 ids; the user source sends the typed title and the id of each
     * selected filter, with -1 for any that is null.
     */
    @Override
    public void refreshPageData(int pageNo, int pageSize, int loadType) {
        // a count that isn't a whole number of pages means there is nothing more to load
        if(pageNo%pageSize==0) {
            if(mSource == SOURCE_SYSTEM){
                mPresenter.postList(loadType, App.getInstance().getUserConfig().getTicket(),mSource, "", -1, -1, -1, -1, pageNo / pageSize, pageSize);
            } else {
                mPresenter.postList(loadType, App.getInstance().getUserConfig().getTicket(), mSource, mEtTitle.getText().toString(), mCategory != null ? mCategory.id : -1, mProvince != null ? mProvince.id : -1, mCity != null ? mCity.id : -1, mCounty != null ? mCounty.id : -1, pageNo / pageSize, pageSize);
            }
        } else{
            onLoadSuccess(loadType);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's link to this fragment, which was handed to it in the field
        // initializer.
        mPresenter.unRegister();
    }

    @Override
    public void loadPage(Bundle bundle) {
        // The adapter is built on mArrData itself, so onListSuccess changes that list in place and
        // then only needs notifyDataSetChanged.
        mAdapter = new PostAdapter(mActivity, mArrData, R.layout.item_post);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(UIUtils.isFastClick(view)){
                    return;
                }
                // Uses the row id, not the position, as the index into mArrData; header and footer
                // rows, which the list's header wrapper reports with id -1, are skipped.
                if(id>=0) {
                    Post post = mArrData.get((int) id);
                    Intent intent = new Intent(mActivity, PostDetailActivity.class);
                    intent.putExtra("post_id", post.id);
                    startActivity(intent);
                }
            }
        });

        // Header and footer are inflated without a parent and added after the adapter, so click
        // positions include the header row, which is why the listener above goes by id.
        mHeadView = View.inflate(mActivity, R.layout.view_post_head,null);
        mFooterView = View.inflate(mActivity,R.layout.view_footer,null);
        mListView.addHeaderView(mHeadView);
        mListView.addFooterView(mFooterView);

        mSegCtl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // The segment index is stored directly as the source, so segment 0 is SOURCE_USER
                // and 1 is SOURCE_SYSTEM. System posts hide the filter row, title search and post
                // button, matching refreshPageData, which ignores filters for that source.
                mSource = index;
                mLlSelect.setVisibility(index==SOURCE_SYSTEM?View.GONE:View.VISIBLE);
                mClTitle.setVisibility(index==SOURCE_SYSTEM?View.GONE:View.VISIBLE);
                mBrbPost.setVisibility(index==SOURCE_SYSTEM?View.GONE:View.VISIBLE);
                refreshPageData(3);
            }
        });

        // One popup menu is reused for every filter; its items are replaced in onListSuccess each
        // time a filter's options arrive, and mType says which filter a click belongs to.
        mMenuView = new PopupMenuView(mActivity, R.layout.layout_custom_menu, 1);
        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {

            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
               String title = menu.getTitle().toString();
               // The all entry is recognised by its title text, so choosing it clears the current
               // filter instead of indexing the option lists.
               if(title.equals(mActivity.getResources().getString(R.string.all))){
                   switch (mType){
                       case TYPE_CATEGORY:
                           mCategory = null;
                           mBrbCategory.setText(title);
                           break;
                       // Clearing a province also clears any city and county, since those were
                       // chosen within it.
                       case TYPE_PROVINCE:
                           mProvince = null;
                           mBrbProvince.setText(title);
                           if(mCity!=null) {
                               mCity = null;
                               mBrbCity.setText(mActivity.getResources().getString(R.string.all));
                           }
                           if(mCounty!=null) {
                               mCounty = null;
                               mBrbCounty.setText(mActivity.getResources().getString(R.string.all));
                           }
                           break;
                       // Clearing a city likewise clears the county chosen within it.
                       case TYPE_CITY:
                           mCity = null;
                           mBrbCity.setText(title);
                           if(mCounty!=null) {
                               mCounty = null;
                               mBrbCounty.setText(mActivity.getResources().getString(R.string.all));
                           }
                           break;
                       case TYPE_COUNTY:
                           mCounty = null;
                           mBrbCounty.setText(title);
                           break;
                   }
               } else {
                   switch (mType){
                       case TYPE_CATEGORY:
                           // Position 0 is the all entry, so position 3 selects mCategorys.get(2).
                           mCategory = mCategorys.get(position-1);
                           mBrbCategory.setText(mCategory.name);
                           break;
                       case TYPE_PROVINCE:
                           mProvince = mProvinces.get(position-1);
                           mBrbProvince.setText(mProvince.name);
                           // A new province invalidates the city and county below it, and their
                           // labels go back to all.
                           mCity = null;
                           mCounty = null;
                           mBrbCity.setText(mActivity.getResources().getString(R.string.all));
                           mBrbCounty.setText(mActivity.getResources().getString(R.string.all));
                           break;
                       case TYPE_CITY:
                           mCity = mCitys.get(position-1);
                           mBrbCity.setText(mCity.name);
                           mCounty = null;
                           mBrbCounty.setText(mActivity.getResources().getString(R.string.all));
                           break;
                       case TYPE_COUNTY:
                           mCounty = mCountys.get(position-1);
                           mBrbCounty.setText(mCounty.name);
                           break;
                   }
               }

               // Any menu choice, even one that leaves the filter unchanged, reloads the list.
               refreshPageData(3);
                return true;
            }
        });

        loadRefreshPage();
    }

    @Override
    public String getTAG() {
        return PostFragment.class.getSimpleName();
    }

    /**
     * Handles the filter bar and action buttons wired in the view binding; rapid repeat clicks are
     * dropped first.
     */
    void onClick(View view){
        if(UIUtils.isFastClick(view)){
            return;
        }
        switch (view.getId()){
            case R.id.btn_post:
                startActivity(new Intent(mActivity, EditPostActivity.class));
                break;
            case R.id.btn_reset:
                // Reset clears the title and all four filters and puts the buttons back to their
                // placeholder labels, unlike the menu's all choice, which shows the all text.
                mEtTitle.setText("");
                mProvince = null;
                mCity = null;
                mCounty = null;
                mCategory = null;
                mBrbCategory.setText(mActivity.getResources().getString(R.string.category));
                mBrbProvince.setText(mActivity.getResources().getString(R.string.province));
                mBrbCity.setText(mActivity.getResources().getString(R.string.city));
                mBrbCounty.setText(mActivity.getResources().getString(R.string.county));
                refreshPageData(3);
                break;
            case R.id.btn_search:
                // Searching with an empty title does nothing; the title is cleared only through
                // reset.
                if(!TextUtils.isEmpty(mEtTitle.getText().toString())){
                    refreshPageData(3);
                }
                break;
            case R.id.brb_category:
                // mType must be set before the request, because onListSuccess reads it to decide
                // which list and button the returned options belong to.
                mType = TYPE_CATEGORY;
                mPresenter.categoryList(App.getInstance().getUserConfig().getTicket());
                break;
            case R.id.brb_province:
                mType = TYPE_PROVINCE;
                // Provinces are queried with parent id 0; cities and counties use the selected
                // province or city id.
                mPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(),0,mType);
                break;
            case R.id.brb_city:
                // City and county menus open only once their parent area is selected; otherwise
                // the click is ignored and mType keeps its old value.
                if(mProvince!=null) {
                    mType = TYPE_CITY;
                    mPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(),mProvince.id,mType);
                }
                break;
            case R.id.brb_county:
                if(mCity!=null) {
                    mType = TYPE_COUNTY;
                    mPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(),mCity.id,mType);
                }
                break;
        }
    }

    /**
     * Routes presenter results by tag, which is this class's simple name followed by the request
     * name.
     */
    @Override
    public void onListSuccess(int loadType, List result, String tag) {
        if(tag.equals(getClass().getSimpleName()+"postList")) {
            // Full-page and pull-down loads replace the data; other load types append the new page
            // to it.
            if (loadType == REFRESH_LOADING_PAGE || loadType == REFRESH_PULL_DOWN) {
                mArrData.clear();
            }
            mArrData.addAll(result);
            mAdapter.notifyDataSetChanged();
            // Emptiness is checked after merging, so an empty later page still reports success
            // while earlier rows remain.
            if (mArrData.size() == 0) {
                onLoadEmpty(loadType);
                return;
            }
            onLoadSuccess(loadType);
        } else if(tag.equals(getClass().getSimpleName()+"categoryList")){
            if(result==null||result.size()==0){
                ToastUtils.getInstance().show(getString(R.string.connect_failed));
                return;
            }
            mCategorys = result;
            List<OptionMenu> optionMenus = new ArrayList<>();
            // The all entry always comes first, which is why menu clicks subtract one from the
            // position.
            optionMenus.add(new OptionMenu(mActivity.getResources().getString(R.string.all)));
            for (Category category: mCategorys) {
                OptionMenu optionMenu = new OptionMenu();
                optionMenu.setTitle(category.name);
                // The current selection is marked by a case-insensitive name match, not by id.
                if(mCategory!=null && category.name.equalsIgnoreCase(mCategory.name)){
                    optionMenu.setDrawableRight(getResources().getDrawable(R.mipmap.checked));
                }
                optionMenus.add(optionMenu);
            }
            mMenuView.setMenuItems(optionMenus);
            mMenuView.show(mBrbCategory);
        } else if(tag.equals(getClass().getSimpleName()+"areaQuery")) {
            if(result==null||result.size()==0){
                ToastUtils.getInstance().show(getString(R.string.no_more_data));
                return;
            }
            List<OptionMenu> optionMenus = new ArrayList<>();
            optionMenus.add(new OptionMenu(mActivity.getResources().getString(R.string.all)));
            BadgeRadioButton targetButton = null;
            Area targetArea = null;

            // mType picks which list to store and which button anchors the menu; if it is not an
            // area type, targetButton stays null and no menu is shown.
            switch (mType){
                case TYPE_PROVINCE:
                    mProvinces = result;
                    targetButton = mBrbProvince;
                    targetArea = mProvince;
                    break;
                case TYPE_CITY:
                    mCitys = result;
                    targetButton = mBrbCity;
                    targetArea = mCity;
                    break;
                case TYPE_COUNTY:
                    mCountys = result;
                    targetButton = mBrbCounty;
                    targetArea = mCounty;
                    break;
            }
            for (Area area: (List<Area>)result) {
                OptionMenu optionMenu = new OptionMenu();
                optionMenu.setTitle(area.name);
                if(targetArea!=null && area.name.equalsIgnoreCase(targetArea.name)){
                    optionMenu.setDrawableRight(getResources().getDrawable(R.mipmap.checked));
                }
                optionMenus.add(optionMenu);
            }
            if(targetButton!=null) {
                mMenuView.setMenuItems(optionMenus);
                mMenuView.show(targetButton);
            }
        }
    }

    @Override
    public void onListError(int loadType, String tag) {
        // Only post list failures reach the base class error state; failed filter lookups just
        // show a toast.
        if(tag.equals(getClass().getSimpleName()+"postList")) {
            onLoadError(loadType, true);
        } else {
            ToastUtils.getInstance().show(getString(R.string.connect_failed));
        }
    }

    @Override
    public void onReLogin() {
        // Hands session expiry to whatever is registered under re_login in FunctionManager.
        FunctionManager.getInstance().invokeFunc("re_login");
    }


}
