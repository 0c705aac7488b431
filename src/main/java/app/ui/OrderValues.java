/*
 * Read-only view of an order's quantities, prices, side, status, account, symbol and costs; boxed
 * return types allow null for absent fields.
 */
package app.ui;

/**
 * Wraps data arriving from an Order
 * 
 */
public interface OrderValues {
	

	Integer getOrderQty();

	Integer getCumQty();

	Integer getLeavesQty();

	Integer getLastQty();

	Double getAvgPx();
	
	Integer getSide();
	
	Integer getStatus();
	
	Double getLastPx();
	
	Double getStopPx();
	
	Double getLimitPx();

	Double getBidPx();

	Double getAskPx();

	Double getHighPx();
	
	Double getLowPx();

	Double getOpenPx();

	Double getClosePx();

	String getAccount();

	String getSymbol();

	Double getNetPx();

	Double getFee();

	Double getCommission();
	

}
