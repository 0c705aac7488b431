/*
 * Ladder cell that picks between two colour settings based on its row. When the row's colour text
 * (the flash colour if useBid is set, otherwise the ask colour) is not blank, its own column's
 * colours apply; otherwise the second setting's colours apply. Listeners on the second setting's
 * colours and every text update recolour the cell.
 */
package app.ui;

import javafx.beans.property.ObjectProperty;
import javafx.scene.paint.Color;

import ladder.column.ColourColumnSetting;

public final class TextColorCell extends LadderCell
{
	private final ColourColumnSetting column2;
	private final boolean useBid;

	public TextColorCell( ColourColumnSetting column, ColourColumnSetting column2, boolean useBid )
	{
		super( column );
		AppUtils.requireNonNull( column2 );

		this.column2 = column2;
		this.useBid = useBid;
		bindColours( column2 );
	}

	@Override
	protected final void updateText( String item, boolean empty )
	{
		super.updateText( item, empty );
		// Unlike ModeColorCell, this recolours on empty items too, as long as a row is attached.
		updateColors();
	}

	private void updateColors()
	{
		PriceCell row = getRow();
		if( row != null )
		{
			// PriceCell.refresh writes the found volume into the flash colour on the sell side and
			// into the ask colour otherwise, so the choice here follows that side.
			String color = useBid ? row.flashColorProperty().get() : row.askColorProperty().get();
			Color fgc, bgc;
			
			if( Values.isNotBlank( color ) )
			{
				fgc = column.getForegroundColour();
				bgc = column.getBackgroundColour();
			}
			else
			{
				fgc = column2.getForegroundColour();
				bgc = column2.getBackgroundColour();
			}
			applyStyle( fgc, bgc );
		}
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
	protected final void updateItem( Object p, boolean value )
	{
		updateText( (String) p, value );
	}
}
