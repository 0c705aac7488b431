/*
 * Text field whose preferred size equals its maximum: 230 pixels wide and as tall as a plain text
 * field.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import java.awt.Dimension;

import javax.swing.JTextField;

final class AddressField extends JTextField {

	private static final long serialVersionUID = -6093806872767180352L;

	AddressField(MarketMapPanel marketMapPanel, int columns)
	{
    	super(30);
	}

	@Override
	public final Dimension getPreferredSize()
	{
		return getMaximumSize();
	}

	@Override
	public final Dimension getMaximumSize()
	{
		// Calls the superclass, because this class's getPreferredSize calls back here and would
		// recurse.
		return new Dimension(230, super.getPreferredSize().height);
	}
}
