package com.baidu.appx.image;

/**
 * When FrameView starts showing a GIF: as frames decode, cover first then animate, or only once
 * decoding finishes.
 */
public enum DecodeMode {
	SYNC_DECODER, COVER, WAIT_FINISH
}
