/*
 * Strategy table panel that repaints after leg updates and can rebuild its legs from the current
 * strategy while keeping each leg's price and lot index.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.frontend.strategyviewer.core.LegUpdate;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

public abstract class StrategyLegModel extends StrategyTablePanel {

	private static final long serialVersionUID = 1L;

	public StrategyLegModel(ObservableLegTableModel legs) {
		super(legs);
	}

	@Override
	public final void updateLegs(LegUpdate e) {
		super.updateLegs(e);
		repaint();
	}

	public abstract BuySell getSide();

	public final void recalculate() {
		ContractStrategy strategy;
		StrategyLeg[] legs;
		/* recover strategy */
		if ((strategy = ((ObservableLegTableModel) legModel)
				.getStrategy()) != null) {
			legs = getLegs();
			setUnderlying(strategy);
			for (int i = 0; i < legs.length; i++) {
				((VolatilityIndexLeg) getLegs()[i]).setPrice(legs[i].getPrice());
				((VolatilityIndexLeg) getLegs()[i])
						.setLotIndex(((VolatilityIndexLeg) legs[i]).getLotIndex());
			}
		}
		repaint();
	}
	
	
	public boolean supportsVolatility() {
		return false;
	}


	public final StrategyLeg[] getLegs() {
		return (StrategyLeg[]) ((ObservableLegTableModel) legModel)
				.getLegs().toArray(new StrategyLeg[0]);
	}
	
}
