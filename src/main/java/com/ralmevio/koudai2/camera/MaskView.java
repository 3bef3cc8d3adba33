/*
 * Draws a translucent dark overlay around the rectangle set by setCenterRect, leaving the
 * rectangle itself clear, and traces that rectangle with a 3-pixel white outline. Nothing is drawn
 * until a rectangle has been set.
 */
package com.ralmevio.koudai2.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 取景框：框外半透明遮罩，框线白色
 */
public class MaskView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private Rect centerRect;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB value: black with partial alpha, so the preview shows through the overlay.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    /**
     * invalidate asks for a redraw so the new rectangle shows.
     */
    public void setCenterRect(Rect rect) {
        centerRect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centerRect == null) {
            return;
        }
        // Four non-overlapping bands cover everything outside the rectangle, so no area is
        // darkened twice. Example: in a 1080x1920 view with rect (140,560,940,1360), the top band
        // is y 0..560, the bottom band is y 1360..1920, and the two side bands are x 0..140 and
        // 940..1080 between those heights.
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, centerRect.top, maskPaint);
        canvas.drawRect(0, centerRect.bottom, w, h, maskPaint);
        canvas.drawRect(0, centerRect.top, centerRect.left, centerRect.bottom, maskPaint);
        canvas.drawRect(centerRect.right, centerRect.top, w, centerRect.bottom, maskPaint);
        canvas.drawRect(centerRect, framePaint);
    }
}
