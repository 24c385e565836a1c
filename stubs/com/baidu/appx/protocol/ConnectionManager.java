/*
 * Stand-in for the AppX ad server's connection manager: no ad server is reached from here, so the
 * app-list request is only logged.
 */
package com.baidu.appx.protocol;

import com.baidu.appx.util.Logger;

public final class ConnectionManager {
    public static void requestAppList() {
        Logger.logMessage("app list not requested: no ad server here");
    }
}
