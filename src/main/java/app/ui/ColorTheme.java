package app.ui;

import java.awt.Color;

public final class ColorTheme
{
	private final int colorId;
	/**
	 * Only the id is kept; foreground and background are accepted but not stored.
	 */
	public ColorTheme(final Color foreground, final Color background, final int colorId)
	{
		this.colorId = colorId;
	}
	public final int getColorId()
	{
		return this.colorId;
	}
}
