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
    protected Point translatePixel(int centerX, int startY, int width, int endY) {
        int mid = (int) (width * _xRatio);
        // The shift shrinks to zero as startY reaches endY. For example, width 100 and _xRatio 0.5
        // give a shift of 50 at startY 0. An endY of 0 divides by zero.
        int newX = centerX - (width - mid) * (endY - startY) / endY;
        int newY = (int) ((endY - startY) / _yRatio);
        return new Point(newX, newY);
    }
}
