/*
 * Holds the single ImageDownloader, created when this class is first initialized.
 */
package com.baidu.appx.util;

final class InstanceHolder {
    static ImageDownloader instance;

    static {
        instance = new ImageDownloader();
    }
}
