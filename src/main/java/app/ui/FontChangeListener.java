/*
 * Settings listener that reacts only to font changes: it shows the new font in its FontChooser and
 * then notifies that chooser's listeners. Colour and column callbacks are ignored. FontManager
 * registers it on a table's VisibleColumnModel.
 */
package app.ui;

import java.awt.Color;
import java.awt.Font;

final class FontChangeListener implements SettingsListener2 {
    private FontChooser fontChooser;

    FontChangeListener(FontChooser fontChooser) {
        this.fontChooser = fontChooser;
    }

    @Override
    public final void setFont(Font font) {
        this.fontChooser.showFont(font);
        this.fontChooser.notifyListeners();
    }

    @Override
    public final void setLowlightColors(Color color, Color color1) {
    }

    @Override
    public final void setHighlightColors(Color color, Color color1) {
    }

    @Override
    public final void setColumnVisible(boolean b, int i) {
    }

    @Override
    public final void setColumnTitle(String s, int i) {
    }
}
