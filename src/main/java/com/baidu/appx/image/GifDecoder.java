/*
 * Decodes a GIF on its own thread from an InputStream, or from rawData wrapped in a stream when
 * run starts. Each image becomes a full-canvas ARGB_4444 Bitmap that is appended with its delay to
 * a GifFrame list starting at headFrame. decodeStream reads the header and screen descriptor, then
 * readContents walks the blocks: graphics control extensions set disposal, transparency and delay
 * for the next image, and image descriptors are LZW-decoded into indexPixels, drawn over the
 * previous canvas and reported through loadListener.onDecoded. status is the shared error state: 0
 * while decoding proceeds, 1 for format or read errors, 2 for no stream, and -1 after a decode
 * that ends without error.
 */
package com.baidu.appx.image;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Gif decoder.
 *
 */
public final class GifDecoder extends Thread {
  /**
   * stream raw data.
   */
  InputStream inputStream;
  /**
   * image's width.
   */
  public int width;
  /**
   * image's height.
   */
  public int height;
  /**
   * loop count.
   */
  private int loopCount = 1;
  /**
   * frame count.
   */
  int frameCount;
  /**
   * current frame, where FrameTicker walks from the first one.
   */
  GifFrame currentFrame = null;
  /**
   * head frame.
   */
  GifFrame headFrame;
  /**
   * has FrameTicker started? 
   */
  boolean started = false;
  /**
   * current frame's image bitmap.
   */
  private Bitmap currentBitmap;
  /**
   * last frame's image bitmap.
   */
  private Bitmap previousBitmap;
  /**
   * pixel aspect ratio.
   */
  private int aspectRatio;
  /**
   * decode status.
   */
  int status;
  /**
   * current data block.
   */
  private byte[] blockBuffer = new byte[256];
  /**
   * block size.
   */
  private int blockSize = 0;
  /**
   * disposal method.
   */
  private int disposalMethod = 0;
  /**
   * last disposal method.
   */
  private int lastDisposalMethod = 0;
  /**
   * transparent flag. 
   */
  private boolean transparentFlag = false;
  /**
   * time interval.
   */
  private int delay = 0;
  /**
   * 256 colors.
   */
  private int[] globalColorTable;
  /**
   * 256 colors.
   */
  private int[] localColorTable;
  /**
   * 256 colors.
   */
  private int[] activeColorTable;
  /**
   * background color index.
   */
  private int backgroundColorIndex;
  /**
   * background color.
   */
  private int backgroundColor;
  /**
   * previous background color.
   */
  private int previousBackgroundColor;
  /**
   * has global color table?
   */
  private boolean hasGlobalColorTable;
  /**
   * has local color table?
   */
  private boolean hasLocalColorTable;
  /**
   *  global color table's size.
   */
  private int globalColorTableSize;  
  /**
   * local color table's size.
   */
  private int localColorTableSize;
  /**
   * is interlaced effect?
   */
  private boolean interlaced;

  /**
   * last frame left.
   */
  private int lastFrameX;
  
  /**
   * last frame top;
   */
  private int lastFrameY;
  /**
   * last frame width.
   */
  private int lastFrameWidth;
  /**
   * last frame height.
   */
  private int lastFrameHeight;
  /**
   * transparent color table's index.  
   */
  private int transparentIndex;

  /**
   * current frame left.
   */
  private int frameLeft;
  /**
   * current frame top.
   */
  private int frameTop;
  /**
   * current frame width.
   */
  private int frameWidth;
  /**
   * current frame height.
   */
  private int frameHeight;
  /**
   * 4096 entries.
   */
  private short[] prefixTable;
  /**
   * 4096 entries.
   */
  private byte[] suffixTable;
  /**
   * 4097 entries.
   */
  private byte[] pixelStack;
  /**
   * pixel pool.
   */
  private byte[] indexPixels;
  /**
   * load listener.
   */
  private LoadListener loadListener = null;
  /**
   * stream data.
   */
  byte[] rawData = null;

  /**
   * Gif decoder.
   * @param in :InputStream 
   * @param loadListener :LoadListener 
   */
  public GifDecoder(InputStream in, LoadListener loadListener) {
    // Only stores references; decoding starts when the thread runs.
    inputStream = in;
    this.loadListener = loadListener;
  }

