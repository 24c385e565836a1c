package com.baidu.appx.image;

import android.graphics.Bitmap;

/**
 * GIF Frame.
 *
 */
public final class GifFrame {
  /**
   * displayed image.
   */
  public Bitmap bitmap;
  /**
   * interval.
   */
  public int delay;
  /**
   * next frame.
   */
  public GifFrame next = null;

  /**
   * GifFrame.
   * @param bitmap :Bitmap 
   * @param delay :int
   */
  public GifFrame(Bitmap bitmap, int delay) {
    this.bitmap = bitmap;
    this.delay = delay;
  }
}
