/*
 * Paints the given image stretched to the panel's current size; with a null image it paints
 * nothing, not even a background.
 */
package app.ui;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public final class BackgroundPanel extends JPanel {

    private static final long serialVersionUID = -876144899782917817L;

    private final Image image;

    public BackgroundPanel(Image im) {
        image = im;
    }

    @Override
    public final void paintComponent(Graphics g) {
        if (image != null) {
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
