package app.ui;

import java.awt.Color;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

/**
 * Carries the panel that changed and its new colour; this class also builds colour customize
 * panels from a panel type ID.
 */
public class ColourChangeEvent
{
    private final ColourButtonPanel colourPanel;
    private final Color             colour;

    /**
     * Create a new ColourChangeEvent with the specified panel, original colour and new colour.
     *
     * @param aPanel The ColourButtonPanel that issued the Event.
     * @param aOldColour The colour value before the change.
     * @param aNewColour The new colour value.
     */
    public ColourChangeEvent(final ColourButtonPanel aPanel, final Color aOldColour, final Color aNewColour)
    {
        colourPanel = aPanel;
        // The old colour is accepted but not kept.
        colour = aNewColour;
    }

    /**
     * @return The new colour of the colour button panel.
     */
    public final Color getColour()
    {
        return colour;
    }

    /**
     * @return The colour panel that issued the event.
     */
    public final ColourButtonPanel getPanel()
    {
        return colourPanel;
    }

    /**
     * Given the specified ColourPanelType ID, create an instance of the
     * corresponding implementation.
     *
     * @param aSettings
     * @param aPanelID
     * @return Returns the colour customize panel, or null for an unhandled type.
     * @throws Exception if a bid/offer panel is requested for settings that are not
     *                   an InstrumentViewerSettings2.
     */
    public static ColourCustomizePanel createCustomizer(final InstrumentViewerColourSettings2 aSettings, final int aPanelID) throws Exception
    {
        // typeIndexMap translates the panel type into a case number
        switch (ColourPanelTypeMap.typeIndexMap[aPanelID - 1])
        {
        case 1:
            return new PriceColourPanel(aSettings);
        case 2:
            return new DepthColourPanel(aSettings);
        case 3:
            return new BestColourCustomizer(aSettings);
        case 4:
            return new ImpliedColourPanel(aSettings);
        case 5:
            // Both bid/offer types need InstrumentViewerSettings2; any other settings type throws
            // instead of returning null.
            if (aSettings instanceof InstrumentViewerSettings2)
            {
                return new BidOfferDepthColourCustomizer((InstrumentViewerSettings2) aSettings);
            }
            else
            {
                throw new Exception("BidOfferDepthCustomizerPanel expect an instance of DepthViewerColourSettingsInterface as a parameter.");
            }
        case 6:
            if (aSettings instanceof InstrumentViewerSettings2)
            {
                return new BidOfferBestColourCustomizer((InstrumentViewerSettings2) aSettings);
            }
            else
            {
                throw new Exception("BidOfferBestCustomizerPanel expect an instance of DepthViewerColourSettingsInterface as a parameter.");
            }
        // Also taken when the map holds 0 because its constant could not be resolved.
        default:
            return null;
        }
    }

    /**
     * Given the specified ColourPanelType ID, create an instance of
     * the corresponding colour customize panel implementation.
     *
     * @param aSettings
     * @param aPanelID
     */
    public static ColourCustomizePanel createCustomizer(final InstrumentViewerColourSettings2 aSettings, final InstrumentViewerColourSettings2 aDestSettings, final int aPanelID, final String aTitle, final String aUseCustom, final String aSellColour, final String aBuyColour, final String aForegroundName, final String aBackgroundName, final boolean doAll)
    {
        // Same ID range rule as the other overload; the bid/offer types 5 and 6 are not handled
        // and return null.
        switch (ColourPanelTypeMap.typeIndexMap[aPanelID - 1])
        {
        case 1:
            return new PriceColourPanel(aSettings, aDestSettings, aTitle, aUseCustom, aSellColour, aBuyColour, aForegroundName, aBackgroundName, doAll);
        case 2:
            return new DepthColourPanel(aSettings, aDestSettings, aTitle, aUseCustom, aSellColour, aBuyColour, aForegroundName, aBackgroundName, doAll);
        case 3:
            return new BestColourCustomizer(aSettings,aDestSettings,aTitle,aUseCustom,aSellColour,aBuyColour,aForegroundName,aBackgroundName,doAll);
        case 4:
            return new ImpliedColourPanel(aSettings,aDestSettings,aTitle,aUseCustom,aSellColour,aBuyColour,aForegroundName,aBackgroundName,doAll);
        default:
            return null;
        }
    }
}
