/*
 * An ImageView that clips its own drawing to a rounded rectangle the size of the view.
 */
package com.vallarex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class FilletImageView extends ImageView {
	private final Path path = new Path();

	public FilletImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Converts six density-independent pixels to pixels; for example, density 2 gives a 12 px
		// corner radius.
		float radius = getResources().getDisplayMetrics().density * 6;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// Clipping before super.onDraw keeps the image inside the rounded corners. The shared path
		// is reset on every draw, so a resized view gets a fresh outline.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
