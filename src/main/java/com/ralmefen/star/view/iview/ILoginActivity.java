/*
 * Callbacks receiving either a login response or a bare login error.
 */
package com.ralmefen.star.view.iview;

import com.ralmefen.star.model.entity.LoginResponse;

/**
 * 角色：V
 * 登录V
 */

public interface ILoginActivity {
    void onLoginResult(LoginResponse response);
    void onLoginError();
}
