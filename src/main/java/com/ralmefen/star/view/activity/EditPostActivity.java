/*
 * Screen for creating a new post or changing an existing one's content and pictures. loadPage
 * reads an optional post from the intent: without one, the category, title and area fields are
 * editable and submit calls postRelease; with one, those fields are locked, its images are loaded
 * as web pictures, and submit calls postUpdate with new local files plus the ids of removed web
 * pictures. Category and area picks share one popup: onClick stores mType and asks ListPresenter
 * for a list, onListSuccess fills the popup, and the popup listener stores the choice and resets
 * lower area levels. New photos arrive through onActivityResult and OnPictureSavePath, and
 * onKeyBack returns a result code to the caller.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Area;
import com.ralmefen.star.model.entity.Category;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Image;
import com.ralmefen.star.model.entity.PictureUpload;
import com.ralmefen.star.model.entity.Post;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.UploadPictureAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseActivity;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.PictureSelect;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.FileUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

//编辑帖子
public class EditPostActivity extends BaseTitleBarActivity
        implements IEntity, IList, View.OnClickListener, PictureSelect.IPictureSelect {
    //该帖子对象为空时代表发帖，否则代表修改
    public final static String EXTRA_POST = "post";

    //操作结果
    public final static int RESULT_SUCCESS = 1;
    /**
     * Set by onKeyBack when mHaveModify is false, so the caller receives no post extra.
     */
    public final static int RESULT_CANCEL = 2;

    //请求类型
    public final static int TYPE_CATEGORY = 0;
    /**
     * mType holds these values, and areaQuery also receives mType as its last argument, so the
     * province, city and county values are sent with the request.
     */
    public final static int TYPE_PROVINCE = 1;
    public final static int TYPE_CITY = 2;
    public final static int TYPE_COUNTY = 3;

    RecyclerView mRecycleView;
    RelativeLayout mRlEmpty;
    EditText mEtCategory;
    EditText mEtProvince;
    EditText mEtCity;
    EditText mEtCounty;
    EditText mEtTitle;
    EditText mEtContent;
    RelativeLayout mRlPreview;
    PhotoView mImgPreview;
    Button mBtnSubmit;
    Button mBtnAdd;
    TextView mTvCategory;
    TextView mTvTitle2;
    TextView mTvContent;

    /**
     * Both presenters report back through this activity's IEntity and IList callbacks and are
     * unregistered in onDestroy.
     */
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    ListPresenter mListPresenter = new ListPresenter(this);

    SweetAlertDialog mLoadingDialog;

    //是否有更新数据，用于返回时告诉父页面是否更新
    boolean mHaveModify = false;
    //修改帖子信息是原始帖子对象
    Post mPost;
    //是否正在请求中
    boolean mRequesting = false;
    //选择图片组件
    PictureSelect mPictureSelect = new PictureSelect<>(this, false, true);

    //要提交至服务器的图片集合
    List<PictureUpload> mPictures = new ArrayList<>();
    //需要从服务器中删除的图片集合
    List<PictureUpload> mDeletePictures = new ArrayList<>();

    //选择分类及地区所用对话框
    PopupMenuView mMenuView;
    //选择图片来源所用对话框
    PopupMenuView mMenuViewImg;

    //分类列表
    List<Category> mCategorys;
    //当前选择的分类，POST中的分类非当前选择时以当前选择的分类为准
    Category mCategory;

    //省列表
    List<Area> mProvinces;
    //当前选择的省，POST中的省非当前选择时以当前选择的省为准
    Area mProvince;

    //城市列表
    List<Area> mCitys;
    //当前选择的城市，POST中的城市非当前选择时以当前选择的城市为准
    Area mCity;

    //地区列表
    List<Area> mCountys;
    //当前选择的地区，POST中的地区非当前选择时以当前选择的地区为准
    Area mCounty;

    //当前请求的类型
    int mType = -1;

    /**
     * Shares the mPictures list itself, so any change to mPictures must be followed by
     * updateRecycleView to refresh it.
     */
    UploadPictureAdapter mAdapter;


    /**
     * No function-manager hooks are set up for this screen.
     */
    @Override
    public void impFunction(FunctionManager functionManager) {
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_edit_post;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.post_info));

        // Null when the intent has no post extra, which selects create mode; every later mPost ==
        // null check follows from this read.
        mPost = (Post) getIntent().getSerializableExtra(EXTRA_POST);

        //初始化UI
        mTvCategory.setText(Html.fromHtml(getResources().getString(mPost != null ? R.string.category : R.string.category2)));
        mTvTitle2.setText(Html.fromHtml(getResources().getString(mPost != null ? R.string.title : R.string.title2)));
        mTvContent.setText(Html.fromHtml(getResources().getString(R.string.content2)));

        // Category, title and the three area levels are only editable when creating; editing
        // changes only the content and pictures.
        mEtCategory.setEnabled(mPost == null);
        mEtTitle.setEnabled(mPost == null);
        mEtProvince.setEnabled(mPost == null);
        mEtCity.setEnabled(mPost == null);
        mEtCounty.setEnabled(mPost == null);

        //编辑时需要显示原始数据
        if (mPost != null) {
            // A post without a category leaves the field empty, while the area fields fall back to
            // the "all" text below.
            if (mPost.category != null) {
                mEtCategory.setText(mPost.category.name);
            }
            mEtCategory.setTextColor(getResources().getColor(R.color.dark_gray));

            mEtProvince.setTextColor(getResources().getColor(R.color.dark_gray));
            mEtCity.setTextColor(getResources().getColor(R.color.dark_gray));
            mEtCounty.setTextColor(getResources().getColor(R.color.dark_gray));
            mEtProvince.setText(!TextUtils.isEmpty(mPost.areaName1) ? mPost.areaName1 : getResources().getString(R.string.all));
            mEtCity.setText(!TextUtils.isEmpty(mPost.areaName2) ? mPost.areaName2 : getResources().getString(R.string.all));
            mEtCounty.setText(!TextUtils.isEmpty(mPost.areaName3) ? mPost.areaName3 : getResources().getString(R.string.all));

            mEtTitle.setText(mPost.title);
            mBtnSubmit.setText(getResources().getString(R.string.update));

            mEtContent.setText(mPost.content);

            //将原帖带有的图片显示出来
            if (mPost.imgs != null && mPost.imgs.length > 0) {
                for (Image img : mPost.imgs) {
                    // Server pictures keep url plus "/" plus filename as their path, e.g. url "u"
                    // and filename "a.jpg" give "u/a.jpg"; the id is kept so a removed one can be
                    // sent for deletion.
                    PictureUpload upload = new PictureUpload(true, img.url + "/" + img.filename);
                    upload.id = img.id;
                    mPictures.add(upload);
                }
            }
        }

        //初始化分类及地区选择对话框
        mMenuView = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        // One listener serves the category menu and all three area menus, branching on the mType
        // stored when that list was requested.
        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                //地区列表中"全部"始终在POP的最上方，所以地区的下标需要减一
                String title = menu.getTitle().toString();
                // "All" is detected by comparing the item title with the "all" string, so an entry
                // whose name equals that string is also treated as "all".
                boolean all = title.equals(getResources().getString(R.string.all));

                switch (mType) {
                    case TYPE_CATEGORY: {
                        if (all) {
                            mCategory = null;
                            mEtCategory.setText(title);
                        } else {
                            // The category menu has no leading "all" item, so position indexes
                            // mCategorys directly.
                            mCategory = mCategorys.get(position);
                            mEtCategory.setText(mCategory.name);
                        }
                    }
                    break;
                    case TYPE_PROVINCE: {
                        if (all) {
                            mProvince = null;
                            mEtProvince.setText(title);

                            // Clearing the province makes any city or county choice meaningless,
                            // so both reset to "all".
                            mCity = null;
                            mCounty = null;

                            mEtCity.setText(getResources().getString(R.string.all));
                            mEtCounty.setText(getResources().getString(R.string.all));
                        } else {
                            // Area menus start with "all" at position 0, so position 3 maps to
                            // mProvinces.get(2).
                            mProvince = mProvinces.get(position - 1);
                            mEtProvince.setText(mProvince.name);

                            // A new province invalidates the city and county that belonged to the
                            // previous one.
                            if (mCity != null) {
                                mCity = null;
                                mEtCity.setText(getResources().getString(R.string.all));
                            }

                            if (mCounty != null) {
                                mCounty = null;
                                mEtCounty.setText(getResources().getString(R.string.all));
                            }
                        }
                    }
                    break;
                    case TYPE_CITY: {
                        if (all) {
                            mCity = null;
                            mEtCity.setText(title);

                            mCounty = null;

                            mEtCounty.setText(getResources().getString(R.string.all));
                        } else {
                            mCity = mCitys.get(position - 1);
                            mEtCity.setText(mCity.name);

                            if (mCounty != null) {
                                mCounty = null;
                                mEtCounty.setText(getResources().getString(R.string.all));
                            }
                        }
                    }
                    break;
                    case TYPE_COUNTY: {
                        if (all) {
                            mCounty = null;
                            mEtCounty.setText(title);
                        } else {
                            mCounty = mCountys.get(position - 1);
                            mEtCounty.setText(mCounty.name);
                        }
                    }
                    break;
                }

                return true;
            }
        });

        //初始化图片来源对话框
        mMenuViewImg = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        mMenuViewImg.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                if (mPictureSelect == null) return true;

                // Position 0 is the camera and 1 is the file picker, matching the order the items
                // are added in onClick.
                if (position == 0) {
                    if (haveCameraPermission()) {
                        mPictureSelect.takePhoto();
                    } else {
                        // Without permission, the photo is taken only if the dialog callback
                        // reports it was granted; a refusal does nothing.
                        showCameraPermissionDialog(getResources().getString(R.string.public_camera_permission), new PermissionCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    mPictureSelect.takePhoto();
                                }
                            }

                        });
                    }
                } else if (position == 1) {
                    //从文件选取
                    if (haveFilePermission()) {
                        mPictureSelect.pickFile();
                    } else {
                        showFilePermissionDialog(getResources().getString(R.string.public_file_permission), new PermissionCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    mPictureSelect.pickFile();
                                }
                            }
                        });
                    }
                }

                return true;
            }
        });

        //初始化提交对话框
        mLoadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getResources().getString(R.string.submiting));
        // The user cannot dismiss it; only onEntitySuccess or onEntityError close it, and both
        // also clear mRequesting.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Pictures are shown as a horizontal strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mAdapter = new UploadPictureAdapter(this, mPictures);
        mRecycleView.setAdapter(mAdapter);

        updateRecycleView();
    }

    /**
     * Switches between the picture list and the empty placeholder by count; INVISIBLE keeps each
     * view's space in the layout. The adapter is then refreshed from the shared list.
     */
    void updateRecycleView() {
        if (mPictures.size() == 0) {
            mRecycleView.setVisibility(View.INVISIBLE);
            mRlEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecycleView.setVisibility(View.VISIBLE);
            mRlEmpty.setVisibility(View.INVISIBLE);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onKeyBack() {
        //清理在后续提交到网络前所拍的照片，不然照片会越来越多
        for (PictureUpload picture : mPictures) {
            // Runs on both success and cancel; only paths that exist as files are deleted.
            if (FileUtils.isFileExist(picture.path)) {
                FileUtils.deleteFile(picture.path);
            }
        }

        // The caller gets the post only after a successful submit, when mPost holds the server's
        // returned data.
        if (mHaveModify) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_POST, mPost);
            setResult(RESULT_SUCCESS, intent);
        } else {
            setResult(RESULT_CANCEL);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops presenter callbacks from reaching this activity after it is destroyed.
        mEntityPresenter.unRegister();
        mListPresenter.unRegister();
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps on a view are dropped before any request is made.
        if (UIUtils.isFastClick(v)) return;

        switch (v.getId()) {
            case R.id.et_category: {
                mType = TYPE_CATEGORY;
                mListPresenter.categoryList(App.getInstance().getUserConfig().getTicket());
            }
            break;
            case R.id.et_city: {
                // Cities need a chosen province, so with none the tap does nothing; the same holds
                // for counties without a city.
                if (mProvince != null) {
                    mType = TYPE_CITY;
                    mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(), mProvince.id, mType);
                }
            }
            break;
            case R.id.et_province: {
                mType = TYPE_PROVINCE;
                // Provinces are queried with parent id 0.
                mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(), 0, mType);
            }
            break;
            case R.id.et_county: {
                if (mCity != null) {
                    mType = TYPE_COUNTY;
                    mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(), mCity.id, mType);
                }
            }
            break;
            case R.id.btn_add: {
                // At most three pictures in total, counting kept server pictures and new local
                // ones; at three the chooser is not opened.
                if (mPictures.size() >= 3) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.picture_max_limit));
                    return;
                }

                List<OptionMenu> menus = new ArrayList<>();
                menus.add(new OptionMenu(getResources().getString(R.string.photo)));
                menus.add(new OptionMenu(getResources().getString(R.string.from_local_photo)));

                mMenuViewImg.setMenuItems(menus);
                mMenuViewImg.show(mBtnAdd);
            }
            break;
            case R.id.btn_submit: {
                // Blocks a second submit while one request is running.
                if (mRequesting) return;

                String content = mEtContent.getText().toString();

                List<String> filePaths = new ArrayList<>();
                // Only local pictures are uploaded; server pictures are already stored and are
                // kept unless listed for deletion.
                for (PictureUpload picture : mPictures) {
                    if (!picture.isWeb) {
                        filePaths.add(picture.path);
                    }
                }

                //发帖时提交的参数为分类等
                if (mPost == null) {
                    String category = mEtCategory.getText().toString();
                    String title = mEtTitle.getText().toString();

                    // Text alone is not enough: mCategory is null before any pick or after
                    // choosing "all", and both cases stop here.
                    if (TextUtils.isEmpty(category) || mCategory == null) {
                        ToastUtils.getInstance().show(getResources().getString(R.string.category_not_empty));
                        return;
                    }

                    if (TextUtils.isEmpty(title)) {
                        ToastUtils.getInstance().show(getResources().getString(R.string.title_not_empty));
                        return;
                    }

                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.getInstance().show(getResources().getString(R.string.content_not_empty));
                        return;
                    }

                    mLoadingDialog.show();
                    mRequesting = true;

                    // Area levels left at "all" are sent as id -1 with an empty name.
                    mEntityPresenter.postRelease(filePaths,
                            App.getInstance().getUserConfig().getTicket(),
                            App.getInstance().getUserConfig().getUserId(),
                            mCategory.id,
                            mProvince != null ? mProvince.id : -1,
                            mProvince != null ? mProvince.name : "",
                            mCity != null ? mCity.id : -1,
                            mCity != null ? mCity.name : "",
                            mCounty != null ? mCounty.id : -1,
                            mCounty != null ? mCounty.name : "", title, content);
                } else {//修改帖子
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.getInstance().show(getResources().getString(R.string.content_not_empty));
                        return;
                    }

                    // Only server pictures removed on this screen are collected, by id, for
                    // deletion.
                    List<Long> deletePictures = new ArrayList<>();
                    for (PictureUpload picture : mDeletePictures) {
                        deletePictures.add(Long.valueOf(picture.id));
                    }

                    mLoadingDialog.show();
                    mRequesting = true;

                    mEntityPresenter.postUpdate(filePaths, deletePictures, App.getInstance().getUserConfig().getTicket(), mPost.id, content);
                }
            }
            break;
            case R.id.btn_close: {
                // Reads the PictureUpload attached to the tapped view under the entity tag.
                PictureUpload upload = (PictureUpload) v.getTag(R.id.entity);
                //如果是服务器返回的数据，需要将其删除
                if (upload.isWeb) {
                    // Local pictures are just dropped from the list, since the server never
                    // received them.
                    mDeletePictures.add(upload);
                }
                mPictures.remove(upload);
                updateRecycleView();
            }
            break;
            case R.id.image: {
                PictureUpload upload = (PictureUpload) v.getTag(R.id.entity);
                // Opens the full preview; tapping the overlay or the image hides it again.
                mRlPreview.setVisibility(View.VISIBLE);
                if (upload.isWeb) {
                    UIUtils.loadWebImg(this, upload.path, mImgPreview);
                } else {
                    UIUtils.loadLocalImg(this, upload.path, mImgPreview);
                }
            }
            break;
            case R.id.rl_preview:
            case R.id.img_preview: {
                mRlPreview.setVisibility(View.INVISIBLE);
            }
            break;
        }
    }

    /**
     * Shows the camera permission prompt with a callback that ignores the result.
     */
    private void showCameraPermissionDialog() {
        showCameraPermissionDialog(getResources().getString(R.string.public_camera_permission), new BaseActivity.PermissionCallback() {
            @Override
            public void onResult(boolean result) {

            }
        });
    }

    @Override
    public void onEntitySuccess(final int tag, final EntityResponse response, String entityName) {
        // Any reply ends the request state before it is handled, so submit works again afterwards.
        mLoadingDialog.dismiss();
        mRequesting = false;
        if (response.success) {
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.operate_success))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();

                            // The returned post replaces mPost, so onKeyBack sends the server's
                            // version to the caller once the user confirms.
                            mPost = (Post) response.data;
                            mHaveModify = true;
                            onKeyBack();
                        }
                    }).show();
        } else {
            // The server's message is shown when present, otherwise a generic failure text.
            ToastUtils.getInstance().show(response.message != null ? response.message
                    : getString(R.string.operate_failed));
        }
    }

    @Override
    public void onEntityError(int tag, String entityName) {
        mLoadingDialog.dismiss();
        mRequesting = false;
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onListSuccess(int tag, List list, String entityName) {
        // Replies are told apart by class simple name plus method name, e.g. "EditPostActivity" +
        // "categoryList" gives "EditPostActivitycategoryList".
        if (entityName.equals(this.getClass().getSimpleName() + "categoryList")) {
            // An empty category list counts as a connection failure, while an empty area list
            // below shows "no more data".
            if (list == null || list.size() == 0) {
                ToastUtils.getInstance().show(getString(R.string.connect_failed));
                return;
            }
            mCategorys = list;

            List<OptionMenu> menus = new ArrayList<>();

            for (int i = 0; i < mCategorys.size(); i++) {
                Category category =  mCategorys.get(i);
                OptionMenu optionMenu = new OptionMenu();
                optionMenu.setTitle(category.name);

                // The current choice is marked with a check icon, matched by name ignoring case.
                if (mCategory != null && category.name.equalsIgnoreCase(mCategory.name)) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.checked);
                    optionMenu.setDrawableRight(drawable);
                }

                menus.add(optionMenu);
            }

            mMenuView.setMenuItems(menus);
            mMenuView.show(mEtCategory);
        } else if (entityName.equals(this.getClass().getSimpleName() + "areaQuery")) {
            if (list == null || list.size() == 0) {
                ToastUtils.getInstance().show(getString(R.string.no_more_data));
                return;
            }

            List<OptionMenu> menus = new ArrayList<>();

            // "All" is put first at index 0, which is why the popup listener subtracts one from
            // area positions.
            OptionMenu menuAll = new OptionMenu(getResources().getString(R.string.all));
            menus.add(menuAll);

            Area area = null;
            EditText editText = null;

            // mType picks which list to keep, the current selection to mark and the field to
            // anchor the popup to.
            switch (mType) {
                case TYPE_PROVINCE: {
                    mProvinces = list;
                    area = mProvince;
                    editText = mEtProvince;
                }
                break;
                case TYPE_CITY: {
                    mCitys = list;
                    area = mCity;
                    editText = mEtCity;
                }
                break;
                case TYPE_COUNTY: {
                    mCountys = list;
                    area = mCounty;
                    editText = mEtCounty;
                }
                break;
            }

            for (int i = 0; i < list.size(); i++) {
                Area data = (Area) list.get(i);
                OptionMenu optionMenu = new OptionMenu();
                optionMenu.setTitle(data.name);
                if (area != null && data.name.equalsIgnoreCase(area.name)) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.checked);
                    optionMenu.setDrawableRight(drawable);
                }
                menus.add(optionMenu);
            }

            // With any other mType no field is chosen, and no popup is shown.
            if (editText != null) {
                mMenuView.setMenuItems(menus);
                mMenuView.show(editText);
            }
        }
    }

    @Override
    public void onListError(int tag, String entityName) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Confirming opens LoginActivity with login_type 4 and leaves this screen open; cancelling
        // only closes the dialog.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.sure_re_login))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        Intent intent = new Intent(EditPostActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照或选择文件后，交给图片选择组件处理
        if (resultCode == RESULT_OK) {
            if (mPictureSelect != null) {
                mPictureSelect.onActivityResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnPictureSavePath(String path) {
        //图片保存后，将该图片路径加入到待提交集合中
        PictureUpload picture = new PictureUpload(false, path);
        mPictures.add(picture);
        updateRecycleView();
    }
}
