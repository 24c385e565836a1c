package com.baidu.appx.image;

/**
 * Told by GifDecoder as frames decode: whichFrame is the count decoded so far, or -1 at the end.
 */
public interface LoadListener {
	void onDecoded(boolean available, int whichFrame);
}
