package app.ui;

import java.awt.Font;

/**
 * Receives the font chosen in a FontChooserPanel.
 */
public interface FontListener2
{
    /**
     * Called when a font has been chosen.
     * 
     */
    void fontChanged(Font chosenFont);
}
