/*
 * Stand-in for the AppX ad server's session store (the server protocol is not rebuilt here): the
 * session bytes the server would hand out (none until one is set), the protocol version, and the
 * version of the cached resources.
 */
package com.baidu.appx.protocol;

import com.baidu.appx.resource.ResourceCache;

public final class SessionStore {
    public static int protocolVersion = 1;

    static byte[] session = null;

    public static byte[] getSession() {
        return session;
    }

    public static String getResourceVersion() {
        return ResourceCache.getInstance().localVersion;
    }

    public static void clearCachedSession() {
        session = null;
    }
}
