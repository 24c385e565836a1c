/*
 * Saves one downloaded icon into the cache directory under a fixed base name plus the URL's image
 * extension, and counts successful saves in the static ResourceCache.downloadCount. When the count
 * reaches three, it resets the count, writes cache.remoteVersion to the ResourceVersion file and
 * updates cache.localVersion, so the version follows the three icons that ResourceVersionCallback
 * requests together.
 */
package com.baidu.appx.resource;

import com.baidu.appx.util.FileUtil;
import com.baidu.appx.util.ImageCallback;
import com.baidu.appx.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * callback for ICON download.
 *
 */
final class IconDownloadCallback implements ImageCallback {

  /**
   * Instance of ResourceCache.
   */
  final ResourceCache cache;

  /**
   * file name.
   */
  private final String fileName;

  /**
   * constructor.
   * @param cache :ResourceCache
   * @param fileName :String 
   */
  IconDownloadCallback(ResourceCache cache, String fileName) {
    this.cache = cache;
    this.fileName = fileName;
  }

  /**
   * onComplete.
   * @param error :Error 
   * @param url :String 
   * @param filePath :String 
   */
  @Override
  public void onComplete(Error error, String url, String filePath) {
    InputStream is = null;
    // A null path does nothing and does not count toward the three saves.
    if (filePath != null) {
      try {
        is = new FileInputStream(new File(filePath));
      } catch (FileNotFoundException e) {
        Logger.logException(e);
      }

      if (is != null) {
        // save file to local.

        final String ext;

        // The extension is kept in the name so that keyword lookups such as findFileByKeyword find
        // the file; URLs with other endings get no extension.
        if (url.endsWith(".gif")) {
          ext = ".gif";
        } else if (url.endsWith(".jpg")) {
          ext = ".jpg";
        } else if (url.endsWith(".png")) {
          ext = ".png";
        } else {
          ext = "";
        }
        
        String cachePath = ResourceCache.getCacheDir() + File.separator + fileName + ext;
        try {
          File file = new File(cachePath);
          // Missing parent directories are created; an existing file is overwritten by the copy
          // below.
          if (!file.exists()) {
            new File(file.getParent()).mkdirs();
            file.createNewFile();
          }
          BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
          byte[] buf = new byte[1024];
          try {
            while (true) {
              int read = is.read(buf);
              if (read == -1) {
                break;
              }
              bos.write(buf, 0, read);
            }
            bos.flush();
          } finally {
            bos.close();
          }

          // update local version once all three icons are saved
          
          ResourceCache.downloadCount++;

          // The counter is static and shared by all callbacks, and it only counts saves that reach
          // this point, so a failed save delays the version update.
          if (ResourceCache.downloadCount == 3) {
            String remoteVersion = cache.remoteVersion;
            ResourceCache.downloadCount = 0;
            String versionFilePath = ResourceCache.getCacheDir() + File.separator
                + "ResourceVersion";
            file = new File(versionFilePath);
            if (!file.exists()) {
              new File(file.getParent()).mkdirs();
              file.createNewFile();
            }
            FileOutputStream versionOut = new FileOutputStream(file);
            try {
              // getBytes uses the platform charset, the same one readLocalVersion's toString
              // decodes with.
              versionOut.write(remoteVersion.getBytes());
            } finally {
              versionOut.close();
            }
            cache.localVersion = remoteVersion;
            Logger.logMessage("local resouce version update to:" + cache.localVersion);
          }

        } catch (Exception e) {
          // failures while saving are ignored
        } finally {
          // The downloaded file's stream is closed whether or not the save worked.
          FileUtil.closeQuietly(is);
        }
      }
    }

  }
  
}
