/*
 * Ladder cell whose colours follow a shared snapshot property. When the row's price equals the
 * snapshot's low price, the snapshot's variation style id picks one of three colour settings;
 * otherwise the cell's own column colours apply. Listeners on the snapshot property and on each
 * setting's foreground and background colours recolour the cell when any of them changes. Each
 * non-empty text update also recolours it.
 */
package app.ui;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.paint.Color;

import ladder.column.ColourColumnSetting;

public final class ModeColorCell extends LadderCell
{
	private final ColourColumnSetting primaryColumn;
	private final ColourColumnSetting secondaryColumn;
	private final ColourColumnSetting tertiaryColumn;
	private final SimpleObjectProperty modeProperty;

	public ModeColorCell( ColourColumnSetting p, ColourColumnSetting primaryColumn, ColourColumnSetting secondaryColumn, ColourColumnSetting tertiaryColumn, SimpleObjectProperty modeProperty )
	{
		super( p );
		AppUtils.requireNonNull( primaryColumn );
		AppUtils.requireNonNull( secondaryColumn );
		AppUtils.requireNonNull( tertiaryColumn );
		AppUtils.requireNonNull( modeProperty );

		this.primaryColumn = primaryColumn;
		this.secondaryColumn = secondaryColumn;
		this.tertiaryColumn = tertiaryColumn;
		this.modeProperty = modeProperty;

		modeProperty.addListener( ( observable, oldValue, newValue ) -> updateColors() );

		bindColours( primaryColumn );
		bindColours( secondaryColumn );
		bindColours( tertiaryColumn );
	}

	@Override
	protected final void bindColours( ColourColumnSetting p )
	{
		ObjectProperty<Color> fgc = p.foregroundColourProperty();
		ObjectProperty<Color> bgc = p.backgroundColourProperty();
		fgc.addListener( ( observable, oldValue, newValue ) -> updateColors() );
		bgc.addListener( ( observable, oldValue, newValue ) -> updateColors() );
		applyColours( fgc, bgc );
	}

	@Override
	protected final void updateText( String item, boolean empty )
	{
		super.updateText( item, empty );
		// Empty cells are not recoloured on a text update.
		if( !empty )
			updateColors();
	}

	private void updateColors()
	{
		PriceCell row = getRow();
		// A value of 0 means there is no row; styling is then skipped entirely and the cell keeps
		// its current style.
		int i = 0;
		if( row != null )
		{
			QuoteSnapshot2 snap = (QuoteSnapshot2) modeProperty.get();
			Double price = row.getPrice().doubleValue();
			VariationSign var = snap == null ? null : snap.getVariation();
			// A missing snapshot, a missing variation, or a price that differs from the low price
			// all fall back to KEEP_COLORS. For example, with a low price of 100.5, a row at 100.5
			// uses the variation's style id, while a row at 101 keeps the column colours.
			if( var == null || !Values.equalsNullSafe( price, snap.getLowPrice() ) )
				i = ColorMode.KEEP_COLORS;
			else
				i = var.getStyleId();
		}

		Color fgc, bgc;
		if( i != 0 )
		{
			switch( i )
			{
				case ColorMode.UP:
					fgc = primaryColumn.getForegroundColour();
					bgc = primaryColumn.getBackgroundColour();
					break;
				case ColorMode.DOWN:
					fgc = secondaryColumn.getForegroundColour();
					bgc = secondaryColumn.getBackgroundColour();
					break;
				case ColorMode.NO_CHANGE:
					fgc = tertiaryColumn.getForegroundColour();
					bgc = tertiaryColumn.getBackgroundColour();
					break;
				case ColorMode.KEEP_COLORS:
				// A style id outside 1 to 3 also falls through to here and uses the cell's own
				// column colours.
				default:
					fgc = column.getForegroundColour();
					bgc = column.getBackgroundColour();
					break;
			}

			applyStyle( fgc, bgc );
		}
	}

	@Override
	protected final void updateItem( Object p, boolean value )
	{
		updateText( (String) p, value );
	}
}
