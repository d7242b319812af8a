/*
 * Callbacks delivering a raw List result or an error per request code, plus re-login.
 */
package com.ralmefen.star.view.iview;

import java.util.List;

/**
 * 角色：V
 */

public interface IList {
    void onReLogin();

    void onListSuccess(int requestCode, List result, String msg);

    void onListError(int requestCode, String errMsg);
}
