/**
 * Stand-in for SmartRefreshLayout's DeliveryHeader (not served by any registry): a plain spinner
 * instead of the animated delivery drawing.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class DeliveryHeader extends ProgressBar implements RefreshHeader {

    public DeliveryHeader(Context context) {
        super(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    public View getView() {
        return this;
    }
}
