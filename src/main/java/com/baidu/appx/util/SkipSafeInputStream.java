/*
 * Input stream whose skip keeps going until the requested count is skipped or the stream ends.
 * Whenever the wrapped skip returns 0, it reads one byte instead. Example: skipping 10 where the
 * wrapped skip returns 4 and then 0 reads a byte, for 5 so far; if that read hits the end, 4 is
 * returned.
 */
package com.baidu.appx.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkipSafeInputStream extends FilterInputStream {

    public SkipSafeInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final long skip(long nBytes) throws IOException {
        long skipped = 0;

        long skipBytes = 0;
        while (skipped < nBytes) {

            skipBytes = this.in.skip(nBytes - skipped);

            if (skipBytes == 0L) {
                if (this.read() < 0) {
                    break;
                }
                skipBytes = 1;
            }
            skipped += skipBytes;
        }

        return skipped;
    }

}
