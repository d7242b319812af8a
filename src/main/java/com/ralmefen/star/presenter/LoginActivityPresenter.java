/*
 * Runs a single login request for an ILoginActivity view and passes back either the LoginResponse
 * or an error signal. A fixed key lets each new login and unRegister hand the previous request to
 * ApiManager.cancel.
 */
package com.ralmefen.star.presenter;

import com.ralmefen.star.model.entity.LoginResponse;
import com.ralmefen.star.model.server.ApiHelper;
import com.ralmefen.star.model.server.ApiManager;
import com.ralmefen.star.model.server.ApiSubscriber;
import com.ralmefen.star.view.iview.ILoginActivity;

public class LoginActivityPresenter {
    static String THREAD_LOGIN = LoginActivityPresenter.class.getName() + ".THREAD_LOGIN";
    ILoginActivity mView;

    public LoginActivityPresenter(ILoginActivity view) {
        this.mView = view;
    }


    public void login(String mobile, String password) {
        ApiManager.get().cancel(THREAD_LOGIN);
        ApiHelper.login(mobile, password).subscribe(new ApiSubscriber<LoginResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                ApiManager.get().add(THREAD_LOGIN, this);
            }

            @Override
            public void onNext(LoginResponse response) {
                // The response is forwarded as is, so the view decides what a failed login looks
                // like.
                mView.onLoginResult(response);
            }

            @Override
            protected void onError(String errorMsg) {
                mView.onLoginError();
            }

            // Overrides onFinally only to call super, so its behavior matches ApiSubscriber's own.
            @Override
            public void onFinally() {
                super.onFinally();
            }
        });
    }

    public void unRegister() {
        mView = null;
        ApiManager.get().cancel(THREAD_LOGIN);
    }

}
