/*
 * Pins down the geometry of LeftBottomForward: where layout puts the plane and the base, where
 * translatePixel sends the corners, and the image castShadow builds from a half-transparent shape.
 */
package com.jidesoft.tooltip.shadows;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class LeftBottomForwardTest {

    private final LeftBottomForward shadow = new LeftBottomForward();

    @Test
    public void layoutPutsTheBaseUnderThePlaneAndAlignsTheRightEdges() {
        // 150x51 is the plane castShadow derives for a 100x100 shape.
        Rectangle shadowPlane = new Rectangle(0, 0, 150, 51);
        Rectangle baseRect = new Rectangle(0, 0, 100, 100);

        shadow.layout(shadowPlane, baseRect);

        assertEquals(51, baseRect.y);
        assertEquals(100, shadowPlane.x + shadowPlane.width);
    }

    @Test
    public void translatePixelShearsTheTopAndSqueezesTheHeight() {
        // The top row shifts left by 50 and lands at y 50 while the bottom row stays at y 0, so
        // the shape is flipped and halved in height.
        assertEquals(new Point(-50, 50), shadow.translatePixel(0, 0, 100, 100));
        assertEquals(new Point(49, 50), shadow.translatePixel(99, 0, 100, 100));
        assertEquals(new Point(0, 0), shadow.translatePixel(0, 100, 100, 100));
        assertEquals(new Point(99, 0), shadow.translatePixel(99, 100, 100, 100));
    }

    @Test
    public void castShadowPlotsOpaquePixelsAboveAndLeftOfTheBase() {
        // Left half opaque, right half transparent.
        BufferedImage shape = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = shape.createGraphics();
        g2d.setColor(Color.blue);
        g2d.fillRect(0, 0, 50, 100);
        g2d.dispose();
        Color shadowColor = new Color(0, 0, 0, 96);

        BufferedImage image = shadow.castShadow(shape, shadowColor);

        // The plane is 150x51 from x -50; the base follows at 50, 51.
        assertEquals(150, image.getWidth());
        assertEquals(151, image.getHeight());
        assertEquals(Color.blue.getRGB(), image.getRGB(50, 51));
        assertEquals(shadowColor.getRGB(), image.getRGB(0, 50));
        assertEquals(shadowColor.getRGB(), image.getRGB(50, 0));
        assertEquals(0, image.getRGB(149, 0) >>> 24);
        assertEquals(0, image.getRGB(99, 50) >>> 24);
    }
}
