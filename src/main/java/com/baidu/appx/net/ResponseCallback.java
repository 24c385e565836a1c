package com.baidu.appx.net;

import com.baidu.appx.error.BDError;

/**
 * Gets an HttpConnection's result on the main looper.
 */
public interface ResponseCallback {
	void onResult(HttpConnection connection, BDError error, Object data);
}
