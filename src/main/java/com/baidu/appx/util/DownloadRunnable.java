/*
 * Background step that writes the already opened image stream into the cache file built from the
 * current request's URL and special name, then posts an empty message to SuccessHandler. An
 * IOException becomes an Error message for ErrorHandler, which reports it and moves on to the next
 * queued request.
 */
package com.baidu.appx.util;

import android.os.Message;

import java.io.File;
import java.io.IOException;

final class DownloadRunnable implements Runnable {
    final ImageDownloader owner;

    DownloadRunnable(ImageDownloader imageDownloader) {
        this.owner = imageDownloader;
    }

    @Override
    public final void run() {
        try {
            File file = new File(ImageDownloader.cacheDir);
            if (!file.exists()) {
                file.mkdir();
            }

            String path = owner.buildCachePath(this.owner.url,
                    this.owner.specialName);
            System.out.println("!!!!!!!!!!!!! path = " + path);
            FileUtil.writeStreamToFile(path, this.owner.imageStream);
            owner.successHandler
                    .sendMessage(this.owner.successHandler.obtainMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Message msgObj = new Message();
            msgObj.obj = new Error("DownloadImageMng: IOException");
            owner.errorHandler.sendMessage(msgObj);
        }

    }
}
