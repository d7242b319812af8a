/*
 * Holds an activity's title-bar views and offers chainable setters for them. The fields are filled
 * by BaseTitleBarActivity_ViewBinding, and each setter does nothing when its view is missing from
 * the layout.
 */
package com.ralmefen.star.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.star.R;

/**
 * Activity基类
 * ButterKnife
 * 右上角菜单设置
 */

public abstract class BaseTitleBarActivity extends BaseActivity {

    ImageView mIvBack;
    public ImageView mIvMenu;
    TextView mTvTitle;


    /**
     * Clicks on the back view, routed here by the binding, call onKeyBack; other ids are ignored.
     */
    void onBarClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                onKeyBack();
                break;
        }
    }

    public BaseTitleBarActivity setTitle(String content) {
        if (mTvTitle != null) {
            mTvTitle.setText(content);
        }

        return this;
    }

    public BaseTitleBarActivity setBackVisibility(int visibility) {
        if (mIvBack != null) {
            mIvBack.setVisibility(visibility);
        }
        return this;
    }

    public BaseTitleBarActivity setMenuVisibility(int visibility) {
        if (mIvMenu != null) {
            mIvMenu.setVisibility(visibility);
        }
        return this;
    }


    /**
     * res is a drawable resource id used as the menu icon.
     */
    public BaseTitleBarActivity setMenuResId(int res) {
        if (mIvMenu != null) {
            mIvMenu.setImageResource(res);
        }
        return this;
    }

}
