/*
 * Shows the user's promotion account, its income records as a paged list, and a barcode of the
 * promotion code. It also lets the user copy the code, share a snapshot of mClShare through the
 * WeChat open SDK and open ExchangeActivity. Loading runs in two stages: a page load or pull-down
 * asks EntityPresenter for the account, and both account callbacks then ask ListPresenter for the
 * first income page with the same loadType. The list callbacks fill the shared mArrData, which the
 * adapter reads, and finish the load through onRefreshUI. A completed exchange, reported by result
 * code 1, triggers a reload.
 */
package com.ralmefen.star.view.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Income;
import com.ralmefen.star.model.entity.PromotionAccount;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.utils.ZXingUtils;
import com.ralmefen.star.view.adapter.IncomeAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshListActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.BitmapUtils;
import com.ralmefen.surname.utils.DisplayUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public class ExtensionActivity extends BaseTitleBarRefreshListActivity<Income> implements IList, IEntity {
    public static final int REQUEST_CASHING = 1;
    /**
     * These match the codes ExchangeActivity.onKeyBack sets: 1 after a confirmed exchange and 2
     * otherwise.
     */
    public static final int RESULT_CASHING_SUCCESS = 1, RESULT_CASHING_CANCEL = 2;
    RelativeLayout mRlInfo;
    TextView mTvInfo;

    SmartRefreshLayout mLayoutRefresh;

    View mHeadView, mFooterView;
    TextView mTvExtensionCode, mTvBalance, mTvTotal, mTvExtensionCode2;
    ImageView mIvExtensionCode;

    IncomeAdapter mIncomeAdapter;

    SwipeMenuListView mListView;

    PopupMenuView mMenuView;

    /**
     * Null until an account response succeeds with data. The paste and balance buttons do nothing
     * while it is null, and a failed reload keeps the previous value.
     */
    PromotionAccount mPromotionAccount;

    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    ListPresenter mListPresenter = new ListPresenter(this);

    /**
     * Taken from App in loadPage and used to send the share request.
     */
    IWXAPI mWxApi;

    ConstraintLayout mClShare;

    /**
     * The item order matters, because the click handler maps position 0 to the timeline scene and
     * any other position to a chat session. The list is rebuilt on every show.
     */
    void showMenuView(View anchor) {
        List<OptionMenu> menuList = new ArrayList<>();
        menuList.add(new OptionMenu(getResources().getString(R.string.wx_time_line)));
        menuList.add(new OptionMenu(getResources().getString(R.string.wx_friends)));
        mMenuView.setMenuItems(menuList);
        mMenuView.show(anchor);
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_extension;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle("");
        mWxApi = App.getInstance().getWxApi();
        mMenuView = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu optionMenu) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The shared image is a bitmap drawn from mClShare at the moment of the click, so
                // it shows whatever code text and barcode have been loaded by then.
                WXImageObject imageObject = new WXImageObject(BitmapUtils.getBitmapFromView(mClShare));
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                req.message = msg;
                req.scene = position == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                mWxApi.sendReq(req);
                return true;
            }
        });
        mLayoutRefresh.setEnableLoadMore(true);
        mHeadView = View.inflate(this, R.layout.view_extension_head, null);
        mFooterView = View.inflate(this, R.layout.view_extension_footer, null);
        // The info row lives in the footer and shows either the empty-list text or the load-error
        // text; see initHouses and onRefreshUI.
        mRlInfo = (RelativeLayout) mFooterView.findViewById(R.id.rl_info);
        mTvInfo = (TextView) mFooterView.findViewById(R.id.tv_info);
        // Header text views are found in the inflated head layout, because that layout is not part
        // of the content view the binding searches.
        mTvExtensionCode = (TextView) mHeadView.findViewById(R.id.tv_extension_code);
        mTvBalance = (TextView) mHeadView.findViewById(R.id.tv_balance);
        mTvTotal = (TextView) mHeadView.findViewById(R.id.tv_total);
        // The adapter reads mArrData directly, so the callbacks change that list and then call
        // notifyDataSetChanged.
        mIncomeAdapter = new IncomeAdapter(this, mArrData, R.layout.item_income);
        // Header and footer are added before setAdapter, because older ListView versions reject a
        // header added after an adapter is set.
        mListView.addHeaderView(mHeadView);
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mIncomeAdapter);
        mHeadView.findViewById(R.id.btn_paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isFastClick(v)) {
                    return;
                }
                if (mPromotionAccount != null) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The promotion code is copied as plain text, and a long toast tells the user.
                    cm.setText(mPromotionAccount.promotionCode);

                    Toast.makeText(ExtensionActivity.this, getResources().getString(R.string.paste_to_plate), Toast.LENGTH_LONG).show();
                }
            }
        });
        mHeadView.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isFastClick(v)) {
                    return;
                }
                showMenuView(v);
            }
        });
        mHeadView.findViewById(R.id.btn_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isFastClick(v)) {
                    return;
                }
                // Exchange opens only with a loaded account, a positive balance and a positive
                // ratio. ExchangeActivity reads both extras with getFloatExtra, so they must stay
                // float values to arrive.
                if (mPromotionAccount != null && mPromotionAccount.promotionBalance > 0 && mPromotionAccount.cashingCouponRatio > 0) {
                    Intent intent = new Intent(ExtensionActivity.this, ExchangeActivity.class);
                    intent.putExtra(ExchangeActivity.EXTRA_BALANCE, mPromotionAccount.promotionBalance);
                    intent.putExtra(ExchangeActivity.EXTRA_COUPON_RATIO, mPromotionAccount.cashingCouponRatio);
                    // The outcome comes back in onActivityResult under REQUEST_CASHING.
                    startActivityForResult(intent, REQUEST_CASHING);
                }
            }
        });
        mHeadView.findViewById(R.id.btn_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isFastClick(v)) {
                    return;
                }
                startActivity(CouponListActivity.class);
            }
        });
        // Loading starts only after the header, footer and adapter exist, because the load
        // callbacks write into them.
        initLoadPageControl();
        loadRefreshPage();
    }

    @Override
    public void refreshPageData(int page, int size, int loadType) {
        // A page load and a pull-down load the account first. The callbacks then request the
        // first income page. Every other type loads more income directly.
        if (loadType == REFRESH_LOADING_PAGE || loadType == REFRESH_PULL_DOWN) {
            mEntityPresenter.promotionAccount(
                    loadType,
                    App.getInstance().getUserConfig().getUserId(),
                    App.getInstance().getUserConfig().getTicket());
        } else {
            // Example: page 20 with size 10 asks for page index 2 with 10 rows, while page 25 with
            // size 10 sends no request and just ends the load through onLoadSuccess.
            if (page % size == 0) {
                mListPresenter.promotionIncome(
                        loadType,
                        App.getInstance().getUserConfig().getUserId(),
                        App.getInstance().getUserConfig().getTicket(),
                        page / size,
                        size);
            } else {
                onLoadSuccess(loadType);
            }
        }
    }

    @Override
    public void impFunction(FunctionManager functionManager) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CASHING && resultCode == RESULT_CASHING_SUCCESS) {
            // Only a confirmed exchange reloads the page, and a cancelled one leaves it as is. The
            // reload goes through the base class's one-argument refreshPageData.
            refreshPageData(3);
        }
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    /**
     * On failure, the error text is shown in the footer row and true is passed as onLoadError's
     * second argument. On success, control goes to initHouses.
     */
    void onRefreshUI(int loadType, boolean success) {
        if (success) {
            initHouses(loadType);
        } else {
            mRlInfo.setVisibility(View.VISIBLE);
            mTvInfo.setText(getResources().getString(R.string.data_load_error));
            onLoadError(loadType, true);
        }
    }

    private void initHouses(int loadType) {
        mIncomeAdapter.notifyDataSetChanged();
        // The footer row doubles as the empty-list notice and is hidden once any income row
        // exists.
        if (mArrData.size() == 0) {
            mRlInfo.setVisibility(View.VISIBLE);
            mTvInfo.setText(getResources().getString(R.string.loading_page_empty));
        } else {
            mRlInfo.setVisibility(View.GONE);
        }
        // The load for this loadType is ended in both the empty and the non-empty case.
        onLoadSuccess(loadType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter was created with this activity as its view, so both are unregistered.
        mEntityPresenter.unRegister();
        mListPresenter.unRegister();
    }

    @Override
    public void onListSuccess(int loadType, List list, String tag) {
        // A page load and a pull-down replace the list. Other types append a page.
        if (loadType == REFRESH_LOADING_PAGE || loadType == REFRESH_PULL_DOWN) {
            mArrData.clear();
        }
        // The raw List is added unchecked, so the presenter has to deliver Income items for
        // IncomeAdapter.
        mArrData.addAll(list);
        onRefreshUI(loadType, true);
    }

    @Override
    public void onListError(int loadType, String tag) {
        // The list is emptied when a refresh fails. A failed load-more keeps the loaded rows.
        if (loadType == REFRESH_LOADING_PAGE || loadType == REFRESH_PULL_DOWN) {
            mArrData.clear();
            // Notifying at once removes the cleared rows from the list view before onRefreshUI
            // shows the error.
            mIncomeAdapter.notifyDataSetChanged();
        }
        onRefreshUI(loadType, false);
    }

    @Override
    public void onEntitySuccess(int loadType, EntityResponse response, String tag) {
        // The first income page of 10 is requested whatever the account result, using the same
        // loadType so onListSuccess clears the list for a page load or a pull-down.
        mListPresenter.promotionIncome(
                loadType,
                App.getInstance().getUserConfig().getUserId(),
                App.getInstance().getUserConfig().getTicket(),
                0, 10);
        // The header and barcode change only for a successful response with data; otherwise the
        // previous account and texts stay.
        if (response.success && response.data != null) {
            mPromotionAccount = (PromotionAccount) response.data;
            mTvExtensionCode.setText(Html.fromHtml(String.format(getString(R.string.extension_code), mPromotionAccount.promotionCode)));
            // Balance and total are cast to int, so 12.9 is shown as 12.
            mTvBalance.setText(Html.fromHtml(String.format(getString(R.string.balance), (int) mPromotionAccount.promotionBalance)));
            mTvTotal.setText(Html.fromHtml(String.format(getString(R.string.total_income), (int) mPromotionAccount.promotionTotal)));

            if (mPromotionAccount != null) {
                mTvExtensionCode2.setText(Html.fromHtml(String.format(getString(R.string.extension_code2), mPromotionAccount.promotionCode)));
                // The barcode is drawn half the screen width wide, with a fixed height argument of
                // 150.
                mIvExtensionCode.setImageBitmap(
                        ZXingUtils.creatBarcode(
                                ExtensionActivity.this,
                                mPromotionAccount.promotionCode,
                                DisplayUtils.getScreenW(this) / 2,
                                150,
                                false));
            }
        }
    }

    @Override
    public void onEntityError(int loadType, String tag) {
        // The income list is still loaded when the account request fails. It uses the same
        // loadType, so a page load or pull-down still clears the old rows.
        mListPresenter.promotionIncome(
                loadType,
                App.getInstance().getUserConfig().getUserId(),
                App.getInstance().getUserConfig().getTicket(),
                0, 10);
    }

    @Override
    public void onReLogin() {
        // Confirming opens LoginActivity with login_type 4 without finishing this activity;
        // cancelling only dismisses the dialog.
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
                        Intent intent = new Intent(ExtensionActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }
}
