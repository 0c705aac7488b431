/*
 * Holds the trade viewer window's saved preferences on top of WindowSettings: layouts for the
 * trade, contract and order tables, export options, divider location, menu bar flag, contract
 * tags, monitored contracts, thresholds and sorted column names. Metal colours live in a separate
 * TradeViewerMetalColourSettings object. Fields are plain get/set pairs with no validation, so any
 * of them may be null until set, except where a constructor or getThresholdsInfo supplies a
 * default.
 */
package com.obvevex.ostp.clientserver.settings.tradeviewer;

import app.ui.DateFormats2;

import com.obvevex.ostp.clientserver.settings.ColumnSettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeViewerSettings extends WindowSettings
{
    public static final String MODULE_NAME = "Trade Ticker";
    private TableSettings tableSettings;
    private boolean autoExport;
    private String exportDir;
    private String exportFile;
    private int dividerLocation;
    private boolean isDisplayMenuBar;

    private TradeViewerMetalColourSettings colourSettings;
    private TableSettings contractTableSettings;
    private TableSettings orderTableSettings;

    /**
     * Raw lists whose element types are not enforced here, stored and returned by reference.
     */
    private List tags;
    private List contractMonitoredSettings;
    private ThresholdsInfo thresholdsInfo;
    private String tradeTableSortedColumn;
    private String contractTableSortedColumn;

    protected static final Logger logger = LoggerFactory.getLogger(TradeViewerSettings.class);

    /**
     * Names the export file after the current date, giving TradeTicker_ followed by a yyyy-MM-dd
     * stamp, so each fresh settings object starts with a per-day file name.
     */
    public TradeViewerSettings()
    {
        String s = DateFormats2.format("yyyy-MM-dd", new Date());
        exportFile = "TradeTicker_" + s;
        colourSettings = new TradeViewerMetalColourSettings();
    }

    /**
     * Copy ctor.
     * @param rhs Source settings
     */
    public TradeViewerSettings(TradeViewerSettings rhs)
    {
        // Copies only the export options, menu bar flag, colours, thresholds and sorted columns;
        // the table settings, divider location, tags, monitored contracts and window geometry are
        // not taken from rhs.
        autoExport = rhs.autoExport;
        exportFile = rhs.exportFile;
        exportDir = rhs.exportDir;
        isDisplayMenuBar = rhs.isDisplayMenuBar;

        // Colours are rebuilt through the TradeViewerMetalColourSettings copy constructor rather
        // than shared, and a source without colours gets a new default set.
        if (rhs.colourSettings == null)
        {
            colourSettings = new TradeViewerMetalColourSettings();
        }
        else
        {
            colourSettings = new TradeViewerMetalColourSettings(rhs.colourSettings);
        }

        // thresholdsInfo is shared with rhs rather than copied, so changes made to that object
        // through either settings affect both.
        thresholdsInfo = rhs.thresholdsInfo;
        tradeTableSortedColumn = rhs.tradeTableSortedColumn;
        contractTableSortedColumn = rhs.contractTableSortedColumn;
    }

    public TradeViewerSettings(int x, int y, int width, int height)
    {
        super(x, y, width, height);
        // exportFile is left null here, unlike in the no-argument constructor.
        colourSettings = new TradeViewerMetalColourSettings();
    }

    public TableSettings getTableSettings()
    {
        return tableSettings;
    }

    public void setTableSettings(TableSettings tableSettings)
    {
        this.tableSettings = tableSettings;
    }

    public boolean isAutoExport()
    {
        return autoExport;
    }

    public void setAutoExport(boolean autoExport)
    {
        this.autoExport = autoExport;
    }

    public String getExportDir()
    {
        return exportDir;
    }

    public void setExportDir(String exportDir)
    {
        this.exportDir = exportDir;
    }

    public void setDividerLocation(int dividerLocation)
    {
        this.dividerLocation = dividerLocation;
    }

    public int getDividerLocation()
    {
        return dividerLocation;
    }

    public String getExportFile()
    {
        return exportFile;
    }

    public void setExportFile(String exportFile)
    {
        this.exportFile = exportFile;
    }

    public TableSettings getContractTableSettings()
    {
        return contractTableSettings;
    }

    public void setContractTableSettings(TableSettings contractTableSettings)
    {
        this.contractTableSettings = contractTableSettings;
    }

    public TableSettings getOrderTableSettings()
    {
        return orderTableSettings;
    }

    public void setOrderTableSettings(TableSettings orderTableSettings)
    {
        this.orderTableSettings = orderTableSettings;
    }

    public boolean isDisplayMenuBar()
    {
        return isDisplayMenuBar;
    }

    public void setDisplayMenuBar(boolean isDisplayMenuBar)
    {
        this.isDisplayMenuBar = isDisplayMenuBar;
    }

    /**
     * All metal colour methods delegate to colourSettings, which every constructor assigns.
     */
    public String[] getMetalCodeList()
    {
        return colourSettings.getMetalCodeList();
    }

    public TradeViewerKeyValuePair[] getMetalColourList()
    {
        return colourSettings.getMetalColourList();
    }

    public int getMetalFGColour(String metalCode)
    {
        return colourSettings.getFGColour(metalCode);
    }

    public int getMetalBGColour(String metalCode)
    {
        return colourSettings.getBGColour(metalCode);
    }

    public void setMetalFGColour(String metalCode, int fgColour)
    {
        colourSettings.setFGColour(metalCode, fgColour);
    }

    public void setMetalBGColour(String metalCode, int bgColour)
    {
        colourSettings.setBGColour(metalCode, bgColour);
    }

    /**
     * Builds a new TableSettings from column names without storing it in this object. Example:
     * allColumns {A, B, C}, sorted {C, A}, hidden {B} gives A at position 1 and visible, B at
     * position -1 because indexOf misses it and hidden, and C at position 0 and visible. All three
     * arrays must be non-null, since Arrays.asList and the length read fail on null.
     */
    public TableSettings createDefaultSettings(String[] hiddenColumns, String[] allColumns, String[] allSortedColumns)
    {
        List hidden = Arrays.asList(hiddenColumns);
        List sorted = Arrays.asList(allSortedColumns);

        int N;
        ColumnSettings [] cols = new ColumnSettings[N = allColumns.length];
        for (int i = 0; i < N; ++i)
        {
            // width 75, position from the sorted list, visible unless listed as hidden
            cols[i] = new ColumnSettings(75, sorted.indexOf(allColumns[i]), !hidden.contains(allColumns[i]), allColumns[i], 0);
        }
        return new TableSettings(cols);
    }

    public List getContractIdTags()
    {
        return tags;
    }

    public void setContractIdTags(List tags)
    {
        this.tags = tags;
    }

    public ThresholdsInfo getThresholdsInfo()
    {
        // With nothing set, the ThresholdsInfo.createDefault result is returned without being
        // stored, so the field stays null and every call asks for a default again; to keep one in
        // this object, pass it to setThresholdsInfo.
        if (thresholdsInfo == null)
            return ThresholdsInfo.createDefault();

        return thresholdsInfo;
    }

    public void setThresholdsInfo(ThresholdsInfo thresholdsInfo)
    {
        this.thresholdsInfo = thresholdsInfo;
    }

    public void setContractMonitoredSettings(List contractMonitoredSettings)
    {
        this.contractMonitoredSettings = contractMonitoredSettings;
    }

    public List getContractMonitoredSettings()
    {
        return this.contractMonitoredSettings;
    }

    public String getTradeTableSortedColumn()
    {
        return tradeTableSortedColumn;
    }

    public void setTradeTableSortedColumn(String tradeTableSortedColumn)
    {
        this.tradeTableSortedColumn = tradeTableSortedColumn;
    }

    public String getContractTableSortedColumn()
    {
        return contractTableSortedColumn;
    }

    public void setContractTableSortedColumn(String contractTableSortedColumn)
    {
        this.contractTableSortedColumn = contractTableSortedColumn;
    }
}
