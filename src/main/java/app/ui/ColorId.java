/*
 * Integer codes for the ten color themes, from 1 for white to 10 for bronze, stored in each
 * ColorTheme.
 */
package app.ui;

public final class ColorId
{
	public static final int WHITE = 1;
	public static final int RED = 2;
	public static final int GREEN = 3;
	public static final int BLUE = 4;
	public static final int GOLD = 5;
	public static final int PURPLE = 6;
	public static final int ORANGE = 7;
	public static final int PINK = 8;
	public static final int SILVER = 9;
	public static final int BRONZE = 10;
}
