/*
 * Immutable pairing of a foreground and background AWT color with its ColorId code; ThemePalette
 * builds one shared instance per color and hands them out by number.
 */
package app.ui;

import java.awt.Color;

public final class ColorTheme
{
	private final Color foreground;
	private final Color background;
	private final int colorId;
	public ColorTheme(final Color foreground, final Color background, final int colorId)
	{
		this.foreground = foreground;
		this.background = background;
		this.colorId = colorId;
	}
	public final Color getForeground()
	{
		return this.foreground;
	}
	public final Color getBackground()
	{
		return this.background;
	}
	public final int getColorId()
	{
		return this.colorId;
	}
}
