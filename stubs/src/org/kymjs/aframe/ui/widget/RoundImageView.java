// Stand-in for the third-party round image view (not served by any registry here).
package org.kymjs.aframe.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    private int borderColor;
    private int borderThickness;
    private final Path clip = new Path();
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        // This stub passes the attributes only to ImageView and reads no custom border attributes
        // from layout XML, so border thickness and color come only from the two setters, unlike
        // the library view, which reads them from its attributes.
        super(context, attrs);
    }

    public void setBorderInsideColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderThickness(int thickness) {
        borderThickness = thickness;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderThickness > 0) {
            ring.setStyle(Paint.Style.STROKE);
            ring.setColor(borderColor);
            ring.setStrokeWidth(borderThickness);
            canvas.drawCircle(cx, cy, r - borderThickness / 2f, ring);
        }
    }
}
