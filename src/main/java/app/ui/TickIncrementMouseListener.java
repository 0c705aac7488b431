/*
 * While a product is set, steps the text by one tick through the market data cache. Without a
 * product it uses the parent's numeric step, which is reset to 1.0 when the product is cleared.
 */
package app.ui;

public class TickIncrementMouseListener extends IncrementMouseListener {
    private Contract product;

    public final void setProduct(Contract product) 
    {
        this.product = product;
        if (product == null)
            setStep(1.0);
    }

    @Override
    protected final String computeStepped(String text, boolean plus) 
    {
        if (product == null)
            return super.computeStepped(text, plus);
        else
        {
            return Config.getMarketDataCache().formatToIncrement(text, plus ? 1 : -1, PriceMode.TICK_SIZE, product);
        }
            
    }
}
