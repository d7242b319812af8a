/*
 * Streams a file as an OkHttp request body in fixed-size chunks, optionally reporting percentage
 * progress to an IUpload view as each chunk is read. The media type string is parsed each time the
 * content type is requested.
 */
package com.ralmefen.star.model.server;

import com.ralmefen.star.view.iview.IUpload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class UploadRequestBody extends RequestBody {
    private File mFile;
    private String mPath;
    private String mMediaType;
    private IUpload mView;
    private int mEachBufferSize = 1024;// 默认设置为1024，也即是1kb

    /**
     * No view is stored, so bodies built this way report no progress.
     */
    public UploadRequestBody(File file, String mediaType) {
        this.mFile = file;
        this.mMediaType = mediaType;
    }

    public UploadRequestBody(File file, String mediaType, int eachBufferSize, IUpload view) {
        this.mFile = file;
        this.mMediaType = mediaType;
        this.mEachBufferSize = eachBufferSize;
        this.mView = view;
    }

    public UploadRequestBody(File file, String mediaType, IUpload view) {
        this.mFile = file;
        this.mMediaType = mediaType;
        this.mView = view;
    }

    @Override
    public MediaType contentType() {
        // MediaType.parse yields null for a string it cannot parse, which leaves the body without
        // a content type.
        return MediaType.parse(mMediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Percentages divide by this length; with 3000 bytes and a 1024-byte buffer the reports
        // are 34, 68 and 100.
        long fileLength = mFile.length();
        byte[] buffer = new byte[mEachBufferSize];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;

        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Progress counts the chunk just read and is reported before that chunk is written
                // to the sink.
                if (mView != null) {
                    // 更新进度
                    mView.onUploadProgress((int) (100*(uploaded + read)/fileLength));
                }

                uploaded += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            // Closing in finally releases the file even when a sink write throws.
            in.close();
        }
    }

    /**
     * Reports a precomputed percentage when run, using uploaded*100/total in long arithmetic; 512
     * of 2048 gives 25.
     */
    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;
        public ProgressUpdater(long uploaded, long total) {
            this.mUploaded = uploaded;
            this.mTotal = total;
        }
        @Override
        public void run() {
            if (mView != null) {
                mView.onUploadProgress((int) (mUploaded*100/mTotal));
            }
        }
    }
}
