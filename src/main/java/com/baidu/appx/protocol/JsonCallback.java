/*
 * Adapts the generic network ResponseCallback to JSON. onResult clears the cached session on error
 * code 2, logs the error and payload under the ProtocolJsonCallback tag, casts the payload to
 * JSONObject and passes it to the subclass's onJsonResult. The error argument must be non-null,
 * since its code is read first.
 */
package com.baidu.appx.protocol;

import org.json.JSONObject;

import com.baidu.appx.error.BDError;
import com.baidu.appx.net.HttpConnection;
import com.baidu.appx.net.ResponseCallback;
import com.baidu.appx.util.Logger;

public abstract class JsonCallback implements ResponseCallback {

    public abstract void onJsonResult(HttpConnection connection, BDError error, JSONObject data);

    @Override
    public final void onResult(HttpConnection connection, BDError error, Object data) {
        // Error code 2 clears the cached session
        if (error.code == 2) {
            SessionStore.clearCachedSession();
        }
        JSONObject objData = null;
        String connCbLog = "";
        if (data != null) {
            try {
                // If data is not a JSONObject, the cast throws before the assignment, so objData
                // stays null and the subclass receives null, as it does for absent data.
                objData = (JSONObject)data;
                connCbLog = "connection callback: error " + error.toString()
                        + " data " + objData.toString();
                Logger.logTagged("ProtocolJsonCallback", connCbLog);
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            connCbLog = "Connection callback: error " + error.toString()
                    + "data " + "null";
            Logger.logTagged("ProtocolJsonCallback", connCbLog);
        }

        onJsonResult(connection, error, objData);
    }

}
