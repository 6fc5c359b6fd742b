/*
 * Shows a fixed-size window while an update runs: a large logo centered over a status label and
 * progress bar, drawn on a dark vertical gradient. The constructor builds the layout once. Callers
 * then change the text and progress through getLabelStatus and getProgressBar. The logo is loaded
 * from the classpath through loadImageIcon and buildPath; a missing image is logged and no logo is
 * shown. The inner ContentPanel renders its gradient into an image on first paint and reuses that
 * image afterwards.
 */
package com.seldazo.updates;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.LinearGradientPaint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SeldazoUpdateFrame extends JFrame {

    private static final long serialVersionUID = -3692801571316111739L;
    private static Logger logger = Logger.getLogger(SeldazoUpdateFrame.class);
    public static final String IMAGE_NAME = "welcome.logo.large.png";
    private JLabel labelStatus;
    private JProgressBar progressBar;


    /**
     * The close button does nothing, so the window stays up until code hides it.
     * setResizable(false) keeps the panel size fixed, which the cached gradient in ContentPanel
     * relies on.
     */
    public SeldazoUpdateFrame(String title) throws HeadlessException {
        super(title);
        setResizable(false);
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // If the image is missing, loadImageIcon returns null and the label is built with no icon.
        JLabel labelWelcome = new JLabel(loadImageIcon(IMAGE_NAME));

        labelStatus = new JLabel("Checking Status of Seldazo Client...");
        labelStatus.setForeground(Color.white);
        progressBar = new JProgressBar();

        JPanel panelStatus = new JPanel(new BorderLayout());
        // Left transparent so the gradient painted by ContentPanel shows behind the status label.
        panelStatus.setOpaque(false);
        panelStatus.add(labelStatus, BorderLayout.CENTER);
        panelStatus.add(progressBar, BorderLayout.SOUTH);

        ContentPanel contentPanel = new ContentPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(labelWelcome, BorderLayout.CENTER);
        contentPanel.add(panelStatus, BorderLayout.SOUTH);

        setContentPane(contentPanel);
    }

    public JLabel getLabelStatus() {
        return labelStatus;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Loads an image from the java class path, relative to this package.
     *
     * @param name
     * @return javax.swing.ImageIcon, or null if the image is not found
     */
    public ImageIcon loadImageIcon(String name) {
        String path = buildPath(name);
        // The leading slash in the built path makes this an absolute classpath lookup, e.g.
        // /com/seldazo/updates/welcome.logo.large.png.
        URL url = this.getClass().getResource(path);
        if (url != null) {
            return new ImageIcon(url);
        }
        if (logger.isEnabledFor(Level.ERROR)) {
            logger.error("SeldazoUpdateFrame.loadImageIcon() - \n\n ---> Image [" + path + "] not found within the product.\n\n");
        }

        return null;
    }

    /**
     * Prefixes the name with this package's classpath folder, using the name exactly as given.
     */
    private static String buildPath(String imageName) {
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("/com/seldazo/updates/");
        pathBuilder.append(imageName);
        return pathBuilder.toString();
    }

    /**
     * Panel whose background is a gradient image built at the size the panel has on its first
     * paint.
     */
    class ContentPanel extends JPanel {
        private BufferedImage gradientImage;
        private LinearGradientPaint backgroundGradient;
        /**
         * The default screen's configuration, so the cached image is created in a format
         * compatible with that screen.
         */
        private GraphicsConfiguration configuration =
                GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            RenderingHints hints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHints(hints);

            // Built only on the first paint and reused after that. The frame can't be resized, so
            // the panel size, and with it the image, stays valid.
            if (gradientImage == null) {
                gradientImage = configuration.createCompatibleImage(getWidth(), getHeight());
                Graphics2D g2dGradient = (Graphics2D) gradientImage.getGraphics();
                g2dGradient.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                // Fractions 0.87 and 1.0 keep the top 87% a flat dark grey and blend to a lighter
                // grey only in the last 13%. At a height of 400 the blend starts at y = 348.
                backgroundGradient = new LinearGradientPaint(0, 0, 0, getHeight(), new float[]{0.87f, 1.0f}, new Color[]{new Color(51, 51, 51), new Color(77, 77, 77)});
                g2dGradient.setPaint(backgroundGradient);
                g2dGradient.fillRect(0, 0, getWidth(), getHeight());
                g2dGradient.dispose();
            }
            // Child components paint after this method returns, so they appear over the gradient.
            g2d.drawImage(gradientImage, 0, 0, null);

        }
    }

}