  /**
   * decode stream. 
   * @return int 
   */
  private int decodeStream() {
    // Clears earlier results so each decode starts with no frames and no color tables.
    status = 0;
    frameCount = 0;
    headFrame = null;
    globalColorTable = null;
    localColorTable = null;

    if (inputStream != null) {

      /**
       * read gif header.
       */

      String signature = "";
      // Only the "GIF" prefix of the six header bytes is checked, so any version suffix is
      // accepted.
      for (int i = 0; i < 6; i++) {
        signature += (char) readByte();
      }

      if (!signature.startsWith("GIF")) {
        status = 1;
      } else {

        /**
         * read logical screen descriptor.
         */

        width = readShort();
        height = readShort();

        // Rejects an empty canvas and one whose pixel count would overflow int, because
        // width*height sizes every frame's pixel array.
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
          status = 1;
        }

        // Bit 7 flags a global color table and bits 0-2 hold its size exponent.
        int packed = readByte();

        hasGlobalColorTable = (packed & 0x80) != 0;

        // The table has 2^(n+1) entries, e.g. low bits 7 give 2<<7 = 256 and low bits 0 give 2.
        globalColorTableSize = 2 << (packed & 7);

        backgroundColorIndex = readByte();

        aspectRatio = readByte();

        // If the background index is outside the table, backgroundColor keeps its previous value.
        if (hasGlobalColorTable && !hasError()) {

          globalColorTable = readColorTable(globalColorTableSize);

          if (globalColorTable != null && backgroundColorIndex >= 0
              && backgroundColorIndex < globalColorTable.length) {
            backgroundColor = globalColorTable[backgroundColorIndex];
          }
        }
      }

      if (!hasError()) {

        readContents();
      }

      // Frames already reported stay in the list even when decoding ends with an error.
      if (hasError()) {

        status = 1;

        loadListener.onDecoded(false, -1);

      } else {

        // hasError treats -1 as non-zero, so no further read step would continue after a finished
        // decode.
        status = -1;

        loadListener.onDecoded(true, -1);

      }
      try {
        // The stream is closed after both success and error.
        inputStream.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      status = 2;
      loadListener.onDecoded(false, -1);
    }
    return status;
  }

  /**
   * has error?
   * @return boolean
   */
  private boolean hasError() {
    return status != 0;
  }

