/*
 * Applies settings changes to a leg table format, but acts only on column visibility; title,
 * colour and font changes are ignored.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;

import java.awt.Color;
import java.awt.Font;

final class ColumnVisibilityListener2 implements SettingsListener2
{
	private LegTableFormat table;

	ColumnVisibilityListener2(LegTableFormat format)
	{
		this.table = format;
	}

	/**
	 * The entry at colIndex in the format's columns must be a Column, or the cast fails.
	 */
	@Override
	public final void setColumnVisible(boolean colVisible, int colIndex)
	{
		((Column) table.columns.get(colIndex)).setVisible(colVisible, false);
	}

	@Override
	public final void setColumnTitle(String title, int colIndex)
	{//no action
		
	}

	@Override
	public final void setLowlightColors(Color foreground, Color background)
	{//no action
		
	}

	@Override
	public final void setHighlightColors(Color foreground, Color background)
	{//no action
		
	}

	@Override
	public final void setFont(Font font)
	{//no action
		
	}

}
