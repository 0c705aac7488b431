/*
 * A fixed-size 35 by 35 pixel button showing a recycle-bin icon, which requests garbage collection
 * through GcButtonListener. The listener also reads and writes the button's lastGcTime to limit
 * how often that happens.
 */
package app.ui;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public final class GcButton extends JButton {
    private static final long serialVersionUID = 8968965569965778134L;
    private final ImageIcon recycleIcon = UiResources
            .loadIcon(MemoryPanel.class, "images/recyclebin-24x24.png");
    /**
     * Time of the last accepted click, in epoch milliseconds, written only by the listener. It
     * starts at 0, so the very first click always passes the interval check.
     */
    long lastGcTime;

    public GcButton() {
        super();
        setPreferredSize(new Dimension(35, 35));
        setMinimumSize(new Dimension(35, 35));
        setMaximumSize(new Dimension(35, 35));
        setToolTipText("Run Garbage Collector");
        addActionListener(new GcButtonListener(this));
        setIcon(recycleIcon);
    }
}
