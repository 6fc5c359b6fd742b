package com.jidesoft.tooltip.shadows;

import java.awt.Point;
import java.awt.Rectangle;

public class LeftBottomForward extends PerspectiveShadow {

    @Override
    public void layout(Rectangle shadowPlane, Rectangle baseRect) {
        // The base sits directly beneath the shadow, and the shadow's right edge lines up at the
        // base's width.
        baseRect.y = shadowPlane.height;
        shadowPlane.x = baseRect.width - shadowPlane.width;
    }

    /**
     * Maps a pixel onto the sheared shadow plane, shifting it further left the closer it lies to the top.
     */
    @Override
    protected Point translatePixel(int x, int y, int width, int height) {
        int mid = (int) (width * _xRatio);
        // The shift shrinks to zero as y reaches height. For example, width 100 and _xRatio 0.5
        // give a shift of 50 at y 0. A height of 0 divides by zero.
        int newX = x - (width - mid) * (height - y) / height;
        int newY = (int) ((height - y) / _yRatio);
        return new Point(newX, newY);
    }
}