  /**
   * Color Table.
   * @param ncolors :int
   * @return int 
   */
  private int[] readColorTable(int ncolors) {

    // Each entry is three bytes, R, G, B; the loop reads again because read can return fewer bytes
    // than asked.
    int nbytes = 3 * ncolors;
    int[] tab = null;
    byte[] c = new byte[nbytes];
    int n = 0;

    try {
      int count = 0;
      while (n < nbytes) {
        count = inputStream.read(c, n, nbytes - n);
        if (count == -1) {
          break;
        }
        n += count;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A truncated table sets the error and returns null, which callers check.
    if (n < nbytes) {

      status = 1;

    } else {

      // The array always has 256 entries, so any 8-bit pixel index is in range; slots past ncolors
      // stay 0 and act as transparent.
      tab = new int[256];

      int i = 0;
      int index = 0;
      int j = 0;

      while (i < ncolors) {

        int r = (c[j++]) & 0xff;
        int g = (c[j++]) & 0xff;
        int b = (c[j++]) & 0xff;

        // Example: bytes 0x12 0x34 0x56 give the opaque color 0xFF123456.
        tab[index++] = 0xff000000 | (r << 16) | (g << 8) | b;

        i++;
      }
    }
    return tab;
  }

  /**
   * read next byte.
   * @return byte
   */
  private int readByte() {
    int curByte = 0;
    try {
      // At end of stream read returns -1 without an exception; callers catch this through negative
      // values or the block length.
      curByte = inputStream.read();
    } catch (Exception e) {
      status = 1;
    }
    return curByte;
  }

  /**
   * read next block.
   * @return int 
   */
  private int readBlock() {
    // The first byte is the sub-block length, 0 to 255, which fits blockBuffer; 0 ends a block
    // sequence, and -1 at end of stream also returns 0.
    blockSize = readByte();
    int n = 0;

    if (blockSize > 0) {
      try {
        int count = 0;
        while (n < blockSize) {
          count = inputStream.read(blockBuffer, n, blockSize - n);
          if (count == -1) {
            break;
          }
          n += count;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // A short sub-block sets the error but still returns the bytes read.
      if (n < blockSize) {
        status = 1;
      }
    }
    return n;
  }

  /**
   * decode contents.
   */
  private void readContents() {

    boolean bExit = false;

    // Introducers: 44 (0x2C) image descriptor, 33 (0x21) extension, 59 (0x3B) trailer. Zero bytes
    // are skipped, and any other value, including -1 at end of stream, is an error.
    while (!bExit && !hasError()) {

      int code = readByte();

      switch (code) {

        case 0:
          break;
        case 59:
          bExit = true;
          break;
          /** 
           * extension.
           */
        case 33:

          code = readByte();

          switch (code) {

            case 0xf9:
              // Graphics control extension: the size byte is skipped, then come the packed byte, a
              // 2-byte delay, the transparent index and the terminator.
              readByte();

              int packed = readByte();

              // Disposal is in bits 2-4 and 0 is treated as 1; e.g. packed 0x09 gives disposal 2
              // with the transparent flag set.
              disposalMethod = (packed & 0x1c) >> 2;

              if (disposalMethod == 0) {
                disposalMethod = 1;
              }

              transparentFlag = (packed & 1) != 0;

              // The delay field is in hundredths of a second, so 5 becomes 50 ms.
              delay = readShort() * 10;

              transparentIndex = readByte();

              // Only -1 from end of stream can be negative here.
              if (transparentIndex < 0) {
                status = 1;
              }

              readByte();

              break;
            case 0xff:

              // The first sub-block holds the 11-byte application identifier and code compared
              // below.
              readBlock();

              String app = "";

              for (int i = 0; i < 11; i++) {
                app += (char) blockBuffer[i];
              }

              // The NETSCAPE2.0 block carries the loop count; other application data is skipped.
              if (app.equals("NETSCAPE2.0")) {
                readNetscapeExtension();
              } else {
                skipBlock();
              }

              break;
            default:

              // Comment, plain-text and unknown extensions are skipped one sub-block at a time.
              skipBlock();

              break;
          }
          break;
          /**
           * read descriptor.
           */
        case 44:

          frameLeft = readShort();
          frameTop = readShort();

          frameWidth = readShort();
          frameHeight = readShort();

          // readShort gives -1 only at end of stream, and the product check protects npix from
          // overflow.
          if (frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0
              || (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
            status = 1;
            break;
          }

          int packed = readByte();

          hasLocalColorTable = (packed & 0x80) != 0;

          interlaced = (packed & 0x40) != 0;

          localColorTableSize = 2 << (packed & 7);

          if (hasLocalColorTable) {

            localColorTable = readColorTable(localColorTableSize);

            activeColorTable = localColorTable;

          } else {

            // Without a local table the global table is used, and a background index equal to the
            // transparent index makes the background 0, fully transparent.
            activeColorTable = globalColorTable;

            if (backgroundColorIndex == transparentIndex) {
              backgroundColor = 0;
            }
          }

          if (activeColorTable == null) {
            status = 1;
          }

          int save = 0;
          if (transparentFlag && !hasError()) {
            save = activeColorTable[transparentIndex];
            activeColorTable[transparentIndex] = 0;
          }

          if (!hasError()) {

            int npix = frameWidth * frameHeight;

            // Buffers are reused between frames and grow only for a larger frame.
            if ((indexPixels == null) || (indexPixels.length < npix)) {
              indexPixels = new byte[npix];
            }

            if (prefixTable == null) {
              prefixTable = new short[4096];
            }

            if (suffixTable == null) {
              suffixTable = new byte[4096];
            }

            if (pixelStack == null) {
              pixelStack = new byte[4097];
            }

            // Example: dataSize 8 gives clear 256, end 257, first free code 258 and 9-bit codes
            // with mask 511.
            int dataSize = readByte();
            // More than 11 would make codes wider than 12 bits and need more than 4096 table
            // entries.
            if (dataSize < 0 || dataSize > 11) {
              status = 1;
              break;
            }
            int clear = 1 << dataSize;
            int endOfInformation = clear + 1;
            int available = clear + 2;
            int oldCode = -1;
            int codeSize = dataSize + 1;
            int codeMask = (1 << codeSize) - 1;

            // Root codes stand for their own index and have no prefix.
            for (int i = 0; i < clear; i++) {
              prefixTable[i] = 0;
              suffixTable[i] = (byte) i;
            }

            int datum = 0;
            int bits = 0;
            int count = 0;
            int first = 0;
            int top = 0;
            int pi = 0;
            int bi = 0;

            // Each turn emits one pixel from pixelStack; when the stack is empty, codes are
            // decoded, and each one pushes its string in reverse so that popping gives the pixels
            // in order.
            for (int i = 0; i < npix;) {

              if (top == 0) {

                // GIF packs codes least significant bit first, so each new byte goes above the
                // bits already held in datum.
                if (bits < codeSize) {

                  if (count == 0) {
                    count = readBlock();
                    // When the data runs out the frame ends early, and the pixels left over are
                    // set to zero below.
                    if (count <= 0) {
                      break;
                    }
                    bi = 0;
                  }

                  datum += (blockBuffer[bi] & 0xff) << bits;

                  bits += 8;
                  bi++;
                  count--;
                  continue;
                }

                code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;

                // A code above the next free slot is invalid, and the end code stops the frame.
                if ((code > available) || (code == endOfInformation)) {
                  break;
                }
                // A clear code resets the code width and the next free slot, so later entries
                // overwrite the old ones.
                if (code == clear) {
                  codeSize = dataSize + 1;
                  codeMask = (1 << codeSize) - 1;
                  available = clear + 2;
                  oldCode = -1;
                  continue;
                }

                // The first code after a clear is a root code and is emitted as it is.
                if (oldCode == -1) {
                  first = code;
                  pixelStack[top++] = suffixTable[code];
                  oldCode = code;
                  continue;
                }

                int inCode = code;

                // A code equal to the next free slot is not in the table yet; its string is the
                // previous string plus that string's first pixel.
                if (code == available) {
                  pixelStack[top++] = (byte) first;
                  code = oldCode;
                }

                // Follows prefixes down to a root code while pushing suffixes, and the root's
                // pixel becomes first.
                while (code > clear) {
                  pixelStack[top++] = suffixTable[code];
                  code = prefixTable[code];
                }

                first = suffixTable[code] & 0xff;

                // Decoding of this frame stops when the table is full at 4096 entries.
                if (available >= 4096) {
                  break;
                }

                pixelStack[top++] = (byte) first;
                prefixTable[available] = (short) oldCode;
                suffixTable[available] = (byte) first;
                available++;

                // When available reaches the next power of two the code width grows by one bit,
                // e.g. at 512 with mask 511 it becomes 10 bits with mask 1023, up to 12 bits.
                if (((available & codeMask) == 0) && (available < 4096)) {
                  codeSize++;
                  codeMask += available;
                }

                oldCode = inCode;
              }

              top--;

              indexPixels[pi++] = pixelStack[top];

              i++;
            }

            // Pixels the data did not supply get index 0.
            for (int i = pi; i < npix; i++) {
              indexPixels[i] = 0;
            }

            // Reads the rest of the image data up to its terminator.
            skipBlock();

            if (!hasError()) {

              frameCount++;

              currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

              // The canvas starts as transparent 0s unless the previous frame's pixels are copied
              // in.
              int[] dst = new int[width * height];

              // The previous frame's disposal picks the starting canvas: 1 keeps the previous
              // bitmap, 2 keeps it but clears that frame's rectangle, and 3 goes back to the frame
              // before it; e.g. when the 4th frame is decoded (frameCount 4), getFrame(1) is used.
              if (lastDisposalMethod > 0) {
                if (lastDisposalMethod == 3) {
                  if (frameCount - 2 > 0) {
                    previousBitmap = getFrame(frameCount - 2 - 1);
                  } else {
                    previousBitmap = null;
                  }
                }

                if (previousBitmap != null) {
                  previousBitmap.getPixels(dst, 0, width, 0, 0, width, height);

                  // The cleared rectangle gets the saved background color, or 0 when this frame
                  // uses transparency, and is clipped at the canvas edges.
                  if (lastDisposalMethod == 2) {
                    int c = 0;

                    if (!transparentFlag) {
                      c = previousBackgroundColor;
                    }

                    for (int i = 0; i < lastFrameHeight; i++) {
                      int row = lastFrameY + i;
                      if (row >= height) {
                        break;
                      }
                      int n1 = row * width + lastFrameX;
                      int n2 = n1 + lastFrameWidth;
                      int rowEnd = (row + 1) * width;
                      if (n2 > rowEnd) {
                        n2 = rowEnd;
                      }

                      for (int k = n1; k < n2; k++) {
                        dst[k] = c;
                      }
                    }
                  }
                }
              }

              // Interlaced rows come in four passes: every 8th row from 0, every 8th from 4, every
              // 4th from 2, and every 2nd from 1; e.g. height 10 gives rows 0,8,4,2,6,1,3,5,7,9.
              int pass = 1;
              int inc = 8;
              int iline = 0;

              for (int i = 0; i < frameHeight; i++) {

                int line = i;

                if (interlaced) {

                  if (iline >= frameHeight) {
                    pass++;

                    switch (pass) {
                      case 2:
                        iline = 4;
                        break;
                      case 3:
                        iline = 2;
                        inc = 4;
                        break;
                      case 4:
                        iline = 1;
                        inc = 2;
                        break;
                      default:
                        break;
                    }
                  }

                  line = iline;
                  iline += inc;
                }

                line += frameTop;

                // Rows below the canvas are skipped, and each row is cut off at the right edge.
                if (line < height) {

                  int k = line * width;

                  int dx = k + frameLeft;
                  int dlim = dx + frameWidth;

                  if ((k + width) < dlim) {
                    dlim = k + width;
                  }

                  int sx = i * frameWidth;

                  while (dx < dlim) {

                    int index = (indexPixels[sx++]) & 0xff;

                    int c = activeColorTable[index];

                    // A color of 0, the transparent entry or an unused slot, leaves the pixel
                    // underneath as it was.
                    if (c != 0) {
                      dst[dx] = c;
                    }

                    dx++;
                  }
                }
              }

              currentBitmap = Bitmap.createBitmap(dst, width, height, Bitmap.Config.ARGB_4444);

              // Frames are added at the tail of the list; currentFrame is set only for the first
              // frame.
              if (headFrame != null) {
                GifFrame temp = headFrame;
                for (; temp.next != null;) {
                  temp = temp.next;
                }
                temp.next = new GifFrame(currentBitmap, delay);
              } else {
                headFrame = new GifFrame(currentBitmap, delay);
                currentFrame = headFrame;
              }

              if (transparentFlag) {
                activeColorTable[transparentIndex] = save;
              }

              // Saved for the next frame's disposal; the values from the control extension are
              // reset so that a frame without its own extension gets defaults.
              lastDisposalMethod = disposalMethod;
              lastFrameX = frameLeft;
              lastFrameY = frameTop;
              lastFrameWidth = frameWidth;
              lastFrameHeight = frameHeight;

              previousBitmap = currentBitmap;
              previousBackgroundColor = backgroundColor;

              disposalMethod = 0;
              transparentFlag = false;
              delay = 0;
              localColorTable = null;

              // Reports each finished frame with its 1-based count.
              loadListener.onDecoded(true, frameCount);
            }
          }
          break;
        default:
          status = 1;
          break;
      }
    }
  }

  /**
   * read netscape extension.
   */
  private void readNetscapeExtension() {
    do {

      readBlock();

      // Sub-block ID 1 holds a little-endian 16-bit loop count, e.g. bytes 1, 5, 0 give 5.
      if (blockBuffer[0] == 1) {
        int b1 = blockBuffer[1] & 0xff;
        int b2 = blockBuffer[2] & 0xff;
        loopCount = (b2 << 8) | b1;
      }
    } while ((blockSize > 0) && !hasError());
  }

  /**
   * read next short(2 bytes).
   * @return int 
   */
  private int readShort() {
    // Little-endian, low byte first: 0x40, 0x01 give 320, and end of stream gives -1.
    return readByte() | (readByte() << 8);
  }

  /**
   * skip block.
   */
  private void skipBlock() {
    // Reads sub-blocks until the zero-length terminator, end of stream or an error.
    do {
      readBlock();
    } while ((blockSize > 0) && !hasError());
  }

  /**
   * get frame.
   * @param n :int
   * @return Bitmap 
   */
  public Bitmap getFrame(int n) {
    // Walks n links from headFrame and returns null for a negative n or one past the last frame.
    int i = 0;
    Bitmap mBitmap = null;

    // This local hides the field, so the field currentFrame does not move.
    GifFrame currentFrame = headFrame;

    while (true) {
      if (currentFrame == null) {
        currentFrame = null;
        break;
      } else {
        if (i == n) {
          break;
        }
      }

      currentFrame = currentFrame.next;
      i++;
    }

    if (currentFrame != null) {
      mBitmap = currentFrame.bitmap;
    }
    return mBitmap;
  }

  /**
   * @see java.lang.Thread#run()
   */
  @Override
  public void run() {
    // A stream from the constructor takes precedence; rawData is used only when there is no
    // stream, and is dropped once wrapped.
    if (inputStream != null) {
      decodeStream();
    } else if (rawData != null) {
      inputStream = new ByteArrayInputStream(rawData);
      rawData = null;
      decodeStream();
    }
  }

}
