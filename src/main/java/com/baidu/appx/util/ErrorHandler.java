/*
 * Handler that both reports failures and advances the pipeline. A message carrying an Error is
 * passed to the callback, then the shared request state is reset, the queue head is removed and
 * processNext runs. Any other message means the stream is open, so DownloadRunnable is started on
 * a new thread.
 */
package com.baidu.appx.util;

import android.os.Handler;
import android.os.Message;

final class ErrorHandler extends Handler {
    final ImageDownloader owner;

    ErrorHandler(ImageDownloader imageDownloader) {
        this.owner = imageDownloader;
    }

    @Override
    public final void handleMessage(Message msg) {

        if (msg.obj instanceof Error) {
            Error err = (Error) msg.obj;
            if (this.owner.callback != null) {
                this.owner.callback
                .onComplete(err, this.owner.url, null);
            }
            this.owner.url = null;
            this.owner.specialName = null;
            this.owner.callback = null;
            this.owner.busy = false;
            if (this.owner.getQueue().size() > 0) {
                this.owner.getQueue().remove(0);
            }
            owner.processNext();
        } else {
            Thread downloadThread = new Thread(this.owner.downloadTask);
            downloadThread.start();

        }
    }
}
