package com.baidu.appx.image;

import android.os.Message;
import android.os.SystemClock;

/**
 * Loops while view.running and it is still view.ticker. Each pass sets view.frame, requests a
 * redraw and sleeps for that frame's delay. Paused views are polled every 10 ms.
 */
final class FrameTicker extends Thread {

	final FrameView view;

	FrameTicker(FrameView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.decoder == null) {
			return;
		}
		while (view.running && view.ticker == this) {
			if (view.paused) {
				SystemClock.sleep(10);
				continue;
			}
			GifDecoder dec = view.decoder;
			GifFrame curFrame;
			if (!dec.started) {
				// 第一次取帧时从头开始
				dec.started = true;
				curFrame = dec.headFrame;
			} else {
				if (dec.status == 0) {
					// 仍在解码时不回绕到第一帧
					if (dec.currentFrame.next != null) {
						dec.currentFrame = dec.currentFrame.next;
					}
				} else {
					// Once status is non-zero, the end of the list wraps back to headFrame.
					dec.currentFrame = dec.currentFrame.next;
					if (dec.currentFrame == null) {
						dec.currentFrame = dec.headFrame;
					}
				}
				curFrame = dec.currentFrame;
			}
			view.frame = curFrame.bitmap;
			long sleepTime = curFrame.delay;
			if (view.handler != null) {
				Message msg = view.handler.obtainMessage();
				view.handler.sendMessage(msg);
				SystemClock.sleep(sleepTime);
			} else {
				// A null handler ends the thread.
				return;
			}
		}
	}

}
