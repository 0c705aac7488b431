/*
 * Contract for one row of the position table. The first group returns what each of the 26 columns
 * displays, and the second group returns what that column sorts by. PositionNode calls the first
 * group from getColumnValue and the second from getSortValue, in the same index order as
 * PositionColumnFormat's titles. setMarket lets the owner replace the market data that a row
 * reports.
 */
package app.ui;

public interface PositionData {

	// Text for the purposes of display
	public Object accountText();

	public Object exchangeText();

	public Object instrumentText();
	
	public Object maturityText();

	public Object strikeText();

	public Object fpcText();

	public Object buyQtyText();

	public Object sellQtyText();

	public Object netQtyText();

	public Object realisedTicksText();

	/**
	 * Serves both the display and the sorting of column 10, because the sort group below has no
	 * realised P+L value method.
	 */
	public Object realisedPnl();

	public Object midUnrealisedTicksText();

	public Object ltpUnrealisedTicksText();

	public Object midUnrealisedPnlText();

	public Object ltpUnrealisedPnlText();

	public Object marketBidText();

	public Object marketAskText();

	public Object lastTradedText();

	public Object midPriceText();

	public Object currencyRealisedPnlText();

	public Object midCurrencyUnrealisedPnlText();

	public Object ltpCurrencyUnrealisedPnlText();

	public Object currencyText();

	public Object avgBuyPriceText();

	public Object avgSellPriceText();

	public Object avgPriceText();
	
	// Values for the purposes of sorting
	public Object accountValue();

	public Object exchangeValue();

	public Object instrumentValue();

	public Object maturityValue();

	public Object strikeValue();

	public Object fpcValue();

	public Object buyQtyValue();

	public Object sellQtyValue();

	public Object netQtyValue();

	public Object realisedTicksValue();
	
	public Object midUnrealisedTicksValue();

	public Object ltpUnrealisedTicksValue();
	
	public Object midUnrealisedPnlValue();
	
	public Object ltpUnrealisedPnlValue();
	
	public Object marketBidValue();
	
	public Object marketAskValue();
	
	public Object lastTradedValue();
	
	public Object midPriceValue();
	
	public Object currencyRealisedPnlValue();

	public Object midCurrencyUnrealisedPnlValue();

	public Object ltpCurrencyUnrealisedPnlValue();

	public Object currencyValue();

	public Object avgBuyPriceValue();
	
	public Object avgSellPriceValue();
	
	public Object avgPriceValue();	


	/**
	 * Replaces the market data object that all market-backed columns read from.
	 */
	public void setMarket(OrderValues market);

}
