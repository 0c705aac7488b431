/*
 * Holds two shared, immutable RGB colour constants.
 */
package app.ui;

import java.awt.Color;

/** Common colours. */
public final class ChartColors
{
    public static final Color NAVY = new Color(0, 0, 128);
    public static final Color DARK_RED = new Color(139, 0, 0);
}
