/*
 * Item listener that asks the order ticket panel to update its market price state whenever the
 * watched selection changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModelBindingListener
	implements ItemListener
{

	ModelBindingListener(StopModalityPanel stopmodalitypanel, OrderTicketPanel orderticketpanel)
	{
		super();
		ticketPanel = orderticketpanel;
	}

	public final void itemStateChanged(ItemEvent itemevent)
	{
		ticketPanel.updateMarketPriceState();
	}

	private OrderTicketPanel ticketPanel;
}
