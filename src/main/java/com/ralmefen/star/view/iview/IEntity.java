/*
 * Callbacks reporting an entity request's success or error, keyed by request code, plus a re-login
 * signal.
 */
package com.ralmefen.star.view.iview;

import com.ralmefen.star.model.entity.EntityResponse;

public interface IEntity {
    void onReLogin();

    void onEntitySuccess(int requestCode, EntityResponse response, String msg);

    void onEntityError(int requestCode, String errMsg);
}
