/*
 * Listens to the atdl4j strategy selection panel and, once a strategy is selected, has the
 * controller's refresh listeners refresh.
 */
package app.ui;

import javax.swing.SwingUtilities;

import org.atdl4j.fixatdl.core.StrategyT;
import org.atdl4j.ui.app.StrategySelectionEvent;
import org.atdl4j.ui.app.StrategySelectionPanelListener;

final class StrategySelectionHandler
	implements StrategySelectionPanelListener
{

	StrategySelectionHandler(StrategyTesterController controller)
	{
		super();
		this.controller = controller;
	}

	public final void strategySelected(StrategyT strategyt)
	{
		// invokeLater runs the refresh on the Swing event thread after the current selection event
		// finishes.
		SwingUtilities.invokeLater(new PanelRefreshTask2(this));
	}

	public final void beforeStrategyIsSelected(StrategySelectionEvent strategyselectionevent)
	{
	}

	final StrategyTesterController controller;
}
