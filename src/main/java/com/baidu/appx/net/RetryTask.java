/*
 * Posted to the main looper by retryOrFail after timeoutMs; logs the remaining retryCount and
 * calls start, which then resubmits the request.
 */
package com.baidu.appx.net;

import com.baidu.appx.util.Logger;

final class RetryTask implements Runnable {

	final HttpConnection connection;

	RetryTask(HttpConnection conn) {
		connection = conn;
	}

	@Override
	public final void run() {
		Logger.logTagged("BDHttpConnection", "retry connection " + connection.retryCount);
		connection.start();
	}
}
