/*
 * Downloads images into a cache folder one request at a time and reports each result through
 * ImageCallback. requestImage answers at once for a null URL or an already cached file; otherwise
 * it queues a map of URL, special name and callback. processNext copies the queue head into the
 * shared fields, sets busy and starts StreamOpenRunnable on a new thread. From there the stream
 * opener signals ErrorHandler, which starts DownloadRunnable, and the write signals
 * SuccessHandler. Whichever handler ends the request clears the fields, pops the head and calls
 * processNext.
 */
package com.baidu.appx.util;

import android.os.Handler;

import com.baidu.appx.crypto.Md5Hash;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public final class ImageDownloader {

	/**
	 * Computed once at class load from PackageHelper's stored context, so setContext must have run
	 * before this class is first used. The folder sits under the external cache directory when one
	 * is available.
	 */
	static final String cacheDir = FileUtil.getCacheDirPath(PackageHelper.getContext())
	        + "/com.baidu.appx.images.downloads/";

	String url = null;
	String specialName = null;
	ImageCallback callback;
	/**
	 * True while a request is in flight. processNext starts nothing while it is set, which keeps
	 * downloads strictly one at a time.
	 */
	boolean busy = false;
	/**
	 * Set by StreamOpenRunnable and consumed by DownloadRunnable, which only starts after
	 * ErrorHandler receives the empty message.
	 */
	SkipSafeInputStream imageStream = null;
    Runnable downloadTask = new DownloadRunnable(this);
    /**
     * Handlers made with the no-argument constructor bind to the looper of the thread that creates
     * the singleton. That thread is the first caller of getInstance, so callbacks for queued
     * requests run on it.
     */
    Handler successHandler = new SuccessHandler(this);
    private Runnable streamTask = new StreamOpenRunnable(this);
    Handler errorHandler = new ErrorHandler(this);

    private ArrayList queue;

    // Used by InstanceHolder
    ImageDownloader() {
    }

    /**
     * Get the instance of the image manager
     */
    public static ImageDownloader getInstance() {
        // InstanceHolder builds the instance when it is first accessed, and JVM class
        // initialization makes that happen exactly once.
        return InstanceHolder.instance;
    }

    /**
     * Clear cached image files matching the file name
     * 
     * @param matchingStr
     *            Only files whose names contain it are deleted. If empty,
     *            then all cached image files are deleted
     */
    public static void deleteCachedFiles(String matchingStr) {
        // Get all the files in the cache directory
        File pathFile = new File(ImageDownloader.cacheDir);
        File[] files = pathFile.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File file = files[i];
            String name = file.getName();
            // An empty matchingStr is contained in every name, so it deletes all files. If the
            // folder is missing, listFiles returns null and the loop does nothing.
            if (name.contains(matchingStr)) {
                file.delete();
            }
        }
    }

    /**
     * Determine the path of the image in cache according to the image's remote
     * URL and optional special name
     * 
     * @return the image file path
     */
    static String buildCachePath(String url, String specialName) {

        if (specialName == null || specialName.length() <= 0) {
            specialName = "";
        }

        // Calculate file path for cached local image file
        String fileName = Md5Hash.md5Hex(url.getBytes());
        String[] arr = url.split("\\.");
        String fileExt = "";
        if (arr.length >= 2) {
            fileExt = "." + arr[arr.length - 1];
        }

        // Path will be specialName + md5(url) + fileExt
        String path = ImageDownloader.cacheDir + specialName + fileName
                + fileExt;
        return path;
    }

    final ArrayList getQueue() {
        if (this.queue == null) {
            this.queue = new ArrayList();
        }
        return this.queue;
    }

    /**
     * A malformed URL yields null instead of an exception, but connection failures still throw
     * IOException. Only status 200 returns the body stream; any other status returns null.
     */
    static InputStream openUrlStream(String urlString) throws IOException {
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (Exception e) {
            return null;
        }

        InputStream inputStream = null;
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setRequestMethod("GET");
        System.out.println("!!!!!!!!!!!!!!! url =" + url + " resonseCode = "
                + conn.getResponseCode());
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            inputStream = conn.getInputStream();
        } else {
            System.out.println("!!!!!!!!!!!!!!! connection fail");
            conn.disconnect();
        }

        return inputStream;
    }

    final void processNext() {
        if (!this.busy && this.getQueue().size() > 0) {
            // The head stays in the queue while it downloads, and the finishing handler removes
            // index 0. So while busy, the head is always the request whose data sits in the shared
            // fields.
            HashMap firstObj = (HashMap) this.getQueue().get(0);
            this.url = (String) firstObj.get("KEY_URL");
            this.specialName = (String) firstObj.get("KEY_SPECIAL_NAME");
            this.callback = (ImageCallback) firstObj.get("KEY_CALLBACK");
            this.busy = true;
            Thread streamThread = new Thread(this.streamTask);
            streamThread.start();
        }
    }

    /**
     * Request remote image resource, and notify the request caller with result
     * via callback
     * 
     * @param url
     *            The URL of the image resource
     * @param callback
     *            The callback function to notify the caller.
     * @param specialName
     *            The special name put before the URL's md5 in the file name.
     */
    public final void requestImage(String url, String specialName,
            ImageCallback callback) {
        if (url == null) {
            if (callback != null) {
                // Notify the caller with error message
                callback.onComplete(new Error(
                        "DownloadImageMng: url cannot be empty!"), null, null);
            }
            return;
        }

        // Check if image file indicated by url is already cached.
        // If so, notify the caller with the cached image path
        String imagePath = buildCachePath(url, specialName);
        // A cached file is reported straight away on the calling thread, with no download.
        if (new File(imagePath).exists()) {
            if (callback != null) {
                // Notify the caller with the cached image path
                callback.onComplete(null, url, imagePath);
            }
            return;
        }

        // Push the request into a FIFO queue, wait for it to be processed
        // later
        HashMap<String, Object> obj = new HashMap<String, Object>();
        obj.put("KEY_URL", url);
        obj.put("KEY_CALLBACK", callback);
        obj.put("KEY_SPECIAL_NAME", specialName);
        this.getQueue().add(obj);
        this.processNext();
    }
}
