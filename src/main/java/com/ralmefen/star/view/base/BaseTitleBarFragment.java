/*
 * Gives fragments the same chainable title-bar setters as BaseTitleBarActivity. The fields are
 * filled by BaseTitleBarFragment_ViewBinding, and each setter does nothing while its view is
 * missing.
 */
package com.ralmefen.star.view.base;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 自定义导航栏Fragment基类
 */

public abstract class BaseTitleBarFragment extends BaseFragment {


    ImageView mIvBack;
    ImageView mIvMenu;
    TextView mTvTitle;


    /**
     * Redeclared abstract so every concrete subclass must supply its own layout resource.
     */
    @Override
    protected abstract int getLayoutResourceID();


    public BaseTitleBarFragment setTitle(String content) {
        if (mTvTitle != null) {
            mTvTitle.setText(content);
        }

        return this;
    }


    public BaseTitleBarFragment setBackVisibility(int visibility) {
        if (mIvBack != null) {
            mIvBack.setVisibility(visibility);
        }
        return this;
    }


    public BaseTitleBarFragment setMenuVisibility(int visibility) {
        if (mIvMenu != null) {
            mIvMenu.setVisibility(visibility);
        }
        return this;
    }

}
