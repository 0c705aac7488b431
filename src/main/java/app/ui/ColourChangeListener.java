package app.ui;

import java.util.EventListener;

/**
 * Notified by a ColourButtonPanel after each real foreground or background change.
 */
public interface ColourChangeListener extends EventListener
{
    /**
     * The foreground colour of the specified colour button panel has changed.
     * 
     * @param aEvent The details of the colour change.
     */
    void foregroundChanged(ColourChangeEvent aEvent);
    
    /**
     * The background colour of the specified colour button panel has changed.
     * 
     * @param aEvent The details of the colour change.
     */
    void backgroundChanged(ColourChangeEvent aEvent);
}
