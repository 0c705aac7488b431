/*
 * Holds the display state of one price level for a product: price, visible and hidden size, order
 * count and limit price. update stores the raw values and formats the price and limit text. The
 * size getters rebuild their text on each call, and setProduct resets everything. The three
 * CellValue objects are created once and then mutated, so a caller holding one sees later changes.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import javax.swing.ImageIcon;

public final class PriceDisplayModel 
{
    private double price;
    private String priceText = "";
    private int size;
    private int orderCount;
	private Double limitPrice = null;
	private final CellValue limitText = new CellValue("", null, null, 2, null, null, 11);
	private final CellValue sizeText = new CellValue("", null, null, 2, null, null, 11);
	private final CellValue hiddenSizeText = new CellValue("", null, null, 2, null, null, 11);
    private int hiddenSize;
	
    private Contract product;
    
    public PriceDisplayModel(Contract product)
    {
        this.product = product;
    }
    
    
    final public Double getLimitPrice()
    {
    	return limitPrice;
    }
    
    final public CellValue getLimitText()
    {
    	return limitText;
    }
    
    final public int getSize()
    {
    	return size;
    }
    
    final public int getHiddenSize()
    {
    	return hiddenSize;
    }
    
    final public double getPrice()
    {
    	return price;
    }
    
    final public String getPriceText()
    {
    	return priceText;
    }
    
    final public int getOrderCount()
    {
    	return orderCount;
    }
    
    final public Integer getOrderCountObject()
    {
            // A new Integer object is built on every call.
            return new Integer(orderCount);
    }
    
    final public CellValue getSizeText()
    {
        // Size text is shown only for a positive size with a limit price that ContractPrice does
        // not treat as null; a size of 0 or a null-price limit gives empty text.
        if (size > 0 && !ContractPrice.isNullPrice(limitPrice))
            sizeText.setValue(Integer.toString(size));
        else
            sizeText.setValue("");
    	return sizeText;
    }

    final public CellValue getHiddenSizeText()
    {
        if (hiddenSize > 0 && !ContractPrice.isNullPrice(limitPrice))
            hiddenSizeText.setValue(Integer.toString(hiddenSize));
        else
            hiddenSizeText.setValue("");
        return hiddenSizeText;
    }

    public final void update(Double limitPrice, int size, int hiddenSize, double price, int orderCount, BuySell side)
    {
        this.limitPrice = limitPrice;
        
        this.size = size;
        this.hiddenSize = hiddenSize;
        this.price = price;
        this.orderCount = orderCount;

        // A price of exactly 0.0 stands for no price and shows as empty text.
        if (this.price == 0.0)
            this.priceText = "";
        else
        {
            final PriceConverter converter = Config.getPriceConverter();
            this.priceText = converter.formatDouble(product, Double.valueOf(price));
        }
        
        // The limit text follows the same size and null-price rule as the size getters.
        if (size > 0 && !ContractPrice.isNullPrice(limitPrice))
        {
            // 9.99999997E08 means any price
            if (limitPrice == 9.99999997E08)
            {
                this.limitText.setValue("any");
            }
            else
            {
                final PriceConverter converter = Config.getPriceConverter();
  
                String priceString = converter.formatDouble(product, limitPrice);
                ContractPrice tn = product.getTreeNode();
                String formatPrice = "";
                // Sell orders use the tree node's bid formatter and other sides use the ask
                // formatter. With no tree node the limit text becomes empty even though a price
                // exists.
                if (tn != null)
                {
                    if (side == BuySell.BS_SELL)
                        formatPrice = tn.formatBidPrice(product.getGlContract(), priceString);
                    else
                        formatPrice = tn.formatAskPrice(product.getGlContract(), priceString);
                }
                
                this.limitText.setValue(formatPrice);
            }
        }
        else
            this.limitText.setValue("");
    }
    
    final public void updateColor(Double oldPrice, Double newPrice)
    {
        // Compares new against old. A null price on either side, or equal prices, shows the
        // placeholder icon; 1 shows the up arrow and -1 the down arrow. Any other result leaves
        // the icon unchanged.
        int comp = AppUtils.compareNullable(newPrice, oldPrice);
        if (ContractPrice.isNullPrice(oldPrice) || ContractPrice.isNullPrice(newPrice) || comp == 0)
            limitText.setIcon(UiResources.getArrowHolderIcon());
        else if (comp == 1)
            limitText.setIcon(UiResources.getUpArrowIcon());
        else if (comp == -1)
            limitText.setIcon(UiResources.getDownArrowIcon());
    }

    
    /**
     * Resets all values for use with the given contract.
     */
    public final void setProduct(Contract con)
    {
        this.product = con;
        // With limitPrice null, the size getters return empty text until the next update.
        this.limitPrice = null;
        this.price = 0;
        this.limitText.setValue("");
        this.sizeText.setValue("");
        this.hiddenSizeText.setValue("");
        this.limitText.setIcon((ImageIcon)null);
        this.limitText.setValue((Comparable)null);
        this.limitText.setValue((Comparable)null);
        this.priceText = "";
        this.size = 0;
        this.orderCount = 0;
        this.hiddenSize = 0;
    }
}
