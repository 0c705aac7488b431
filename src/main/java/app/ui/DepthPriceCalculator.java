/*
 * Computes and stores depth prices for a strategy, one side at a time, with the two flags and a
 * level passed by the caller.
 */
package app.ui;

public interface DepthPriceCalculator {

	public int computeDepthCount(ContractStrategy strategy, int side, boolean flag1, boolean flag2);
	
	public Double computeDepthPrice(ContractStrategy strategy, int side, boolean flag1, boolean flag2);
	
	public int computeDepthLevel(ContractStrategy strategy, int side, boolean flag1, boolean flag2, int level);
	
	public void storeDepthPrice(ContractStrategy strategy, int side, Double newPrice, boolean isMarketSide);
	
	public void clearDepthPrice(ContractStrategy strategy, int level, boolean isMarketSide);

}
