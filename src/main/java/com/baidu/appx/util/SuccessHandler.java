/*
 * Runs on the downloader's handler thread and finishes the current request. It reports either the
 * Error carried in the message or the cached path, then clears url, specialName and callback.
 * After that it drops busy, removes the queue head and calls processNext so the next request
 * starts.
 */
package com.baidu.appx.util;

import android.os.Handler;
import android.os.Message;

final class SuccessHandler extends Handler {
    final ImageDownloader owner;

    SuccessHandler(ImageDownloader imageDownloader) {
        this.owner = imageDownloader;
    }

    @Override
    public final void handleMessage(Message msg) {

        final String path;

        if (msg.obj instanceof Error) {
            Error error = (Error) msg.obj;
            if (this.owner.callback != null) {
                this.owner.callback.onComplete(error, this.owner.url, null);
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
            // The path is rebuilt from the same url and specialName the writer used, so it names
            // the written file. This must happen before those fields are cleared below.
            path = owner.buildCachePath(owner.url, owner.specialName);
            if (this.owner.callback != null) {
                this.owner.callback.onComplete(null, this.owner.url, path);
            }

            this.owner.url = null;
            this.owner.specialName = null;
            this.owner.callback = null;
            this.owner.busy = false;
            if (this.owner.getQueue().size() > 0) {
                this.owner.getQueue().remove(0);
            }
            owner.processNext();
        }
    }
}
