package com.jidesoft.tooltip.shadows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Casts the shadow of a filled rounded rectangle and writes the image as a PNG to the path given.
 */
public class ShadowExample {

    public static void main(String[] args) throws Exception {
        BufferedImage shape = new BufferedImage(200, 120, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = shape.createGraphics();
        g2d.setColor(new Color(70, 130, 180));
        g2d.fillRoundRect(0, 0, 200, 120, 40, 40);
        g2d.dispose();

        BufferedImage image = new LeftBottomForward().castShadow(shape, new Color(0, 0, 0, 96));
        ImageIO.write(image, "png", new File(args[0]));
        System.out.println("Wrote " + image.getWidth() + "x" + image.getHeight() + " to " + args[0]);
    }
}
