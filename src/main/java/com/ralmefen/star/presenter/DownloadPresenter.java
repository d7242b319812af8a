/*
 * Downloads a URL into a file at savePath and reports start, finish and failure to an
 * IDownloadView. The response body is fetched on an IO thread, written to disk on a computation
 * thread, and the outcome is delivered on the Android main thread. Every download registers under
 * one shared key, which both download and unRegister pass to ApiManager.cancel.
 */
package com.ralmefen.star.presenter;

import com.ralmefen.star.model.server.ApiHelper;
import com.ralmefen.star.model.server.ApiManager;
import com.ralmefen.star.model.server.ApiSubscriber;
import com.ralmefen.star.model.server.DownloadInterceptor;
import com.ralmefen.star.view.iview.IDownloadView;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadPresenter {

    public DownloadPresenter(IDownloadView view) {
        this.mView = view;
        DownloadInterceptor downloadInterceptor = new DownloadInterceptor(mView);
        mHttpClient = new OkHttpClient.Builder()
                .addInterceptor(downloadInterceptor)         //添加拦截器
                .retryOnConnectionFailure(true)              //设置重连
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS) //连接超时
                .build();
    }

    /**
     * Connect timeout in seconds; read and write timeouts keep OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 15;
    static String THREAD_DOWNLOAD_FILE = DownloadPresenter.class.getName() + ".THREAD_DOWNLOAD_FILE";
    private IDownloadView mView;
    OkHttpClient mHttpClient;

    /**
     * onStartDownload fires synchronously before the chain is subscribed; savePath is captured
     * both for the write and for every callback.
     */
    public void download(String url, final String savePath) {
        ApiManager.get().cancel(THREAD_DOWNLOAD_FILE);
        mView.onStartDownload();
        ApiHelper.dowload(url, mHttpClient)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        // Only the stream moves on, and writeFile reads it in small chunks, so the
                        // whole file is never held in memory.
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation()) // 用于计算任务
                .doOnNext(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        writeFile(inputStream, savePath);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Registers under the shared key so that the next download or unRegister
                        // can pass it to ApiManager.cancel.
                        ApiManager.get().add(THREAD_DOWNLOAD_FILE, this);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        mView.onFail(savePath, errorMsg);
                    }

                    @Override
                    public void onFinally() {
                        mView.onFinishDownload(savePath);
                    }
                });
    }

    /**
     * Deletes any existing file, then copies until read returns -1; a 3000-byte body needs at
     * least three reads, such as 1024, 1024 and 952 bytes. Copy failures are caught here and
     * reported through reportFail, so they do not reach the subscriber's onError.
     */
    private void writeFile(InputStream is, String savePath) {
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            is.close();
            fos.close();
        } catch (FileNotFoundException e) {
            reportFail(savePath, "FileNotFoundException");
        } catch (IOException e) {
            reportFail(savePath, "IOException");
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
    }

    /**
     * Reads mView once into a local, so the check and the call see the same value even if
     * unRegister clears mView during a write.
     */
    private void reportFail(String savePath, String errorMsg) {
        IDownloadView view = mView;
        if (view != null) {
            view.onFail(savePath, errorMsg);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Clears the view before cancelling, so a write still running afterwards skips reportFail's
     * callback.
     */
    public void unRegister() {
        mView = null;
        ApiManager.get().cancel(THREAD_DOWNLOAD_FILE);
    }
}
