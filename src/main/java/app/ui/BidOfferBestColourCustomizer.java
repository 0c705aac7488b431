package app.ui;

import java.awt.event.ItemEvent;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

/**
 * Colour customization panel for the bid/offer best colours.
 *
 * @see BidOfferDepthColourCustomizer
 */
public final class BidOfferBestColourCustomizer extends ColourCustomizePanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Create a new customization panel to customize the colours used in a BidOffer Best table.
     *
     * @param aSettings the table colour settings to be customized via this panel. This must not be null.
     */
    public BidOfferBestColourCustomizer(final InstrumentViewerSettings2 aSettings)
    {
        // Source and destination are the same settings, so the panel loads from and writes to one
        // object.
        this(aSettings, aSettings, "Bid/Offer Best Colours", "Use Custom Bid/Offer Best Colours", "Text", "Text", "Foreground", "Background", true);
    }

    /**
     * Create a new customization panel to customize the colours used in a BidOffer Best table.
     *
     * @param aSource      the table colour settings to supply initial values for this panel. This must not be null.
     * @param aSettings    the table colour settings to be customized via this panel. This must not be null.
     * @param aTitle       The text to appear in the panel's titled border.
     * @param aUseCustom   The text to appears alongside the checkbox which enables/disables the use of the customised
     *                     settings.
     * @param aSellColName The sample text shown in the bid colour panel.
     * @param aBuyColName  The sample text shown in the offer colour panel.
     * @param aFgName      The label of the foreground colour buttons.
     * @param aBgName      The label of the background colour buttons.
     * @param doAll        Not used; updates stay enabled after construction.
     */
    private BidOfferBestColourCustomizer(final InstrumentViewerColourSettings2 aSource, final InstrumentViewerColourSettings2 aSettings, final String aTitle,
            final String aUseCustom, final String aSellColName, final String aBuyColName, final String aFgName, final String aBgName, final boolean doAll)
    {
        super(aTitle, aSettings, aSellColName, aBuyColName, aFgName, aBgName);
        // Set before loading; listener callbacks during loadSettings may write straight back into
        // the settings.
        updatesEnabled = true;
        loadSettings(aSource);
        // Always true afterwards, whatever doAll is, unlike BestColourCustomizer.
        updatesEnabled = true;
        customCheckBox.setText(aUseCustom);
    }

    /* (non-Javadoc)
     * @see app.ui.ColourChangeListener#backgroundChanged(app.ui.ColourChangeEvent)
     */
    @Override
    public final void backgroundChanged(final ColourChangeEvent aEvent)
    {
        if (updatesEnabled)
        {
            // The cast holds only for settings of this type; the public constructor guarantees
            // that.
            final InstrumentViewerSettings2 vts = (InstrumentViewerSettings2) settings;
            if (aEvent.getPanel() == bidPanel)
            {
                // Bid background maps to the open colour and offer background to the ask colour.
                vts.setOpenColor(aEvent.getColour());
            }
            else if (aEvent.getPanel() == offerPanel)
            {
                vts.setAskColor(aEvent.getColour());
            }
            notifyListeners();
        }
    }

    /* (non-Javadoc)
     * @see app.ui.ColourChangeListener#foregroundChanged(app.ui.ColourChangeEvent)
     */
    @Override
    public final void foregroundChanged(final ColourChangeEvent aEvent)
    {
        if (updatesEnabled)
        {
            final InstrumentViewerSettings2 vts = (InstrumentViewerSettings2) settings;
            if (aEvent.getPanel() == bidPanel)
            {
                // Bid foreground maps to the last colour and offer foreground to the bid colour.
                vts.setLastColor(aEvent.getColour());
            }
            else if (aEvent.getPanel() == offerPanel)
            {
                vts.setBidColor(aEvent.getColour());
            }
            notifyListeners();
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public final void itemStateChanged(final ItemEvent aEvent)
    {
        // The colour panels follow the checkbox even while updates are off.
        bidPanel.setEnabled(customCheckBox.isSelected());
        offerPanel.setEnabled(customCheckBox.isSelected());
        // Called with a null event from loadColours, so aEvent must not be read here.
        if (updatesEnabled)
        {
            final InstrumentViewerSettings2 vts = (InstrumentViewerSettings2) settings;
            vts.setHighlighted(customCheckBox.isSelected());
            notifyListeners();
        }
    }

    /* (non-Javadoc)
     * @see app.ui.ColourCustomizePanel#applyToSettings()
     */
    @Override
    public final void applyToSettings()
    {
        // Writes every shown value back, with the same field mapping the change handlers use.
        final InstrumentViewerSettings2 vts = (InstrumentViewerSettings2) settings;
        vts.setHighlighted(customCheckBox.isSelected());
        vts.setOpenColor(bidPanel.currentBackground());
        vts.setAskColor(offerPanel.currentBackground());
        vts.setLastColor(bidPanel.currentForeground());
        vts.setBidColor(offerPanel.currentForeground());
    }

    /* (non-Javadoc)
     * @see app.ui.ColourCustomizePanel#loadSettings(InstrumentViewerColourSettings2)
     */
    @Override
    public final void loadSettings(final InstrumentViewerColourSettings2 aSettings)
    {
        // Settings of any other type are ignored and the panel keeps its current colours.
        if (aSettings instanceof InstrumentViewerSettings2)
        {
            final InstrumentViewerSettings2 vts = (InstrumentViewerSettings2) aSettings;
            // The argument order is use custom, bid background, bid foreground, offer background,
            // offer foreground, matching loadColours.
            loadColours(vts.isHighlighted(),   vts.getOpenColor(), vts.getLastColor(), vts.getAskColor(), vts.getBidColor());
        }
    }
}
