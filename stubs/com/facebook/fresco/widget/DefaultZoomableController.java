// Stands in for the zoomable sample's DefaultZoomableController (not served). Pinch scales about
// the fingers' midpoint, one finger pans a zoomed image.
package com.facebook.fresco.widget;

import android.graphics.Matrix;
import android.view.MotionEvent;

public class DefaultZoomableController {
    private final Matrix transform = new Matrix();
    private float minScale = 1f;
    private float maxScale = 2f;
    private float scale = 1f;
    private float startScale, startDistance, lastX, lastY;
    private int viewWidth, viewHeight;

    public static DefaultZoomableController newInstance() {
        return new DefaultZoomableController();
    }

    public void setMinScaleFactor(float minScaleFactor) {
        minScale = minScaleFactor;
    }

    public Matrix getTransform() {
        return transform;
    }

    public float getScaleFactor() {
        return scale;
    }

    /**
     * Takes the view's size as two ints, where Fresco's controller takes a RectF of view bounds.
     */
    public void setViewBounds(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void reset() {
        transform.reset();
        scale = 1f;
    }

    /** Returns true when the transform changed. */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                startDistance = 0;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    startDistance = distance(ev);
                    startScale = scale;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() >= 2 && startDistance > 0) {
                    float target = Math.max(minScale, Math.min(maxScale, startScale * distance(ev) / startDistance));
                    float fx = (ev.getX(0) + ev.getX(1)) / 2, fy = (ev.getY(0) + ev.getY(1)) / 2;
                    transform.postScale(target / scale, target / scale, fx, fy);
                    scale = target;
                    if (scale <= 1f) {
                        transform.setScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
                    }
                    return true;
                }
                if (ev.getPointerCount() == 1 && scale > 1f) {
                    float dx = ev.getX() - lastX, dy = ev.getY() - lastY;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    transform.postTranslate(dx, dy);
                    limitTranslation();
                    return true;
                }
                lastX = ev.getX();
                lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                startDistance = 0;
                int remaining = ev.getActionIndex() == 0 ? 1 : 0;
                lastX = ev.getX(remaining);
                lastY = ev.getY(remaining);
                return false;
            default:
                return false;
        }
    }

    /**
     * Clamps the pan as though the image filled the whole view, since this stub keeps no image
     * bounds; Fresco's controller limits translation by the image bounds it is given.
     */
    private void limitTranslation() {
        float[] v = new float[9];
        transform.getValues(v);
        float minX = viewWidth - viewWidth * scale, minY = viewHeight - viewHeight * scale;
        v[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, v[Matrix.MTRANS_X]));
        v[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, v[Matrix.MTRANS_Y]));
        transform.setValues(v);
    }

    private static float distance(MotionEvent ev) {
        float dx = ev.getX(0) - ev.getX(1), dy = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
