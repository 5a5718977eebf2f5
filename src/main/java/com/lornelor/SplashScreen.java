/*
 * Shows a centered, borderless splash window that loads a bundled GIF, sizes itself to it, paints
 * a version label over it and plays a bundled MIDI clip. The constructor does all setup: it blocks
 * until the image loads, then sizes, centers and shows the window, and attaches a click handler.
 * main only prints a banner and builds the window.
 */
package com.lornelor;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class SplashScreen extends Window {
    private static final long serialVersionUID = 1L;
    private Image splashImage;

    public SplashScreen() throws Exception {
        // A Window needs an owner, so a new invisible Frame serves as one.
        super(new Frame());
        MediaTracker mt = new MediaTracker(this);
        splashImage = Toolkit.getDefaultToolkit().createImage(getClass().getResource("/com/lornelor/splash.gif"));
        if (splashImage != null) {
            mt.addImage(splashImage, 0);
            try {
                // Waiting here lets getWidth and getHeight below return the real size rather than
                // -1 while loading.
                mt.waitForID(0);
            } catch (InterruptedException e) {
            }
        }
        this.setSize(splashImage.getWidth(this), splashImage.getHeight(this));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowSize = this.getSize();
        // For example, a 300x200 window on a 1920x1080 screen lands at (810, 440).
        this.setLocation((screenSize.width - windowSize.width) / 2,
            (screenSize.height - windowSize.height) / 2);
        this.setVisible(true);
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click ends the whole JVM, not just this window.
                System.exit(0);
            }
        });
        final AudioClip clip = Applet.newAudioClip(getClass().getResource("/com/lornelor/splash.mid"));
        clip.play();
    }

    @Override
    public void paint(Graphics g) {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.drawImage(splashImage, 0, 0, this.getBackground(), this);
        
        g.setFont(new Font("Dialog", Font.BOLD, 14));
        g.setColor(new Color(0x3e, 0x26, 0x0a));
        String buildVersion = "版本: 5";
        // The label is centered across 263 pixels with its baseline at y = 150.
        g.drawString(buildVersion,
                (263 - g.getFontMetrics().stringWidth(buildVersion)) / 2,
                (168 - 18));
    }

    public static void main(String[] args) throws Exception {
        System.out.println("lornelor Library");
        try {
            // Any Throwable from construction is swallowed, so main exits quietly on failure.
            new SplashScreen();
        } catch (Throwable t) {
        }
    }

}
