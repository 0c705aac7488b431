package app.ui;

/**
 * Maps each panel type ID to the case number used by ColourChangeEvent.createCustomizer.
 */
final class ColourPanelTypeMap
{
    /** Index is the value of ColourPanelType type minus 1
    *  Target is the value of the true type (number of case statement)
    */
    static final int typeIndexMap[];
    
    static
    {
        // Sized from values(), so each constant minus one is a valid index; unset entries stay 0
        // and hit the default case.
        typeIndexMap = new int[ColourPanelType.values().length];
        // Each entry has its own try, so one unresolvable constant leaves only its entry at 0.
        try { typeIndexMap[ColourPanelType.PriceColourPanel - 1] = 1; } catch (NoSuchFieldError del)
        {
        }
        try { typeIndexMap[ColourPanelType.DepthColourPanel - 1] = 2; } catch (NoSuchFieldError del)
        {
        }
        try { typeIndexMap[ColourPanelType.BestColourPanel - 1] = 3; } catch (NoSuchFieldError del)
        {
        }
        try { typeIndexMap[ColourPanelType.ImpliedColourPanel - 1] = 4; } catch (NoSuchFieldError del)
        {
        }
        try { typeIndexMap[ColourPanelType.BidOfferDepthColourPanel - 1] = 5; } catch (NoSuchFieldError del)
        {
        }
        try { typeIndexMap[ColourPanelType.BidOfferBestColourPanel - 1] = 6; } catch (NoSuchFieldError del)
        {
        }
    }
    
}
