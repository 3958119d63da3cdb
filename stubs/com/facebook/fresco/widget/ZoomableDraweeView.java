// Stands in for the zoomable sample's ZoomableDraweeView (not served): a drawee view drawn through its
// zoomable controller's transform, with a tap listener for single taps and long presses.
package com.facebook.fresco.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ZoomableDraweeView extends com.facebook.drawee.view.GenericDraweeView {
    private DefaultZoomableController zoomableController = DefaultZoomableController.newInstance();
    private GestureDetector tapDetector;
    private boolean longpressEnabled = true;

    public ZoomableDraweeView(Context context) {
        super(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomableController(DefaultZoomableController controller) {
        zoomableController = controller;
        zoomableController.setViewBounds(getWidth(), getHeight());
        invalidate();
    }

    public DefaultZoomableController getZoomableController() {
        return zoomableController;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        if (tapDetector != null) {
            tapDetector.setIsLongpressEnabled(enabled);
        }
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        tapDetector = new GestureDetector(getContext(), listener);
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passes only the view's width and height; Fresco's view also hands the controller the
        // image's bounds.
        zoomableController.setViewBounds(right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }
        if (zoomableController.onTouchEvent(event)) {
            invalidate();
        }
        super.onTouchEvent(event);
        return true;
    }
}
