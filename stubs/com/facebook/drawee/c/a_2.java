// Stands in for the obfuscated Fresco AbstractDraweeController: hands every call on to the served
// controller it wraps, so views take it as a DraweeController.
package com.facebook.drawee.c;

import android.graphics.drawable.Animatable;
import android.view.MotionEvent;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;

public class a_2 implements DraweeController {
    public final DraweeController controller;

    public a_2(DraweeController controller) {
        this.controller = controller;
    }

    @Override public DraweeHierarchy getHierarchy() { return controller.getHierarchy(); }
    @Override public void setHierarchy(DraweeHierarchy hierarchy) { controller.setHierarchy(hierarchy); }
    @Override public void onAttach() { controller.onAttach(); }
    @Override public void onDetach() { controller.onDetach(); }
    @Override public void onViewportVisibilityHint(boolean visible) { controller.onViewportVisibilityHint(visible); }
    @Override public boolean onTouchEvent(MotionEvent event) { return controller.onTouchEvent(event); }
    @Override public Animatable getAnimatable() { return controller.getAnimatable(); }
    @Override public void setContentDescription(String description) { controller.setContentDescription(description); }
    @Override public String getContentDescription() { return controller.getContentDescription(); }

    @Override
    public boolean isSameImageRequest(DraweeController other) {
        return controller.isSameImageRequest(other instanceof a_2 ? ((a_2) other).controller : other);
    }
}
