package app.ui;

import java.awt.Font;
import java.util.EventListener;

// For listening for the chosen font
public interface FontListener extends EventListener {
    /**
     * Receives the font applied in the chooser.
     */
    void onFontChanged(Font font);
}
