/*
 * One sampled touch point of a stroke: its position in view pixels and the finger speed in pixels
 * per millisecond.
 */
package com.landalia.calligraph;

final class StrokePoint{
	final MiZiGeView view;
	float posX;
	float posY;
	double speed;
	
	public StrokePoint(MiZiGeView view, float x, float y, double speed){
		this.view = view;
		posX = x;
		posY = y;
		this.speed = speed;
	}
}
