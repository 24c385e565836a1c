/*
 * Sends a POST built from the HttpRequest's URL, headers and body, streams the reply to the
 * ResponseHandler, and posts the outcome to callback on the main thread. start runs doRequest
 * directly when called off the main thread; on the main thread it submits a ConnectionTask to
 * u.c() instead, and doRequest itself refuses to run on the main thread. Every failure goes
 * through retryOrFail, which posts a RetryTask that calls start again from the main looper, so
 * retries always go back through the executor. The response entity is shared state that is
 * released after reading, on retry, on cancel, and in finally.
 */
package com.baidu.appx.net;

import android.os.Handler;
import android.os.Looper;

import com.baidu.appx.error.BDError;
import com.baidu.appx.g.u;
import com.baidu.appx.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public final class HttpConnection {

	/**
	 * Used here only as the delay before a retry is posted.
	 */
	public int timeoutMs = 3000;

	/**
	 * Counts total attempts, not extra retries. With 3, the first two failures schedule retries
	 * and the third reports the error.
	 */
	public int retryCount = 3;

	public HttpRequest request;

	public ResponseHandler listener;

	public ResponseCallback callback;

	public Object result;

	/**
	 * Checked before the request, after a good status, and after each chunk is read.
	 */
	private boolean cancelled = false;

	private HttpEntity entity = null;

	public HttpConnection(HttpRequest request, ResponseHandler listener) {
		this.request = request;
		this.listener = listener;
	}

	/**
	 * 还有重试次数时延迟重试，否则回调错误
	 */
	private void retryOrFail(BDError error) {
		// Releasing first keeps the failed response's entity from lingering until the next
		// attempt.
		releaseEntity();
		boolean shouldRetry = (--retryCount) > 0;
		if (shouldRetry) {
			Logger.logTagged("BDHttpConnection", "should retry to connect");
			new Handler(Looper.getMainLooper()).postDelayed(new RetryTask(this),
					timeoutMs);
		} else {
			Logger.logTagged("BDHttpConnection", "on call back error = " + error.toString());
			deliverResult(error, null);
		}
	}

	/**
	 * 回调结果到上层。
	 */
	private void deliverResult(BDError error, Object result) {
		// With no callback the result is only logged and dropped.
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new CallbackTask(this, callback, this, error, result));
		} else {
			Logger.logTagged("BDHttpConnection",
					"------ connection finished (no callback)------ "
							+ Logger.describe(request)
							+ Logger.describe(listener));
		}
	}

	private void addHeaders(HttpPost httpPost) {
		HashMap<String, String> allHeader = request.getHeaders();
		if (allHeader != null) {
			for (Iterator<String> i = allHeader.keySet().iterator(); i.hasNext();) {
				String key = i.next();
				String value = allHeader.get(key);
				httpPost.addHeader(key, value);
			}
		}
	}

	/**
	 * If consumeContent throws, entity stays set, so the next releaseEntity call tries again.
	 */
	private void releaseEntity() {
		if (entity != null) {
			try {
				entity.consumeContent();
				entity = null;
			} catch (IOException e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 *
	 * @return 是否已经读取完毕
	 */
	private boolean readBody() throws IOException {
		// Reads in 512-byte chunks and reuses the same buffer on each pass, so onData must copy
		// any bytes it keeps. Returns false only when cancelled partway.
		Logger.logTagged("BDHttpConnection", "start read data in thread id " + Thread.currentThread().getId());
		listener.onStart();
		byte buffer[] = new byte[512];
		int length;
		InputStream stream = entity.getContent();
		while ((length = stream.read(buffer)) != -1) {
			listener.onData(buffer, length);
			if (cancelled) {
				releaseEntity();
				return false;
			}
		}
		releaseEntity();
		return true;
	}

	/**
	 * Uses the same code, -2, as a non-2xx HTTP status.
	 */
	private void onNetError() {
		Logger.logTagged("BDHttpConnection", "on net error");
		retryOrFail(BDError.create(-2, "network error"));
	}

	public final void onUnknownError() {
		retryOrFail(BDError.create(Integer.MIN_VALUE, "unknow error"));
	}

	public final void start() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				u.c().submit(new ConnectionTask(this));
			} else {
				throw new RuntimeException("This thread(non_ui) forbids invoke.");
			}
		} else {
			doRequest();
		}
	}

	public final void doRequest() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new RuntimeException("This thread(ui) forbids invoke.");
		}
		// No network counts as a failed attempt and uses up retries like any other error.
		if (!u.a()) {
			retryOrFail(BDError.create(-1, "Net not available"));
			return;
		}
		if (cancelled) {
			releaseEntity();
			return;
		}

		HttpClient client = u.b();
		try {
			HttpPost httpPost = new HttpPost(request.getUrl());
			addHeaders(httpPost);

			byte[] params = request.getBody();
			if (params != null) {
				httpPost.setEntity(new ByteArrayEntity(params));
			}
			// start connection
			Logger.logTagged("BDHttpConnection", "------ connection starting ------ " + Logger.describe(request));
			HttpResponse response = client.execute(httpPost);
			entity = response.getEntity();
			BDError error = null;
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status outside 200 to 299, for example 404, becomes error -2 and goes to retry.
			if (statusCode < 200 || statusCode >= 300) {
				error = BDError.create(-2, "http status code " + statusCode);
			}

			if (error != null) {
				Logger.logTagged("BDHttpConnection", "error " + error.description);
				retryOrFail(error);
				return;
			}
			if (cancelled) {
				releaseEntity();
				return;
			}
			// 读数据
			readBody();
			// The listener's own error and result are delivered, so a successful transfer can
			// still report an error.
			listener.onFinish();
			releaseEntity();
			// 数据读取完毕
			deliverResult(listener.getError(), listener.getResult());
		} catch (ClientProtocolException e) {
			Logger.logException(e);
			onNetError();
		} catch (IOException e) {
			Logger.logException(e);
			onNetError();
		} catch (Exception e) {
			Logger.logException(e);
			onUnknownError();
		} finally {
			// Runs after retryOrFail as well, releasing anything the failed attempt left open.
			releaseEntity();
		}
	}

}
