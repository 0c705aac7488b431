/*
 * Customization panel for the best bid and best offer colours: the inherited bid and offer colour
 * panels and the custom checkbox map onto the best-colour setters of the settings object. While
 * updatesEnabled is set, colour and checkbox events write straight into settings and notify change
 * listeners. applyToSettings writes all five values at once.
 */
package app.ui;

import java.awt.event.ItemEvent;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

public final class BestColourCustomizer extends ColourCustomizePanel
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Source and destination are the same settings object, so the initial load writes its own
     * values back into it.
     */
    public BestColourCustomizer(InstrumentViewerColourSettings2 aSettings)
    {
        this(aSettings, aSettings, "Best Colours", "Use Custom Best Colours", "Text", "Text", "Foreground", "Background", true);
    }

    public BestColourCustomizer(InstrumentViewerColourSettings2 aSource, InstrumentViewerColourSettings2 aSettings, String aTitle, String aUseCustom, 
                                String aSellName, String aBuyName, String aFgName, String aBgName, boolean doAll)
    {
        super(aTitle, aSettings, aSellName, aBuyName, aFgName, aBgName);
        // Kept true while loading so that the colour and checkbox events raised by loadSettings
        // copy the source values into settings. Only colours that are non-null and differ from the
        // panel's current ones raise events.
        updatesEnabled = true;
        loadSettings(aSource);
        // With doAll false, later edits are no longer written as they happen and reach settings
        // only through applyToSettings.
        updatesEnabled = doAll;
        customCheckBox.setText(aUseCustom);
    }

    /* 
     * @see app.ui.ColourChangeListener#backgroundChanged(app.ui.ColourChangeEvent)
     */
    @Override
    public final void backgroundChanged(ColourChangeEvent aEvent)
    {
        if (updatesEnabled)
        {
            if (aEvent.getPanel() == bidPanel)
            {
                settings.setBestBidBackgroundColour(aEvent.getColour());
            }
            else if (aEvent.getPanel() == offerPanel)
            {
                settings.setBestOfferBackgroundColour(aEvent.getColour());
            }
            // Listeners are notified even when the event came from neither panel.
            notifyListeners();
        }
    }

    /* 
     * @see app.ui.ColourChangeListener#foregroundChanged(app.ui.ColourChangeEvent)
     */
    @Override
    public final void foregroundChanged(ColourChangeEvent aEvent)
    {
        if (updatesEnabled)
        {
            if (aEvent.getPanel() == bidPanel)
            {
                settings.setBestBidForegroundColour(aEvent.getColour());
            }
            else if (aEvent.getPanel() == offerPanel)
            {
                settings.setBestOfferForegroundColour(aEvent.getColour());
            }
            notifyListeners();
        }
    }

    /* 
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public final void itemStateChanged(ItemEvent aEvent)
    {
        // The panels follow the checkbox even while updates are off; loadColours calls this with a
        // null event.
        bidPanel.setEnabled(customCheckBox.isSelected());
        offerPanel.setEnabled(customCheckBox.isSelected());
        if (updatesEnabled)
        {
            settings.setCustomBestColours(customCheckBox.isSelected());
            notifyListeners();
        }        
    }

    /* 
     * @see app.ui.ColourCustomizePanel#applyToSettings()
     */
    @Override
    public final void applyToSettings()
    {
        // Writes regardless of updatesEnabled.
        settings.setCustomBestColours(customCheckBox.isSelected());
        settings.setBestBidBackgroundColour(bidPanel.currentBackground());
        settings.setBestOfferBackgroundColour(offerPanel.currentBackground());
        settings.setBestBidForegroundColour(bidPanel.currentForeground());
        settings.setBestOfferForegroundColour(offerPanel.currentForeground());
    }

    /* 
     * @see app.ui.ColourCustomizePanel#loadSettings(InstrumentViewerColourSettings2)
     */
    @Override
    public final void loadSettings(InstrumentViewerColourSettings2 aSettings)
    {
        loadColours(aSettings.isCustomBestColours(),
                    aSettings.getBestBidBackgroundColour(), aSettings.getBestBidForegroundColour(),
                    aSettings.getBestOfferBackgroundColour(), aSettings.getBestOfferForegroundColour());
    }

}
