/*
 * Runs doRequest on the executor that start submits to. Any exception that escapes is logged and
 * handled as an unknown error, which retries or reports failure.
 */
package com.baidu.appx.net;

import com.baidu.appx.util.Logger;

final class ConnectionTask implements Runnable {

	final HttpConnection connection;

	ConnectionTask(HttpConnection httpConnection) {
		connection = httpConnection;
	}

	@Override
	public final void run() {
		try {
			connection.doRequest();
		} catch (Exception exception) {
			Logger.logException(exception);
			connection.onUnknownError();
		}
	}

}
