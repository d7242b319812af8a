/*
 * Shows the current status of one of two roles, chosen by the launching intent's type extra. The
 * type decides the title, whether the upgrade row is shown, and which presenter request
 * refreshPageData sends. The presenter answers through onEntitySuccess or onEntityError. In
 * onEntitySuccess a tag made of the class's simple name plus a request suffix decides how the
 * response data is cast and which views it fills. Rating codes 0, 1 and 2 become a label string
 * and an icon. Any other code gives an empty label and the case-0 icon.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Agent;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Spokesman;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StatusActivity extends BaseTitleBarRefreshActivity implements IEntity {

    /**
     * Key of the int extra read in loadPage. A missing extra falls back to TYPE_SPOKESMAN.
     */
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_SPOKESMAN = 1;
    public static final int TYPE_AGENT = 2;

    @BindView(R.id.loading_page)
    LoadingPage mLoadingPage;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout mRefresh;

    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_apply_time)
    TextView mTvApplyTime;
    @BindView(R.id.tv_check_time)
    TextView mTvCheckTime;
    @BindView(R.id.tv_last_order)
    TextView mTvLastOrder;
    @BindView(R.id.tv_total_sale)
    TextView mTvTotalSale;
    @BindView(R.id.cl_last_order)
    ConstraintLayout mClLastOrder;
    @BindView(R.id.cl_apply_time)
    ConstraintLayout mClApplyTime;
    @BindView(R.id.iv_rating)
    ImageView mIvRating;

    @BindView(R.id.cl_add_level)
    ConstraintLayout mClAddLevel;
    @BindView(R.id.tv_add_level)
    TextView mTvAddLevel;

    /**
     * Stays -1 until loadPage. A value other than TYPE_SPOKESMAN or TYPE_AGENT leaves the title
     * unset and makes refreshPageData send no request.
     */
    int mType = -1;
    /**
     * Created when the activity instance is built, with this activity as its callback target. It
     * is unregistered in onDestroy.
     */
    EntityPresenter mEntityPresenter = new EntityPresenter(this);

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_SPOKESMAN);
        // Only the spokesman type shows the upgrade-requirement row. For an unknown type the row
        // keeps whatever visibility the layout gives it.
        if (mType == TYPE_SPOKESMAN) {
            setTitle(getResources().getString(R.string.spokesman_state2));
            mClAddLevel.setVisibility(View.VISIBLE);
        } else if (mType == TYPE_AGENT) {
            setTitle(getResources().getString(R.string.agent_state2));
            mClAddLevel.setVisibility(View.GONE);
        }

        // Only pull-to-refresh is used, and refreshPageData ignores the page number and page size
        // it receives.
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
        mEntityPresenter.unRegister();
    }

    @Override
    public void impFunction(FunctionManager manager) {

    }

    @Override
    public void onEntitySuccess(int flag, EntityResponse response, String tag) {
        // Any response whose tag matches neither suffix is ignored. A null tag would throw here.
        if (tag.equals(this.getClass().getSimpleName() + "spokesmanStatus")) {
            if (response.success && response.data != null) {
                // The spokesman tag is taken to mean the data is a Spokesman. Any other type would
                // fail this cast.
                Spokesman spokesman = (Spokesman) response.data;
                // Empty time strings leave the previous text in place. A refresh that returns no
                // time therefore keeps the old value on screen.
                if (!TextUtils.isEmpty(spokesman.lastApproveTime)) {
                    mTvCheckTime.setText(spokesman.lastApproveTime);
                }
                if (!TextUtils.isEmpty(spokesman.lastApplyTime)) {
                    mTvApplyTime.setText(spokesman.lastApplyTime);
                }

                // The last-order row is shown only when there is a time to put in it, and is
                // hidden again on a later refresh without one.
                if (!TextUtils.isEmpty(spokesman.lastOrderTime)) {
                    mClLastOrder.setVisibility(View.VISIBLE);
                    mTvLastOrder.setText(spokesman.lastOrderTime);
                } else {
                    mClLastOrder.setVisibility(View.GONE);
                }

                mTvStatus.setText(getRating(spokesman.currentRating));
                mIvRating.setImageResource(getRatingResId(spokesman.currentRating));
                // The numbers are turned into strings first, because TextView.setText(int) would
                // treat an int as a string resource id.
                mTvTotalSale.setText(spokesman.lastCumulativeSold + "");
                mTvAddLevel.setText(spokesman.upgradeRequiredSold + "");
                onLoadSuccess(flag);
            } else {
                // Shows the server message if there is one, else a generic failure text. Then it
                // reports the load as failed through flag.
                ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
                onLoadError(flag, true);
            }
        } else if (tag.equals(this.getClass().getSimpleName() + "agentStatus")) {
            if (response.success && response.data != null) {
                // The agent tag is taken to mean the data is an Agent.
                Agent agent = (Agent) response.data;
                if (!TextUtils.isEmpty(agent.approveTime)) {
                    mTvCheckTime.setText(agent.approveTime);
                }

                if (!TextUtils.isEmpty(agent.lastOrderTime)) {
                    mClLastOrder.setVisibility(View.VISIBLE);
                    mTvLastOrder.setText(agent.lastOrderTime);
                } else {
                    mClLastOrder.setVisibility(View.GONE);
                }

                // Agents have no apply time, so that row is hidden. The agent path also never
                // writes mTvAddLevel, whose row loadPage already hid.
                mClApplyTime.setVisibility(View.GONE);
                mTvStatus.setText(getRating(agent.rating));
                mIvRating.setImageResource(getRatingResId(agent.rating));
                mTvTotalSale.setText(agent.cumulativeSold + "");
                onLoadSuccess(flag);
            } else {
                ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
                onLoadError(flag, true);
            }
        }
    }

    @Override
    public void onEntityError(int flag, String tag) {
        // A request error only marks the load as failed. Unlike the unsuccessful-response branch,
        // it shows no toast.
        onLoadError(flag, true);
    }

    @Override
    public void onReLogin() {
        // Cancel just closes the dialog. Confirm closes it and opens LoginActivity with login_type
        // 4, without finishing this activity.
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
                        Intent intent = new Intent(StatusActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_status;
    }

    /**
     * 刷新
     */
    @Override
    public void refreshPageData(int whichPage, int pageSize, int loadingPageState) {
        // whichPage and pageSize are not used. The ticket and user id come from the app's user
        // config, and loadingPageState is passed on to the presenter.
        if (mType == TYPE_SPOKESMAN) {
            mEntityPresenter.spokesmanStatus(loadingPageState, App.getInstance().getUserConfig().getTicket(), App.getInstance().getUserConfig().getUserId());
        } else if (mType == TYPE_AGENT) {
            mEntityPresenter.agentStatus(loadingPageState, App.getInstance().getUserConfig().getTicket(), App.getInstance().getUserConfig().getUserId());
        }
    }

    /**
     * For example, rating 1 gives the gold string, while a rating of 3 or -1 falls through the
     * switch and returns "".
     */
    private String getRating(int rating) {
        switch (rating) {
            case 0:
                return getResources().getString(R.string.silver);
            case 1:
                return getResources().getString(R.string.gold);
            case 2:
                return getResources().getString(R.string.diamond);
        }
        return "";
    }

    /**
     * Starts from the case-0 icon, so an unknown rating such as 5 still gets an image, unlike
     * getRating, which returns "" for it.
     */
    private int getRatingResId(int rating) {
        int resId = R.mipmap.icon_yinguan;
        switch (rating) {
            case 0:
                resId = R.mipmap.icon_yinguan;
                break;
            case 1:
                resId = R.mipmap.icon_jinguan;
                break;
            case 2:
                resId = R.mipmap.icon_zhuanshi;
                break;
        }
        return resId;
    }
}
