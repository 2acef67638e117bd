/*
 * Draws the drawable through one Matrix that all gestures edit in place. A size change resets the
 * matrix so the drawable fits centred in the view. Pinch steps from the scale gesture detector
 * multiply the matrix around the focus point. Single-pointer moves translate it by the distance
 * since the previous event. The scale field tracks zoom relative to the fitted size, so each pinch
 * step can be clamped before it is applied.
 */
package com.meltelor.thenics;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture to the view, zooms it with a pinch (1x to 5x) and moves it
 * with a one-finger drag.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so the running scale stays between 1 and 5. For example, at
                // scale 4 a detector factor of 2 is cut to 5/4 = 1.25, and at scale 2 the smallest
                // allowed factor is 0.5.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), 5f / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable d = getDrawable();
        if (d != null) {
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            // The fitted size counts as zoom 1, so the pinch limits are measured from it and any
            // earlier zoom is dropped.
            scale = 1f;
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Only one-pointer moves pan; moves with two pointers are left to the scale detector.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
            setImageMatrix(matrix);
        }
        // After a pinch, the drag goes on from the finger that stays down.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // Recorded on every event, including the first down, so the next move translates from
        // where the finger actually is.
        last.set(event.getX(index), event.getY(index));
        return true;
    }
}
