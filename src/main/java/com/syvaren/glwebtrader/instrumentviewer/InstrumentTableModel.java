/*
 * Supplies column names and cell values for instrument rows in a table. The model is given one of
 * three header arrays and answers the column count and names from it. It maps a column index to
 * the matching cell of an InstrumentViewerRow. Cell lookup goes by fixed index, in legacyColumns
 * order: for example, 35 to 38 are Leg 1 to Leg 4, 43 is RFQ and 48 is RFX. Editability, by
 * contrast, goes by column name. Several price cells are blanked when their value pair is
 * rejected, and each CellValue that leaves the switch has its style reset to zero.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.CellValue;
import app.ui.ColumnHeaders;
import app.ui.Contract;
import app.ui.ContractPrice;

import java.awt.Color;

public final class InstrumentTableModel implements ValuedTableFormat
{
	private String[] columnNames;
	/**
	 * This is the one shared style returned for every column of a row whose isVisible() is true.
	 * Because it is a single static instance, a change to it shows in all such cells.
	 */
	public static final CellValue greyStyle = new CellValue("", Color.GRAY, Color.GRAY);
	public static final CellValue blackStyle = new CellValue("", Color.BLACK, Color.BLACK);
	private static String symbolHeader;
	private static String isinHeader;
	private static String descriptionHeader;
	private static String currencyHeader;
	private static String typeHeader;
	private static String dateHeader;
	private static String exchangeHeader;
	private static String venueHeader;
	private static String statusHeader; 

	/**
	 * This block must stay above the one that builds the arrays. Static initialisers run in source
	 * order, and in the other order the arrays would capture null headers.
	 */
	static
	{
		symbolHeader = Contract.SYMBOL_LABEL; 
		isinHeader = ColumnHeaders.ISIN; 
		descriptionHeader = Contract.DESCRIPTION_LABEL; 
		currencyHeader = ColumnHeaders.CURRENCY; 
		typeHeader = Contract.CTYPE_LABEL; 
		dateHeader = ColumnHeaders.DATE; 
		exchangeHeader = Contract.EXCHANGE_LABEL; 
		venueHeader = ColumnHeaders.VENUE; 
		statusHeader = ColumnHeaders.STATUS;	
	}
	
	public static final String[] allColumns;
	public static final String[] quoteColumns;
	public static final String[] legacyColumns;

	static
	{
		// allColumns and legacyColumns both hold 57 names, at indexes 0 to 56, the same range the
		// getColumnValue switch covers. quoteColumns holds 8.
		allColumns = new String[] { 
				symbolHeader, "Leg 1", "Leg 2", "Leg 3", "Leg 4", isinHeader,
				exchangeHeader, descriptionHeader, currencyHeader, venueHeader, typeHeader, "My BVol", "CBVol", "BVol",
				"Bid", "Average Bid", "Average Ask", "Ask", "AVol", "CAVol", "My AVol", "Last", "Last Vol", "Day Vol",
				"Last Time", "High", "Low", "Stlmnt", "Open", "Close", "Net Change", "Dyn", "PriceServer", "Bid Date",
				"Ask Date", "Low Date", "High Date", "Close Date", "Stlmnt Date", "TOP", "Val Price", dateHeader, "Close2",
				"RFQ", "RFX", "TOQ", "Suspension Indicator", "Trading phase", "%Var", statusHeader, "Prev. Stlmnt", "St. Time",
				"Delay", "Stressed", "Open Interest", "VWAP", "Ex.VWAP"
		};

		quoteColumns = new String[] { 
				symbolHeader, "BVol", "Bid", "Ask", "AVol", "Last", "Last Vol", "Day Vol" };
		legacyColumns = new String[] {
				symbolHeader, isinHeader, exchangeHeader, descriptionHeader, currencyHeader, typeHeader,
				"My BVol", "CBVol", "BVol", "Bid", "Average Bid", "Average Ask", "Ask", "AVol", "CAVol", "My AVol", "Last",
				"Last Vol", "Day Vol", "Last Time", "High", "Low", "Stlmnt", "Open", "Close", "Net Change", "Dyn",
				"PriceServer", "Bid Date", "Ask Date", "Low Date", "High Date", "Close Date", "Stlmnt Date", "TOP",
				"Leg 1", "Leg 2", "Leg 3", "Leg 4", "Val Price", venueHeader, dateHeader, "Close2", "RFQ", "TOQ", "Suspension Indicator",
				"Trading phase", "%Var", "RFX", statusHeader, "Prev. Stlmnt", "St. Time", "Delay", "Stressed", "Open Interest", "VWAP", "Ex.VWAP"
		};
	}

	/**
	 * The array is stored as passed, not copied, so later writes to it change this model's names.
	 */
	public InstrumentTableModel(String[] columns) {
		columnNames = columns;
	}

	@Override
	public final int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public final String getColumnName(int index) {
		return columnNames[index];
	}

	@Override
	public final String getValueAt(Object object, int column) {
		InstrumentViewerRow row = (InstrumentViewerRow) object;
		String retVal = null;
		switch (column) {
			case 8:
				retVal = row.getFormattedValue(true);
				break;
			case 13:
				retVal = row.getFormattedValue(false);
				break;
		} 
		return retVal;
	}

	@Override
	public final Object setColumnValue(Object bean, Object value, int column) {
		return null;
	}

	@Override
	public final boolean isEditable(Object bean, int column) {
		InstrumentViewerRow row = (InstrumentViewerRow) bean;
		String columnName =  getColumnName(column);

		return row.isRfqEnabled() && (columnName.equals("RFQ") || columnName.equals("RFX"));
	}

	@Override
	public final Object getColumnValue(Object object, int column) {
		InstrumentViewerRow row = (InstrumentViewerRow) object;
		Object value = null;
		// A row whose isVisible() is true gets greyStyle for every column. It returns before the
		// style reset at the end, so greyStyle is never restyled.
		if (row.isVisible()) {
			return greyStyle;
		}
		switch (column) {
			case 0:
				value = row.getRowData();
				break;
			case 1:
				value = row.getBestBidCell();
				break;
			case 2:
				value = row.getTagCell();
				break;
			case 3:
				value = row.getIvCell();
				break;
			case 4:
				value = row.getBidSizeCell();
				break;
			case 5:
				value = row.getGammaCell();
				break;
			case 6:
				value = row.getTimeCell();
				// When ContractPrice.hasPriceAndSize rejects the pair, the cell is still returned,
				// but its value is set to null. It keeps its styling and shows empty. Each guarded
				// column checks its own pair of row values.
				if (!ContractPrice.hasPriceAndSize(row.getBidPrice(), row.getPrecision())) ((CellValue) value).setValue((Comparable) null); 
				break;
			case 7:
				value = row.getVolumeCell();
				if (!ContractPrice.hasPriceAndSize(row.getBidPrice(), row.getAskQuantity())) ((CellValue) value).setValue((Comparable) null); 
				break;
			case 8:
				// feed bid
				value = row.getImpliedBidCell();
				if (!ContractPrice.hasPriceAndSize( row.getBidPrice(), row.getBidQuantity())) ((CellValue) value).setValue((Comparable) null); 
				break;
			case 13:
				value = row.getTurnoverCell();
				if (!ContractPrice.hasPriceAndSize(row.getAskPrice(), row.getBidCount()))
					((CellValue) value).setValue((Comparable) null);
				break;
			case 9:
				value = row.getImpliedAskCell();
				break;
			case 10:
				value = row.getSessionCell();
				if (!ContractPrice.hasPriceAndSize(row.getMidPrice(), row.getBidQuantity()))
					((CellValue) value).setValue((Comparable) null); 
				break;
			case 11:
				value = row.getMarketCell();
				if (!ContractPrice.hasPriceAndSize(row.getTickSize(), row.getBidCount()))
					((CellValue) value).setValue((Comparable) null); 
				break;
			case 12:
				value = row.getPriceCell();
				break;
			case 14:
				value = row.getChangeCell();
				if (!ContractPrice.hasPriceAndSize(row.getAskPrice(), row.getAskCount())) ((CellValue) value).setValue((Comparable) null); 
				break;
			case 15:
				value = row.getStatusCell();
				if (!ContractPrice.hasPriceAndSize(row.getAskPrice(), row.getDecimals()))
					((CellValue) value).setValue((Comparable) null); 
				break;
			case 16:
				value = row.getSettlementCell();
				if (!ContractPrice.hasPriceAndSize(row.getLowPrice(), row.getTotalVolume()))
					((CellValue) value).setValue((Comparable) null); 
				break;
			case 17:
				value = row.getOpenCell();
				if (!ContractPrice.hasPriceAndSize(row.getLowPrice(), row.getTotalVolume()))
					((CellValue) value).setValue((Comparable) null); 
				break;
			case 18:
				value = row.getSourceCell();
				break;
			case 19:
				value = row.getLegCell();
				break;
			case 20:
				value = row.getStrikeCell();
				break;
			case 21:
				value = row.getExpiryCell();
				break;
			case 22:
				value = row.getRiskCell();
				break;
			case 23:
				value = row.getDeltaCell();
				// This is the one guarded case that checks for a null cell before clearing its
				// value.
				if ((value != null)
						&& (!ContractPrice.isPresent(row.getLastPrice())))
					((CellValue) value).setValue((Comparable) null); 
				break;
			case 24:
				value = row.getAlertCell();
				// Here a missing high price drops the whole cell, returning null rather than an
				// emptied CellValue.
				if (!ContractPrice.isPresent(row.getHighPrice()))
					value = null; 
				break;
			case 25:
				value = row.getCloseCell();
				break;
			case 26:
				value = row.getBadgeCell();
				break;
			case 27:
				value = row.getNameCell();
				break;
			case 28:
				value = row.getStateCell();
				break;
			case 29:
				value = row.getGroupCell();
				break;
			case 30:
				value = row.getFormatCell();
				break;
			case 31:
				value = row.getFlexCell();
				break;
			case 32:
				value = row.getStyleCell();
				break;
			case 33:
				value = row.getRatioCell();
				break;
			case 34:
				value = row.getAskSizeCell();
				break;
			case 35:
				// Indexes 35 to 38 fetch leg cells 1 to 4, matching Leg 1 to Leg 4 in
				// legacyColumns.
				value = row.getCellAt(1);
				break;
			case 36:
				value = row.getCellAt(2);
				break;
			case 37:
				value = row.getCellAt(3);
				break;
			case 38:
				value = row.getCellAt(4);
				break;
			case 39:
				value = row.getHoverCell();
				break;
			case 40:
				value = row.getNoteCell();
				break;
			case 41:
				value = row.getRhoCell();
				break;
			case 42:
				value = row.getRowCell();
				break;
			case 43:
				// This returns a plain String, not a CellValue, so the style reset below skips it.
				// A row without RFQ gets the empty string.
				value = row.isRfqEnabled() ? "RFQ" : "";
				break;
			case 44:
				value = row.getDragCell();
				break;
			case 45:
				value = row.getDropCell();
				break;
			case 46:
				value = row.getFocusCell();
				break;
			case 47:
				value = row.getBlurCell();
				break;
			case 48:
				value = row.isRfqEnabled() ? "RFX" : "";
				break;
			case 49:
				value = row.getUnitCell();
				break;
			case 50:
				value = row.getCommentCell();
				break;
			case 51:
				value = row.getHeaderCell();
				break;
			case 52:
				value = row.getFooterCell();
				break;
			case 53:
				value = row.getSpacerCell();
				break;
			case 54:
				value = row.getBorderCell();
				break;
			case 55:
				value = row.getVegaCell();
				break;
			case 56:
				value = row.getThetaCell();
				break;
			default:
				// Any index above 56 yields the placeholder "?".
				value = "?";
				break;
		}
		// Only CellValue results are restyled. Strings and null pass through unchanged.
		if ((value instanceof CellValue)) ((CellValue) value).setStyle(0);
		return value;
	}
}
