/*
 * Integer identifiers for the six kinds of colour customization panel. values() lists them in
 * order 1 to 6, and ColourPanelTypeMap sizes its table from that list and indexes it by identifier
 * minus one.
 */
package app.ui;

public final class ColourPanelType
{

    public static final int PriceColourPanel      = 1;

    public static final int DepthColourPanel      = 2;

    public static final int BestColourPanel       = 3;

    public static final int ImpliedColourPanel    = 4;

    public static final int BidOfferDepthColourPanel = 5;

    public static final int BidOfferBestColourPanel = 6;

    private ColourPanelType()
    {
    }

    public static int[] values()
    {
        return new int[]
        {
            PriceColourPanel,
            DepthColourPanel,
            BestColourPanel,
            ImpliedColourPanel,
            BidOfferDepthColourPanel,
            BidOfferBestColourPanel
        };
    }

}
