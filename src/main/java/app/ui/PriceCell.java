package app.ui;

import java.math.BigDecimal;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.PriceVolume;

/**
 * Row model for one price level of a ladder table; every display field is kept as text in a JavaFX
 * property so cells can bind to it.
 */
public class PriceCell
{
	/** Quantity on the buy side. */
	private final SimpleStringProperty bidSize = new SimpleStringProperty( "" );
	/** Color of quantity on the buy side. */
	private final SimpleStringProperty bidColor = new SimpleStringProperty( "" );
	/** Color of the price flash. */
	private final SimpleStringProperty flashColor = new SimpleStringProperty( "" );
	/** Text displayed in the cell. */
	private final SimpleStringProperty text = new SimpleStringProperty( "" );
	/** Quantity on the sell side. */
	private final SimpleStringProperty askSize = new SimpleStringProperty( "" );
	/** Color of quantity on the sell side. */
	private final SimpleStringProperty askColor = new SimpleStringProperty( "" );
	/** Volume shown for the ask price. */
	private final SimpleStringProperty askPrice = new SimpleStringProperty( "" );
	/** Actual price of the price level. */
	private BigDecimal price;

	public PriceCell()
	{
		// Without a leg the price text is the plain BigDecimal string, so this cell shows "0".
		this( null, new BigDecimal( 0 ) );
	}

	public PriceCell( Contract leg, BigDecimal price )
	{
		// Sizes, colours and the ask volume start as null and are turned into cell text by
		// FxUtils.setNumberText.
		this( leg, null, null, null, price, null, null, null );
	}

	private PriceCell( Contract leg, Integer bidSize, Integer bidColor, Integer flashColor, BigDecimal price, Integer askSize, Integer askColor, Integer askPrice )
	{
		setBidSize( bidSize );
		setBidColor( bidColor );
		setFlashColor( flashColor );
		// Price must not be null when leg is null, since its toString is called.
		setPrice( leg, price );
		setAskSize( askSize );
		setAskColor( askColor );
		setAskPrice( askPrice );
	}

	/** Sets quantity on the buy side. */
	public final void setBidSize( Integer value )
	{
		FxUtils.setNumberText( bidSize, value );
	}

	/** Gets color of quantity on the buy side. */
	public final StringProperty bidColorProperty()
	{
		return bidColor;
	}

	/** Sets color of quantity on the buy side. */
	public final void setBidColor( Integer value )
	{
		FxUtils.setNumberText( bidColor, value );
	}

	/** Gets color of the price flash. */
	public final StringProperty flashColorProperty()
	{
		return flashColor;
	}

	/** Sets color of the price flash. */
	private void setFlashColor( Integer value )
	{
		FxUtils.setNumberText( flashColor, value );
	}

	/** Gets text displayed in the cell. */
	public final StringProperty textProperty()
	{
		return text;
	}

	/** Sets the price and the text displayed in the cell. */
	public final void setPrice( Contract leg, BigDecimal value )
	{
		price = value;
		// With no leg the text is the raw decimal string; with a leg it goes through the shared
		// price converter.
		String text = leg == null ? value.toString() : Config.getPriceConverter().formatBigDecimal( leg, value );
		this.text.set( text );
	}

	/** Gets actual price of the price level. */
	public final BigDecimal getPrice()
	{
		return price;
	}

	/** Gets volume shown for the ask price. */
	public final StringProperty askPriceProperty()
	{
		return askPrice;
	}

	/** Sets volume shown for the ask price. */
	private void setAskPrice( Integer value )
	{
		FxUtils.setNumberText( askPrice, value );
	}

	/**
	 * Updates the ask price field.
	 * <p>
	 * If the given level has the same price as this cell,
	 * then the ask price is set to the volume of the given level.
	 * Otherwise the ask price is set to null.
	 * 
	 * @param level
	 *            stores the latest ask price and volume
	 */
	public final void updateFromLevel( PriceVolume level )
	{
		// The BigDecimal price is compared as a double against the level price; any mismatch or a
		// null level clears the ask volume.
		Integer vol = level == null || !Values.equalsNullSafe( FxUtils.toDouble( price ), level.getPrice() ) ? null : level.getVol();
		setAskPrice( vol );
	}

	/** Gets quantity on the sell side. */
	public final StringProperty askSizeProperty()
	{
		return askSize;
	}

	/** Sets quantity on the sell side. */
	public final void setAskSize( Integer value )
	{
		FxUtils.setNumberText( askSize, value );
	}

	/** Gets color of quantity on the sell side. */
	public final StringProperty askColorProperty()
	{
		return askColor;
	}

	/** Sets color of quantity on the sell side. */
	private void setAskColor( Integer value )
	{
		FxUtils.setNumberText( askColor, value );
	}

	/** Shows the volume of the book's level at this price and, when there is one, reformats the text for the given side. */
	public final void refresh( Contract leg, BuySellBook book, boolean useSell )
	{
		// Book lookup is by double price, so a price that does not convert exactly may find no
		// level.
		Double price = FxUtils.toDouble( this.price );
		PriceVolume level = BuySellBook.findLevel( book, price, useSell );
		Integer volume = level == null ? null : level.getVol();
		// The text is reformatted only when the book has volume at this price and a leg is known;
		// otherwise the previous text stays.
		if( volume != null && leg != null )
		{
			if( useSell )
				text.set( leg.getTreeNode().formatBidPrice( leg.getGlContract(), Config.getPriceConverter().formatBigDecimal( leg, this.price ) ) );
			else
				text.set( leg.getTreeNode().formatAskPrice( leg.getGlContract(), Config.getPriceConverter().formatBigDecimal( leg, this.price ) ) );
		}

		// Only one field is written per call: the flash colour for the sell side, the ask colour
		// for the buy side.
		if( useSell )
			setFlashColor( volume );
		else
			setAskColor( volume );
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Only the price, as in equals; it adds only its integer part, so prices 1.25 and 1.75 both add 1.
		result = prime * result + ( (int) DecimalUtils2.toDouble( price ) );
		return result;
	}

	@Override
	public boolean equals( Object p )
	{
		if( this == p )
			return true;
		if( p == null )
			return false;
		if( getClass() != p.getClass() )
			return false;
		PriceCell q = (PriceCell) p;
		// Equality looks only at the price.
		return Values.equalsNullSafe( price, q.price );
	}
}
