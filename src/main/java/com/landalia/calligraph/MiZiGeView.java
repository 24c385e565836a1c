/*
 * A custom view that draws a framed grid with dashed diagonals and center lines, an optional model
 * character in a calligraphy font, and the user's finger strokes on top. onTouchEvent records each
 * touch-down as a new stroke and each move as a StrokePoint that carries the finger speed. onDraw
 * redraws the grid, the character and every stroke on each invalidate, and faster segments are
 * drawn thinner. A quick second tap near the first clears all strokes. setChinese changes the
 * model character; setTypeface changes its font and also discards the strokes.
 */
package com.landalia.calligraph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MiZiGeView extends View {
	private Paint textPaint;
	private Paint strokePaint;
	private String chineseText;
	private int viewWidth;
	private int viewHeight;
	private Path path;
	/**
	 * Time and position of the previous touch-down, used only to detect a double tap.
	 */
	private long lastTouchTime;
	private float lastX;
	private float lastY;
	/**
	 * Set on each down; while it is true, every redraw clears the strokes instead of drawing them.
	 */
	private boolean doubleTapped;
	VelocityTracker velocityTracker = null;
	/**
	 * Each entry is one stroke, a List of StrokePoint in touch order; currentStroke is the last
	 * stroke added and is the one that receives move points.
	 */
	List strokes;
	List currentStroke;
	/**
	 * Recomputed in every onDraw from the view width and used by drawStrokes to turn speed into
	 * line width.
	 */
	double cellSize;
	double scale;
	double offset;
	
	public MiZiGeView(Context context) {
		super(context);
		init();
	}
	
	public MiZiGeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MiZiGeView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Runs from every constructor, so the default font is loaded and strokes is non-null before
	 * any touch or draw.
	 */
	private void init(){
		textPaint = new Paint();
		Typeface ttf = Typeface.createFromAsset(getContext().getAssets(), "fonts/STXINGKA.TTF");
		textPaint.setTypeface(ttf);
		path = new Path();
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
	    strokePaint.setColor(Color.RED);
	    strokePaint.setStrokeCap(Paint.Cap.ROUND);
	    strokePaint.setStrokeJoin(Paint.Join.ROUND);
	    strokePaint.setStyle(Paint.Style.STROKE);
		
		lastTouchTime = 0;
		doubleTapped = false;
		lastX = 0;
		lastY = 0;
		strokes = new ArrayList();
	}
	
	private void drawStrokes(Canvas canvas){
		// each stroke is a list of StrokePoint; segments are drawn with a width depending on the speed
		Path partOfStroke = new Path();
		float preX = 0;
		float preY = 0;
		for(Object strokeObject : strokes) {
			List oneStroke = (List)strokeObject;//traverse each stroke
			// The first point of a stroke only sets the start, so a stroke of n points yields n −
			// 1 segments and a single-point stroke draws nothing.
			int strokeLength = 0;
			for(Object o : oneStroke) {
				StrokePoint sp = (StrokePoint)o;//traverse each point
				float x = sp.posX;
				float y = sp.posY;
				if(strokeLength > 0) {
					partOfStroke.moveTo(preX, preY);
					// With the control point at the midpoint of the chord, each segment comes out
					// as a straight piece. The path is reset after drawing so that each segment
					// can have its own width.
					partOfStroke.quadTo((preX + x)/2, (preY + y)/2, x, y);
					// The width falls from cellSize at 0.2 px/ms to 5 px at 8.2 px/ms and stays at 5
					// above that, so a fast segment never gets a zero or negative width.
					float width = (float)Math.max(sp.speed * scale + offset, 5);
					// For a 900 px wide view, a segment at 4.2 px/ms is 4.2 × −5.625 + 51.125 =
					// 27.5 px wide.
					strokePaint.setStrokeWidth(width);
					canvas.drawPath(partOfStroke, strokePaint);
					partOfStroke.reset();
				}
				preY = y;
				preX = x;
				strokeLength++;
			}
		}
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();
		// For a 900 px wide view: cellSize = 700 / 14 = 50, scale = (5 − 50) / 8 = −5.625, and
		// offset = 50 + 0.2 × 5.625 = 51.125.
		cellSize = (getWidth() - 200)/14.0;
		scale = (5 - cellSize) / 8;
		offset = cellSize - 0.2 * scale;
		
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.RED);
		textPaint.setStrokeWidth(8);
		textPaint.setStyle(Paint.Style.STROKE);
		// The frame around the whole view is drawn with textPaint before that paint is
		// reconfigured for the character.
		canvas.drawRect(0, 0, viewWidth, viewHeight, textPaint);
		
		Paint p = new Paint();
		 PathEffect effect = new DashPathEffect(new float[]{10, 10, 10, 10}, 0);
		 p.setPathEffect(effect);
		 p.setAntiAlias(true);
		 p.setStrokeWidth(2);
		 p.setStyle(Paint.Style.STROKE);
		 p.setColor(Color.RED);
		 // One path is reused for both diagonals and both center lines; resetting it between lines
		 // keeps each drawPath to a single line.
		 Path diagPath = new Path();
		 diagPath.moveTo(0, 0);
		 diagPath.lineTo(viewWidth, viewHeight);
		 canvas.drawPath(diagPath, p);
		 diagPath.reset();
		 
		 diagPath.moveTo(viewWidth, 0);
		 diagPath.lineTo(0, viewHeight);
		 canvas.drawPath(diagPath, p);
		 diagPath.reset();
		 
		 diagPath.moveTo(viewWidth/2, 0);
		 diagPath.lineTo(viewWidth/2, viewHeight);
		 canvas.drawPath(diagPath, p);
		 diagPath.reset();
		 
		 diagPath.moveTo(0, viewHeight/2);
		 diagPath.lineTo(viewWidth, viewHeight/2);
		 canvas.drawPath(diagPath, p);
		
		if(!TextUtils.isEmpty(chineseText)) {
			// The glyph is sized to the width minus 200 px and drawn from x = 100, leaving 100 px
			// on each side. The baseline sits at half the width plus half the first character's
			// bound width: for a 900 px view and a 600 px glyph it is 450 + 300 = 750.
			textPaint.setTextSize(viewWidth - 200);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(Color.BLACK);
			textPaint.setStrokeWidth(0);
			Rect rect = new Rect();
			textPaint.getTextBounds(chineseText, 0, 1, rect);
			canvas.drawText(chineseText, 100, viewWidth/2 + rect.width()/2, textPaint);
		}
		if(doubleTapped) {//clear all strokes
			strokes.clear();
		}else {
			drawStrokes(canvas);
		}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	float x = event.getX();
        float y = event.getY();
    	
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	// The tracker is obtained once and reused; clearing it at each down makes speed
            	// reflect only the current stroke.
            	if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                	velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
            	long currentTime = System.currentTimeMillis();
            	long timeDiff = currentTime - lastTouchTime;
            	// Measured from the previous down point, not from the last move.
            	float distance =  (float)Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY));
            	// Example: two downs 200 ms and 30 px apart count as a double tap, while 400 ms
            	// apart or 60 px apart do not.
            	if(timeDiff < 350 && distance < 50) {
            		this.doubleTapped = true;
            	}else {
            		this.doubleTapped = false;
            	}
            	lastTouchTime = currentTime;
            	
            	currentStroke = new ArrayList();
            	// A new stroke is added even on a double tap; the next redraw clears it along with
            	// the rest.
            	strokes.add(currentStroke);
            	
            	// The first point has speed 0; drawStrokes never reads it, because that point only
            	// starts the stroke.
            	StrokePoint sp = new StrokePoint(this, x, y, 0);
            	currentStroke.add(sp);
            	lastX = x;
                lastY = y;
                break;               
            case MotionEvent.ACTION_MOVE:
                // Assumes a down came first, since the down is what creates the tracker and
                // currentStroke.
                velocityTracker.addMovement(event);
                int maxVelocity = 15; // upper limit of the computed velocity
                // Each axis is clamped to 15 px/ms, so speed is at most about 21.2 px/ms, well
                // above the 8.2 px/ms where the width bottoms out at 5.
                velocityTracker.computeCurrentVelocity(1, maxVelocity);//pixels/ms
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                double speed = Math.sqrt((double)(velocityX * velocityX) + velocityY * velocityY);
                StrokePoint strokePoint = new StrokePoint(this, x, y, speed);
                currentStroke.add(strokePoint);
                break;
            // Up and all other actions add no point but still trigger a redraw.
            default:
                break;
        }
        
        invalidate();
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	// The pooled tracker goes back to the system; the next down obtains a new one.
    	if (velocityTracker != null) {
    		velocityTracker.recycle();
    		velocityTracker = null;
    	}
    }
    
    /**
     * Changes the model character and redraws it; the user's strokes are kept.
     */
    public void setChinese(String text) {
    	chineseText = text;
    	path.reset();
    	invalidate();
    }
    
    /**
     * Any value other than 2 or 3 keeps the default font. The strokes are cleared on every call.
     */
    public void setTypeface(int typeface) {
    	String fontPath = "fonts/STXINGKA.TTF";
    	switch(typeface){
    	case 2:fontPath = "fonts/jhc.ttf";    	
    	break;
    	case 3:fontPath = "fonts/lxksf.ttf";
    	default:
    	}
    	
    	Typeface ttf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
		textPaint.setTypeface(ttf);
		strokes.clear();
    	invalidate();
    }
}
