/*
 * Callbacks for an upload: integer percent progress, a success response, or a failure message.
 */
package com.ralmefen.star.view.iview;

import com.ralmefen.star.model.entity.EntityResponse;

/**
 * 角色：V
 */
public interface IUpload {
    void onUploadProgress(int percent);
    void onUploadSuccess(EntityResponse response);
    void onUploadFailed(String errMsg);
}
