/*
 * Forwards every action event unchanged to the owning OptionStrategyPanel's onAction, which acts
 * on the event's action command.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelActionListener implements ActionListener
{

	private OptionStrategyPanel owner;

	PanelActionListener(OptionStrategyPanel panel)
	{
		this.owner = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.owner.onAction(e);
	}
}
