/*
 * Shows the posts requested with the current user's ticket and user id in a paged, pull-to-refresh
 * list with a search box, and lets each post be opened, edited or deleted. Page requests go from
 * refreshPageData to ListPresenter.postMy, and the results come back in onListSuccess or
 * onListError, which merge them into the base class's mArrData. Row buttons call
 * onMyPostItemClick. Edit starts EditPostActivity for a result, and onActivityResult swaps the
 * returned post into the list by id. Delete goes through a confirm dialog to
 * EntityPresenter.postDelete, and a successful delete reloads the list.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Post;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.MyPostAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshListActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class MyPostListActivity extends BaseTitleBarRefreshListActivity<Post> implements IList, IEntity, MyPostAdapter.MyPostListener {
    /**
     * Request code for EditPostActivity; onActivityResult acts on it only when the result code is
     * also 1.
     */
    public static final int REQUEST_UPDATE = 1;

    /**
     * These four view fields are filled from the layout by MyPostListActivity_ViewBinding and set
     * back to null by its unbind.
     */
    SwipeMenuListView mListView;

    SmartRefreshLayout mLayoutRefresh;

    LoadingPage mLoadingPage;

    EditText mEtSearch;

    MyPostAdapter mAdapter;
    View mHeadView;
    ListPresenter mListPresenter = new ListPresenter(this);
    EntityPresenter mEntityPresenter = new EntityPresenter(this);

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_my_post_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListPresenter.unRegister();
        mEntityPresenter.unRegister();
    }

    @Override
    public void refreshPageData(int pageNumber, int pageSize, int type) {
        // a partially filled last page means there is nothing more to load
        if (pageNumber % pageSize == 0) {
            // The current search text is sent with every page request, so a refresh and each later
            // page stay filtered by the same keyword; an empty box sends an empty string.
            String str = mEtSearch.getText().toString();
            // The page index is pageNumber divided by pageSize: with 20 and a page size of 10 the
            // call asks for page 2, while 25 fails the check above and sends no request.
            mListPresenter.postMy(type, App.getInstance().getUserConfig().getTicket(), App.getInstance().getUserConfig().getUserId(),
                    str, -1, pageNumber / pageSize, pageSize);
        } else {
            // Reports success with nothing added, which ends the load for this type without a
            // network call.
            onLoadSuccess(type);
        }
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        // The adapter is built on the base class's mArrData, so changes to that list show after
        // notifyDataSetChanged; this activity also receives the row buttons' clicks.
        mAdapter = new MyPostAdapter(this, mArrData, R.layout.item_my_post, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeated taps on the list are dropped.
                if (UIUtils.isFastClick(mListView)) {
                    return;
                }
                // The id, not the position, indexes mArrData, because the position also counts the
                // header row added below; a header row's id is -1, so tapping it does nothing.
                if (id >= 0) {
                    Post post = mArrData.get((int) id);
                    Intent intent = new Intent(MyPostListActivity.this, PostDetailActivity.class);
                    intent.putExtra("post_id", post.id);
                    startActivity(intent);
                }
            }
        });

        // A header row is added above the posts, which shifts every item's position by one.
        mHeadView = View.inflate(this, R.layout.view_post_head, null);
        mListView.addHeaderView(mHeadView);
        // Sets up the loading page, then starts the first load through the base class.
        initLoadPageControl();
        loadRefreshPage();
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    /**
     * Bound to the search icon by MyPostListActivity_ViewBinding; a search reloads with type 3 so
     * that refreshPageData reads the current text of mEtSearch.
     */
    void onClick(View view) {
        if (UIUtils.isFastClick(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_search) {
            refreshPageData(3);
        }
    }

    @Override
    public void onListSuccess(int type, List list, String cursor) {
        // A first-page load or a pull-down replaces the list; any other type appends the new page
        // to what is already shown.
        if (type == REFRESH_LOADING_PAGE || type == REFRESH_PULL_DOWN) {
            mArrData.clear();
        }
        mArrData.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Emptiness is judged on the merged list, so an empty later page after earlier results
        // still counts as success.
        if (mArrData.size() == 0) {
            onLoadEmpty(type);
        } else {
            onLoadSuccess(type);
        }
    }

    @Override
    public void onListError(int type, String error) {
        onLoadError(type, true);
    }

    @Override
    public void onEntitySuccess(int type, EntityResponse response, String message) {
        // In this activity the only entity request is the delete, so confirming the success dialog
        // reloads the list without the deleted post.
        if (response.success) {
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.operate_success))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            refreshPageData(3);
                        }
                    })
                    .show();
        } else {
            // Falls back to the generic failure text when the response carries no message.
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int type, String error) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Asks before leaving; confirming opens LoginActivity with login_type 4, and this activity
        // is not finished.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.sure_re_login))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        Intent intent = new Intent(MyPostListActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 must carry the edited post in the "post" extra; other result codes, such
        // as a cancelled edit, change nothing.
        if (requestCode == REQUEST_UPDATE && resultCode == 1) {
            Post post = (Post) data.getSerializableExtra("post");
            if (post == null) {
                return;
            }
            boolean needRefresh = false;
            // Replaces the first post with the same id in place instead of reloading; if that post
            // is no longer in the list, nothing is redrawn.
            for (int index = 0; index < mArrData.size(); index++) {
                if (mArrData.get(index).id == post.id) {
                    mArrData.set(index, post);
                    needRefresh = true;
                    break;
                }
            }
            if (needRefresh) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMyPostItemClick(View view, Post post) {
        if (UIUtils.isFastClick(view)) {
            return;
        }
        // Clicks come from each row's update and delete buttons through MyPostListener; other view
        // ids are ignored.
        switch (view.getId()) {
            case R.id.btn_update:
                Intent intent = new Intent(this, EditPostActivity.class);
                intent.putExtra("post", post);
                // Started for a result under REQUEST_UPDATE so the edited post can be merged back
                // in onActivityResult.
                startActivityForResult(intent, REQUEST_UPDATE);
                break;

            case R.id.btn_delete:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.sure_delete))
                        .setCancelText(getString(R.string.cancel))
                        .setConfirmText(getString(R.string.ok))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // The delete is sent only after confirmation, and its outcome
                                // arrives in onEntitySuccess or onEntityError.
                                mEntityPresenter.postDelete(App.getInstance().getUserConfig().getTicket(), post.id);
                            }
                        }).show();

                break;
        }
    }

    @Override
    public void impFunction(FunctionManager functionManager) {

    }
}
