/*
 * Panel factory that builds an OrderTicketPanel from the given collaborators plus a static data
 * service fetched in activate.
 */
package app.ui;

import com.obvevex.ostp.frontend.InstrumentListener;
import com.obvevex.ostp.frontend.SettingsProvider;

import javax.swing.JPanel;

public class DefaultPanelFactory extends AbstractNamedItem
	implements PanelFactory {
	
	private StaticDataService service;
	
	
	@Override
	public final JPanel createPanel(SelectionListener2 selectionListener, DialogProvider dialogProvider,
			OrderGateway3 orderGateway, OrderListFactory orderListFactory, DialogFactory dialogFactory,
			Identified[] identifieds, ResultHandler resultHandler, SettingsProvider settingsProvider,
			ClearingProvider clearingProvider, final InstrumentListener instrumentListener, PanelRegistry panelRegistry) {
		return new OrderTicketPanel(identifieds, resultHandler, clearingProvider,
				settingsProvider, service, selectionListener, dialogProvider, orderGateway, orderListFactory, dialogFactory,
				instrumentListener, panelRegistry);
	}
	
	@Override
	public final void activate() {
		// Until this runs, service is null and that null goes into every panel created.
		this.service = StaticDataProviderHolder.getInstance();
	}
	
}
