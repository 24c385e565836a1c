/*
 * A View that plays a GIF decoded by a GifDecoder created in setStream. The decoder reports
 * progress through onDecoded, which, depending on decodeMode, shows frame 0 or starts a
 * FrameTicker thread that keeps advancing frame and posting messages to handler. The ticker field
 * is shared with that thread: it loops only while ticker still points to it, so clearing the field
 * in setStream or onDetachedFromWindow ends playback. onLayout turns scaleType into destRect and
 * frame size, onDraw paints frame into it after the padding offset, and onMeasure sizes the view
 * from the decoder's width and height.
 */
package com.baidu.appx.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

public class FrameView extends View implements LoadListener {

	/**
	 * Replaced on every setStream; null until the first stream, and onDraw, onLayout and onMeasure
	 * each check it.
	 */
	public GifDecoder decoder = null;

	// 当前播放的图片
	Bitmap frame = null;

	boolean running = true;
	/**
	 * While true, a running FrameTicker keeps its place and sleeps 10 ms per pass instead of
	 * advancing.
	 */
	boolean paused = false;

	// 缩放
	private int frameWidth = -1;
	private int frameHeight = -1;
	/**
	 * Filled by onLayout; onDraw uses it only once frameWidth is no longer -1, otherwise it draws
	 * the bitmap unscaled at the padded origin.
	 */
	private Rect destRect = new Rect();
	public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;

	// 动画: a FrameTicker stops once setStream or a detach clears this field
	FrameTicker ticker = null;

	// 决定是否对gif延时解码
	public DecodeMode decodeMode = DecodeMode.SYNC_DECODER;

	/**
	 * The redraw path: postUpdate and FrameTicker both send an empty message through this handler.
	 */
	Handler handler = new FrameHandler(this);

	public FrameView(Context context) {
		super(context);
	}

