/*
 * Leg viewer panel whose model is an ObservableStrategy; it loads a strategy from a leg editor and
 * registers cell updaters on that model.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.CellUpdater;
import com.obvevex.ostp.frontend.strategyviewer.core.LegEditor;

public class StrategyLegPanel extends LegViewerPanel
{
	private static final long serialVersionUID = 1L;
	
	public StrategyLegPanel(ObservableStrategy model)
	{
		super(model);
	}
	
	public final void setStrategy(LegEditor strategy)
	{
		// The constructor takes an ObservableStrategy, which is what makes this cast hold.
		final ObservableStrategy observableStrategy = (ObservableStrategy)legModel;
		// The editor's strategy is set first, so that apply then works on that same strategy.
		observableStrategy.setStrategy(strategy.getStrategy());
		observableStrategy.apply(strategy);
	}

	public final void setRuleSet(CellUpdater ruleSet)
	{
		ObservableStrategy observableStrategy = (ObservableStrategy)legModel;
		observableStrategy.addListener(ruleSet);
	}
}
