package com.melrerel.iticket1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the seat map (the map image and the seats over it). zoom() and unzoom() scale the
 * content from its top left corner; unzoom() goes back no further than the original size.
 */
public class ZoomableViewGroup extends FrameLayout {

    private static final float ZOOM_STEP = 1.5f;
    private float scale = 1f;

    public ZoomableViewGroup(Context context) {
        super(context);
    }

    public ZoomableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void zoom() {
        scale *= ZOOM_STEP;
        applyScale();
    }

    public void unzoom() {
        if (scale > 1f) {
            scale /= ZOOM_STEP;
            applyScale();
        }
    }

    private void applyScale() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
