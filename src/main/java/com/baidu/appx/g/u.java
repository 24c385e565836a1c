/*
 * Provides shared networking helpers: a connectivity check, one lazily built HttpClient, one
 * cached thread pool and two ways to classify the mobile network. All of them get the application
 * Context from PackageHelper.getContext(). The client and the pool live in static fields, are created on first
 * request and are reused after that; d() creates both ahead of time. Each call to b() also works
 * out the proxy again from the current network and writes it into the shared client parameters, so
 * the proxy always reflects the network state at the last call.
 */
package com.baidu.appx.g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.appx.util.PackageHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 网络相关工具方法
 * 
 */
public final class u {

	/**
	 * HttpClient实例
	 */
	private static HttpClient httpClient = null;

	/**
	 * 线程池，所有操作共享
	 */
	private static ExecutorService executor = null;

	/**
	 * 判断当前网络是否可用
	 * 
	 * @return 网络可用, 返回true
	 */
	public static boolean a() {
		// Starts as true, so when PackageHelper.getContext() returns no Context the method reports the network as
		// available rather than unavailable.
		boolean available = true;
		Context context = PackageHelper.getContext();
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				// A missing active network and an unavailable one both give false; a missing
				// ConnectivityManager is treated the same way below.
				available = info != null && info.isAvailable();
			} else {
				available = false;
			}
		}
		return available;
	}

	/**
	 * 获取HttpClient实例
	 * 
	 * @return HttpClient实例
	 */
	public static HttpClient b() {
		// Built only on the first call; later calls skip straight to the proxy update and return
		// the same client.
		if (httpClient == null) {
			// 参数
			HttpParams params = new BasicHttpParams();
			// The same 15000 ms limit applies to waiting for a pooled connection, to connecting
			// and to each socket read.
			ConnManagerParams.setTimeout(params, 15000L);
			// UnlimitedConnPerRoute lifts the per-route cap, so the only remaining bound is the
			// pool's overall connection limit, which is not set here.
			ConnManagerParams.setMaxConnectionsPerRoute(params,
					new UnlimitedConnPerRoute());
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 15000);
			// With redirects turned off, a 3xx response is handed back to the caller instead of
			// being followed.
			HttpClientParams.setRedirecting(params, false);
			HttpProtocolParams.setUseExpectContinue(params, false);
			HttpConnectionParams.setSocketBufferSize(params, 8192);
			HttpConnectionParams.setTcpNoDelay(params, true);
			HttpConnectionParams.setStaleCheckingEnabled(params, true);

			// Scheme
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Only plain http on port 80 is registered with the connection manager.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			// HttpClient实现
			httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
					params, schemeRegistry), params);

			// KeepAlive
			((DefaultHttpClient) httpClient)
					.setKeepAliveStrategy(new KeepAliveStrategy());
		}

		// 设置代理信息
		HttpParams param = httpClient.getParams();
		Context c = PackageHelper.getContext();
		// The proxy is decided again on every call and written into params that every user of the
		// client shares, so the network state seen by the last caller applies to all.
		boolean needSetProxy = false;
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				// Only a mobile connection can get a proxy; Wi-Fi and every other type fall
				// through to removing it.
				if (info.getType() != ConnectivityManager.TYPE_WIFI) {
					if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
						String host = Proxy.getDefaultHost();
						int port = Proxy.getDefaultPort();
						// Port -1 means there is no default proxy port, so both a non-empty host
						// and a real port are required.
						if ((!TextUtils.isEmpty(host)) && (port != -1)) {
							needSetProxy = true;
						}
					}
				}
			}
		}

		// Example: on mobile with a default proxy host and port 80, the client routes through that
		// host and port; once the device moves to Wi-Fi, the next call to b() removes the
		// parameter again.
		if (needSetProxy) {
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			HttpHost httpHost = new HttpHost(host, port);
			param.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		} else {
			param.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}

		return httpClient;
	}

	/**
	 * 获取线程池执行器
	 * 
	 * @return 线程池执行器
	 */
	public static ExecutorService c() {
		// Created on first use and then kept; a cached pool starts threads on demand and reuses
		// idle ones.
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}

	/**
	 * Calls b() and c() only so that the shared client and pool exist before first use.
	 */
	public static void d() {
		b();
		c();
	}

	/**
	 * 获取移动网络类型编码
	 * 
	 * @return 1表示GPRS/EDGE, 2表示CDMA, 8表示LTE, 其他为0
	 */
	public static int e() {
		TelephonyManager tm = (TelephonyManager) PackageHelper.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only GPRS, EDGE, CDMA and LTE get a code; every other network type, 3G types included,
		// yields 0. Example: an LTE network gives 8.
		int networkType = tm.getNetworkType();
		int type = 0;
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE: { // 2G
			type = 1;
		}
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA: {
			type = 2;
		}
			break;
		case TelephonyManager.NETWORK_TYPE_LTE: { // 4G
			type = 8;
		}
			break;
		default:
			break;
		}

		return type;
	}

	/**
	 * 获取网络类型
	 * 
	 * @return 返回access, 1表示wifi, 2表示2G, 3表示3G, 4表示4G, 其他为0
	 */
	public static int f() {

		ConnectivityManager cm = null;
		Context context = PackageHelper.getContext();

		cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return 0;
		}
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null) {
			return 0;
		}
		// Uses the type name string rather than the numeric type; any name other than WIFI or
		// MOBILE returns 0.
		String typeName = networkInfo.getTypeName();
		if ("WIFI".equals(typeName)) {
			return 1;
		} else if ("MOBILE".equals(typeName)) {
			// 2G/3G/4G判断
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int t = tm.getNetworkType();
			int ret = 0;
			// Example: an HSPA connection falls in the 3G group and returns 3; an unknown subtype
			// leaves ret at 0.
			switch (t) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_IDEN: {
				// 2G
				ret = 2;
				break;
			}
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EHRPD: {
				// 3G
				ret = 3;
				break;
			}
			case TelephonyManager.NETWORK_TYPE_LTE: {
				// 4G
				ret = 4;
				break;
			}
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			default:
				break;
			}
			return ret;
		} else {
			return 0;
		}
	}
}
