/*
 * Tells the HttpClient connection manager that any route may open up to Integer.MAX_VALUE
 * connections, which removes the per-route limit.
 */
package com.baidu.appx.g;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

/**
 * 最大连接数基于路由 无限制
 * 
 */
final class UnlimitedConnPerRoute implements ConnPerRoute {
    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.conn.params.ConnPerRoute#getMaxForRoute(org.apache.
     * http.conn.routing.HttpRoute)
     */
    public final int getMaxForRoute(final HttpRoute route) {
        return Integer.MAX_VALUE;
    }
}