	private void postUpdate() {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
		}
	}

	/**
	 * Centres the image at its own size. For a 300x200 view and a 100x100 image the rect is
	 * (100,50,200,150). Nothing changes if any size is zero or negative.
	 */
	private void placeCentered(double vw, double vh, double iw, double ih) {
		if (vw > 0 && vh > 0 && iw > 0 && ih > 0) {
			frameWidth = (int) (iw);
			frameHeight = (int) (ih);
			int left = (int) ((vw - frameWidth) / 2);
			int top = (int) ((vh - frameHeight) / 2);
			int right = frameWidth + left;
			int bottom = frameHeight + top;
			setDestRect(left, top, right, bottom);
		}
	}

	private void setDestRect(int left, int top, int right, int bottom) {
		destRect.left = left;
		destRect.top = top;
		destRect.right = right;
		destRect.bottom = bottom;
	}

	/**
	 * 切换图片
	 */
	public final void setStream(InputStream stream) {
		// Setting ticker to null first makes the old FrameTicker stop after its current sleep,
		// before the frame list it walks is unlinked. Errors from closing the old stream are
		// ignored.
		if (decoder != null) {
			ticker = null;
			GifDecoder dec = decoder;
			GifFrame frame = dec.headFrame;
			while (frame != null) {
				frame.bitmap = null;
				dec.headFrame = dec.headFrame.next;
				frame = dec.headFrame;
			}
			if (dec.inputStream != null) {
				try {
					dec.inputStream.close();
				} catch (Exception exception) {
				}
				dec.inputStream = null;
			}
			dec.rawData = null;
			decoder = null;
		}

		// A fresh decoder per stream; frame keeps the previous bitmap until onDecoded or onDraw
		// replaces it.
		decoder = new GifDecoder(stream, this);
		decoder.start();
	}

	@Override
	public final void onDecoded(boolean available, int whichFrame) {
		// whichFrame 1 shows frame 0 in SYNC_DECODER and COVER. For -1, COVER and WAIT_FINISH
		// start a ticker when there is more than one frame and otherwise just redraw, while
		// SYNC_DECODER only redraws. SYNC_DECODER starts the ticker on any other value. The ticker
		// == null checks keep a single animation thread per view.
		if (available && decoder != null) {
			switch (decodeMode) {
			case SYNC_DECODER:
				if (whichFrame == 1) {
					frame = decoder.getFrame(0);
					postUpdate();
				} else if (whichFrame == -1) {
					postUpdate();
				} else if (ticker == null) {
					ticker = new FrameTicker(this);
					ticker.start();
				}
				break;
			case COVER:
				if (whichFrame == 1) {
					frame = decoder.getFrame(0);
					postUpdate();
				} else if (whichFrame == -1) {
					if (decoder.frameCount > 1) {
						if (ticker == null) {
							ticker = new FrameTicker(this);
							ticker.start();
						}
					} else {
						postUpdate();
					}
				}
				break;
			case WAIT_FINISH:
				if (whichFrame == -1) {
					if (decoder.frameCount > 1) {
						if (ticker == null) {
							ticker = new FrameTicker(this);
							ticker.start();
						}
					} else {
						postUpdate();
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A fully decoded animation stopped by a detach starts again.
		if (ticker == null && decoder != null && decoder.status == -1 && decoder.frameCount > 1) {
			ticker = new FrameTicker(this);
			ticker.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The running FrameTicker sees it is no longer the view's ticker and exits;
		// onAttachedToWindow may start a new one.
		ticker = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (decoder != null) {
			// Covers a redraw that comes before any frame was set by onDecoded or the ticker.
			if (frame == null) {
				frame = decoder.getFrame(0);
			}
			if (frame != null) {
				// Saving and restoring the canvas keeps the padding translate from leaking into
				// later drawing.
				int saveCount = canvas.getSaveCount();
				canvas.save();
				canvas.translate(getPaddingLeft(), getPaddingTop());
				if (frameWidth == -1) {
					canvas.drawBitmap(frame, 0, 0, null);
				} else {
					canvas.drawBitmap(frame, null, destRect, null);
				}
				canvas.restoreToCount(saveCount);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (decoder != null) {

			double boundsWidth = right - left;
			double boundsHeight = bottom - top;

			double vw = boundsWidth;
			double vh = boundsHeight;

			double iw = decoder.width;
			double ih = decoder.height;

			// Scales to fit while keeping the aspect ratio. For example, a 300x200 view with a
			// 100x100 image gives imageRatio 1 < viewRatio 1.5, so the image is drawn 200x200 in the rect
			// (50,0,250,200).
			if (scaleType == ImageView.ScaleType.FIT_CENTER) {
				if ((vw > 0) && (vh > 0) && (iw > 0) && (ih > 0)) {
					double imageRatio = iw / ih;
					double viewRatio = vw / vh;
					// Image wider than the view in ratio: fit the width. A 300x200 view with a
					// 400x100 image gives height 300/400*100 = 75 and top (200-75)/2 = 62 after
					// truncation, so the rect is (0,62,300,137).
					if (imageRatio > viewRatio) {
						frameWidth = (int) boundsWidth;
						frameHeight = (int) (boundsWidth / iw * ih);
						int destTop = (int) ((vh - frameHeight) / 2);
						setDestRect(0, destTop, frameWidth, destTop + frameHeight);
					} else {
						frameWidth = (int) ((boundsHeight / ih) * iw);
						frameHeight = (int) boundsHeight;
						int destLeft = (int) ((vw - frameWidth) / 2);
						setDestRect(destLeft, 0, destLeft + frameWidth, frameHeight);
					}
				}
			} else if (scaleType == ImageView.ScaleType.CENTER) {
				// Scale types other than FIT_CENTER, CENTER and CENTER_INSIDE leave frameWidth and
				// destRect as they were.
				placeCentered(vw, vh, iw, ih);
			} else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
				// Only an image smaller in both dimensions keeps its own size; otherwise it is
				// fitted exactly as FIT_CENTER does, which shrinks it to the view.
				if (iw < vw && ih < vh) { // 当图片尺寸未参与fit控制
					placeCentered(vw, vh, iw, ih);
				} else {
					if ((vw > 0) && (vh > 0) && (iw > 0) && (ih > 0)) {
						double imageRatio = iw / ih;
						double viewRatio = vw / vh;
						if (imageRatio > viewRatio) {
							frameWidth = (int) boundsWidth;
							frameHeight = (int) (boundsWidth / iw * ih);
							int destTop = (int) ((vh - frameHeight) / 2);
							setDestRect(0, destTop, frameWidth, destTop + frameHeight);
						} else {
							frameWidth = (int) ((boundsHeight / ih) * iw);
							frameHeight = (int) boundsHeight;
							int destLeft = (int) ((vw - frameWidth) / 2);
							setDestRect(destLeft, 0, destLeft + frameWidth, frameHeight);
						}
					}
				}
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();

		int dy = 0;
		int dx = 0;
		// With no decoder the view asks for 1x1 plus padding.
		if (decoder == null) {
			dx = 1;
			dy = 1;
		} else {
			dx = decoder.width;
			dy = decoder.height;
		}

		// Padding is added before the suggested minimum is applied, so the minimum bounds the
		// padded size.
		dy += paddingTop + paddingBottom;
		dx = Math.max(dx + paddingLeft + paddingRight,
				getSuggestedMinimumWidth());
		dy = Math.max(dy, getSuggestedMinimumHeight());

		setMeasuredDimension(resolveSize(dx, widthMeasureSpec),
				resolveSize(dy, heightMeasureSpec));
	}
}
