package app.ui;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Captures the price and side of a cell when it is created.
 */
public final class PriceSnapshot implements Serializable
{
	private static final long serialVersionUID = 6035039315949838714L;

	/** Actual price of the price level. */
	private final BigDecimal price;
	private final boolean buy;

	public PriceSnapshot( LadderCell cell, boolean buy )
	{
		price = cell.getRow().getPrice();
		this.buy = buy;
	}

	/** Gets actual price of the price level. */
	public final BigDecimal getPrice()
	{
		return price;
	}

	public final Boolean getBuy()
	{
		return buy;
	}

	/** True when the side is the same but the cell's price differs from the stored one. */
	public final boolean matches( LadderCell cell, boolean buy )
	{
		// Matches only when the price has moved: the same side and the same price give false.
		return this.buy == buy && !Values.equalsNullSafe( this.price, cell.getRow().getPrice() );
	}
}
