/*
 * Result of ImageDownloader.requestImage: an Error, or the cached file's path.
 */
package com.baidu.appx.util;

public interface ImageCallback {
    void onComplete(Error error, String url, String path);
}
