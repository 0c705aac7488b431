package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.CellValue;
import app.ui.ContractLeg;
import app.ui.ContractPrice;

/**
 * Column format for instrument row.
 * It tells the table what to show and how to edit
 */
public final class InstrumentColumnFormat implements ValuedTableFormat {

    private String[] columnNames;

    private static String symbolHeader = ContractLeg.symbolHeader;
    private static String isinHeader = ContractLeg.isinHeader;
    private static String typeHeader = ContractLeg.typeHeader;
    private static String currencyHeader = ContractLeg.currencyHeader;
    private static String dateHeader = ContractLeg.dateHeader;

    private static String exchangeHeader = ContractLeg.exchangeHeader;
    private static String descriptionHeader = ContractLeg.descriptionHeader;

    private static String statusHeader = ContractLeg.statusHeader;
    private static String venueHeader = ContractLeg.venueHeader;
    private static String codeHeader = ContractLeg.codeHeader;

    private static String levelHeader = ContractLeg.levelHeader;
    private static String priceHeader = ContractLeg.priceHeader;
    private static String stressHeader = ContractLeg.stressHeader;

    /**
     * The position of each column name here fixes the index that the table passes to
     * getColumnValue and isEditable.
     */
    public static final String[] QUOTE_COLUMNS = { symbolHeader,
        isinHeader,
        descriptionHeader,
        typeHeader,
        dateHeader,
        "BVol",
        "Bid",
        "Ask",
        "AVol",
        "Last",
        "Last Vol",
        "Day Vol" };

    /**
     * This list has RFQ at index 43 and RFX at index 48, which match the fixed cases in
     * getColumnValue.
     */
    public static final String[] ALL_COLUMNS = { symbolHeader,
        isinHeader,
        codeHeader,
        descriptionHeader,
        typeHeader,
        dateHeader,
        currencyHeader,
        exchangeHeader,
        levelHeader,
        statusHeader,
        venueHeader,
        "My BVol",
        "CBVol",
        "BVol",
        "Bid",
        "Ask",
        "AVol",
        "CAVol",
        "My AVol",
        "Last",
        "Last Vol",
        "Day Vol",
        "Last Time",
        "High",
        "Low",
        "Stlmnt",
        "Open",
        "Close",
        "Net Change",
        "Dyn",
        "PriceServer",
        "Bid Date",
        "Ask Date",
        "Low Date",
        "High Date",
        "Close Date",
        "Stlmnt Date",
        "TOP",
        "Average Ask",
        "Average Bid",
        "Val Price",
        priceHeader,
        "Close2",
        "RFQ",
        "TOQ",
        "Suspension Indicator", 
        "Trading phase",
        "%Var",
        "RFX",
        stressHeader,
        "Prev. Stlmnt",
        "St. Time",
        "Delay",
        "Stressed",
        "Open Interest",
        "VWAP",
        "Ex.VWAP" };

    /**
     * This list has priceHeader at index 11 and RFX right after RFQ, so the same column index
     * points to a different name than in ALL_COLUMNS.
     */
    public static final String[] LEGACY_COLUMNS = { symbolHeader,
        isinHeader,
        codeHeader,
        descriptionHeader,
        typeHeader,
        dateHeader,
        currencyHeader,
        exchangeHeader,
        levelHeader,
        statusHeader,
        venueHeader,
        priceHeader,
        "My BVol",
        "CBVol",
        "BVol",
        "Bid",
        "Ask",
        "AVol",
        "CAVol",
        "My AVol",
        "Last",
        "Last Vol",
        "Day Vol",
        "Last Time",
        "High",
        "Low",
        "Stlmnt",
        "Open",
        "Close",
        "Net Change",
        "Dyn",
        "PriceServer",
        "Bid Date",
        "Ask Date",
        "Low Date",
        "High Date",
        "Close Date",
        "Stlmnt Date",
        "TOP",
        "Average Ask",
        "Average Bid",
        "Val Price",
        "Close2",
        "RFQ",
        "RFX",
        "TOQ",
        "Suspension Indicator",
        "Trading phase",
        "%Var",
        stressHeader,
        "Prev. Stlmnt",
        "St. Time",
        "Delay",
        "Stressed",
        "Open Interest",
        "VWAP",
        "Ex.VWAP" };

