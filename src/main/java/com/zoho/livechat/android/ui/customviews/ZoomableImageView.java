package com.zoho.livechat.android.ui.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView of the image preview that zooms: a double tap zooms to twice the size around the
 * tap (or back), a pinch zooms between the fitted size and four times it, a drag moves the
 * zoomed image. A single tap counts as a click.
 */
public class ZoomableImageView extends android.support.v7.widget.AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private float scale = 1f;
    private Matrix zoomMatrix = new Matrix();
    private ScaleType fitScaleType;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public ZoomableImageView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    resetIsCenter();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Back to the unzoomed image in the scale type it was given (FIT_CENTER unless set otherwise).
     */
    public void resetIsCenter() {
        scale = 1f;
        if (fitScaleType != null) {
            setScaleType(fitScaleType);
            fitScaleType = null;
        }
    }

    /**
     * Multiplies the zoom by factor around (x, y), within 1 and MAX_SCALE; at 1 the image is fitted again.
     */
    private void zoomBy(float factor, float x, float y) {
        if (getDrawable() == null) {
            return;
        }
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (newScale == 1f) {
            resetIsCenter();
            return;
        }
        if (fitScaleType == null) {
            // Start from the matrix the fitting scale type drew with.
            fitScaleType = getScaleType();
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        zoomMatrix.postScale(newScale / scale, newScale / scale, x, y);
        scale = newScale;
        setImageMatrix(zoomMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
