package app.ui;

import javax.swing.JButton;

/**
 * Image button of the fast amend panel that steps the price or the volume up or down; it shows
 * its active image while pressed or under the mouse.
 */
final class ArrowButton extends JButton {
    private static final long serialVersionUID = 1L;

    ArrowButton(FastAmendPanel panel) {
        super();
    }

    /**
     * Loads the normal image through {@link UiResources#loadIcon(Class, String)}.
     */
    public final void setIcon(Class resourceClass, String iconName) {
        setIcon(UiResources.loadIcon(resourceClass, iconName));
    }

    /**
     * Loads the image shown while the button is pressed or under the mouse.
     */
    public final void setActiveIcon(Class resourceClass, String iconName) {
        // One image serves both states, so pressed and hover look the same.
        final javax.swing.ImageIcon icon = UiResources.loadIcon(resourceClass, iconName);
        setPressedIcon(icon);
        setRolloverIcon(icon);
    }
}
