/*
 * Maps instrument viewer rows to table columns. The name array handed to the constructor fixes the
 * column count and the headers. getValueAt and getColumnValue choose each cell's text or CellValue
 * by the column's position, through fixed switch tables. getColumnValue first handles rows that
 * report visible (they get the grey style) and header rows (they get their flag cell). For the
 * other rows it clears the value of price-dependent cells whose price or size is absent, then
 * resets every returned CellValue to style 0. Editing is allowed only in the RFQ and RFX columns
 * of RFQ-enabled rows, matched by header text, and setColumnValue stores nothing.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.CellValue;
import app.ui.ContractPrice;
import app.ui.Contract;

public final class InstrumentColumnFormat implements ValuedTableFormat
{
    /**
     * The active headers: the array length is the column count and entry i is the header of column
     * i. This is the caller's own array rather than a copy, so later changes to that array show up
     * here.
     */
    private String columnNames[];

    /*   0 */ private static String symbolHeader      = Contract.SYMBOL_LABEL;
    /*   1 */ private static String isinHeader        = Contract.isinHeader;
    /*   2 */ private static String maturityHeader    = Contract.MATURITY_LABEL;
    /*   3 */ private static String typeHeader        = Contract.CTYPE_LABEL;
    /*   4 */ private static String dateHeader        = Contract.dateHeader;
    /*   5 */ private static String exchangeHeader    = Contract.EXCHANGE_LABEL;
    /*   6 */ private static String descriptionHeader = Contract.DESCRIPTION_LABEL;
    /*   7 */ private static String statusHeader      = Contract.statusHeader;
    /*   8 */ private static String venueHeader       = Contract.venueHeader;
    /*   9 */ private static String currencyHeader    = Contract.currencyHeader;
    /*  10 */ private static String optionHeader      = Contract.optionHeader;
    /*  11 */ private static String lastTradeHeader   = Contract.lastTradeHeader;
    /*  12 */ private static String rfxHeader   = Contract.rfxHeader;
    /*  13 */ private static String codeHeader        = Contract.CODE_LABEL;
    /*  14 */ private static String levelHeader       = Contract.levelHeader;
    /*  15 */ private static String priceHeader       = Contract.priceHeader;
    /*  16 */ private static String stressHeader      = Contract.stressHeader;

    /**
     * Ten-column summary layout: description, date and type, followed by the BVol, Bid, Ask, AVol,
     * Last, Last Vol and Day Vol headers. The static header fields above are read into this array
     * and the arrays below when the class is initialised. Assigning to those statics later would
     * not change any array.
     */
    public static final String[] summaryColumnNames = new String[] { 
        descriptionHeader, dateHeader, typeHeader, "BVol", "Bid", "Ask", "AVol", "Last", "Last Vol", "Day Vol"
    };
    
    /**
     * 55 headers including maturity and option. lastTradeHeader comes after "Val Price", the
     * literal "RFX" comes after "%Var", and rfxHeader comes after that. There are no VWAP columns.
     */
    public static final String[] fullColumnNames = new String[] { 
        symbolHeader, isinHeader, currencyHeader, descriptionHeader, maturityHeader, dateHeader, typeHeader,  
        exchangeHeader, optionHeader, statusHeader, venueHeader, "My BVol", "CBVol", "BVol", "Bid",  
        "Ask", "AVol", "CAVol", "My AVol", "Last", "Last Vol", "Day Vol", "Last Time", "High", "Low", 
        "Stlmnt", "Open", "Close", "Net Change", "Dyn", "PriceServer", "Bid Date", "Ask Date", "Low Date", 
        "High Date", "Close Date", "Stlmnt Date", "TOP", "Average Ask", "Average Bid", "Val Price", 
        lastTradeHeader, "Close2", "RFQ", "TOQ", "Suspension Indicator", "Trading phase", "%Var", "RFX", rfxHeader, "Prev. Stlmnt", "St. Time", "Delay", "Stressed", "Open Interest"
    };
    
    /**
     * The same 55 headers as fullColumnNames, except that lastTradeHeader comes right after
     * venueHeader and "RFX" directly follows "RFQ".
     */
    public static final String[] compactColumnNames = new String[] { 
        symbolHeader, isinHeader, currencyHeader, descriptionHeader, maturityHeader, dateHeader, typeHeader,
        exchangeHeader, optionHeader, statusHeader, venueHeader, lastTradeHeader, "My BVol", "CBVol", "BVol", "Bid",  
        "Ask", "AVol", "CAVol", "My AVol", "Last", "Last Vol", "Day Vol", "Last Time", "High", "Low", 
        "Stlmnt", "Open", "Close", "Net Change", "Dyn", "PriceServer", "Bid Date", "Ask Date", "Low Date", 
        "High Date", "Close Date", "Stlmnt Date", "TOP", "Average Ask", "Average Bid", "Val Price", 
        "Close2", "RFQ", "RFX", "TOQ", "Suspension Indicator", "Trading phase", "%Var",rfxHeader, "Prev. Stlmnt", "St. Time", "Delay", "Stressed", "Open Interest"
    };

    /**
     * Twelve headers: symbol, ISIN, description, type and date, then BVol, Bid, Ask, AVol, Last,
     * Last Vol and Day Vol.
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
     * 57 headers at indices 0 to 56, one for each numbered case of getColumnValue, so any index
     * past 56 falls to its "?" default. The literal "RFQ" sits at index 43 and "RFX" at index 48,
     * the positions where getColumnValue returns those strings.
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
     * The same 57 headers as ALL_COLUMNS in a different order: priceHeader moves up to follow
     * venueHeader, and "RFX" directly follows "RFQ" instead of "%Var".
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
     * Neither null nor length is checked here. A null array makes getColumnCount throw
     * NullPointerException, and getColumnName throws ArrayIndexOutOfBoundsException for any column
     * at or past the array's length.
     */
    public InstrumentColumnFormat(String moreColumnNames[])
    {
        columnNames = moreColumnNames;
    }

    @Override
    public final int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public final String getColumnName(int column)
    {
        return columnNames[column];
    }
    
    @Override
    public final String getValueAt(Object baseObject, int column)
    {
        // Every base object is assumed to be an InstrumentViewerRow; any other type fails this
        // cast.
        InstrumentViewerRow row = (InstrumentViewerRow)baseObject;
        Contract order = row.getOrder();
        String value = null;
        switch (column)
        {
        // Columns 1 and 2 both show the row's formatted name.
        case   1: /*1*/value = row.getFormattedName(); break;
        case   2: /*2*/value = row.getFormattedName(); break;
        // Columns 3, 4, 8, 41 and 49 get text only when the row's contract exists and is expired.
        // For example, an expired contract whose display name is ABC gives "Expired ABC :Dbl-click
        // to replace". A live contract, or a row with none such as a LabelRow, leaves null.
        case   3: /*3*/
        case   4: /*4*/
        case   8: /*8*/
        case  41: /*41*/
        case  49: /*49*/
        if (order != null && order.isExpired())
        {
            value = "Expired " + row.getDisplayName() + " :Dbl-click to replace";
        }
        break;
        // Columns 13 and 16 both format the row's value, passing true for 13 and false for 16;
        // every other column yields null.
        case  13: /*13*/value = row.getFormattedValue(true); break;
        case  16: /*16*/value = row.getFormattedValue(false); break;
        }
        return value;
    }

    @Override
    public final Object setColumnValue(Object baseObject, Object editedValue, int column)
    {
        // The edited value is ignored and null is returned, so no edit is written back through
        // this format.
        return null;
    }
    
    @Override
    public final boolean isEditable(Object baseObject, int column)
    {
        InstrumentViewerRow row = (InstrumentViewerRow)baseObject;
        // Editability is decided by header text, not position, so it holds whichever name array
        // the format was built with.
        String columnName = getColumnName(column);
        if (row.isRfqEnabled())
        {
            // RFQ and RFX columns are editable only on RFQ rows
            return columnName.equals("RFQ") || columnName.equals("RFX");
        }
        // Rows without RFQ enabled, including every LabelRow, allow no edits in any column.
        return false;
    }
    
    @Override
    public final Object getColumnValue(Object baseObject, int column)
    {
        InstrumentViewerRow row = (InstrumentViewerRow)baseObject;
        // This test comes before the header test. A row reporting visible gets the shared grey
        // style in every column and skips both the switch and the style reset below.
        if (row.isVisible())
        {
            return InstrumentTableModel.greyStyle;
        }
        // Header rows, such as a LabelRow (isVisible false, isHeader true), return their flag cell
        // in every column. Returning here, before the reset at the end, keeps whatever style the
        // flag cell set.
        if (row.isHeader())
        {
            return row.getFlagCell();
        }

        Object value = null;
        switch (column)
        {
        case   0: /*0*/value = row.getBestAskCell(); break;
        case   1: /*1*/value = row.getDepthCell(); break;  
        case   2: /*2*/value = row.getLastSizeCell(); break;
        case   3: /*3*/value = row.getBestBidCell(); break;
        case   4: /*4*/value = row.getRowData(); break;
        case   5: /*5*/value = row.getGammaCell(); break;
        case   6: /*6*/value = row.getCodeCell(); break;
        case   7: /*7*/value = row.getRhoCell(); break;  
        case   8: /*8*/value = row.getTagCell(); break;  
        case   9: /*9*/value = row.getIvCell(); break;
        case  10: /*10*/value = row.getBidSizeCell(); break;
        // The cell value (its text and sort key) is cleared when the price/size check fails, so
        // rows without a quote show nothing and get no sort key in this column.
        case  11: /*11*/
        value = row.getTimeCell();
        if (!ContractPrice.hasPriceAndSize(row.getBidPrice(), row.getPrecision())) 
        {
            ((CellValue)value).setValue((Comparable) null);
        }
        break;
        // The same clearing runs in cases 13 and 16 to 20, each against its own pair of values.
        // For example, columns 19 and 20 both test the low price together with the total volume.
        case  12: /*12*/
        value = row.getVolumeCell();
        if (!ContractPrice.hasPriceAndSize(row.getBidPrice(), row.getAskQuantity())) 
        {
            ((CellValue)value).setValue((Comparable) null);
        }
        break;
        case  13: /*13*/
        value = row.getImpliedBidCell();
        if (!ContractPrice.hasPriceAndSize(row.getBidPrice(), row.getBidQuantity())) 
        {
            ((CellValue)value).setValue((Comparable) null);
        }
        break;
        case  14: /*14*/value = row.getImpliedAskCell(); break;
        case  15: /*15*/value = row.getPriceCell(); break;
        case  16: /*16*/
        value = row.getTurnoverCell();
        if (!ContractPrice.hasPriceAndSize(row.getAskPrice(), row.getBidCount())) 
        {
            ((CellValue)value).setValue((Comparable) null);
        }
        break;
        case  17: /*17*/
        value = row.getChangeCell();
        if (!ContractPrice.hasPriceAndSize(row.getAskPrice(), row.getAskCount())) 
        {
            ((CellValue)value).setValue((Comparable) null);
        }
        break;
        case  18: /*18*/
        value = row.getStatusCell();
        if (!ContractPrice.hasPriceAndSize(row.getAskPrice(), row.getDecimals())) 
        {
            ((CellValue)value).setValue((Comparable) null);
        }
        break;
        case  19: /*19*/
        value = row.getSettlementCell();
        if (!ContractPrice.hasPriceAndSize(row.getLowPrice(), row.getTotalVolume())) 
        {
            ((CellValue)value).setValue((Comparable) null);
        }
        break;
        case  20: /*20*/
        value = row.getOpenCell();
        if (!ContractPrice.hasPriceAndSize(row.getLowPrice(), row.getTotalVolume())) 
        {
            ((CellValue)value).setValue((Comparable) null);
        }
        break;
        case  21: /*21*/value = row.getSourceCell(); break;
        case  22: /*22*/value = row.getLegCell(); break;
        case  23: /*23*/value = row.getStrikeCell(); break;
        case  24: /*24*/value = row.getExpiryCell(); break;
        case  25: /*25*/value = row.getRiskCell(); break;
        case  26: /*26*/
        value = row.getDeltaCell();
        // Here the null check comes first, and the delta cell's value is cleared only when the
        // last price is absent.
        if (value != null && !ContractPrice.isPresent(row.getLastPrice()))
        {
            ((CellValue)value).setValue((Comparable) null);
        }
        break;
        case  27: /*27*/
        value = row.getAlertCell();
        // Unlike the cases above, the whole cell is dropped, not just its value.
        if (!ContractPrice.isPresent(row.getHighPrice())) 
        {
            value = null;
        }
        break;
        case  28: /*28*/value = row.getCloseCell(); break;
        case  29: /*29*/value = row.getBadgeCell(); break;  
        case  30: /*30*/value = row.getNameCell(); break; 
        case  31: /*31*/value = row.getStateCell(); break;   
        case  32: /*32*/value = row.getGroupCell(); break; 
        case  33: /*33*/value = row.getFormatCell(); break; 
        case  34: /*34*/value = row.getFlexCell(); break; 
        case  35: /*35*/value = row.getStyleCell(); break; 
        case  36: /*36*/value = row.getRatioCell(); break;
        case  37: /*37*/value = row.getAskSizeCell(); break;
        case  38: /*38*/value = row.getMarketCell(); break;
        case  39: /*39*/value = row.getSessionCell(); break;
        case  40: /*40*/value = row.getHoverCell(); break;
        case  41: /*41*/value = row.getNoteCell(); break; 
        case  42: /*42*/value = row.getRowCell(); break;
        // Columns 43 and 48 return plain strings: "RFQ" or "RFX" on RFQ-enabled rows and an empty
        // string otherwise. Because they are not CellValues, they skip the style reset below.
        case  43: /*43*/value = row.isRfqEnabled() ? "RFQ" : ""; break;
        case  44: /*44*/value = row.getDragCell(); break;
        case  45: /*45*/value = row.getDropCell(); break;
        case  46: /*46*/value = row.getFocusCell(); break;
        case  47: /*47*/value = row.getBlurCell(); break;
        case  48: /*48*/value = row.isRfqEnabled() ? "RFX" : ""; break;
        case  49: /*49*/value = row.getUnitCell(); break;
        case  50: /*50*/value = row.getCommentCell(); break;
        case  51: /*51*/value = row.getHeaderCell(); break;
        case  52: /*52*/value = row.getFooterCell(); break;
        case  53: /*53*/value = row.getSpacerCell(); break;
        case  54: /*54*/value = row.getBorderCell(); break;
        case  55: /*55*/value = row.getVegaCell(); break;
        case  56: /*56*/value = row.getThetaCell(); break;
        default:
            // Any index above 56 shows "?" instead of null.
            value = "?";
            break;
        }
        // Every CellValue leaving the switch, whether cleared or not, goes back to style 0.
        // Strings, "?" and null pass through unchanged.
        if (value instanceof CellValue)
        {
            // reset the cell style
            ((CellValue)value).setStyle(0);
        }
        return value;
    }
}
