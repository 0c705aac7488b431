/*
 * Pairs a FontChooser with the listener added to it, so that FontManager.uninstall can later
 * remove exactly that listener from the same chooser.
 */
package app.ui;

final class FontListenerRegistration {
    private final FontChooser fontChooser;
    private final FontListener listener;

    public FontListenerRegistration(final FontChooser fontChooser, final FontListener listener) {
        this.fontChooser = fontChooser;
        this.listener = listener;
    }

    public final FontChooser getFontChooser() { return fontChooser; }

    public final FontListener getListener() { return listener; }
}