    /**
     * Constructs new InstrumentColumnFormat
     * 
     * @param columnNames
     *            names of columns to be shown
     */
    public InstrumentColumnFormat(String[] columnNames) {
        // The array is stored as given, and the column count and names come from its length and
        // entries.
        this.columnNames = columnNames;
    }

    /**
     * Returrns the count of column
     */
    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Returns the name of column with given index
     */
    @Override
    public final String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    /**
     * Edits are never applied here, so an edited value is discarded and null is returned.
     */
    @Override
    public final Object setColumnValue(Object baseObject, Object editedValue,
            int columnIndex) {
        return null;
    }

    /**
     * Returns true when cell of given row and column is editable. Cell is
     * editable in the RFQ and RFX columns when RFQ is enabled for the row
     */
    @Override
    public final boolean isEditable(Object instrumentRow, int columnIndex) {
    
        InstrumentViewerRow row = (InstrumentViewerRow) instrumentRow;
    
        String columnName;
        columnName = getColumnName(columnIndex);
        // Editability is decided by the column name, not its index, so it holds whichever column
        // list is in use.
        if (row.isRfqEnabled() && (columnName.equals("RFQ") || columnName.equals("RFX"))) {
            return true;
        }
        return false;
    }

    @Override
    public final Object getColumnValue(Object baseObject, int columnIndex) {
        Object result = null;
    
        InstrumentViewerRow row = (InstrumentViewerRow) baseObject;
    
        // A visible row shows greyStyle in every column, and a header row shows its flag cell in
        // every column.
        if (row.isVisible()) {
            return InstrumentTableModel.greyStyle;
        }
    
        if (row.isHeader()) {
            return row.getFlagCell();
        }
    
        // The case numbers are fixed indices that are read against the column-name array passed to
        // the constructor.
        switch (columnIndex) {
        case 0:
            result = row.getBestAskCell();
            break;
        case 1:
            result = row.getDepthCell();
            break;
        case 2:
            result = row.getLastSizeCell();
            break;
        case 3:
            result = row.getBestBidCell();
            break;
        case 4:
            result = row.getRowData();
            break;
        case 5:
            result = row.getGammaCell();
            break;
        case 6:
            result = row.getCodeCell();
            break;
        case 7:
            result = row.getRhoCell();
            break;
        case 8:
            result = row.getTagCell();
            break;
        case 9:
            result = row.getIvCell();
            break;
        case 10:
            result = row.getBidSizeCell();
            break;
        case 11:
            result = row.getTimeCell();
            // The cell value is cleared when the price-and-size check fails, while the cell object
            // itself is still returned.
            if (!ContractPrice.hasPriceAndSize(row.getBidPrice(), row.getPrecision())) {
                ((CellValue) result).setValue((Comparable) null);
            }
            break;
        case 12:
            result = row.getVolumeCell();
            if (!ContractPrice.hasPriceAndSize(row.getBidPrice(), row.getAskQuantity())) {
                ((CellValue) result).setValue((Comparable) null);
            }
            break;
        case 13:
            result = row.getImpliedBidCell();
            if (!ContractPrice.hasPriceAndSize(row.getBidPrice(), row.getBidQuantity())) {
                ((CellValue) result).setValue((Comparable) null);
            }
            break;
        case 14:
            result = row.getImpliedAskCell();
            break;
        case 15:
            result = row.getPriceCell();
            break;
        case 16:
            result = row.getTurnoverCell();
            if (!ContractPrice.hasPriceAndSize(row.getAskPrice(), row.getBidCount())) {
                ((CellValue) result).setValue((Comparable) null);
            }
            break;
        case 17:
            result = row.getChangeCell();
            if (!ContractPrice.hasPriceAndSize(row.getAskPrice(), row.getAskCount())) {
                ((CellValue) result).setValue((Comparable) null);
            }
            break;
        case 18:
            result = row.getStatusCell();
            if (!ContractPrice.hasPriceAndSize(row.getAskPrice(), row.getDecimals())) {
                ((CellValue) result).setValue((Comparable) null);
            }
            break;
        case 19:
            result = row.getSettlementCell();
            if (!ContractPrice.hasPriceAndSize(row.getLowPrice(), row.getTotalVolume())) {
                ((CellValue) result).setValue((Comparable) null);
            }
            break;
        case 20:
            result = row.getOpenCell();
            if (!ContractPrice.hasPriceAndSize(row.getLowPrice(), row.getTotalVolume())) {
                ((CellValue) result).setValue((Comparable) null);
            }
            break;
        case 21:
            result = row.getSourceCell();
            break;
        case 22:
            result = row.getLegCell();
            break;
        case 23:
            result = row.getStrikeCell();
            break;
        case 24:
            result = row.getExpiryCell();
            break;
        case 25:
            result = row.getRiskCell();
            break;
        case 26:
            result = row.getDeltaCell();
            if (result != null) {
                // hide the delta if there is no last price
                if (!ContractPrice.isPresent(row.getLastPrice())) {
                    ((CellValue) result).setValue((Comparable) null);
                }
            }
            break;
        case 27:
            result = row.getAlertCell();
            // If there is no high price, this column returns null instead of a cell with a cleared
            // value.
            if (!ContractPrice.isPresent(row.getHighPrice())) {
                result = null;
            }
            break;
        case 28:
            result = row.getCloseCell();
            break;
        case 29:
            result = row.getBadgeCell();
            break;
        case 30:
            result = row.getNameCell();
            break;
        case 31:
            result = row.getStateCell();
            break;
        case 32:
            result = row.getGroupCell();
            break;
        case 33:
            result = row.getFormatCell();
            break;
        case 34:
            result = row.getFlexCell();
            break;
        case 35:
            result = row.getStyleCell();
            break;
        case 36:
            result = row.getRatioCell();
            break;
        case 37:
            result = row.getAskSizeCell();
            break;
        case 38:
            result = row.getMarketCell();
            break;
        case 39:
            result = row.getSessionCell();
            break;
        case 40:
            result = row.getHoverCell();
            break;
        case 41:
            result = row.getNoteCell();
            break;
        case 42:
            result = row.getRowCell();
            break;
        case 43:
            // This case returns the literal text RFQ when RFQ is enabled for the row, and an empty
            // string otherwise.
            if (row.isRfqEnabled()) {
                result = "RFQ";
                break;
            }
            result = "";
            break;
        case 44:
            result = row.getDragCell();
            break;
        case 45:
            result = row.getDropCell();
            break;
        case 46:
            result = row.getFocusCell();
            break;
        case 47:
            result = row.getBlurCell();
            break;
        case 48:
            if (row.isRfqEnabled()) {
                result = "RFX";
                break;
            }
            result = "";
            break;
        case 49:
            result = row.getUnitCell();
            break;
        case 50:
            result = row.getCommentCell();
            break;
        case 51:
            result = row.getHeaderCell();
            break;
        case 52:
            result = row.getFooterCell();
            break;
        case 53:
            result = row.getSpacerCell();
            break;
        case 54:
            result = row.getBorderCell();
            break;
        case 55:
            result = row.getVegaCell();
            break;
        case 56:
            result = row.getThetaCell();
            break;
        default:
            result = "?";
            break;
        }
    
        // Every returned cell has its style reset to 0; string results are left as they are.
        if (result instanceof CellValue) {
            CellValue cellValue = (CellValue) result;
            cellValue.setStyle(0);
        }
    
        return result;
    }

    /**
     * Returns the text for the given cell, or null when there is none
     */
    @Override
    public final String getDisplayValue(Object instrumentRow, int columnIndex) {
        String result = null;
        InstrumentViewerRow row = (InstrumentViewerRow) instrumentRow;
        ContractLeg order = row.getOrder();
        // Columns with no case here return null.
        switch (columnIndex) {
        case 1:
        case 2: {
            result = row.getFormattedName();
            break;
        }
        case 3:
        case 4:
        case 8:
        case 41:
        case 49: {
            // For a removed order, these columns show an expired-contract prompt built from the
            // row's display name.
            if (order != null && order.isRemoved()) {
                String displayName = row.getDisplayName();
                result = "Expired "+ displayName+" :Dbl-click to replace";
            }
            break;
        }
        case 13: {
            result = row.getFormattedValue(true);
            break;
        }
        case 16: {
            result = row.getFormattedValue(false);
            break;
        }
        }
    
        return result;
    }

}
