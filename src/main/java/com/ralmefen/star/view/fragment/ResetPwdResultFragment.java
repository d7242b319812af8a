/*
 * Final password-reset screen, which shows either a success or a failure state and offers a way
 * out. The hosting activity calls flush with one of the two status constants to swap the title,
 * icon and message. Both the button and the back icon ask the activity to finish through
 * FUNCTION_FINISH.
 */
package com.ralmefen.star.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmefen.star.R;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.activity.ResetPwdActivity;
import com.ralmefen.star.view.base.BaseTitleBarFragment;

public class ResetPwdResultFragment extends BaseTitleBarFragment {

    @BindView(R.id.iv_emo)
    ImageView mIvEmo;

    @BindView(R.id.tv_tip)
    TextView mTvTip;

    /**
     * Status values accepted by flush. Any other number leaves the screen as loadPage set it.
     */
    public static final int RESET_RESULT_SUCCESS = 1;

    public static final int RESET_RESULT_FAIL = 2;

    @Override
    public String getTAG() {
        return ResetPwdResultFragment.class.getName();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.fragment_reset_pwd_result;
    }

    @Override
    public void loadPage(Bundle savedInstanceState) {
        setTitle(getString(R.string.reset_pwd));
    }

    /**
     * Writes to the bound views directly, so it must be called after the view has been bound. For
     * example, flush(RESET_RESULT_FAIL) sets the reset_failed title, the icon_failed image and the
     * sorry_reset_failed message.
     */
    public void flush(int status) {

        switch (status) {
            case RESET_RESULT_SUCCESS:

                setTitle(getString(R.string.reset_success));
                mIvEmo.setImageResource(R.mipmap.icon_success);
                mTvTip.setText(getString(R.string.congratulate_reset_success));
                break;
            case RESET_RESULT_FAIL:

                setTitle(getString(R.string.reset_failed));
                mIvEmo.setImageResource(R.mipmap.icon_failed);
                mTvTip.setText(getString(R.string.sorry_reset_failed));
                break;

        }
    }

    @OnClick({R.id.btn_back, R.id.iv_back})
    void onClick(View view) {

        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {

            case R.id.btn_back:
                mFunctionManager.invokeFunc(ResetPwdActivity.FUNCTION_FINISH);
                break;
            case R.id.iv_back:
                mFunctionManager.invokeFunc(ResetPwdActivity.FUNCTION_FINISH);
                break;

        }
    }

}
