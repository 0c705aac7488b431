/*
 * Tree table whose row height follows its font size each time setFont is called.
 */
package com.obvevex.ostp.swing.tree;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.gui.TableFormat;

import java.awt.Font;

public class ScaledEventTreeTable extends EventTreeTable {
	private static final long serialVersionUID = 1L;

	public ScaledEventTreeTable(EventList source, TableFormat tf) {
		super(source, tf);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		
		// The result is truncated to int, so a 12-point font gives 21-pixel rows and a 13-point
		// font gives 22 (from 22.75).
		setRowHeight((int)(font.getSize()*1.75));
	}
}
