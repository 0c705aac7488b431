/*
 * Built-in column settings source: six groups (Price, Bid, Ask, MyBid, MyAsk, Last) made of colour
 * settings with preset foreground and background colours. Each group name also has a label and a
 * description registered for it. Labels and descriptions are looked up by key and fall back to the
 * key itself when the stored text is not accepted as non-blank. findColumnGroup searches
 * columnGroups, which the constructor points at the same array that getColumnGroups returns.
 */
package ladder.column;

import static app.ui.Values.equalsNullSafe;
import static app.ui.Values.isNotBlank;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.paint.Color;

public final class DefaultColumnSettingsSource implements ColumnSettingsSource
{
    private ColumnGroup[] columnGroups;
    private final ColumnGroup[] defaultColumnGroups;

    /**
     * Setting names only need to be unique within a group, because each is stored under its own
     * group's child node; that is why several groups reuse the name Colour.
     */
    private final ColourColumnSetting priceColour       = new ColourColumnSetting("Colour", ColumnType.TEXT_COLOUR, Color.BLACK, Color.WHITE);
    private final ColourColumnSetting rangeColour       = new ColourColumnSetting("Range", ColumnType.TEXT_COLOUR, Color.BLACK, Color.ORANGE);
    private final ColourColumnSetting lastVolumeSetting = new ColourColumnSetting("Last", ColumnType.TEXT_COLOUR, Color.BLACK, Color.YELLOW);
    private final ColourColumnSetting bestBidColour     = new ColourColumnSetting("BestBid", ColumnType.TEXT_COLOUR, Color.BLACK, Color.WHITE);
    private final ColourColumnSetting bestAskColour     = new ColourColumnSetting("BestAsk", ColumnType.TEXT_COLOUR, Color.BLACK, Color.WHITE);
    /**
     * Array order is the order in which editors appear, since refreshSettingsPane walks the
     * group's settings array directly.
     */
    private final ColumnSetting[] priceSettings         = new ColumnSetting[] { priceColour, rangeColour, lastVolumeSetting, bestBidColour, bestAskColour };

    private final ColourColumnSetting bidColour         = new ColourColumnSetting("Colour", ColumnType.TEXT_COLOUR, Color.WHITE, Color.SKYBLUE);
    private final ColourColumnSetting bidEmptySetting   = new ColourColumnSetting("Empty", ColumnType.TEXT_COLOUR,  Color.WHITE, Color.SKYBLUE);
    private final ColumnSetting[] bidSettings           = new ColumnSetting[] { bidColour,  bidEmptySetting};
    
    private final ColourColumnSetting askColour         = new ColourColumnSetting("Colour", ColumnType.TEXT_COLOUR, Color.WHITE, Color.TOMATO);
    private final ColourColumnSetting askEmptySetting   = new ColourColumnSetting("Empty", ColumnType.TEXT_COLOUR, Color.WHITE, Color.TOMATO);
    
    private final ColumnSetting[] askSettings           = new ColumnSetting[] { askColour, askEmptySetting };
    
    /**
     * MyBid and MyAsk each hold a single setting, passed straight to the ColumnGroup varargs
     * constructor.
     */
    private final ColourColumnSetting myBidColour       = new ColourColumnSetting("Colour", ColumnType.TEXT_COLOUR, Color.WHITE, Color.SKYBLUE);
    private final ColourColumnSetting myAskColour       = new ColourColumnSetting("Colour", ColumnType.TEXT_COLOUR, Color.WHITE, Color.TOMATO);
    
    private final ColourColumnSetting upSetting         = new ColourColumnSetting("Up", ColumnType.TEXT_COLOUR, Color.WHITE, Color.SPRINGGREEN);
    private final ColourColumnSetting downSetting       = new ColourColumnSetting("Down", ColumnType.TEXT_COLOUR, Color.WHITE, Color.RED);
    /**
     * Color.gray(0.7) sets red, green and blue each to 0.7, a light grey.
     */
    private final ColourColumnSetting noChangeSetting   = new ColourColumnSetting("No Change", ColumnType.TEXT_COLOUR, Color.BLACK, Color.gray(0.7));
    private final ColourColumnSetting lastColour        = new ColourColumnSetting("Colour", ColumnType.TEXT_COLOUR, Color.WHITE, Color.SPRINGGREEN);
    private final ColumnSetting[] lastSettings          = new ColumnSetting[] { lastColour, noChangeSetting, upSetting, downSetting };

    /**
     * Maps from group key to label and from group key to description, filled only through
     * register.
     */
    private final Map displayNames = new HashMap();
    private final Map descriptions = new HashMap();
    
    public DefaultColumnSettingsSource()
    {
        // Each group's enabled flag in the table comes from stored config once the controller
        // binds it, defaulting to true.
        defaultColumnGroups = new ColumnGroup[]
            {
                new ColumnGroup("Price", true, priceSettings),
                new ColumnGroup("Bid", true, bidSettings),
                new ColumnGroup("Ask", true, askSettings),
                new ColumnGroup("MyBid", true, myBidColour),
                new ColumnGroup("MyAsk", true, myAskColour),
                new ColumnGroup("Last", true, lastSettings),
            };
        
        columnGroups = defaultColumnGroups;

        // Keys match the group names exactly, which is how the controller looks them up; each
        // label here equals its key, so getLabel would return the same text even without
        // registration.
        register("Price", "Price", "Price level, incrementing by the contracts tick size");
        register("Bid", "Bid", "Market buy orders per price level");
        register("Ask", "Ask", "Market sell orders per price level");
        register("MyBid", "MyBid", "Current working buy orders as per Market Depth window");
        register("MyAsk", "MyAsk", "Current working sell orders as per Market Depth window");
        register("Last", "Last", "Last traded volume next to the relevant price");
    }
    
    private void register(String key, String name, String description)
    {
        displayNames.put(key, name);
        descriptions.put(key, description);
    }
    
    @Override
    public final ColumnGroup[] getColumnGroups()
    {
        return defaultColumnGroups;
    }

    @Override
    public final String getLabel(String key)
    {
        return lookup(displayNames, key);
    }
    
    @Override
    public final String getDescription(String key)
    {
        return lookup(descriptions, key);
    }


    @Override
    public final ColumnGroup findColumnGroup(final String name)
    {
        return Arrays.stream(columnGroups)
            .filter(i -> equalsNullSafe(name, i.getName()))
            .findFirst()
            .orElse(null);
    }
    
    /**
     * Returns the stored text when isNotBlank accepts it and the key otherwise, so a key
     * registered with blank text is shown as the key itself.
     */
    private static String lookup(Map map, String key)
    {
        String text;
        if (isNotBlank(text = (String)map.get(key))) return text;
        return key;
    }
}
