package com.baidu.appx.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Redraws its FrameView on the main thread for each message.
 */
final class FrameHandler extends Handler {

	final FrameView view;

	FrameHandler(FrameView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.invalidate();
	}
}
