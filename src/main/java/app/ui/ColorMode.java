/*
 * Integer style codes that choose which colour setting a mode-colour cell applies.
 */
package app.ui;

public final class ColorMode
{
	
	public static final int UP = 1;
	public static final int DOWN = 2;
	public static final int NO_CHANGE = 3;
	public static final int KEEP_COLORS = 4;
}
