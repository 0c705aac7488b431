/*
 * Holds the per-window settings of an instrument viewer as serializable state on top of
 * WindowSettings: tabs, display toggles, separator, depth and strike options, five TableSettings
 * and a large set of cell colours. Colours are stored as packed ARGB ints from Color.getRGB and
 * rebuilt into a new Color on every read. Many colour getters treat a stored 0 as unset, replace
 * it with a fallback (usually one of the deprecated price, offer or best colours) and keep that
 * value. getDefaultSettings builds a populated instance from column-name arrays, and apply copies
 * display state from another instance into this one's existing table objects. upgradeToLatest is
 * called lazily from most per-cell custom-flag getters; it derives the per-cell flags from the
 * deprecated grouped flags when version reads 0.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

import com.obvevex.ostp.clientserver.settings.ColumnSettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serializable means every non-transient field is written with the window, including the tab array
 * and the TableSettings objects. Java serialization throws NotSerializableException if any
 * non-null referenced object is not serializable. Cloneable lets clone delegate to super.clone.
 */
public class InstrumentViewerIndividualSettings
  extends WindowSettings
  implements InstrumentViewerColourSettings2, Serializable, Cloneable
{
  /**
   * Used only by clone, to record the CloneNotSupportedException before it returns null.
   */
  private static final Logger logger = LoggerFactory.getLogger(InstrumentViewerIndividualSettings.class);
  /**
   * The fixed serialVersionUID keeps streams readable after fields are added or removed. Fields
   * missing from a stream come back as 0, false or null, because field initializers do not run
   * during deserialization. The zero checks in the colour getters and the version check in
   * upgradeToLatest rely on this.
   */
  private static final long serialVersionUID = 1704334487112564135L;

  /**
   * A new instance starts at 1, so upgradeToLatest does nothing for it. A 0 appears only when a
   * deserialized stream leaves the field at its default. No setter exists; only upgradeToLatest
   * changes it, and apply does not copy it.
   */
  private int version = 1;

  /**
   * Stored and returned by reference through setTabs and getTabs, so a caller that edits the array
   * changes this object's state directly.
   */
  private InstrumentViewerTabSettingsInterface[] tabs;

  /**
   * Stored exactly as passed to setSelectedTab, with no range check against the length of tabs.
   */
  private int selectedTab;
  private String title;
  /**
   * Written through setShowHideExchange and setShowHideMaturity and read through hideExchange()
   * and hideMaturity(). getDefaultSettings never sets them, so defaults leave both false. apply
   * copies both.
   */
  private boolean hideExchange;
  private boolean hideMaturity;
  private boolean autoResize;
  private boolean hideSerialMonths;



  /**
   * getDefaultSettings fills all five; the strategy table gets null columns. apply dereferences
   * both this object's and the source's copy of each, so apply needs all five to be non-null on
   * both sides.
   */
  private TableSettings futuresTableSettings, customTableSettings, optionsTableSettings, optionStrategyTableSettings, strategyTableSettings;

  /**
   * The field default is false and 0; getDefaultSettings sets flashing off with a time of 5. The
   * value is stored and returned as given, with no unit checking here.
   */
  private boolean flashEnabled;
  private int flashTime;

  private boolean arrowsEnabled;

  /**
   * The enabled flag and the height are stored independently. Disabling the flag leaves rowHeight
   * unchanged, and apply copies both.
   */
  private boolean rowHeightEnabled;
  private int rowHeight;

  /**
   * Neither getDefaultSettings nor apply touches this value, so it stays 0 until
   * setFastEntryDefaultVolume is called.
   */
  private int fastEntryDefaultVolume;

  /**
   * Read and written through isIcon and setIcon; apply does not copy it.
   */
  private boolean isIcon;
  /**
   * Still serialized, still copied by apply and still reachable through the deprecated accessors
   * below.
   */
  @Deprecated
  private boolean singleClickKOEPopulation;
  /**
   * compactDepthStyle and displayContractSeperator start true. customSeparatorHeight and
   * minimalGUI start false. A deserialized stream that lacks these fields leaves all four false,
   * because initializers do not run then.
   */
  private boolean compactDepthStyle = true,
                displayContractSeperator = true,
                customSeparatorHeight,
                minimalGUI;
  /**
   * seperatorHeight backs the automatic-height accessors (default 3) and seperatorHeight2 backs
   * the manual-height accessors (default 16). depthLevels and maxStrikes both start at 5.
   * maxStrikes is stored independently of limitStrikes.
   */
  private int seperatorHeight = 3,
               seperatorHeight2 = 16,
               depthLevels = 5,
               maxStrikes = 5;



  /**
   * impliedColours is exposed through isnotImpliedColours and setnotImpliedColours, and
   * colourCodedMaturity through isColourCodedMaturityDisabled and disableColourCodedMaturity. Each
   * accessor passes the stored flag through unchanged.
   */
  private boolean limitStrikes, customImpliedColours, impliedColours, colourCodedMaturity;

  /**
   * The implied-price colours have no zero fallback in their getters. A stored 0 reads back as new
   * Color(0), which is opaque black because Color(int) ignores the alpha byte.
   */
  private int impliedBidForegroundColour = Color.BLUE.getRGB(),
              impliedOfferForegroundColour = Color.RED.getRGB(),
              impliedBidBackgroundColour = Color.WHITE.getRGB(),
              impliedOfferBackgroundColour = Color.WHITE.getRGB();

  /**
   * Exposed through isDefault and setDefault. getDefaultSettings leaves it false, and apply does
   * not copy it.
   */
  private boolean isDefault;

  /**
   * Each per-cell colour is an ARGB int. An initializer such as Color.BLACK.getRGB() gives
   * 0xFF000000, never 0. A getter's zero check therefore fires only when initializers were skipped
   * by deserialization or when a setter received a colour whose four channels, alpha included, are
   * all zero.
   */
  private int myBidVolForegroundColour = Color.BLACK.getRGB();
  private int myBidVolBackgroundColour = LIGHT_CYAN.getRGB();
  private int bidVolForegroundColour = Color.BLACK.getRGB();
  private int bidVolBackgroundColour = LIGHT_CYAN.getRGB();
  private int bidPriceForegroundColour = Color.BLACK.getRGB();
  private int bidPriceBackgroundColour = LIGHT_CYAN.getRGB();
  private int askPriceBackgroundColour = LIGHT_RED.getRGB();
  private int askPriceForegroundColour = Color.BLACK.getRGB();
  private int askVolForegroundColour = Color.BLACK.getRGB();
  private int askVolBackgroundColour = LIGHT_RED.getRGB();
  private int myAskVolForegroundColour = Color.BLACK.getRGB();
  private int myAskVolBackgroundColour = LIGHT_RED.getRGB();
  private int lastVolForegroundColour = Color.BLACK.getRGB();
  private int lastVolBackgroundColour = SPRING_GREEN.getRGB();
  private int lastPriceBackgroundColour = SPRING_GREEN.getRGB();
  private int lastPriceForegroundColour = Color.BLACK.getRGB();
  private int avgBidPriceForegroundColour = Color.BLACK.getRGB();
  private int avgBidPriceBackgroundColour = LIGHT_CYAN.getRGB();
  private int avgAskPriceForegroundColour = Color.BLACK.getRGB();
  private int avgAskPriceBackgroundColour = LIGHT_RED.getRGB();
  private int dayVolForegroundColour = Color.BLACK.getRGB();
  private int dayVolBackgroundColour = Color.WHITE.getRGB();
  private int bestMyBidVolForegroundColour = Color.BLACK.getRGB();
  private int bestMyBidVolBackgroundColour = LIGHT_CYAN.getRGB();
  private int bestBidVolForegroundColour = Color.BLACK.getRGB();
  private int bestBidVolBackgroundColour = LIGHT_CYAN.getRGB();
  private int bestBidPriceForegroundColour = Color.BLACK.getRGB();
  private int bestBidPriceBackgroundColour = LIGHT_CYAN.getRGB();
  private int bestAskPriceBackgroundColour = LIGHT_RED.getRGB();
  private int bestAskPriceForegroundColour = Color.BLACK.getRGB();
  private int bestAskVolForegroundColour = Color.BLACK.getRGB();
  private int bestAskVolBackgroundColour = LIGHT_RED.getRGB();
  private int bestMyAskVolForegroundColour = Color.BLACK.getRGB();
  private int bestMyAskVolBackgroundColour = LIGHT_RED.getRGB();
  private int bestLastVolForegroundColour = Color.BLACK.getRGB();
  private int bestLastVolBackgroundColour = SPRING_GREEN.getRGB();
  private int bestLastPriceBackgroundColour = SPRING_GREEN.getRGB();
  private int bestLastPriceForegroundColour = Color.BLACK.getRGB();
  private int bestAvgBidPriceForegroundColour = Color.BLACK.getRGB();
  private int bestAvgBidPriceBackgroundColour = LIGHT_CYAN.getRGB();
  private int bestAvgAskPriceForegroundColour = Color.BLACK.getRGB();
  private int bestAvgAskPriceBackgroundColour = LIGHT_RED.getRGB();
  private int bestDayVolForegroundColour = Color.BLACK.getRGB();
  private int bestDayVolBackgroundColour = Color.WHITE.getRGB();
  /**
   * No initializer, no fallback and no copy in apply or getDefaultSettings. Until a setter runs,
   * each of these four reads back as new Color(0), which is opaque black.
   */
  private int oddBackgroundColor, oddForegroundColor, evenBackgroundColor, evenForegroundColor;
  /**
   * Without initializers these start at 0. The getters then substitute and store white for the
   * backgrounds and black for the foregrounds, unlike most cells, which fall back to a deprecated
   * colour.
   */
  private  int bestValPriceBackgroundColour;
  private  int bestValPriceForegroundColour;
  private  int valPriceBackgroundColour;
  private  int valPriceForegroundColour;
  /**
   * These two flags are read and written directly; their getters do not call upgradeToLatest.
   */
  private boolean customBestValPriceColours;
  private boolean customValPriceColours;

  /**
   * All start false. Most of the getters for these flags call upgradeToLatest first, so on a
   * version-0 object a getter's result can differ from what a setter stored just before it.
   */
  private boolean customMyBidVolColours, customBidVolColours, customBidPriceColours, customAskPriceColours,
          customAskVolColours, customMyAskVolColours, customLastVolColours, customLastPriceColours, customAvgBidPriceColours,
          customAvgAskPriceColours,customDayVolColours,customBestDayVolColours,customBestMyBidVolColours, customBestBidVolColours,
          customBestBidPriceColours, customBestAskPriceColours, customBestAskVolColours,customBestMyAskVolColours,customBestLastVolColours,
          customBestLastPriceColours, customBestAvgBidPriceColours, customBestAvgAskPriceColours;

  /**
   * These cumulative-volume colours get zero fallbacks from the deprecated price colours, or from
   * the best-bid and best-offer colours for the best variants. They have setters here but are set
   * by getDefaultSettings by direct field assignment.
   */
  private int cumulativeAskVolBackgroundColour = LIGHT_RED.getRGB();
  private int cumulativeAskVolForegroundColour = Color.BLACK.getRGB();
  private int cumulativeBidVolBackgroundColour = LIGHT_CYAN.getRGB();
  private int cumulativeBidVolForegroundColour = Color.BLACK.getRGB();
  private int bestCumulativeAskVolBackgroundColour = LIGHT_RED.getRGB();
  private int bestCumulativeAskVolForegroundColour = Color.BLACK.getRGB();
  private int bestCumulativeBidVolBackgroundColour = LIGHT_CYAN.getRGB();
  private int bestCumulativeBidVolForegroundColour = Color.BLACK.getRGB();

  /**
   * Set through methods spelled setCustom...CumluativeXxx. Their getters do not call
   * upgradeToLatest, but upgradeToLatest does overwrite all four when version is 0.
   */
  private boolean customBestCumulativeAskVolColours, customBestCumulativeBidVolColours,
          customCumulativeAskVolColours, customCumulativeBidVolColours;

  /**
   * When customSeparatorColor is false these colours are still stored, returned and copied by
   * apply. Only the flag records whether they are meant to take effect.
   */
  private boolean customSeparatorColor;
  private int separatorBgColor = Color.BLACK.getRGB();
  private int separatorFgColor = Color.WHITE.getRGB();

  /**
   * These grouped flags are the only source upgradeToLatest reads when it fills the per-cell
   * custom flags of a version-0 object.
   */
  @Deprecated
  private boolean customPriceColours, customDepthColours, customBestColours;
  /**
   * Still serialized and copied by apply, because the per-cell getters fall back to several of
   * these colours when their own field is 0. For example, if bidVolBackgroundColour is 0,
   * getBidVolBackgroundColour stores priceBidBackgroundColour (LIGHT_CYAN by default) in it and
   * returns that colour.
   */
  @Deprecated
  private int priceBidForegroundColour = Color.BLACK.getRGB(),
    priceOfferForegroundColour = Color.BLACK.getRGB(),
    depthBidForegroundColour = Color.BLACK.getRGB(),
    depthOfferForegroundColour = Color.BLACK.getRGB(),
    priceBidBackgroundColour = LIGHT_CYAN.getRGB(),
    priceOfferBackgroundColour = LIGHT_RED.getRGB(),
    depthBidBackgroundColour = LIGHT_CYAN.getRGB(),
    depthOfferBackgroundColour = LIGHT_RED.getRGB(),
    bestBidForegroundColour = Color.BLACK.getRGB(),
    bestOfferForegroundColour = Color.BLACK.getRGB(),
    bestBidBackgroundColour = LIGHT_CYAN.getRGB(),
    bestOfferBackgroundColour = LIGHT_RED.getRGB();


  /**
   * Reads the same field as getAutomaticSeparatorHeight. Either getter can be paired with either
   * setter, setSeperatorHeight or setAutomaticSeparatorHeight.
   */
  public int getSeperatorHeight()
  {
    return seperatorHeight;
  }

  public void setSeperatorHeight(int seperatorHeight)
  {
    this.seperatorHeight = seperatorHeight;
  }

  /**
   * Returns the raw manual height, which may be 0. getManualSeparatorHeight reads the same field
   * but replaces 0 with 16 first.
   */
  public int getSeperatorHeight2()
  {
    return seperatorHeight2;
  }

  public void setSeperatorHeight2(int seperatorHeight2)
  {
    this.seperatorHeight2 = seperatorHeight2;
  }

  /**
   * Same field as strikesLimited(). setLimitStrikes and setStrikesLimited are interchangeable
   * writers.
   */
  public boolean isLimitStrikes()
  {
    return limitStrikes;
  }

  public void setLimitStrikes(boolean limitStrikes)
  {
    this.limitStrikes = limitStrikes;
  }

  /**
   * Same field as autoResize(); both readers return the identical flag.
   */
  public boolean isAutoResize()
  {
    return autoResize;
  }


  /**
   * Same field as arrowsEnabled().
   */
  public boolean isArrowsEnabled()
  {
    return arrowsEnabled;
  }


  /**
   * Same field as displayContractSeperator().
   */
  public boolean isDisplayContractSeperator()
  {
    return displayContractSeperator;
  }


  public boolean autoResize()
  {
    return this.autoResize;
  }

  public void setAutoResize(boolean autoResize)
  {
    this.autoResize = autoResize;
  }

  public boolean hideExchange()
  {
    return this.hideExchange;
  }

  public boolean hideMaturity()
  {
    return this.hideMaturity;
  }

  /**
   * Stores the argument as is, so passing true hides the exchange rather than toggling it.
   */
  public void setShowHideExchange(boolean hideExchange)
  {
    this.hideExchange = hideExchange;
  }

  public void setShowHideMaturity(boolean hideMaturity)
  {
    this.hideMaturity = hideMaturity;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * Returns the internal array itself, not a copy.
   */
  public InstrumentViewerTabSettingsInterface[] getTabs()
  {
    return tabs;
  }


  /**
   * Keeps the caller's array reference; later edits to that array are visible here. Null is
   * accepted.
   */
  public void setTabs(InstrumentViewerTabSettingsInterface[] tabs)
  {
    this.tabs = tabs;
  }


  public int getSelectedTab()
  {
    return selectedTab;
  }


  public void setSelectedTab(int selectedTab)
  {
    this.selectedTab = selectedTab;
  }


  public boolean isHideSerialMonths()
  {
    return hideSerialMonths;
  }

  public void setHideSerialMonths(boolean hideSerialMonths)
  {
    this.hideSerialMonths = hideSerialMonths;
  }

  /**
   * Returns the live TableSettings. apply changes this same object in place rather than replacing
   * it, so any holder of the reference sees those changes.
   */
  public TableSettings getFuturesTableSettings()
  {
    return futuresTableSettings;
  }


  public void setFuturesTableSettings(TableSettings futuresTableSettings)
  {
    this.futuresTableSettings = futuresTableSettings;
  }


  public boolean isFlashEnabled()
  {
    return flashEnabled;
  }


  public void setFlashEnabled(boolean flashEnabled)
  {
    this.flashEnabled = flashEnabled;
  }


  public int getFlashTime()
  {
    return flashTime;
  }


  public void setFlashTime(int flashTime)
  {
    this.flashTime = flashTime;
  }


  public boolean arrowsEnabled()
  {
    return arrowsEnabled;
  }


  public void setArrowsEnabled(boolean arrowsEnabled)
  {
    this.arrowsEnabled = arrowsEnabled;
  }


  public int getRowHeight()
  {
    return rowHeight;
  }


  public void setRowHeight(int rowHeight)
  {
    this.rowHeight = rowHeight;
  }


  public boolean isRowHeightEnabled()
  {
    return rowHeightEnabled;
  }


  public void setRowHeightEnabled(boolean rowHeightEnabled)
  {
    this.rowHeightEnabled = rowHeightEnabled;
  }


  public boolean isCompactDepthStyle()
  {
    return compactDepthStyle;
  }


  public void setCompactDepthStyle(boolean compactDepthStyle)
  {
    this.compactDepthStyle = compactDepthStyle;
  }

  /**
   * Creates a new Color on each call, so callers get distinct objects with equal values. There is
   * no zero fallback here.
   */
  @Override
  public Color getImpliedBidForegroundColour()
  {
    return new Color(impliedBidForegroundColour);
  }

  /**
   * Stores the full ARGB value, alpha included; passing null throws NullPointerException at
   * getRGB.
   */
  @Override
  public void setImpliedBidForegroundColour(Color color)
  {
    impliedBidForegroundColour = color.getRGB();
  }

  @Override
  public Color getImpliedBidBackgroundColour()
  {
    return new Color(impliedBidBackgroundColour);
  }

  @Override
  public void setImpliedBidBackgroundColour(Color color)
  {
    impliedBidBackgroundColour = color.getRGB();
  }

  @Override
  public Color getImpliedOfferForegroundColour()
  {
    return new Color(impliedOfferForegroundColour);
  }

  @Override
  public Color getImpliedOfferBackgroundColour()
  {
    return new Color(impliedOfferBackgroundColour);
  }

  @Override
  public void setImpliedOfferBackgroundColour(Color color)
  {
    impliedOfferBackgroundColour = color.getRGB();
  }

  @Override
  public void setImpliedOfferForegroundColour(Color color)
  {
    impliedOfferForegroundColour = color.getRGB();
  }


  public boolean isDefault()
  {
    return isDefault;
  }


  public void setDefault(boolean isDefault)
  {
    this.isDefault = isDefault;
  }

  /**
   * Builds a settings object whose four column-driven tables come from parallel name arrays:
   * visible names, all column names and ordered names per table kind. All twelve arrays must be
   * non-null, because Arrays.asList and .length are applied to each. The strategy table gets no
   * columns. Each table takes its font size, name and style from the look-and-feel Table.font, and
   * several display and colour defaults are then set explicitly.
   */
  public static InstrumentViewerIndividualSettings getDefaultSettings(String[] futuresVisible,
                                                                      String[] customVisible,
                                                                      String[] optionsVisible,
                                                                      String[] optionStrategyVisible,
                                                                      String[] futuresColumns,
                                                                      String[] customColumns,
                                                                      String[] optionsColumns,
                                                                      String[] optionStrategyColumns,
                                                                      String[] futuresOrder,
                                                                      String[] customOrder,
                                                                      String[] optionsOrder,
                                                                      String[] optionStrategyOrder)
  {
    // The new instance already holds the initializer colours. The explicit assignments further
    // down write those same values again.
    InstrumentViewerIndividualSettings settings = new InstrumentViewerIndividualSettings();

    TableSettings table;
    ColumnSettings[] columns;
    List<String> visibleList;
    List<String> order;
    int i, l;
    // UIManager.getFont returns null when the current look and feel has no Table.font entry. Every
    // table below calls methods on this font, so that entry must exist.
    Font font = UIManager.getFont("Table.font");
    // Arrays.asList makes a fixed-size list view over the array, used here only for contains and
    // indexOf lookups.
    visibleList = Arrays.asList(futuresVisible);
    order = Arrays.asList(futuresOrder);
    // l is assigned inside the array-size expression and then reused as the loop bound.
    columns = new ColumnSettings[l = futuresColumns.length];
    for (i = 0; i < l; i++)
    {
      // For each name, passes 100, the name's position in the order list (−1 from indexOf when
      // absent), true when the name is not in the visible list, the name itself and 0. Example:
      // columns {A,B,C}, visible {A,C}, order {C,A} gives A→(1,false), B→(−1,true), C→(0,false).
      columns[i] = new ColumnSettings(100,
                                      order.indexOf(futuresColumns[i]),
                                      !visibleList.contains(futuresColumns[i]),
                                      futuresColumns[i],
                                      0);
    }
    // The column array is passed as built, with the table's font fields set right after
    // construction.
    table = new TableSettings(columns);
    table.setFontSize(font.getSize());
    table.setFontName(font.getFontName());
    table.setFontStyle(font.getStyle());


    settings.setFuturesTableSettings(table);

    // The same column-building steps repeat for the custom table, using its own three arrays.
    visibleList = Arrays.asList(customVisible);
    order = Arrays.asList(customOrder);
    columns = new ColumnSettings[l = customColumns.length];
    for (i = 0; i < l; i++)
    {
      columns[i] = new ColumnSettings(100,
                                      order.indexOf(customColumns[i]),
                                      !visibleList.contains(customColumns[i]),
                                      customColumns[i],
                                      0);
    }
    table = new TableSettings(columns);
    table.setFontSize(font.getSize());
    table.setFontName(font.getFontName());
    table.setFontStyle(font.getStyle());


    settings.setCustomTableSettings(table);

    // The same steps repeat for the options table.
    visibleList = Arrays.asList(optionsVisible);
    order = Arrays.asList(optionsOrder);
    columns = new ColumnSettings[l = optionsColumns.length];
    for (i = 0; i < l; i++)
    {
      columns[i] = new ColumnSettings(100,
                                      order.indexOf(optionsColumns[i]),
                                      !visibleList.contains(optionsColumns[i]),
                                      optionsColumns[i],
                                      0);
    }
    table = new TableSettings(columns);
    table.setFontSize(font.getSize());
    table.setFontName(font.getFontName());
    table.setFontStyle(font.getStyle());


    settings.setOptionsTableSettings(table);

    // The same steps repeat for the option-strategy table.
    visibleList = Arrays.asList(optionStrategyVisible);
    order = Arrays.asList(optionStrategyOrder);
    columns = new ColumnSettings[l = optionStrategyColumns.length];
    for (i = 0; i < l; i++)
    {
      columns[i] = new ColumnSettings(100,
                                      order.indexOf(optionStrategyColumns[i]),
                                      !visibleList.contains(optionStrategyColumns[i]),
                                      optionStrategyColumns[i],
                                      0);
    }
    table = new TableSettings(columns);
    table.setFontSize(font.getSize());
    table.setFontName(font.getFontName());
    table.setFontStyle(font.getStyle());


    settings.setOptionStrategyTableSettings(table);

    // The strategy table is built with null columns. apply also sets null columns on this table
    // rather than cloning them.
    table = new TableSettings(null);
    table.setFontSize(font.getSize());
    table.setFontName(font.getFontName());
    table.setFontStyle(font.getStyle());


    settings.setStrategyTableSettings(table);

    // Flashing is off with a flash time of 5.
    settings.setFlashEnabled(false);
    settings.setFlashTime(5);
    settings.setDisplayContractSeperator(true);
    // These heights equal the field initializers (3 automatic, 16 manual), written through the
    // automatic and manual setter names.
    settings.setAutomaticSeparatorHeight(3);
    // setVisibleOnStartup comes from WindowSettings.
    settings.setVisibleOnStartup(true);
    settings.setManualSeparatorHeight(16);
    // Separator height and colour are not customised by default; black background and white
    // foreground are still stored.
    settings.setCustomSeparatorHeight(false);
    settings.setCustomSeparatorColor(false);
    settings.setSeparatorBgColor(Color.BLACK);
    settings.setSeparatorFgColor(Color.WHITE);
    // Direct field writes repeat the initializer colours. The val-price and odd/even row colours
    // are not set here, so they remain 0 and take the val-price getters' white and black fallbacks
    // or read as opaque black.
    settings.myBidVolForegroundColour = Color.BLACK.getRGB();
    settings.myBidVolBackgroundColour = LIGHT_CYAN.getRGB();
    settings.bidVolForegroundColour = Color.BLACK.getRGB();
    settings.bidVolBackgroundColour = LIGHT_CYAN.getRGB();
    settings.bidPriceForegroundColour = Color.BLACK.getRGB();
    settings.bidPriceBackgroundColour = LIGHT_CYAN.getRGB();
    settings.askPriceBackgroundColour = LIGHT_RED.getRGB();
    settings.askPriceForegroundColour = Color.BLACK.getRGB();
    settings.askVolForegroundColour = Color.BLACK.getRGB();
    settings.askVolBackgroundColour = LIGHT_RED.getRGB();
    settings.myAskVolForegroundColour = Color.BLACK.getRGB();
    settings.myAskVolBackgroundColour = LIGHT_RED.getRGB();
    settings.lastVolForegroundColour = Color.BLACK.getRGB();
    settings.lastVolBackgroundColour = SPRING_GREEN.getRGB();
    settings.lastPriceBackgroundColour = SPRING_GREEN.getRGB();
    settings.lastPriceForegroundColour = Color.BLACK.getRGB();
    settings.avgBidPriceForegroundColour = Color.BLACK.getRGB();
    settings.avgBidPriceBackgroundColour = LIGHT_CYAN.getRGB();
    settings.avgAskPriceForegroundColour = Color.BLACK.getRGB();
    settings.avgAskPriceBackgroundColour = LIGHT_RED.getRGB();
    settings.cumulativeAskVolBackgroundColour = LIGHT_RED.getRGB();
    settings.cumulativeAskVolForegroundColour = Color.BLACK.getRGB();
    settings.cumulativeBidVolBackgroundColour = LIGHT_CYAN.getRGB();
    settings.cumulativeBidVolForegroundColour = Color.BLACK.getRGB();
    settings.dayVolForegroundColour = Color.BLACK.getRGB();
    settings.dayVolBackgroundColour = Color.WHITE.getRGB();
    settings.bestMyBidVolForegroundColour = Color.BLACK.getRGB();
    settings.bestMyBidVolBackgroundColour = LIGHT_CYAN.getRGB();
    settings.bestBidVolForegroundColour = Color.BLACK.getRGB();
    settings.bestBidVolBackgroundColour = LIGHT_CYAN.getRGB();
    settings.bestBidPriceForegroundColour = Color.BLACK.getRGB();
    settings.bestBidPriceBackgroundColour = LIGHT_CYAN.getRGB();
    settings.bestAskPriceBackgroundColour = LIGHT_RED.getRGB();
    settings.bestAskPriceForegroundColour = Color.BLACK.getRGB();
    settings.bestAskVolForegroundColour = Color.BLACK.getRGB();
    settings.bestAskVolBackgroundColour = LIGHT_RED.getRGB();
    settings.bestMyAskVolForegroundColour = Color.BLACK.getRGB();
    settings.bestMyAskVolBackgroundColour = LIGHT_RED.getRGB();
    settings.bestLastVolForegroundColour = Color.BLACK.getRGB();
    settings.bestLastVolBackgroundColour = SPRING_GREEN.getRGB();
    settings.bestLastPriceBackgroundColour = SPRING_GREEN.getRGB();
    settings.bestLastPriceForegroundColour = Color.BLACK.getRGB();
    settings.bestAvgBidPriceForegroundColour = Color.BLACK.getRGB();
    settings.bestAvgBidPriceBackgroundColour = LIGHT_CYAN.getRGB();
    settings.bestAvgAskPriceForegroundColour = Color.BLACK.getRGB();
    settings.bestAvgAskPriceBackgroundColour = LIGHT_RED.getRGB();
    settings.bestCumulativeAskVolBackgroundColour = LIGHT_RED.getRGB();
    settings.bestCumulativeAskVolForegroundColour = Color.BLACK.getRGB();
    settings.bestCumulativeBidVolBackgroundColour = LIGHT_CYAN.getRGB();
    settings.bestCumulativeBidVolForegroundColour = Color.BLACK.getRGB();
    settings.bestDayVolForegroundColour = Color.BLACK.getRGB();
    settings.bestDayVolBackgroundColour = Color.WHITE.getRGB();


    // The returned instance has version 1, so upgradeToLatest leaves its custom flags, all false,
    // untouched.
    return settings;
  }


  /**
   * Copies display options, deprecated and per-cell colours, custom flags and table font and
   * column settings from settings into this object. Title, tabs, selectedTab, isDefault, isIcon,
   * fastEntryDefaultVolume, version and the odd/even row colours stay as they were. Fields are
   * read directly rather than through the getters, so no zero fallback or upgradeToLatest runs on
   * the source during the copy.
   */
  public void apply(InstrumentViewerIndividualSettings settings)
  {
    // View toggles and separator options are copied first; none of them depends on another.
    hideExchange = settings.hideExchange;
    hideMaturity = settings.hideMaturity;
    autoResize = settings.autoResize;
    hideSerialMonths = settings.hideSerialMonths;
    minimalGUI = settings.minimalGUI;
    flashEnabled = settings.flashEnabled;
    flashTime = settings.flashTime;
    arrowsEnabled = settings.arrowsEnabled;
    rowHeightEnabled = settings.rowHeightEnabled;
    rowHeight = settings.rowHeight;
    compactDepthStyle = settings.compactDepthStyle;
    displayContractSeperator = settings.displayContractSeperator;
    customSeparatorHeight = settings.customSeparatorHeight;
    customSeparatorColor = settings.customSeparatorColor;
    separatorBgColor = settings.separatorBgColor;
    separatorFgColor = settings.separatorFgColor;
    seperatorHeight = settings.seperatorHeight;
    seperatorHeight2 = settings.seperatorHeight2;
    // The deprecated single-click flag is still carried across.
    singleClickKOEPopulation = settings.singleClickKOEPopulation;
    depthLevels = settings.depthLevels;
    limitStrikes = settings.limitStrikes;
    maxStrikes = settings.maxStrikes;
    // The deprecated grouped flags and colours are copied so that zero fallbacks in this object
    // resolve to the same colours as in the source.
    customPriceColours = settings.customPriceColours;
    customDepthColours = settings.customDepthColours;
    customBestColours = settings.customBestColours;
    customImpliedColours = settings.customImpliedColours;
    impliedColours = settings.impliedColours;
    colourCodedMaturity = settings.colourCodedMaturity;
    priceBidForegroundColour = settings.priceBidForegroundColour;
    priceOfferForegroundColour = settings.priceOfferForegroundColour;
    depthBidForegroundColour = settings.depthBidForegroundColour;
    depthOfferForegroundColour = settings.depthOfferForegroundColour;
    priceBidBackgroundColour = settings.priceBidBackgroundColour;
    priceOfferBackgroundColour = settings.priceOfferBackgroundColour;
    depthBidBackgroundColour = settings.depthBidBackgroundColour;
    depthOfferBackgroundColour = settings.depthOfferBackgroundColour;
    bestBidForegroundColour = settings.bestBidForegroundColour;
    bestOfferForegroundColour = settings.bestOfferForegroundColour;
    bestBidBackgroundColour = settings.bestBidBackgroundColour;
    bestOfferBackgroundColour = settings.bestOfferBackgroundColour;
    impliedBidBackgroundColour = settings.impliedBidBackgroundColour;
    impliedBidForegroundColour = settings.impliedBidForegroundColour;
    impliedOfferBackgroundColour = settings.impliedOfferBackgroundColour;
    impliedOfferForegroundColour = settings.impliedOfferForegroundColour;

    // Per-cell custom flags are copied as stored in the source.
    customMyBidVolColours = settings.customMyBidVolColours;
    customBidVolColours = settings.customBidVolColours;
    customBidPriceColours = settings.customBidPriceColours;
    customAskPriceColours = settings.customAskPriceColours;
    customAskVolColours = settings.customAskVolColours;
    customMyAskVolColours = settings.customMyAskVolColours;
    customLastVolColours = settings.customLastVolColours;
    customLastPriceColours = settings.customLastPriceColours ;
    customAvgBidPriceColours = settings.customAvgBidPriceColours;
    customAvgAskPriceColours = settings.customAvgAskPriceColours;
    customBestMyBidVolColours = settings.customBestMyBidVolColours ;
    customBestBidVolColours = settings.customBestBidVolColours;
    customBestBidPriceColours = settings.customBestBidPriceColours;
    customBestAskPriceColours = settings.customBestAskPriceColours;
    customBestAskVolColours = settings.customBestAskVolColours;
    customBestMyAskVolColours = settings.customBestMyAskVolColours;
    customBestLastVolColours = settings.customBestLastVolColours;
    customBestLastPriceColours = settings.customBestLastPriceColours ;
    customBestAvgBidPriceColours = settings.customBestAvgBidPriceColours;
    customBestAvgAskPriceColours = settings.customBestAvgAskPriceColours;
    customBestDayVolColours = settings.customBestDayVolColours;

    // Per-cell colours are copied as raw ints, including any zeros that the source's getters would
    // otherwise have replaced.
    myBidVolForegroundColour = settings.myBidVolForegroundColour;
    myBidVolBackgroundColour = settings.myBidVolBackgroundColour;
    bidVolForegroundColour = settings.bidVolForegroundColour;
    bidVolBackgroundColour = settings.bidVolBackgroundColour;
    bidPriceForegroundColour = settings.bidPriceForegroundColour;
    bidPriceBackgroundColour = settings.bidPriceBackgroundColour;
    askPriceBackgroundColour = settings.askPriceBackgroundColour;
    askPriceForegroundColour = settings.askPriceForegroundColour ;
    askVolForegroundColour = settings.askVolForegroundColour;
    askVolBackgroundColour = settings.askVolBackgroundColour;
    myAskVolForegroundColour = settings.myAskVolForegroundColour;
    myAskVolBackgroundColour = settings.myAskVolBackgroundColour;
    lastVolForegroundColour = settings.lastVolForegroundColour;
    lastVolBackgroundColour = settings.lastVolBackgroundColour;
    lastPriceBackgroundColour = settings.lastPriceBackgroundColour;
    lastPriceForegroundColour = settings.lastPriceForegroundColour ;
    avgBidPriceForegroundColour = settings.avgBidPriceForegroundColour;
    avgBidPriceBackgroundColour = settings.avgBidPriceBackgroundColour;
    avgAskPriceForegroundColour = settings.avgAskPriceForegroundColour;
    avgAskPriceBackgroundColour = settings.avgAskPriceBackgroundColour;
    bestMyBidVolForegroundColour = settings.bestMyBidVolForegroundColour ;
    bestMyBidVolBackgroundColour = settings.bestMyBidVolBackgroundColour;
    bestBidVolForegroundColour = settings.bestBidVolForegroundColour;
    bestBidVolBackgroundColour = settings.bestBidVolBackgroundColour;
    bestBidPriceForegroundColour = settings.bestBidPriceForegroundColour;
    bestBidPriceBackgroundColour = settings.bestBidPriceBackgroundColour;
    bestAskPriceBackgroundColour = settings.bestAskPriceBackgroundColour;
    bestAskPriceForegroundColour = settings.bestAskPriceForegroundColour ;
    bestAskVolForegroundColour = settings.bestAskVolForegroundColour;
    bestAskVolBackgroundColour = settings.bestAskVolBackgroundColour;
    bestMyAskVolForegroundColour = settings.bestMyAskVolForegroundColour;
    bestMyAskVolBackgroundColour = settings.bestMyAskVolBackgroundColour;
    bestLastVolForegroundColour = settings.bestLastVolForegroundColour;
    bestLastVolBackgroundColour = settings.bestLastVolBackgroundColour;
    bestLastPriceBackgroundColour = settings.bestLastPriceBackgroundColour;
    bestLastPriceForegroundColour = settings.bestLastPriceForegroundColour ;
    bestAvgBidPriceForegroundColour = settings.bestAvgBidPriceForegroundColour;
    bestAvgBidPriceBackgroundColour = settings.bestAvgBidPriceBackgroundColour;
    bestAvgAskPriceForegroundColour = settings.bestAvgAskPriceForegroundColour;
    bestAvgAskPriceBackgroundColour = settings.bestAvgAskPriceBackgroundColour;

    // Cumulative flags and colours are copied; the best cumulative colours are assigned twice with
    // the same values.
    customCumulativeAskVolColours = settings.customCumulativeAskVolColours;
    customCumulativeBidVolColours = settings.customCumulativeBidVolColours;
    customBestCumulativeAskVolColours = settings.customBestCumulativeAskVolColours;
    customBestCumulativeBidVolColours = settings.customBestCumulativeBidVolColours;

    cumulativeAskVolBackgroundColour = settings.cumulativeAskVolBackgroundColour;
    cumulativeAskVolForegroundColour = settings.cumulativeAskVolForegroundColour;
    cumulativeBidVolBackgroundColour = settings.cumulativeBidVolBackgroundColour;
    cumulativeBidVolForegroundColour = settings.cumulativeBidVolForegroundColour;
    bestCumulativeAskVolBackgroundColour = settings.bestCumulativeAskVolBackgroundColour;
    bestCumulativeAskVolForegroundColour = settings.bestCumulativeAskVolForegroundColour;
    bestCumulativeBidVolBackgroundColour = settings.bestCumulativeBidVolBackgroundColour;
    bestCumulativeBidVolForegroundColour = settings.bestCumulativeBidVolForegroundColour;

    bestCumulativeAskVolBackgroundColour = settings.bestCumulativeAskVolBackgroundColour;
    bestCumulativeAskVolForegroundColour = settings.bestCumulativeAskVolForegroundColour;
    bestCumulativeBidVolBackgroundColour = settings.bestCumulativeBidVolBackgroundColour;
    bestCumulativeBidVolForegroundColour = settings.bestCumulativeBidVolForegroundColour;

    // The val-price and day-volume groups are copied, flags together with colours.
    customValPriceColours = settings.customValPriceColours;
    customBestValPriceColours = settings.customBestValPriceColours;
    valPriceBackgroundColour = settings.valPriceBackgroundColour;
    valPriceForegroundColour = settings.valPriceForegroundColour;
    bestValPriceBackgroundColour = settings.bestValPriceBackgroundColour;
    bestValPriceForegroundColour = settings.bestValPriceForegroundColour;

    customDayVolColours = settings.customDayVolColours;
    customBestDayVolColours = settings.customBestDayVolColours;
    dayVolBackgroundColour = settings.dayVolBackgroundColour;
    dayVolForegroundColour = settings.dayVolForegroundColour;
    bestDayVolBackgroundColour = settings.bestDayVolBackgroundColour;
    bestDayVolForegroundColour = settings.bestDayVolForegroundColour;


    // Each table copies header-lock, font name, size and style and a clone of the columns into
    // this object's existing TableSettings. Array clone is shallow: the new array holds the same
    // ColumnSettings references as the source.
    TableSettings futuresTableSettings = settings.getFuturesTableSettings();
    this.futuresTableSettings.setHeaderFontSizeLocked(futuresTableSettings.isHeaderFontSizeLocked());
    this.futuresTableSettings.setFontName(futuresTableSettings.getFontName());
    this.futuresTableSettings.setFontSize(futuresTableSettings.getFontSize());
    this.futuresTableSettings.setFontStyle(futuresTableSettings.getFontStyle());
    this.futuresTableSettings.setColumns(futuresTableSettings.getColumns().clone());

    // The custom table is copied the same way as the futures table.
    TableSettings customTableSettings = settings.getCustomTableSettings();
    this.customTableSettings.setHeaderFontSizeLocked(customTableSettings.isHeaderFontSizeLocked());
    this.customTableSettings.setFontName(customTableSettings.getFontName());
    this.customTableSettings.setFontSize(customTableSettings.getFontSize());
    this.customTableSettings.setFontStyle(customTableSettings.getFontStyle());
    this.customTableSettings.setColumns(customTableSettings.getColumns().clone());

    // The options table is copied the same way.
    TableSettings optionsTableSettings = settings.getOptionsTableSettings();
    this.optionsTableSettings.setHeaderFontSizeLocked(optionsTableSettings.isHeaderFontSizeLocked());
    this.optionsTableSettings.setFontName(optionsTableSettings.getFontName());
    this.optionsTableSettings.setFontSize(optionsTableSettings.getFontSize());
    this.optionsTableSettings.setFontStyle(optionsTableSettings.getFontStyle());
    this.optionsTableSettings.setColumns(optionsTableSettings.getColumns().clone());

    // The strategy table takes the fonts and header lock only. Its columns are set to null
    // whatever the source holds.
    TableSettings strategyTableSettings = settings.getStrategyTableSettings();
    this.strategyTableSettings.setHeaderFontSizeLocked(strategyTableSettings.isHeaderFontSizeLocked());
    this.strategyTableSettings.setFontName(strategyTableSettings.getFontName());
    this.strategyTableSettings.setFontSize(strategyTableSettings.getFontSize());
    this.strategyTableSettings.setFontStyle(strategyTableSettings.getFontStyle());
    this.strategyTableSettings.setColumns(null);

    // The option-strategy table is copied like the futures table.
    TableSettings optionStrategyTableSettings = settings.getOptionStrategyTableSettings();
    this.optionStrategyTableSettings.setHeaderFontSizeLocked(optionStrategyTableSettings.isHeaderFontSizeLocked());
    this.optionStrategyTableSettings.setFontName(optionStrategyTableSettings.getFontName());
    this.optionStrategyTableSettings.setFontSize(optionStrategyTableSettings.getFontSize());
    this.optionStrategyTableSettings.setFontStyle(optionStrategyTableSettings.getFontStyle());
    this.optionStrategyTableSettings.setColumns(optionStrategyTableSettings.getColumns().clone());
  }

  /**
   * These accessors read and write the flag directly, without calling upgradeToLatest.
   */
  @Override
  public boolean isCustomImpliedColours(){
    return customImpliedColours;
  }

  @Override
  public void setCustomImpliedColours(boolean customImpliedColours){
    this.customImpliedColours = customImpliedColours;
  }
  /**
   * Returns colourCodedMaturity unchanged, so a call to disableColourCodedMaturity(true) makes
   * this return true.
   */
  public boolean isColourCodedMaturityDisabled(){
    return colourCodedMaturity;
  }

  public void disableColourCodedMaturity(boolean colourCodedMaturity){
    this.colourCodedMaturity = colourCodedMaturity;
  }

  /**
   * Returns the live custom-table object, which apply changes in place.
   */
  public TableSettings getCustomTableSettings()
  {
    return customTableSettings;
  }

  public void setCustomTableSettings(TableSettings customTableSettings)
  {
    this.customTableSettings = customTableSettings;
  }


  public TableSettings getOptionsTableSettings()
  {
    return optionsTableSettings;
  }


  public void setOptionsTableSettings(TableSettings optionsTableSettings)
  {
    this.optionsTableSettings = optionsTableSettings;
  }


  public void setOptionStrategyTableSettings(TableSettings optionStrategyTableSettings)
  {
    this.optionStrategyTableSettings = optionStrategyTableSettings;
  }


  public TableSettings getOptionStrategyTableSettings()
  {
    return optionStrategyTableSettings;
  }


  public void setStrategyTableSettings(TableSettings strategyTableSettings)
  {
    this.strategyTableSettings = strategyTableSettings;
  }


  public TableSettings getStrategyTableSettings()
  {
    return strategyTableSettings;
  }


  /**
   * Writes seperatorHeight, the same field as setSeperatorHeight.
   */
  public void setAutomaticSeparatorHeight(int seperatorHeight)
  {
    this.seperatorHeight = seperatorHeight;
  }



  /**
   * Writes seperatorHeight2, the same field as setSeperatorHeight2.
   */
  public void setManualSeparatorHeight(int seperatorHeight)
  {
    this.seperatorHeight2 = seperatorHeight;
  }
  public int getAutomaticSeparatorHeight()
  {
    return this.seperatorHeight;
  }

  /**
   * A read with a side effect: a 0 is replaced by 16 and stored. Example: a stream with
   * seperatorHeight2 missing reads 0, this returns 16, and later getSeperatorHeight2 calls also
   * see 16.
   */
  public int getManualSeparatorHeight()
  {
    if (this.seperatorHeight2 == 0)
    {
      this.seperatorHeight2 = 16;
    }
    return this.seperatorHeight2;
  }

  public boolean displayContractSeperator()
  {
    return this.displayContractSeperator;
  }

  public void setDisplayContractSeperator(boolean displayContractSeperator)
  {
    this.displayContractSeperator = displayContractSeperator;
  }

  @Deprecated
  public boolean isSingleClickKOEPopulation()
  {
    return singleClickKOEPopulation;
  }

  @Deprecated
  public void setSingleClickKOEPopulation(boolean singleClickKOEPopulation)
  {
    this.singleClickKOEPopulation = singleClickKOEPopulation;
  }

  /**
   * No range check; apply copies the value, and getDefaultSettings relies on the initializer value
   * of 5.
   */
  public void setDepthLevels(int depthLevels)
  {
    this.depthLevels = depthLevels;
  }

  public int getDepthLevels()
  {
    return depthLevels;
  }
  /**
   * The return type is narrowed to the colour interface. The copy comes from super.clone, and the
   * result is cast to that interface.
   */
  @Override
  public InstrumentViewerColourSettings2 clone()
  {
    try
    {
      return (InstrumentViewerColourSettings2) super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      // On CloneNotSupportedException the exception is logged and execution falls through to
      // return null, so callers get null rather than an exception.
      logger.error(ex.getMessage(), ex);
    }
    return null;
  }


  /**
   * An alias of setLimitStrikes that writes the same field.
   */
  public void setStrikesLimited(boolean limitStrikes)
  {
    this.limitStrikes = limitStrikes;
  }


  public void setMaxStrikes(int maxStrikes)
  {
    this.maxStrikes = maxStrikes;
  }


  /**
   * An alias of isLimitStrikes.
   */
  public boolean strikesLimited()
  {
    return limitStrikes;
  }


  public int getMaxStrikes()
  {
    return maxStrikes;
  }

  /**
   * Records whether a custom separator height was chosen; the heights themselves are kept
   * separately whatever this flag holds.
   */
  public boolean isCustomSeparatorHeight()
  {
    return customSeparatorHeight;
  }

  public void setCustomSeparatorHeight(boolean customSeparatorHeight)
  {
    this.customSeparatorHeight = customSeparatorHeight;
  }

  public boolean isMinimalGUI()
  {
    return minimalGUI;
  }

  public void setMinimalGUI(boolean minimalGUI)
  {
    this.minimalGUI = minimalGUI;
  }

  /**
   * Returns null when no strategy table is set; otherwise the font comes from the TableSettings.
   */
  public Font getStrategyFont()
  {
    if (strategyTableSettings == null)
    {
      return null;
    }
    return strategyTableSettings.getFont();
  }

  /**
   * Returns false when no strategy table is set.
   */
  public boolean lockStrategyHeaderSize()
  {
    if (strategyTableSettings == null)
    {
      return false;
    }
    return strategyTableSettings.isHeaderFontSizeLocked();
  }
  /**
   * Each per-cell setter stores colour.getRGB() with its alpha. A colour whose four channels are
   * all zero stores 0, which the matching getter later treats as unset and replaces with its
   * fallback.
   */
  @Override
  public void setMyBidVolForegroundColour(Color colour){
    this.myBidVolForegroundColour = colour.getRGB();
  }
  @Override
  public void setMyBidVolBackgroundColour(Color colour){
    this.myBidVolBackgroundColour = colour.getRGB();
  }
  @Override
  public void setBidVolForegroundColour(Color colour)
  {
    this.bidVolForegroundColour = colour.getRGB();
  }
  @Override
  public void setBidVolBackgroundColour(Color colour){
    this.bidVolBackgroundColour = colour.getRGB();
  }
  @Override
  public void setBidPriceForegroundColour(Color colour)
  {
    this.bidPriceForegroundColour = colour.getRGB();
  }
  @Override
  public void setBidPriceBackgroundColour(Color colour){
    this.bidPriceBackgroundColour = colour.getRGB();
  }
  @Override
  public void setAskPriceBackgroundColour(Color colour)
  {
    this.askPriceBackgroundColour = colour.getRGB();
  }
  @Override
  public void setAskPriceForegroundColour(Color colour){
    this.askPriceForegroundColour = colour.getRGB();
  }
  @Override
  public void setAskVolForegroundColour(Color colour){
    this.askVolForegroundColour = colour.getRGB();
  }
  @Override
  public void setAskVolBackgroundColour(Color colour)
  {
    this.askVolBackgroundColour = colour.getRGB();
  }
  @Override
  public void setMyAskVolForegroundColour(Color colour){
    this.myAskVolForegroundColour = colour.getRGB();
  }
  @Override
  public void setMyAskVolBackgroundColour(Color colour){
    this.myAskVolBackgroundColour = colour.getRGB();
  }
  @Override
  public void setLastVolForegroundColour(Color colour){
    this.lastVolForegroundColour = colour.getRGB();
  }
  @Override
  public void setLastVolBackgroundColour(Color colour){
    this.lastVolBackgroundColour = colour.getRGB();
  }
  @Override
  public void setLastPriceBackgroundColour(Color colour){
    this.lastPriceBackgroundColour = colour.getRGB();
  }
  @Override
  public void setLastPriceForegroundColour(Color colour){
    this.lastPriceForegroundColour = colour.getRGB();
  }
  @Override
  public void setAvgBidPriceForegroundColour(Color colour)
  {
    this.avgBidPriceForegroundColour = colour.getRGB();
  }
  @Override
  public void setAvgBidPriceBackgroundColour(Color colour){
    this.avgBidPriceBackgroundColour = colour.getRGB();
  }
  @Override
  public void setAvgAskPriceForegroundColour(Color colour){
    this.avgAskPriceForegroundColour = colour.getRGB();
  }
  @Override
  public void setAvgAskPriceBackgroundColour(Color colour){
    this.avgAskPriceBackgroundColour = colour.getRGB();
  }
  /**
   * A lazy fallback: if the stored value is 0, the deprecated price-bid foreground is copied in
   * and kept, so the substitution is permanent and will be serialized. Example: a field left at 0
   * plus priceBidForegroundColour at its BLACK default makes the field 0xFF000000 from then on.
   */
  @Override
  public Color getMyBidVolForegroundColour()
  {
    if (this.myBidVolForegroundColour == 0)
    {
      this.myBidVolForegroundColour = this.priceBidForegroundColour;
    }
    return new Color(this.myBidVolForegroundColour);
  }
  /**
   * Same pattern using the deprecated price-bid background (LIGHT_CYAN by default).
   */
  @Override
  public Color getMyBidVolBackgroundColour()
  {
    if (this.myBidVolBackgroundColour == 0)
    {
      this.myBidVolBackgroundColour = this.priceBidBackgroundColour;
    }
    return new Color(this.myBidVolBackgroundColour);
  }
  /**
   * Falls back to the price-bid foreground when the stored value is 0.
   */
  @Override
  public Color getBidVolForegroundColour()
  {
    if (this.bidVolForegroundColour == 0)
    {
      this.bidVolForegroundColour = this.priceBidForegroundColour;
    }
    return new Color(this.bidVolForegroundColour);
  }
  /**
   * Falls back to the price-bid background when the stored value is 0.
   */
  @Override
  public Color getBidVolBackgroundColour()
  {
    if (this.bidVolBackgroundColour == 0)
    {
      this.bidVolBackgroundColour = this.priceBidBackgroundColour;
    }
    return new Color(this.bidVolBackgroundColour);
  }
  /**
   * Falls back to the price-bid foreground when the stored value is 0.
   */
  @Override
  public Color getBidPriceForegroundColour()
  {
    if (this.bidPriceForegroundColour == 0)
    {
      this.bidPriceForegroundColour = this.priceBidForegroundColour;
    }
    return new Color(this.bidPriceForegroundColour);
  }
  /**
   * Falls back to the price-bid background when the stored value is 0.
   */
  @Override
  public Color getBidPriceBackgroundColour()
  {
    if (this.bidPriceBackgroundColour == 0)
    {
      this.bidPriceBackgroundColour = this.priceBidBackgroundColour;
    }
    return new Color(this.bidPriceBackgroundColour);
  }
  /**
   * Ask-side getters fall back to the deprecated price-offer colours instead; the background
   * defaults to LIGHT_RED.
   */
  @Override
  public Color getAskPriceBackgroundColour()
  {
    if (this.askPriceBackgroundColour == 0)
    {
      this.askPriceBackgroundColour = this.priceOfferBackgroundColour;
    }
    return new Color(this.askPriceBackgroundColour);
  }
  /**
   * Falls back to the price-offer foreground when the stored value is 0.
   */
  @Override
  public Color getAskPriceForegroundColour()
  {
    if (this.askPriceForegroundColour == 0)
    {
      this.askPriceForegroundColour = this.priceOfferForegroundColour;
    }
    return new Color(this.askPriceForegroundColour);
  }
  /**
   * Falls back to the price-offer foreground when the stored value is 0.
   */
  @Override
  public Color getAskVolForegroundColour()
  {
    if (this.askVolForegroundColour == 0)
    {
      this.askVolForegroundColour = this.priceOfferForegroundColour;
    }
    return new Color(this.askVolForegroundColour);
  }
  /**
   * Falls back to the price-offer background when the stored value is 0.
   */
  @Override
  public Color getAskVolBackgroundColour()
  {
    if (this.askVolBackgroundColour == 0)
    {
      this.askVolBackgroundColour = this.priceOfferBackgroundColour;
    }
    return new Color(this.askVolBackgroundColour);
  }
  /**
   * Falls back to the price-offer foreground when the stored value is 0.
   */
  @Override
  public Color getMyAskVolForegroundColour()
  {
    if (this.myAskVolForegroundColour == 0)
    {
      this.myAskVolForegroundColour = this.priceOfferForegroundColour;
    }
    return new Color(this.myAskVolForegroundColour);
  }
  /**
   * Falls back to the price-offer background when the stored value is 0.
   */
  @Override
  public Color getMyAskVolBackgroundColour()
  {
    if (this.myAskVolBackgroundColour == 0)
    {
      this.myAskVolBackgroundColour = this.priceOfferBackgroundColour;
    }
    return new Color(this.myAskVolBackgroundColour);
  }
  /**
   * There is no zero fallback: a stored 0 returns opaque black, since Color(int) ignores the alpha
   * byte.
   */
  @Override
  public Color getLastVolForegroundColour()

  {
    return new Color(this.lastVolForegroundColour);
  }
  /**
   * Falls back to the fixed SPRING_GREEN rather than a deprecated field when the stored value is
   * 0.
   */
  @Override
  public Color getLastVolBackgroundColour()
  {
    if (this.lastVolBackgroundColour == 0)
    {
      this.lastVolBackgroundColour = SPRING_GREEN.getRGB();
    }
    return new Color(this.lastVolBackgroundColour);
  }
  /**
   * Falls back to SPRING_GREEN when the stored value is 0.
   */
  @Override
  public Color getLastPriceBackgroundColour()
  {
    if (this.lastPriceBackgroundColour == 0)
    {
      this.lastPriceBackgroundColour = SPRING_GREEN.getRGB();
    }
    return new Color(this.lastPriceBackgroundColour);
  }
  /**
   * There is no zero fallback: a stored 0 returns opaque black.
   */
  @Override
  public Color getLastPriceForegroundColour()

  {
    return new Color(this.lastPriceForegroundColour);
  }

  /**
   * Average-price getters use the same price-bid and price-offer fallbacks as the plain bid and
   * ask cells.
   */
  @Override
  public Color getAvgBidPriceForegroundColour()
  {
    if (this.avgBidPriceForegroundColour == 0)
    {
      this.avgBidPriceForegroundColour = this.priceBidForegroundColour;
    }
    return new Color(this.avgBidPriceForegroundColour);
  }
  @Override
  public Color getAvgBidPriceBackgroundColour()
  {
    if (this.avgBidPriceBackgroundColour == 0)
    {
      this.avgBidPriceBackgroundColour = this.priceBidBackgroundColour;
    }
    return new Color(this.avgBidPriceBackgroundColour);
  }
  /**
   * Falls back to the price-offer foreground when the stored value is 0.
   */
  @Override
  public Color getAvgAskPriceForegroundColour()
  {
    if (this.avgAskPriceForegroundColour == 0)
    {
      this.avgAskPriceForegroundColour = this.priceOfferForegroundColour;
    }
    return new Color(this.avgAskPriceForegroundColour);
  }
  /**
   * Falls back to the price-offer background when the stored value is 0.
   */
  @Override
  public Color getAvgAskPriceBackgroundColour()
  {
    if (this.avgAskPriceBackgroundColour == 0)
    {
      this.avgAskPriceBackgroundColour = this.priceOfferBackgroundColour;
    }
    return new Color(this.avgAskPriceBackgroundColour);
  }
  /**
   * Runs upgradeToLatest before reading. Example on a version-0 object with customPriceColours
   * false: setCustomMyBidVolColours(true) followed by this getter returns false, because the
   * upgrade overwrites the flag and sets version to 1. Later setter calls stick.
   */
  @Override
  public boolean isCustomMyBidVolColours() {
    upgradeToLatest();
    return customMyBidVolColours;
  }
  /**
   * The setter does not run upgradeToLatest; a value set while version is 0 can be overwritten by
   * the next getter call.
   */
  @Override
  public void setCustomMyBidVolColours(boolean customMyBidVolColours){
    this.customMyBidVolColours = customMyBidVolColours;
  }
  /**
   * The upgrade copies customPriceColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomBidVolColours() {
    upgradeToLatest();
    return customBidVolColours;
  }
  @Override
  public void setCustomBidVolColours(boolean customBidVolColours){
    this.customBidVolColours = customBidVolColours;
  }
  /**
   * The upgrade copies customPriceColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomBidPriceColours() {
    upgradeToLatest();
    return customBidPriceColours;
  }
  @Override
  public void setCustomBidPriceColours(boolean customBidPriceColours){
    this.customBidPriceColours = customBidPriceColours;
  }
  /**
   * The upgrade copies customPriceColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomAskPriceColours() {
    upgradeToLatest();
    return customAskPriceColours;
  }
  @Override
  public void setCustomAskPriceColours(boolean customAskPriceColours){
    this.customAskPriceColours = customAskPriceColours;
  }
  /**
   * The upgrade copies customPriceColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomAskVolColours() {
    upgradeToLatest();
    return customAskVolColours;
  }
  @Override
  public void setCustomAskVolColours(boolean customAskVolColours){
    this.customAskVolColours = customAskVolColours;
  }
  /**
   * The upgrade copies customPriceColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomMyAskVolColours() {
    upgradeToLatest();
    return customMyAskVolColours;
  }
  @Override
  public void setCustomMyAskVolColours(boolean customMyAskVolColours){
    this.customMyAskVolColours = customMyAskVolColours;
  }
  /**
   * upgradeToLatest runs, but it never assigns customLastVolColours, so the stored flag is
   * returned unchanged.
   */
  @Override
  public boolean isCustomLastVolColours() {
    upgradeToLatest();
    return customLastVolColours;
  }
  @Override
  public void setCustomLastVolColours(boolean customLastVolColours){
    this.customLastVolColours = customLastVolColours;
  }
  /**
   * upgradeToLatest never assigns customLastPriceColours either, so only the version changes.
   */
  @Override
  public boolean isCustomLastPriceColours() {
    upgradeToLatest();
    return customLastPriceColours;
  }
  @Override
  public void setCustomLastPriceColours(boolean customLastPriceColours){
    this.customLastPriceColours = customLastPriceColours;
  }
  /**
   * The upgrade copies customPriceColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomAvgBidPriceColours() {
    upgradeToLatest();
    return customAvgBidPriceColours;
  }
  @Override
  public void setCustomAvgBidPriceColours(boolean customAvgBidPriceColours){
    this.customAvgBidPriceColours = customAvgBidPriceColours;
  }
  /**
   * The upgrade copies customPriceColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomAvgAskPriceColours() {
    upgradeToLatest();
    return customAvgAskPriceColours;
  }
  @Override
  public void setCustomAvgAskPriceColours(boolean customAvgAskPriceColours){
    this.customAvgAskPriceColours = customAvgAskPriceColours;
  }
  /**
   * Best-cell flags come from customBestColours during the upgrade, not from customPriceColours.
   */
  @Override
  public boolean isCustomBestMyBidVolColours() {
    upgradeToLatest();
    return customBestMyBidVolColours;
  }

  @Override
  public void setCustomBestMyBidVolColours(boolean customBestMyBidVolColours){
    this.customBestMyBidVolColours = customBestMyBidVolColours;
  }
  /**
   * The upgrade copies customBestColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomBestBidVolColours() {
    upgradeToLatest();
    return customBestBidVolColours;
  }
  @Override
  public void setCustomBestBidVolColours(boolean customBestBidVolColours){
    this.customBestBidVolColours = customBestBidVolColours;
  }
  /**
   * The upgrade copies customBestColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomBestBidPriceColours() {
    upgradeToLatest();
    return customBestBidPriceColours;
  }
  @Override
  public void setCustomBestBidPriceColours(boolean customBestBidPriceColours) {
    this.customBestBidPriceColours = customBestBidPriceColours;
  }
  /**
   * The upgrade copies customBestColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomBestAskPriceColours() {
    upgradeToLatest();
    return customBestAskPriceColours;
  }
  @Override
  public void setCustomBestAskPriceColours(boolean customBestAskPriceColours) {
    this.customBestAskPriceColours = customBestAskPriceColours;
  }
  /**
   * The upgrade copies customBestColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomBestAskVolColours() {
    upgradeToLatest();
    return customBestAskVolColours;
  }
  @Override
  public void setCustomBestAskVolColours(boolean customBestAskVolColours) {
    this.customBestAskVolColours = customBestAskVolColours;
  }
  /**
   * The upgrade copies customBestColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomBestMyAskVolColours() {
    upgradeToLatest();
    return customBestMyAskVolColours;
  }
  @Override
  public void setCustomBestMyAskVolColours(boolean customBestMyAskVolColours) {
    this.customBestMyAskVolColours = customBestMyAskVolColours;
  }
  /**
   * The upgrade does not assign this best-last flag; only the version changes.
   */
  @Override
  public boolean isCustomBestLastVolColours() {
    upgradeToLatest();
    return customBestLastVolColours;
  }
  @Override
  public void setCustomBestLastVolColours(boolean customBestLastVolColours) {
    this.customBestLastVolColours = customBestLastVolColours;
  }
  /**
   * The upgrade does not assign this flag either.
   */
  @Override
  public boolean isCustomBestLastPriceColours() {
    upgradeToLatest();
    return customBestLastPriceColours;
  }
  @Override
  public void setCustomBestLastPriceColours(boolean customBestLastPriceColours) {
    this.customBestLastPriceColours = customBestLastPriceColours;
  }
  /**
   * The upgrade copies customBestColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomBestAvgBidPriceColours() {
    upgradeToLatest();
    return customBestAvgBidPriceColours;
  }
  @Override
  public void setCustomBestAvgBidPriceColours(boolean customBestAvgBidPriceColours) {
    this.customBestAvgBidPriceColours = customBestAvgBidPriceColours;
  }
  /**
   * The upgrade copies customBestColours into this flag when version is 0.
   */
  @Override
  public boolean isCustomBestAvgAskPriceColours() {
    upgradeToLatest();
    return customBestAvgAskPriceColours;
  }
  @Override
  public void setCustomBestAvgAskPriceColours(boolean customBestAvgAskPriceColours) {
    this.customBestAvgAskPriceColours = customBestAvgAskPriceColours;
  }
  /**
   * Best-bid cells fall back to the deprecated bestBidForegroundColour when 0 and keep the
   * substituted value.
   */
  @Override
  public Color getBestMyBidVolForegroundColour(){
    if (this.bestMyBidVolForegroundColour == 0)
    {
      this.bestMyBidVolForegroundColour = this.bestBidForegroundColour;
    }
    return new Color(this.bestMyBidVolForegroundColour);
  }
  @Override
  public void setBestMyBidVolForegroundColour(Color colour){
    this.bestMyBidVolForegroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestBidBackgroundColour (LIGHT_CYAN by default) when the stored value is 0.
   */
  @Override
  public Color getBestMyBidVolBackgroundColour()
  {
    if (this.bestMyBidVolBackgroundColour == 0)
    {
      this.bestMyBidVolBackgroundColour = this.bestBidBackgroundColour;
    }
    return new Color(this.bestMyBidVolBackgroundColour);
  }
  @Override
  public void setBestMyBidVolBackgroundColour(Color colour) {
    this.bestMyBidVolBackgroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestBidForegroundColour when the stored value is 0.
   */
  @Override
  public Color getBestBidVolForegroundColour()
  {
    if (this.bestBidVolForegroundColour == 0)
    {
      this.bestBidVolForegroundColour = this.bestBidForegroundColour;
    }
    return new Color(this.bestBidVolForegroundColour);
  }
  @Override
  public void setBestBidVolForegroundColour(Color colour) {
    this.bestBidVolForegroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestBidBackgroundColour when the stored value is 0.
   */
  @Override
  public Color getBestBidVolBackgroundColour()
  {
    if (this.bestBidVolBackgroundColour == 0)
    {
      this.bestBidVolBackgroundColour = this.bestBidBackgroundColour;
    }
    return new Color(this.bestBidVolBackgroundColour);
  }

  @Override
  public void setBestBidVolBackgroundColour(Color colour) {
    this.bestBidVolBackgroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestBidForegroundColour when the stored value is 0.
   */
  @Override
  public Color getBestBidPriceForegroundColour()
  {
    if (this.bestBidPriceForegroundColour == 0)
    {
      this.bestBidPriceForegroundColour = this.bestBidForegroundColour;
    }
    return new Color(this.bestBidPriceForegroundColour);
  }
  @Override
  public void setBestBidPriceForegroundColour(Color colour) {
    this.bestBidPriceForegroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestBidBackgroundColour when the stored value is 0.
   */
  @Override
  public Color getBestBidPriceBackgroundColour()
  {
    if (this.bestBidPriceBackgroundColour == 0)
    {
      this.bestBidPriceBackgroundColour = this.bestBidBackgroundColour;
    }
    return new Color(this.bestBidPriceBackgroundColour);
  }
  @Override
  public void setBestBidPriceBackgroundColour(Color colour) {
    this.bestBidPriceBackgroundColour = colour.getRGB();
  }
  /**
   * Best-ask cells fall back to the deprecated best-offer colours; the background defaults to
   * LIGHT_RED.
   */
  @Override
  public Color getBestAskPriceBackgroundColour()
  {
    if (this.bestAskPriceBackgroundColour == 0)
    {
      this.bestAskPriceBackgroundColour = this.bestOfferBackgroundColour;
    }
    return new Color(this.bestAskPriceBackgroundColour);
  }
  @Override
  public void setBestAskPriceBackgroundColour(Color colour) {
    this.bestAskPriceBackgroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestOfferForegroundColour when the stored value is 0.
   */
  @Override
  public Color getBestAskPriceForegroundColour()
  {
    if (this.bestAskPriceForegroundColour == 0)
    {
      this.bestAskPriceForegroundColour = this.bestOfferForegroundColour;
    }
    return new Color(this.bestAskPriceForegroundColour);
  }
  @Override
  public void setBestAskPriceForegroundColour(Color colour) {
    this.bestAskPriceForegroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestOfferForegroundColour when the stored value is 0.
   */
  @Override
  public Color getBestAskVolForegroundColour()
  {
    if (this.bestAskVolForegroundColour == 0)
    {
      this.bestAskVolForegroundColour = this.bestOfferForegroundColour;
    }
    return new Color(this.bestAskVolForegroundColour);
  }
  @Override
  public void setBestAskVolForegroundColour(Color colour) {
    this.bestAskVolForegroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestOfferBackgroundColour when the stored value is 0.
   */
  @Override
  public Color getBestAskVolBackgroundColour()
  {
    if (this.bestAskVolBackgroundColour == 0)
    {
      this.bestAskVolBackgroundColour = this.bestOfferBackgroundColour;
    }
    return new Color(this.bestAskVolBackgroundColour);
  }
  @Override
  public void setBestAskVolBackgroundColour(Color colour) {
    this.bestAskVolBackgroundColour = colour.getRGB();
  }

  /**
   * Falls back to bestOfferForegroundColour when the stored value is 0.
   */
  @Override
  public Color getBestMyAskVolForegroundColour()
  {
    if (this.bestMyAskVolForegroundColour == 0)
    {
      this.bestMyAskVolForegroundColour = this.bestOfferForegroundColour;
    }
    return new Color(this.bestMyAskVolForegroundColour);
  }
  @Override
  public void setBestMyAskVolForegroundColour(Color colour) {
    this.bestMyAskVolForegroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestOfferBackgroundColour when the stored value is 0.
   */
  @Override
  public Color getBestMyAskVolBackgroundColour()
  {
    if (this.bestMyAskVolBackgroundColour == 0)
    {
      this.bestMyAskVolBackgroundColour = this.bestOfferBackgroundColour;
    }
    return new Color(this.bestMyAskVolBackgroundColour);
  }
  @Override
  public void setBestMyAskVolBackgroundColour(Color colour) {
    this.bestMyAskVolBackgroundColour = colour.getRGB();
  }
  /**
   * There is no zero fallback: a stored 0 returns opaque black.
   */
  @Override
  public Color getBestLastVolForegroundColour()
  {
    return new Color(this.bestLastVolForegroundColour);
  }
  @Override
  public void setBestLastVolForegroundColour(Color colour) {
    this.bestLastVolForegroundColour = colour.getRGB();
  }
  /**
   * Falls back to SPRING_GREEN when the stored value is 0.
   */
  @Override
  public Color getBestLastVolBackgroundColour()
  {
    if (this.bestLastVolBackgroundColour == 0)
    {
      this.bestLastVolBackgroundColour = SPRING_GREEN.getRGB();
    }
    return new Color(this.bestLastVolBackgroundColour);
  }
  @Override
  public void setBestLastVolBackgroundColour(Color colour) {
    this.bestLastVolBackgroundColour = colour.getRGB();
  }
  /**
   * Falls back to SPRING_GREEN when the stored value is 0.
   */
  @Override
  public Color getBestLastPriceBackgroundColour()
  {
    if (this.bestLastPriceBackgroundColour == 0)
    {
      this.bestLastPriceBackgroundColour = SPRING_GREEN.getRGB();
    }
    return new Color(this.bestLastPriceBackgroundColour);
  }
  @Override
  public void setBestLastPriceBackgroundColour(Color colour) {
    this.bestLastPriceBackgroundColour = colour.getRGB();
  }
  /**
   * There is no zero fallback: a stored 0 returns opaque black.
   */
  @Override
  public Color getBestLastPriceForegroundColour()
  {
    return new Color(this.bestLastPriceForegroundColour);
  }
  @Override
  public void setBestLastPriceForegroundColour(Color colour) {
    this.bestLastPriceForegroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestBidForegroundColour when the stored value is 0.
   */
  @Override
  public Color getBestAvgBidPriceForegroundColour()
  {
    if (this.bestAvgBidPriceForegroundColour == 0)
    {
      this.bestAvgBidPriceForegroundColour = this.bestBidForegroundColour;
    }
    return new Color(this.bestAvgBidPriceForegroundColour);
  }
  @Override
  public void setBestAvgBidPriceForegroundColour(Color colour) {
    this.bestAvgBidPriceForegroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestBidBackgroundColour when the stored value is 0.
   */
  @Override
  public Color getBestAvgBidPriceBackgroundColour()
  {
    if (this.bestAvgBidPriceBackgroundColour == 0)
    {
      this.bestAvgBidPriceBackgroundColour = this.bestBidBackgroundColour;
    }
    return new Color(this.bestAvgBidPriceBackgroundColour);
  }
  @Override
  public void setBestAvgBidPriceBackgroundColour(Color colour) {
    this.bestAvgBidPriceBackgroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestOfferForegroundColour when the stored value is 0.
   */
  @Override
  public Color getBestAvgAskPriceForegroundColour()
  {
    if (this.bestAvgAskPriceForegroundColour == 0)
    {
      this.bestAvgAskPriceForegroundColour = this.bestOfferForegroundColour;
    }
    return new Color(this.bestAvgAskPriceForegroundColour);
  }
  @Override
  public void setBestAvgAskPriceForegroundColour(Color colour) {
    this.bestAvgAskPriceForegroundColour = colour.getRGB();
  }
  /**
   * Falls back to bestOfferBackgroundColour when the stored value is 0.
   */
  @Override
  public Color getBestAvgAskPriceBackgroundColour()
  {
    if (this.bestAvgAskPriceBackgroundColour == 0)
    {
      this.bestAvgAskPriceBackgroundColour = this.bestOfferBackgroundColour;
    }
    return new Color(this.bestAvgAskPriceBackgroundColour);
  }
  @Override
  public void setBestAvgAskPriceBackgroundColour(Color colour) {
    this.bestAvgAskPriceBackgroundColour = colour.getRGB();
  }
  /**
   * Best cumulative colours fall back to the best-offer colours for asks and the best-bid colours
   * for bids.
   */
  @Override
  public Color getBestCumulativeAskVolBackgroundColour(){
    if (this.bestCumulativeAskVolBackgroundColour == 0) {
      this.bestCumulativeAskVolBackgroundColour = this.bestOfferBackgroundColour;
    }
    return new Color(this.bestCumulativeAskVolBackgroundColour);
  }
  /**
   * Falls back to bestOfferForegroundColour when the stored value is 0.
   */
  @Override
  public Color getBestCumulativeAskVolForegroundColour(){
    if (this.bestCumulativeAskVolForegroundColour == 0)
    {
      this.bestCumulativeAskVolForegroundColour = this.bestOfferForegroundColour;
    }
    return new Color(this.bestCumulativeAskVolForegroundColour);
  }
  /**
   * Falls back to bestBidBackgroundColour when the stored value is 0.
   */
  @Override
  public Color getBestCumulativeBidVolBackgroundColour()
  {
    if (this.bestCumulativeBidVolBackgroundColour == 0)
    {
      this.bestCumulativeBidVolBackgroundColour = this.bestBidBackgroundColour;
    }
    return new Color(this.bestCumulativeBidVolBackgroundColour);
  }
  /**
   * Falls back to bestBidForegroundColour when the stored value is 0.
   */
  @Override
  public Color getBestCumulativeBidVolForegroundColour()
  {
    if (this.bestCumulativeBidVolForegroundColour == 0)
    {
      this.bestCumulativeBidVolForegroundColour = this.bestBidForegroundColour;
    }
    return new Color(this.bestCumulativeBidVolForegroundColour);
  }
  /**
   * Non-best cumulative colours fall back to the price-offer colours for asks and the price-bid
   * colours for bids.
   */
  @Override
  public Color getCumulativeAskVolBackgroundColour()
  {
    if (this.cumulativeAskVolBackgroundColour == 0) {
      this.cumulativeAskVolBackgroundColour = this.priceOfferBackgroundColour;
    }
    return new Color(this.cumulativeAskVolBackgroundColour);
  }

  /**
   * Falls back to priceOfferForegroundColour when the stored value is 0.
   */
  @Override
  public Color getCumulativeAskVolForegroundColour() {
    if (this.cumulativeAskVolForegroundColour == 0)
    {
      this.cumulativeAskVolForegroundColour = this.priceOfferForegroundColour;
    }
    return new Color(this.cumulativeAskVolForegroundColour);
  }

  /**
   * Falls back to priceBidBackgroundColour when the stored value is 0.
   */
  @Override
  public Color getCumulativeBidVolBackgroundColour() {
    if (this.cumulativeBidVolBackgroundColour == 0)
    {
      this.cumulativeBidVolBackgroundColour = this.priceBidBackgroundColour;
    }
    return new Color(this.cumulativeBidVolBackgroundColour);
  }
  /**
   * Falls back to priceBidForegroundColour when the stored value is 0.
   */
  @Override
  public Color getCumulativeBidVolForegroundColour() {
    if (this.cumulativeBidVolForegroundColour == 0)
    {
      this.cumulativeBidVolForegroundColour = this.priceBidForegroundColour;
    }
    return new Color(this.cumulativeBidVolForegroundColour);
  }
/**
 * Reads the flag directly without upgradeToLatest. A version-0 object therefore returns the raw
 * stored value until some other getter triggers the upgrade, which then replaces it with
 * customPriceColours.
 */
@Override
  public boolean isCustomBestCumulativeAskVolColours() {
    return customBestCumulativeAskVolColours;
  }


  @Override
  public boolean isCustomBestCumulativeBidVolColours() {
    return customBestCumulativeBidVolColours;
  }


  @Override
  public boolean isCustomCumulativeAskVolColours() {
    return customCumulativeAskVolColours;
  }


  @Override
  public boolean isCustomCumulativeBidVolColours() {
    return customCumulativeBidVolColours;
  }


  @Override
  public void setBestCumulativeAskVolBackgroundColour(Color colour) {
    this.bestCumulativeAskVolBackgroundColour = colour.getRGB();
  }
  @Override
  public void setBestCumulativeAskVolForegroundColour(Color colour) {
    this.bestCumulativeAskVolForegroundColour = colour.getRGB();
  }

 @Override
  public void setBestCumulativeBidVolBackgroundColour(Color colour) {
    this.bestCumulativeBidVolBackgroundColour = colour.getRGB();
  }
  @Override
  public void setBestCumulativeBidVolForegroundColour(Color colour) {
    this.bestCumulativeBidVolForegroundColour = colour.getRGB();
  }

  @Override
  public void setCumulativeAskVolBackgroundColour(Color colour) {
    this.cumulativeAskVolBackgroundColour = colour.getRGB();
  }

  @Override
  public void setCumulativeAskVolForegroundColour(Color colour) {
    this.cumulativeAskVolForegroundColour = colour.getRGB();
  }

  @Override
  public void setCumulativeBidVolBackgroundColour(Color colour) {
    this.cumulativeBidVolBackgroundColour = colour.getRGB();
  }

  @Override
  public void setCumulativeBidVolForegroundColour(Color colour) {
    this.cumulativeBidVolForegroundColour = colour.getRGB();
  }

  /**
   * The misspelled setter name is the one callers must use; it writes the correctly spelled field.
   */
  @Override
  public void setCustomBestCumluativeAskVolColours(boolean selected) {
    this.customBestCumulativeAskVolColours = selected;
  }

  @Override
  public void setCustomBestCumluativeBidVolColours(boolean selected) {
    this.customBestCumulativeBidVolColours = selected;
  }


  /**
   * Writes customCumulativeBidVolColours.
   */
  @Override
  public void setCustomCumluativeBidVolColours(boolean selected) {
    this.customCumulativeBidVolColours = selected;
  }

  /**
   * Writes customCumulativeAskVolColours.
   */
  @Override
  public void setCustomCumluativeAskVolColours(boolean selected) {
    this.customCumulativeAskVolColours = selected;
  }
  /**
   * Val-price colours fall back to fixed white or black when 0, keeping the substituted value.
   */
  @Override
  public Color getBestValPriceBackgroundColour()
  {
    if (this.bestValPriceBackgroundColour==0){
      this.bestValPriceBackgroundColour = Color.WHITE.getRGB();
    }
    return new Color(this.bestValPriceBackgroundColour);
  }
  /**
   * Falls back to fixed black when the stored value is 0.
   */
  @Override
  public Color getBestValPriceForegroundColour()
  {
    if (this.bestValPriceForegroundColour==0){
      this.bestValPriceForegroundColour = Color.BLACK.getRGB();
    }
    return new Color(this.bestValPriceForegroundColour);
  }
  /**
   * Falls back to fixed white when the stored value is 0.
   */
  @Override
  public Color getValPriceBackgroundColour()
  {
    if (this.valPriceBackgroundColour == 0){
      this.valPriceBackgroundColour = Color.WHITE.getRGB();
    }
    return new Color(this.valPriceBackgroundColour);
  }
  /**
   * Falls back to fixed black when the stored value is 0.
   */
  @Override
  public Color getValPriceForegroundColour()
  {
    if (this.valPriceForegroundColour == 0){
      this.valPriceForegroundColour = Color.BLACK.getRGB();
    }
    return new Color(this.valPriceForegroundColour);
  }
  /**
   * These flags are read directly; upgradeToLatest neither reads nor writes them.
   */
  @Override
  public boolean isCustomBestValPriceColours(){
    return customBestValPriceColours;
  }
  @Override
  public boolean isCustomValPriceColours(){
    return customValPriceColours;
  }

  @Override
  public void setCustomValPriceColours(boolean selected) {
    this.customValPriceColours = selected;
  }

  @Override
  public void setCustomBestValPriceColours(boolean selected) {
    this.customBestValPriceColours = selected;
  }
  @Override
  public void setBestValPriceBackgroundColour(Color colour) {
    this.bestValPriceBackgroundColour = colour.getRGB();
  }
  @Override
  public void setBestValPriceForegroundColour(Color colour) {
    this.bestValPriceForegroundColour = colour.getRGB();
  }
  @Override
  public void setValPriceBackgroundColour(Color colour) {
    this.valPriceBackgroundColour = colour.getRGB();
  }
  @Override
  public void setValPriceForegroundColour(Color colour) {
    this.valPriceForegroundColour = colour.getRGB();
  }

  /**
   * Migrates grouped custom flags into per-cell flags once. It is called from most per-cell flag
   * getters, so the first such read on a version-0 object overwrites the per-cell flags it
   * assigns. Setting version to 1 at the end makes every later call do nothing.
   */
  public void upgradeToLatest()
  {
    if(version == 0)
    {
      // Plain bid, ask and average cells take customPriceColours; the last-trade flags are not
      // assigned here.
      customMyBidVolColours = customPriceColours;
      customBidVolColours = customPriceColours;
      customBidPriceColours = customPriceColours;
      customAskPriceColours = customPriceColours;
      customAskVolColours = customPriceColours;
      customMyAskVolColours = customPriceColours;
      customAvgBidPriceColours = customPriceColours;
      customAvgAskPriceColours = customPriceColours;
      // Best-level cells take customBestColours.
      customBestMyBidVolColours = customBestColours;
      customBestBidVolColours = customBestColours;
      customBestBidPriceColours = customBestColours;
      customBestAskPriceColours =customBestColours;
      customBestAskVolColours = customBestColours;
      customBestMyAskVolColours = customBestColours;
      customBestAvgBidPriceColours = customBestColours;
      customBestAvgAskPriceColours = customBestColours;
      // All four cumulative flags, the best ones included, take customPriceColours.
      customCumulativeAskVolColours = customPriceColours;
      customCumulativeBidVolColours = customPriceColours;
      customBestCumulativeAskVolColours = customPriceColours;
      customBestCumulativeBidVolColours = customPriceColours;
      version = 1;
    }
  }

  /**
   * Deprecated colour getters return the raw stored value with no zero fallback. They are also the
   * sources the per-cell getters copy from.
   */
  @Deprecated
  @Override
  public Color getPriceBidForegroundColour()
  {
    return new Color(this.priceBidForegroundColour);
  }
  @Deprecated
  @Override
  public void setPriceBidForegroundColour(Color colour)
  {
    this.priceBidForegroundColour = colour.getRGB();
  }
  @Deprecated
  @Override
  public Color getPriceOfferForegroundColour()
  {
    return new Color(this.priceOfferForegroundColour);
  }
  @Deprecated
  @Override
  public void setPriceOfferForegroundColour(Color colour)
  {
    this.priceOfferForegroundColour = colour.getRGB();
  }
  @Deprecated
  @Override
  public Color getDepthBidForegroundColour()
  {
    return new Color(this.depthBidForegroundColour);
  }
  @Deprecated
  @Override
  public void setDepthBidForegroundColour(Color colour)
  {
    this.depthBidForegroundColour = colour.getRGB();
  }
  @Deprecated
  @Override
  public Color getDepthOfferForegroundColour()
  {
    return new Color(this.depthOfferForegroundColour);
  }
  @Deprecated
  @Override
  public void setDepthOfferForegroundColour(Color colour)
  {
    this.depthOfferForegroundColour = colour.getRGB();
  }
  /**
   * This value is what the bid-side getters copy in when their own field is 0, so changing it
   * affects only cells that are still unset.
   */
  @Deprecated
  @Override
  public Color getPriceBidBackgroundColour()
  {
    return new Color(this.priceBidBackgroundColour);
  }
  @Deprecated
  @Override
  public void setPriceBidBackgroundColour(Color colour)
  {
    this.priceBidBackgroundColour = colour.getRGB();
  }
  /**
   * This is the source for the ask-side fallbacks.
   */
  @Deprecated
  @Override
  public Color getPriceOfferBackgroundColour()
  {
    return new Color(this.priceOfferBackgroundColour);
  }
  @Deprecated
  @Override
  public void setPriceOfferBackgroundColour(Color colour)
  {
    this.priceOfferBackgroundColour = colour.getRGB();
  }
  @Deprecated
  @Override
  public Color getDepthBidBackgroundColour()
  {
    return new Color(this.depthBidBackgroundColour);
  }
  @Deprecated
  @Override
  public void setDepthBidBackgroundColour(Color colour)
  {
    this.depthBidBackgroundColour = colour.getRGB();
  }
  @Deprecated
  @Override
  public Color getDepthOfferBackgroundColour()
  {
    return new Color(this.depthOfferBackgroundColour);
  }
  @Deprecated
  @Override
  public void setDepthOfferBackgroundColour(Color colour)
  {
    this.depthOfferBackgroundColour = colour.getRGB();
  }

  /**
   * Read by upgradeToLatest as the source for most per-cell flags.
   */
  @Deprecated
  @Override
  public boolean isCustomPriceColours()
  {
    return customPriceColours;
  }
  @Deprecated
  @Override
  public void setCustomPriceColours(boolean custom)
  {
    this.customPriceColours = custom;
  }
  @Deprecated
  @Override
  public boolean isCustomDepthColours()
  {
    return customDepthColours;
  }
  @Deprecated
  @Override
  public void setCustomDepthColours(boolean custom)
  {
    this.customDepthColours = custom;
  }
  /**
   * This is the source for the best-bid background fallbacks.
   */
  @Deprecated
  @Override
  public Color getBestBidBackgroundColour()
  {
    return new Color(this.bestBidBackgroundColour);
  }
  @Deprecated
  @Override
  public void setBestBidBackgroundColour(Color colour)
  {
    this.bestBidBackgroundColour = colour.getRGB();
  }
  @Deprecated
  @Override
  public Color getBestBidForegroundColour()
  {
    return new Color(this.bestBidForegroundColour);
  }
  @Deprecated
  @Override
  public void setBestBidForegroundColour(Color colour)
  {
    this.bestBidForegroundColour = colour.getRGB();
  }
  /**
   * This is the source for the best-ask foreground fallbacks.
   */
  @Deprecated
  @Override
  public Color getBestOfferForegroundColour()
  {
    return new Color(this.bestOfferForegroundColour);
  }
  @Deprecated
  @Override
  public void setBestOfferForegroundColour(Color colour)
  {
    this.bestOfferForegroundColour = colour.getRGB();
  }
  @Deprecated
  @Override
  public Color getBestOfferBackgroundColour()
  {
    return new Color(this.bestOfferBackgroundColour);
  }
  @Deprecated
  @Override
  public void setBestOfferBackgroundColour(Color colour)
  {
    this.bestOfferBackgroundColour = colour.getRGB();
  }
  /**
   * Read by upgradeToLatest as the source for the best-cell flags.
   */
  @Deprecated
  @Override
  public boolean isCustomBestColours()
  {
    return customBestColours;
  }
  @Deprecated
  @Override
  public void setCustomBestColours(boolean custom)
  {
    this.customBestColours = custom;
  }
  /**
   * getDefaultSettings sets this false; apply copies it along with both separator colours.
   */
  public boolean isCustomSeparatorColor() {
    return customSeparatorColor;
  }

  public void setCustomSeparatorColor(boolean customSeparatorColor) {
    this.customSeparatorColor = customSeparatorColor;
  }

  /**
   * new Color(int) drops the stored alpha and returns an opaque colour.
   */
  public Color getSeparatorBgColor() {
    return new Color(separatorBgColor);
  }

  /**
   * Passing null throws NullPointerException at getRGB.
   */
  public void setSeparatorBgColor(Color separatorBgColor) {
    this.separatorBgColor = separatorBgColor.getRGB();
  }

  public Color getSeparatorFgColor() {
    return new Color(separatorFgColor);
  }

  public void setSeparatorFgColor(Color separatorFgColor) {
    this.separatorFgColor = separatorFgColor.getRGB();
  }

  public void setIcon(boolean icon) {
    this.isIcon = icon;
  }

  public boolean isIcon() {
    return isIcon;
  }


  public int getFastEntryDefaultVolume() {
    return fastEntryDefaultVolume;
  }

  public void setFastEntryDefaultVolume(int fastEntryDefaultVolume) {
    this.fastEntryDefaultVolume = fastEntryDefaultVolume;
  }
  /**
   * Day-volume getters have no zero fallback; a 0 returns opaque black. getDefaultSettings and the
   * initializers set white backgrounds and black foregrounds.
   */
  @Override
  public Color getDayVolBackgroundColour()
  {
    return new Color(this.dayVolBackgroundColour);
  }
  @Override
  public void setDayVolBackgroundColour(Color colour)
  {
    this.dayVolBackgroundColour = colour.getRGB();
  }
  @Override
  public Color getBestDayVolBackgroundColour()
  {
    return new Color(this.bestDayVolBackgroundColour);
  }
  @Override
  public void setBestDayVolBackgroundColour(Color colour)
  {
    this.bestDayVolBackgroundColour = colour.getRGB();
  }
  @Override
  public Color getDayVolForegroundColour()
  {
    return new Color(this.dayVolForegroundColour);
  }
  @Override
  public void setDayVolForegroundColour(Color colour){
    this.dayVolForegroundColour = colour.getRGB();
  }
  @Override
  public Color getBestDayVolForegroundColour()
  {
    return new Color(this.bestDayVolForegroundColour);
  }
  @Override
  public void setBestDayVolForegroundColour(Color colour)
  {
    this.bestDayVolForegroundColour = colour.getRGB();
  }
  /**
   * The day-volume flags do not call upgradeToLatest and are not touched by it.
   */
  @Override
  public boolean isCustomDayVolColours() {
    return customDayVolColours;
  }
  @Override
  public void setCustomDayVolColours(boolean customDayVolColours){
    this.customDayVolColours = customDayVolColours;
  }
  @Override
  public boolean isCustomBestDayVolColours() {
    return customBestDayVolColours;
  }
  @Override
  public void setCustomBestDayVolColours(boolean customBestDayVolColours) {
    this.customBestDayVolColours = customBestDayVolColours;
  }

  /**
   * Row-stripe setters use the spelling Color while the getters below use Colour. apply copies
   * neither.
   */
  @Override
  public void setOddForegroundColor(Color oddForegroundColor) {
    this.oddForegroundColor = oddForegroundColor.getRGB();
  }
  @Override
  public void setOddBackgroundColor(Color oddBackgroundColor) {
    this.oddBackgroundColor = oddBackgroundColor.getRGB();
  }
  @Override
  public void setEvenForegroundColor(Color evenForegroundColor) {
    this.evenForegroundColor = evenForegroundColor.getRGB();
  }
  @Override
  public void setEvenBackgroundColor(Color evenBackgroundColor) {
    this.evenBackgroundColor = evenBackgroundColor.getRGB();
  }
  /**
   * Returns opaque black while the field is still 0, since there is no fallback.
   */
  public Color getOddBackgroundColour(){
    return new Color(this.oddBackgroundColor);
  }

  public Color getOddForegroundColour() {
    return new Color(this.oddForegroundColor);
  }

  public Color getEvenBackgroundColour() {
    return new Color(this.evenBackgroundColor);
  }

  public Color getEvenForegroundColour() {
    return new Color(this.evenForegroundColor);
  }

  @Override
  public void setForegroundSingleRow(Color foreground) {

  }
  @Override
  public void setBackgroundSingleRow(Color background) {

  }

  public Color getForegroundSingleRow() {
    return null;
  }

  public Color getBackgroundSingleRow() {
    return null;
  }

  /**
   * Returns impliedColours unchanged; the flag defaults to false and apply copies it.
   */
  @Override
  public boolean isnotImpliedColours()
  {
    return impliedColours;
  }
  @Override
  public void setnotImpliedColours(boolean impliedColours)
  {
    this.impliedColours = impliedColours;
  }


}
