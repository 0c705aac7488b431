/*
 * An AWT event with a GatorWindow as its source and an event id that is always 0.
 */
package app.ui;

import java.awt.AWTEvent;

public final class GatorWindowEvent extends AWTEvent
{
	private static final long serialVersionUID = 1L;

	public GatorWindowEvent(GatorWindow window, int id)
    {
        super(window, 0);
    }
}
