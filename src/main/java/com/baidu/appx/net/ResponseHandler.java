/*
 * Receives a response body from HttpConnection: onStart, then onData per chunk, then onFinish,
 * before getResult and getError.
 */
package com.baidu.appx.net;

import com.baidu.appx.error.BDError;

public interface ResponseHandler {
	void onStart();
	void onData(byte[] data, int length);
	void onFinish();

	Object getResult();
	BDError getError();
}
