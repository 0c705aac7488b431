/*
 * Runs market creation for an exchange, trade type and set of legs on a CreateMarketWorker, one
 * worker at a time. create is synchronized and refuses to start while the previous worker is not
 * done. cancel forwards to the current worker, if one has been started.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategycreator.panels.StrategyPanelHost;

public final class MarketCreator {
	private final StrategyPanelHost panel;
	private CreateMarketWorker worker;
	
	public MarketCreator(StrategyPanelHost panel) {
		this.panel = panel;
	}

	public final synchronized void create(ObvevexExchange exchange,TradeType tradeType,CreateMarketLeg[] legs) {
		// A finished worker is replaced; a running one makes create throw IllegalStateException.
		if (worker!=null && !worker.isDone())
			throw new IllegalStateException("Should not call this method before cerate market thread completion");		
		worker = new CreateMarketWorker(panel,exchange,tradeType,legs);
		worker.execute();
	}
	
	public final void cancel() {
		if (worker!=null)
			worker.cancel();
	}
}
