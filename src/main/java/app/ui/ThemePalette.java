/*
 * Holds one shared ColorTheme per color, built once in the static block, and hands them out by a
 * number from 0 to 9.
 */
package app.ui;

import java.awt.Color;

public final class ThemePalette
{
	private static ColorTheme blueTheme;
	private static ColorTheme goldTheme;
	private static ColorTheme orangeTheme;
	private static ColorTheme pinkTheme;
	private static ColorTheme silverTheme;
	private static ColorTheme greenTheme;
	private static ColorTheme redTheme;
	private static ColorTheme whiteTheme;
	static Color navyColor;
	private static ColorTheme purpleTheme;
	static Color darkRedColor;
	private static ColorTheme bronzeTheme;
	public static ColorTheme themeFor(final int colorId)
	{
		// Numbers 0 to 9 map in order to white, red, green, blue, gold, purple, orange, pink,
		// silver and bronze; any other value, negatives included, falls back to white.
		switch(colorId)
		{
			case 0:
				return whiteTheme;
			case 1:
				return redTheme;
			case 2:
				return greenTheme;
			case 3:
				return blueTheme;
			case 4:
				return goldTheme;
			case 5:
				return purpleTheme;
			case 6:
				return orangeTheme;
			case 7:
				return pinkTheme;
			case 8:
				return silverTheme;
			case 9:
				return bronzeTheme;
			default:
				return whiteTheme;
		}
	}
	static
	{
		blueTheme = new ColorTheme(Color.white, Color.blue, ColorId.BLUE);
		goldTheme = new ColorTheme(Color.black, Color.yellow, ColorId.GOLD);
		orangeTheme = new ColorTheme(Color.black, Color.orange, ColorId.ORANGE);
		pinkTheme = new ColorTheme(Color.black, Color.pink, ColorId.PINK);
		silverTheme = new ColorTheme(Color.white, Color.gray, ColorId.SILVER);
		greenTheme = new ColorTheme(Color.black, Color.green, ColorId.GREEN);
		redTheme = new ColorTheme(Color.white, Color.red, ColorId.RED);
		whiteTheme = new ColorTheme(Color.black, Color.white, ColorId.WHITE);
		// Navy and dark red are package-visible custom RGB colors that serve as the purple and
		// bronze backgrounds, so each must exist before the theme that uses it is built.
		navyColor = new Color(0, 0, 128);
		purpleTheme = new ColorTheme(Color.white, ThemePalette.navyColor, ColorId.PURPLE);
		darkRedColor = new Color(139, 0, 0);
		bronzeTheme = new ColorTheme(Color.white, ThemePalette.darkRedColor, ColorId.BRONZE);
	}
}
