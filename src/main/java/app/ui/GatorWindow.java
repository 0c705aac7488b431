/*
 * A frame that relays AWT close events to its own GatorWindowListeners and can be torn down once.
 * The constructor attaches a GatorWindowCloseForwarder and applies fixed default settings, and
 * getWindowSettings captures the current state for saving. destroy removes every AWT window
 * listener before disposing, so the close events from that dispose reach no listener.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.Vector;

public class GatorWindow
        extends StrategyFrame {
	private static final long serialVersionUID = 8368020177572062036L;
	/**
	 * Holds GatorWindowListener entries, which are called in the order they were added; a
	 * duplicate is kept and called once per entry.
	 */
	private final Vector windowListeners = new Vector();

    private boolean needsLocating = true;
    private boolean isDestroyed;

    public GatorWindow(String s) {
        super(s);
        isDestroyed = false;
        addWindowListener(new GatorWindowCloseForwarder(this));
        applyWindowSettings(new WindowSettings(0, 0, 300, 500));
    }

    public boolean needsLocating() {
        return needsLocating;
    }

    public void setNeedsLocating(boolean flag) {
        needsLocating = flag;
    }

    public void addGatorWindowListener(GatorWindowListener listener) {
        windowListeners.addElement(listener);
    }

    public void fireGatorWindowClosing() {
        for (Iterator iterator = windowListeners.iterator(); iterator.hasNext();) {
            GatorWindowListener listener = (GatorWindowListener) iterator.next();
            GatorWindowEvent event = new GatorWindowEvent(this, 0);
            listener.closing();
        }

    }

    public void applyWindowSettings(WindowSettings settings) {
        OrderWindowContext.applySettings(settings, this);
    }

    public WindowSettings getWindowSettings() {
        WindowSettings settings = new WindowSettings();
        settings.captureSettings(this);
        // Visibility at capture time becomes the visible-on-startup flag, so a hidden window is
        // saved as not shown on startup.
        settings.setVisibleOnStartup(isVisible());
        return settings;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    public void destroy() {
        // A call after the first completed destroy returns at once.
        if (isDestroyed) {
            return;
        }
        WindowListener listeners[] = getWindowListeners();
        if (listeners != null) {
            int i = 0;
            for (int j = listeners.length; i < j; i++) {
                WindowListener listener = listeners[i];
                removeWindowListener(listener);
            }

        }
        dispose();
        isDestroyed = true;
    }
}
