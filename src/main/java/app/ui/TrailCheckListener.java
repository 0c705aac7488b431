/*
 * Keeps the stop panel's reference price selector in step with its trail box. The selector is
 * hidden while trailing; otherwise it shows only when PanelWidget finds a reference price set for
 * the ticket's contract source.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TrailCheckListener
	implements ItemListener
{

	TrailCheckListener(StopPricePanel stoppanel, OrderTicketPanel orderticketpanel)
	{
		super();
		panel = stoppanel;
		ticketPanel = orderticketpanel;
	}

	public final void itemStateChanged(ItemEvent itemevent)
	{
		panel.refPricePanel.setVisible(panel.trailCheckBox.isSelected() ? false : PanelWidget.getRefPriceSet(ticketPanel.getContractSource()) != null);
	}

	private StopPricePanel panel;
	private OrderTicketPanel ticketPanel;
}
