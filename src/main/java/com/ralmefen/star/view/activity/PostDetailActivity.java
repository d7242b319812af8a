/*
 * Shows one post fetched by id. loadPage reads the id, sets up the loading page and refresh layout
 * and starts a refresh. refreshPageData asks EntityPresenter for the post with the user's ticket,
 * and the presenter answers through the IEntity callbacks onEntitySuccess, onEntityError and
 * onReLogin. On success the fields and up to three thumbnails are filled. Each shown thumbnail
 * carries its full URL as a tag, so onClick can open it in the full-screen preview overlay. The
 * presenter is unregistered in onDestroy.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Post;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.github.chrisbanes.photoview.PhotoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Objects;

/**
 * 帖子详情
 */
public class PostDetailActivity extends BaseTitleBarRefreshActivity implements IEntity {
    EditText mEtCategory;
    EditText mEtArea;
    EditText mEtTitle;
    TextView mTvContent;
    LinearLayout mLlDisclaimer;

    ImageView mImg1;
    ImageView mImg2;
    ImageView mImg3;

    RelativeLayout mRlPreview;
    PhotoView mImgPreview;

    LoadingPage mLoadingPage;
    SmartRefreshLayout mRefresh;

    /**
     * When the extra is missing, getLongExtra yields 0 and the detail request is sent with id 0.
     */
    public static final String EXTRA_POST_ID = "post_id";

    Post mPost;
    /**
     * Created at field initialisation with this activity as its IEntity callback.
     */
    EntityPresenter mPresenter = new EntityPresenter(this);
    long mPostId;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.post_detail));
        mPostId = getIntent().getLongExtra(EXTRA_POST_ID, 0);
        // Load-more is switched off because the screen shows a single post, not a paged list.
        mRefresh.setEnableLoadMore(false);
        initLoadingPage(mLoadingPage);
        initRefreshLayout(mRefresh);
        loadRefreshPage();
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter so it stops calling back into this finished activity.
        mPresenter.unRegister();
    }

    public void onClick(View v) {
        if (UIUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.img1:
            case R.id.img2:
            case R.id.img3:
                // Reads the full image URL that onEntitySuccess stored under R.id.entity on the
                // tapped thumbnail.
                String fileName = v.getTag(R.id.entity).toString();
                mRlPreview.setVisibility(View.VISIBLE);
                UIUtils.loadWebImg(this, fileName, mImgPreview);
                break;
            case R.id.rl_preview:
            case R.id.img_preview:
                // Tapping either the overlay or the zoomed image hides it with INVISIBLE, leaving
                // its layout space.
                mRlPreview.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void refreshPageData(int startPage, int pageSize, int loadType) {
        // startPage and pageSize are ignored; only loadType is passed on to the presenter.
        mPresenter.postDetail(loadType, App.getInstance().getUserConfig().getTicket(), mPostId);
    }

    @Override
    public void onEntitySuccess(int requestCode, EntityResponse entityResponse, String message) {
        // An unsuccessful response or one without data is handled like a request error.
        if (!entityResponse.success || entityResponse.data == null) {
            onLoadError(requestCode, true);
            return;
        }
        mPost = (Post) entityResponse.data;
        // An empty title, content or category leaves whatever text the view already had.
        if (!TextUtils.isEmpty(mPost.title)) {
            mEtTitle.setText(mPost.title);
        }
        // A sourceId of 1 hides the disclaimer; there is no else branch, so other values never
        // make it visible again.
        if (mPost.sourceId == 1) {
            mLlDisclaimer.setVisibility(View.GONE);
        }
        if (mPost.category != null && !TextUtils.isEmpty(mPost.category.name)) {
            mEtCategory.setText(mPost.category.name);
        }
        // The three area names are joined with no separator, absent ones left out, e.g. "A"+"B" gives
        // "AB". An empty result shows the all_area text instead.
        String area = Objects.toString(mPost.areaName1, "") + Objects.toString(mPost.areaName2, "") + Objects.toString(mPost.areaName3, "");
        mEtArea.setText(TextUtils.isEmpty(area) ? getResources().getString(R.string.all_area) : area);
        if (!TextUtils.isEmpty(mPost.content)) {
            mTvContent.setText(mPost.content);
        }
        // All three thumbnails are made visible first, so a later result with more images shows
        // views that an earlier, shorter result hid.
        mImg1.setVisibility(View.VISIBLE);
        mImg2.setVisibility(View.VISIBLE);
        mImg3.setVisibility(View.VISIBLE);
        if (mPost.imgs != null && mPost.imgs.length > 0) {
            // With three or more images only the first three are used. Each URL is url + "/" +
            // filename, e.g. "base" and "a.jpg" give "base/a.jpg".
            if (mPost.imgs.length >= 3) {
                String img1 = mPost.imgs[0].url + "/" + mPost.imgs[0].filename;
                String img2 = mPost.imgs[1].url + "/" + mPost.imgs[1].filename;
                String img3 = mPost.imgs[2].url + "/" + mPost.imgs[2].filename;
                UIUtils.loadWebImg(this, img1, mImg1);
                UIUtils.loadWebImg(this, img2, mImg2);
                UIUtils.loadWebImg(this, img3, mImg3);
                mImg1.setTag(R.id.entity, img1);
                mImg2.setTag(R.id.entity, img2);
                mImg3.setTag(R.id.entity, img3);
            } else if (mPost.imgs.length == 2) {
                String img1 = mPost.imgs[0].url + "/" + mPost.imgs[0].filename;
                String img2 = mPost.imgs[1].url + "/" + mPost.imgs[1].filename;
                UIUtils.loadWebImg(this, img1, mImg1);
                UIUtils.loadWebImg(this, img2, mImg2);
                mImg3.setVisibility(View.INVISIBLE);
                mImg1.setTag(R.id.entity, img1);
                mImg2.setTag(R.id.entity, img2);
            } else {
                String img1 = mPost.imgs[0].url + "/" + mPost.imgs[0].filename;
                UIUtils.loadWebImg(this, img1, mImg1);
                mImg2.setVisibility(View.INVISIBLE);
                mImg3.setVisibility(View.INVISIBLE);
                mImg1.setTag(R.id.entity, img1);
            }
        } else {
            // A null or empty image array hides all three thumbnails.
            mImg1.setVisibility(View.INVISIBLE);
            mImg2.setVisibility(View.INVISIBLE);
            mImg3.setVisibility(View.INVISIBLE);
        }
        // Success is reported to the loading page only after every view has been filled.
        onLoadSuccess(requestCode);
    }

    @Override
    public void onEntityError(int requestCode, String msg) {
        onLoadError(requestCode, true);
    }

    @Override
    public void impFunction(FunctionManager functionManager) {

    }

    @Override
    public void onReLogin() {
        // Cancel only closes the dialog. Confirm closes it and opens LoginActivity with login_type
        // 4, without finishing this screen.
        new SweetAlertDialog(PostDetailActivity.this, SweetAlertDialog.NORMAL_TYPE)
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
                        Intent intent = new Intent(PostDetailActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }
}
