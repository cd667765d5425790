// Replaces the touch handler of the com.collageview.zoomlib library, which no registry here serves:
// one finger drags the view it is set on, two fingers pinch to scale it.
package com.collageview.zoomlib;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The view's own matrix takes the pointers back to where its parent sees them, a frame that
        // moving or scaling the view does not shift.
        float[] points = new float[event.getPointerCount() * 2];
        for (int i = 0; i < event.getPointerCount(); i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            // A finger came down or went up: later moves count from the pointers that stay down.
            int stay = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastX = points[2 * stay];
            lastY = points[2 * stay + 1];
            startDistance = points.length > 2 ? distance(points) : 0;
            startScale = view.getScaleX();
        } else if (points.length > 2) {
            if (startDistance > 0) {
                float scale = startScale * distance(points) / startDistance;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        } else {
            view.setTranslationX(view.getTranslationX() + points[0] - lastX);
            view.setTranslationY(view.getTranslationY() + points[1] - lastY);
            lastX = points[0];
            lastY = points[1];
        }
        return true;
    }

    private static float distance(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }
}
