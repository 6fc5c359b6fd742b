package com.jidesoft.tooltip.shadows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Casts the shadow of a shape onto a plane seen in perspective. Subclasses map each pixel of the
 * shape onto the plane and place the plane and the shape's base beside each other.
 */
public abstract class PerspectiveShadow {

    /**
     * The share of the width that the far edge of the plane keeps.
     */
    protected double _xRatio = 0.5;
    /**
     * Heights on the plane are divided by this, so a value above 1 squeezes the plane.
     */
    protected double _yRatio = 2;

    /**
     * Moves the shadow plane and the base, both given at their own origin, to their places.
     */
    public abstract void layout(Rectangle shadowPlane, Rectangle baseRect);

    /**
     * Maps the pixel x, y of a shape of the given width and height onto the shadow plane.
     */
    protected abstract Point translatePixel(int x, int y, int width, int height);

    /**
     * Returns one image that holds the shape at its base and its shadow, in the given colour, on
     * the plane. Transparent pixels of the shape cast no shadow.
     */
    public BufferedImage castShadow(BufferedImage shape, Color shadowColor) {
        int width = shape.getWidth();
        int height = shape.getHeight();
        Point[] corners = {translatePixel(0, 0, width, height), translatePixel(width - 1, 0, width, height),
                translatePixel(0, height - 1, width, height), translatePixel(width - 1, height - 1, width, height)};
        Rectangle bounds = new Rectangle(corners[0]);
        for (Point corner : corners) {
            bounds.add(corner);
        }
        Rectangle shadowPlane = new Rectangle(0, 0, bounds.width + 1, bounds.height + 1);
        Rectangle baseRect = new Rectangle(0, 0, width, height);
        layout(shadowPlane, baseRect);

        Rectangle all = shadowPlane.union(baseRect);
        BufferedImage image = new BufferedImage(all.width, all.height, BufferedImage.TYPE_INT_ARGB);
        int offsetX = shadowPlane.x - bounds.x - all.x;
        int offsetY = shadowPlane.y - bounds.y - all.y;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((shape.getRGB(x, y) >>> 24) != 0) {
                    Point point = translatePixel(x, y, width, height);
                    image.setRGB(point.x + offsetX, point.y + offsetY, shadowColor.getRGB());
                }
            }
        }
        Graphics2D g2d = image.createGraphics();
        g2d.drawImage(shape, baseRect.x - all.x, baseRect.y - all.y, null);
        g2d.dispose();
        return image;
    }
}
