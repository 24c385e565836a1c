/*
 * Runnable that HttpConnection.deliverResult posts to the main looper. It logs the finished
 * request and handler of connection, then hands sourceConnection, the error and the payload to the
 * callback on the main thread.
 */
package com.baidu.appx.net;

import com.baidu.appx.error.BDError;
import com.baidu.appx.util.Logger;

final class CallbackTask implements Runnable {

	final HttpConnection connection;

	/**
	 * deliverResult passes the same connection for both this and connection; this one is the one
	 * given to the callback.
	 */
	private final HttpConnection sourceConnection;

	private final ResponseCallback callback;

	private final BDError error;

	private final Object payload;

	CallbackTask(HttpConnection conn, ResponseCallback cb,
			HttpConnection connection, BDError error, Object result) {
		this.connection = conn;
		callback = cb;
		this.sourceConnection = connection;
		this.error = error;
		payload = result;
	}

	@Override
	public final void run() {
		Logger.logTagged("BDHttpConnection",
				"------ connection finished ------ "
						+ Logger.describe(connection.request)
						+ Logger.describe(connection.listener));
		callback.onResult(sourceConnection, error, payload);
	}
}
