/*
 * First background step of a download. It opens the HTTP stream for the current URL, wraps it in
 * SkipSafeInputStream and stores it in the downloader. It then sends an empty message to
 * ErrorHandler, which treats that as the go-ahead to start the file write.
 */
package com.baidu.appx.util;

import android.os.Message;

import java.io.InputStream;

final class StreamOpenRunnable implements Runnable {
    final ImageDownloader owner;

    StreamOpenRunnable(ImageDownloader imageDownloader) {
        this.owner = imageDownloader;
    }

    @Override
    public final void run() {
        try {
            InputStream inputStream = ImageDownloader.openUrlStream(this.owner.url);
            // A malformed URL or a non-200 answer gives no stream: that is reported as an Error.
            if (inputStream == null) {
                throw new java.io.IOException("no image stream");
            }
            this.owner.imageStream = new SkipSafeInputStream(inputStream);
            this.owner.errorHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            // Any exception, including a connection failure, becomes an Error message, so the
            // request is reported and the queue advances.
            e.printStackTrace();
            Message message = new Message();
            message.obj = new Error("DownloadImageMng: getImageStream exception");
            this.owner.errorHandler.sendMessage(message);
        }
    }
}
