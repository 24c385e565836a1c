/*
 * Keep-alive policy for the shared HttpClient: it uses the server's keep-alive timeout when the
 * response gives one, and otherwise keeps idle connections for 30 seconds.
 */
package com.baidu.appx.g;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * 保持连接策略，如果服务端未指定过期时间，默认30秒
 * 
 * 
 */
final class KeepAliveStrategy extends DefaultConnectionKeepAliveStrategy {
    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy#
     * getKeepAliveDuration(org.apache.http.HttpResponse,
     * org.apache.http.protocol.HttpContext)
     */
    @Override
    public final long getKeepAliveDuration(final HttpResponse response, 
            final HttpContext context) {

        long keepAlive = super.getKeepAliveDuration(response, context);
        // The parent returns -1 when the response names no timeout; a header timeout of 5 seconds
        // comes back as 5000 and is kept as it is.
        if (keepAlive == -1) {
            // Keep connections alive 30 seconds if a keep-alive value
            // has not be explicitly set by the server
            keepAlive = 30000;
        }
        return keepAlive;
    }
}
