/*
 * Handles the JSON reply of a resource version query. If the reply is good, it stores the remote
 * version in the shared ResourceCache, and when that version is numerically newer it empties the
 * cache directory and requests the three icons; their callbacks later write the new version. Apart
 * from that, a true "IsGI" flag triggers ConnectionManager.requestAppList.
 */
package com.baidu.appx.resource;

import com.baidu.appx.error.BDError;
import com.baidu.appx.net.HttpConnection;
import com.baidu.appx.protocol.ConnectionManager;
import com.baidu.appx.protocol.JsonCallback;
import com.baidu.appx.util.Logger;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * result callback of resource version query.
 *
 */
public final class ResourceVersionCallback extends JsonCallback {

  /**
   * Instance of ResourceCache.
   */
  final ResourceCache cache;

  /**
   * constructor.
   * @param cache :ResourceCache
   */
  public ResourceVersionCallback(ResourceCache cache) {
    this.cache = cache;
  }

  /**
   * handles the resource version response.
   */
  @Override
  public void onJsonResult(HttpConnection connection, BDError connError,
      JSONObject json) {
    // A non-zero error code is logged and the reply ignored; a null error counts as success.
    if (connError != null && connError.code != 0) {
      Logger.logObject(connError);
      return;
    }
    try {
      HashMap<String, String> resDic = new HashMap<String, String>();
      // getString throws when a key is missing, so none of the later steps run and the exception
      // is printed.
      resDic.put("Version", json.getString("resourceVersion"));
      resDic.put("downIconUrl", json.getString("downIcon"));
      resDic.put("closeIconUrl", json.getString("closeIcon"));
      resDic.put("cornerIconUrl", json.getString("cornerIcon"));

      // compare local version with remote version
      cache.remoteVersion = resDic.get("Version");
      // Versions are compared as floats, so "1.10" is not newer than "1.2"; a non-numeric version
      // throws and skips everything after it.
      if (Float.parseFloat(cache.localVersion) < Float
          .parseFloat(cache.remoteVersion)) {
        // clean local resouce files
        File dir = new File(ResourceCache.getCacheDir());
        if (dir.exists() && dir.isDirectory()) {
          File[] files = dir.listFiles();
          // Deletes the entries in the cache directory, including the version file, so the reload
          // below returns "0".
          for (int i = 0; i < files.length; i++) {
            File file = files[i];
            file.delete();
          }
        }

        // reload local version from the cleaned cache
        cache.localVersion = ResourceCache.readLocalVersion();
        Logger.logMessage("clean local resource");

        // download files
        cache.downloadIcon(resDic.get("downIconUrl"),
            "DownloadIcon");
        cache.downloadIcon(resDic.get("closeIconUrl"),
            "CloseIcon");
        cache.downloadIcon(resDic.get("cornerIconUrl"),
            "CornerIcon");
      }
      // A missing flag gives "", which is false; parseBoolean accepts "true" in any letter case.
      if (Boolean.parseBoolean(json.optString("IsGI", ""))) {
        ConnectionManager.requestAppList();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
