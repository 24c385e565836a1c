package com.baidu.appx.resource;

import com.baidu.appx.util.ImageDownloader;
import com.baidu.appx.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Local cache of the downloadable icon resources and their version.
 */
public final class ResourceCache {
  /**
   * number of icons saved since the last version update.
   */
  static int downloadCount = 0;

  /**
   * local version.
   */
  public String localVersion;

  /**
   * remote version.
   */
  String remoteVersion;

  /**
   * file name for version.
   */
  private final String versionFileName = "ResourceVersion";

  /**
   * file name for download icon.
   */
  private final String downloadIconName = "DownloadIcon";

  /**
   * file name for close icon.
   */
  private final String closeIconName = "CloseIcon";

  /**
   * file name for corner icon.
   */
  private final String cornerIconName = "CornerIcon";

  /**
   * file extension for gif.
   */
  private final String gifExtension = ".gif";

  /**
   * file extension for jpg.
   */
  private final String jpgExtension = ".jpg";

  /**
   * file extension for png.
   */
  private final String pngExtension = ".png";

  /**
   * constructor used by the instance holder.
   */
  ResourceCache() {
    localVersion = readLocalVersion();
    Logger.logMessage("local resouce version:" + localVersion);
  }

  /**
   * getInstance.
   * @return ResourceCache.
   */
  public static ResourceCache getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * find file by keyword.
   * @param folder :String
   * @param keyword :String
   * @return String
   */
  public static String findFileByKeyword(String folder, String keyword) {
    String file = null;
    File dir = new File(folder);
    if (dir.exists() && dir.isDirectory()) {
      String[] fileSet = dir.list();
      for (int i=0; i< fileSet.length; i++) {
        if (fileSet[i].contains(keyword)) {
          file = fileSet[i];
        }
      }
    }
    return file;
  }

  /**
   * getCornerIconPath.
   * @return String
   */
  public static String getCornerIconPath() {
    String path="appx_logo";
    String cacheDir = ResourceCache.getCacheDir();
    if (cacheDir != null) {
      String cornerIconName = findFileByKeyword(cacheDir, "CornerIcon");
      if (cornerIconName != null) {
        path = cacheDir + File.separator + cornerIconName;
      }
    }
    return path;
  }

  /**
   * download icon from url.
   * @param url :String 
   * @param fileName :String 
   */
  void downloadIcon(String url, String fileName) {
    ImageDownloader.getInstance().requestImage(url, null, new IconDownloadCallback(this, fileName));
  }

  /**
   * getCacheDir.
   * @return String
   */
  public static String getCacheDir() {
    boolean sdMounted = android.os.Environment.getExternalStorageState().equals(
        android.os.Environment.MEDIA_MOUNTED);
    boolean sdRemovable = android.os.Environment.isExternalStorageRemovable();

    String sdRootPath = null;
    if (sdMounted || !sdRemovable) {
      sdRootPath = android.os.Environment.getExternalStorageDirectory().toString();
    }

    String cachePath = null;
    if (sdRootPath != null) {
      cachePath = sdRootPath + File.separator + "ImageCache";
    }
    return cachePath;
  }

  /**
   * get local resource version.
   * @return String
   */
  static String readLocalVersion() {
    String versionFilePath = getCacheDir() + File.separator + "ResourceVersion";
    String localVersion = "0";
    try {
      File file = new File(versionFilePath);
      if (file.exists()) {
        FileInputStream fis = new FileInputStream(file);
        try {
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          byte[] buf = new byte[1024];
          while (true) {
            int read = fis.read(buf);
            if (read == -1) {
              break;
            }
            baos.write(buf, 0, read);
          }
          localVersion = baos.toString();
          baos.close();
        } finally {
          fis.close();
        }
      }
    } catch (Exception e) {
    }
    return localVersion;
  }

}
