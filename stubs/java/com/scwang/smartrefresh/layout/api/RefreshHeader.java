/** Stand-in for SmartRefreshLayout's RefreshHeader (not served by any registry). */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A header shown at the top of the layout while a refresh runs. */
public interface RefreshHeader {

    View getView();
}
