/*
 * Draws a rectangle with its own radius on each corner, filled and/or outlined with one
 * anti-aliased Paint. setBounds rebuilds the outline Path from the stored radii and stroke width,
 * and draw only replays that Path. Radius changes therefore take effect at the next setBounds
 * call, while setStrokeWidth triggers one itself using the last bounds. draw needs setBounds to
 * have run first, because the path is created only there.
 */
package com.obtalor.baseutils.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RadiusDrawable extends Drawable {
	/**
	 * When true, the path is pulled in by half the stroke width so that the stroke, which is
	 * centered on the path, stays inside the bounds.
	 */
	private final boolean insetStroke;

	private final Paint paint;

	private Path path;

	/**
	 * These four fields hold the bounds from the last setBounds call, before any inset, so that
	 * setStrokeWidth can rebuild the path.
	 */
	private int boundsLeft;

	private int boundsTop;

	private int boundsRight;

	private int boundsBottom;

	private int strokeWidth = 0;

	private int strokeColor = Color.CYAN;

	private int fillColor;

	private int radiusTopLeft;

	private int radiusTopRight;

	private int radiusBottomLeft;

	private int radiusBottomRight;

	public RadiusDrawable(boolean insetStroke) {
		this(0, insetStroke);
	}

	public RadiusDrawable(int radius, boolean insetStroke) {
		setRadius(radius);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.insetStroke = insetStroke;
	}

	@Override
	public void draw(Canvas canvas) {

		// The default fillColor of 0 equals Color.TRANSPARENT, so nothing is filled until
		// setFillColor sets a non-transparent color.
		if (fillColor != Color.TRANSPARENT) {
			paint.setColor(fillColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, paint);
		}

		// The stroke pass reuses the fill Paint, so color, style and width are set again here
		// after the fill pass changed them.
		if (strokeWidth > 0) {
			paint.setColor(strokeColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		boundsLeft = left;
		boundsTop = top;
		boundsRight = right;
		boundsBottom = bottom;

		if (insetStroke) {
			// For example, strokeWidth 4 with bounds 0,0,100,50 gives a path on 2,2,98,48, and the
			// stroke covers 0 to 4 at the left edge. Integer division means a width of 5 also
			// insets by only 2.
			left += strokeWidth / 2;
			top += strokeWidth / 2;
			right -= strokeWidth / 2;
			bottom -= strokeWidth / 2;
		}
		// The path runs clockwise from the top edge. Each arc sweeps 90 degrees inside a square of
		// side twice that corner's radius, so a radius of 0 gives a zero-size square and leaves
		// the corner sharp.
		path = new Path();
		path.moveTo(left + radiusTopLeft, top);                            // top-left
		path.lineTo(right - radiusTopRight, top);                            // top-right
		path.arcTo(new RectF(right - 2 * radiusTopRight, top, right, top + 2 * radiusTopRight), -90, 90);
		path.lineTo(right, bottom - radiusBottomRight);                    // bottom-right
		path.arcTo(new RectF(right - 2 * radiusBottomRight, bottom - 2 * radiusBottomRight, right,
				bottom), 0, 90);
		path.lineTo(left + radiusBottomLeft, bottom);                    // bottom-left
		path.arcTo(new RectF(left, bottom - 2 * radiusBottomLeft, left + 2 * radiusBottomLeft,
				bottom), 90, 90);
		path.lineTo(left, top + radiusTopLeft);                            // top-left
		path.arcTo(new RectF(left, top, left + 2 * radiusTopLeft, top + 2 * radiusTopLeft), 180, 90);
		path.close();
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public void setRadius(int radius) {
		this.radiusTopLeft =
				this.radiusTopRight =
						this.radiusBottomLeft =
								this.radiusBottomRight = radius;
	}

	public void setRadius(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
		this.radiusTopLeft = topLeftRadius;
		this.radiusTopRight = topRightRadius;
		this.radiusBottomLeft = bottomLeftRadius;
		this.radiusBottomRight = bottomRightRadius;
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	public void setStrokeWidth(int width) {
		strokeWidth = width;
		// Reapplies the saved bounds so the stroke inset is recomputed, which also picks up any
		// radii set since the last rebuild.
		setBounds(boundsLeft, boundsTop, boundsRight, boundsBottom);
	}

}
