/*
 * Callbacks for a download: start, integer progress, the finished file's path, or failure with
 * code and message.
 */
package com.ralmefen.star.view.iview;

public interface IDownloadView {

    void onStartDownload();

    void onProgress(int progress);

    void onFinishDownload(String filePath);

    void onFail(String code, String msg);

}
