/*
 * Shows the extension code passed in the intent both as formatted text and as a barcode image.
 * When the extra is missing, both views keep their layout defaults. The back key simply closes the
 * screen.
 */
package com.ralmefen.star.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralmefen.star.R;
import com.ralmefen.star.utils.ZXingUtils;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.DisplayUtils;

/**
 * describe: 	分享
 */
public class ShareActivity extends BaseTitleBarActivity {
    public static final String EXTRA_EXTENSION_CODE = "extension_code";

    @BindView(R.id.tv_extension_code)
    TextView mTvExtensionCode;
    @BindView(R.id.iv_extension_code)
    ImageView mIvExtensionCode;

    String mExtensionCode;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_share;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mExtensionCode = getIntent().getStringExtra(EXTRA_EXTENSION_CODE);
        if (null != mExtensionCode) {
            // The code is inserted into the extension_code2 format string, and the result is
            // parsed as HTML, so markup in that resource styles the text.
            mTvExtensionCode.setText(Html.fromHtml(String.format(getString(R.string.extension_code2), mExtensionCode)));
            // The barcode is half the width returned by DisplayUtils and 150 high, e.g. 540 by 150
            // when the width is 1080.
            mIvExtensionCode.setImageBitmap(ZXingUtils.creatBarcode(this, mExtensionCode, DisplayUtils.getScreenW(this) / 2, 150, false));
        }
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    @Override
    public void impFunction(FunctionManager functionManager) {
    }
}
