/*
 * ImageView that zooms between 1x and 4x by pinch or double tap and can be dragged while zoomed.
 * Every touch goes to both detectors, whose callbacks call zoom. zoom edits a private Matrix,
 * keeps scale as the total zoom and moves between MATRIX and FIT_CENTER. A single tap is confirmed
 * before performClick, so a double tap does not also count as a click.
 */
package com.ralmevio.koudai2.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片：双指缩放、双击放大/还原、放大后拖动，单击仍是点击
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, a factor of 1/scale brings scale back to 1 and resets the view;
                // at 1x the image doubles around the tap point.
                zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getScaleType() != ScaleType.MATRIX) {
            // The first zoom starts from the matrix the current scale type produced, so the image
            // does not jump. After a reset, the next zoom copies that matrix again.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Keeps scale between 1 and MAX_SCALE. At scale 3, a factor of 2 is cut to 4/3, giving 4,
        // and a factor of 0.2 is raised to 1/3, giving 1.
        factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
        scale *= factor;
        // Values just above 1 snap to 1, and the image returns to the fitted view.
        if (scale <= 1.01f) {
            scale = 1f;
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        matrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consuming the event keeps the whole gesture flowing to both detectors.
        return true;
    }
}
