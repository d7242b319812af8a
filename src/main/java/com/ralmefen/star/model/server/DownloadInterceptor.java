package com.ralmefen.star.model.server;

import com.ralmefen.star.view.iview.IDownloadView;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps each response body so that reading it reports the download progress (0-100) to the
 * view. Progress arrives on the thread that reads the body.
 */
public class DownloadInterceptor implements Interceptor {

    private final IDownloadView mView;

    public DownloadInterceptor(IDownloadView view) {
        mView = view;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), mView)).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final IDownloadView mView;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, IDownloadView view) {
            mBody = body;
            mView = view;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mSource == null) {
                mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                    long mRead = 0;
                    int mLastProgress = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        if (read != -1) {
                            mRead += read;
                        }
                        long total = mBody.contentLength();
                        // An unknown length (-1) gives no progress until the end of the body.
                        int progress = total > 0 ? (int) (mRead * 100 / total) : (read == -1 ? 100 : -1);
                        if (progress >= 0 && progress != mLastProgress && mView != null) {
                            mLastProgress = progress;
                            mView.onProgress(progress);
                        }
                        return read;
                    }
                });
            }
            return mSource;
        }
    }
}
