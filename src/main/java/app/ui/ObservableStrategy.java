/*
 * Leg table model that builds editable, observable legs from a strategy context and rebuilds a
 * strategy from the edited legs. setStrategy clears the old legs, creates one writable leg per
 * contract and then refreshes column visibility. Edits reach the model through the bean-connected
 * leg list and onLegChanged, which passes the changed leg's index and column to each registered
 * cell updater. createStrategy reads the legs back into a new strategy model, and reset
 * unsubscribes the legs and drops them. The ContractStrategy accessors throw, so callers must use
 * the StrategyContext ones.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;

import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.CellUpdater;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.LegEditor;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;
import com.obvevex.ostp.frontend.strategyviewer.core.WritableStrategyLeg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A strategy implementation whose legs 
 * can be observed and updated directly
 * via write through
 * 
 *
 */
public abstract class ObservableStrategy extends LegTableModel3 {
	
	
	/**
	 * Null before setStrategy and after reset; while it is null, createStrategy returns null.
	 */
	protected StrategyContext strategy;
	private StrategyContext2 context;
	/**
	 * Cell updaters are called in registration order; an updater added twice runs twice per
	 * change.
	 */
	private final List listeners = new ArrayList();
	
	
	@Override
	protected LegTableModel4 createColumnSet() {
		return new EditableLegTableFormat(getColumns());
	}
	
	@Override
	protected final EventList createLegList() {
		/* provide beanConnector so that the legs can be automatically 
		 * updated&refreshed during editing */
		ObservableElementList.Connector beanConnector;		
		beanConnector = GlazedLists.beanConnector(
				WritableStrategyLeg.class);		
		return new ObservableElementList(
				super.createLegList(), beanConnector);
	}
	
	/**
	 * Callers must use the StrategyContext overload; this one always throws.
	 */
	@Override
	public final void setStrategy(ContractStrategy strategy) {
		throw new UnsupportedOperationException();
	}
	
	public final void setStrategy(StrategyContext strategy) {
		WritableStrategyLeg leg;
		/* clear prior strategy legs */
		reset();
		/* set strategy and initialize leg model */
		AppUtils.requireNonNull(strategy);
		this.strategy = strategy;
		for (int i = 0; i < this.strategy.getLegCount(); i++) {
			
			// For a volatility strategy the last leg is the ratio leg. With three legs, legs 0 and
			// 1 take their own leg ratio and leg value, while leg 2 takes the target coefficient
			// and target price.
			boolean isRatioLeg = TradeType.isVolatility(
					this.strategy.getStrategyType()) && i == 
							(this.strategy.getLegCount() - 1);
			
			leg = (WritableStrategyLeg) createLeg(
					i, 
					this.strategy.getStrategyType(), 
					this.strategy.getContractAt(i), 
					this.strategy.resolveSide(getDefaultSide(), i), 
						!isRatioLeg ? this.strategy.getLegRatio(i) : this.strategy.getTargetCoefficient(), 
						!isRatioLeg ? this.strategy.getContractAt(i).getLegValue() :
							this.strategy.getTargetPrice());
			// The strike comes from the contract's leg value for every leg, including the ratio
			// leg, whose price came from the target price.
			leg.setStrike(this.strategy.getContractAt(i).getLegValue());
			legs.add(leg);
		}
		// Runs once, after all legs are added, so visibility reflects the complete leg set.
		updateColumnVisibility();
	}
	
	/**
	 * apply the specified leg editor
	 * @param editor
	 */
	public final void apply(LegEditor editor) {
		// Order matters: the editor gets its table and becomes the column set's choice source
		// before it applies editability. The cast assumes the column set was built by
		// createColumnSet.
		AppUtils.requireNonNull(editor);
		editor.setTable(this);
		((EditableLegTableFormat) columnSet).
			setChoiceSource(editor); 
		/* handle editor editability status */ 
		editor.applyEditability();
	}

	public final void onLegChanged(WritableStrategyLeg leg, Column column) {
		int index;
		/* update legs and cells */
		index = legs.indexOf(leg);
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((CellUpdater)it.next()).updateCell(
					strategy, legs, index, column);				
		}
	}
	
	
	public final void addListener(CellUpdater updater) {
		listeners.add(updater);
	}
	
	@Override
	public Column[] getColumns() {
		return new Column[] {
				ColumnType.SIDE.createColumn(),
				ColumnType.RATIO.createColumn(),
				ColumnType.SYMBOL.createColumn(),
				ColumnType.MATURITY.createColumn(),
				ColumnType.TYPE.createColumn(),
				ColumnType.STRIKE.createColumn(),
				ColumnType.PRICE.createColumn(),
				ColumnType.EXCHANGE.createColumn(),
				ColumnType.INSTRUMENT_NAME.createColumn(),
				ColumnType.INSTRUMENT_CODE.createColumn(),
				ColumnType.STOCK_NAME.createColumn(),
				ColumnType.QUANTITY.createColumn(),
				ColumnType.BID.createColumn(),
				ColumnType.BIDQTY.createColumn(),
				ColumnType.ASK.createColumn(),
				ColumnType.ASKQTY.createColumn(),
				ColumnType.LAST.createColumn()
		};
	}
	
	public final StrategyContext getStrategyContext() {
		return strategy;
	}
	
	public StrategyContext createStrategy() {
		StrategyLegsModel model;
		boolean volatility;
		double coefficient, price;
		
		if (strategy != null) {
			volatility = TradeType.isVolatility(strategy.getStrategyType());
			// For a volatility strategy that has legs, the last leg's edited ratio and price
			// replace the target coefficient and target price; in every other case the context's
			// targets are used.
			coefficient = volatility && Values.isNotEmpty(legs) ? 
					((WritableStrategyLeg) this.legs.get(legs.size() - 1)).getRatio(): strategy.getTargetCoefficient();
			price = volatility && Values.isNotEmpty(legs) ? 
					((WritableStrategyLeg) this.legs.get(legs.size() - 1)).getPrice() : strategy.getTargetPrice();
			model = new StrategyLegsModel(
					strategy.getStrategyType(), 
					strategy.getStrategyName(), 
					strategy.getInstrumentInfo(),
					coefficient, 
					price);
			// Every leg, the ratio leg included, is added with its contract, side and ratio.
			for (WritableStrategyLeg leg : (EventList<WritableStrategyLeg>) legs) {
				model.addLeg(leg.getContract(), leg.getSide(), leg.getRatio());
			}
			return model;
		}
		return null;
	}

	
	/**
	 * Column updates are a no-op in this model.
	 */
	@Override
	protected void updateColumn(Column column) {
		
	}

	
	@Override
	public final ContractStrategy getStrategy() {
		throw new UnsupportedOperationException();
	}


	public final void setContext(StrategyContext2 context) {
		this.context = context;
	}
	public final StrategyContext2 getContext() {
		return this.context;
	}
	
	@Override
	public final void reset() {
		// Each leg unsubscribes its contract before the list is cleared, so subscriptions are
		// released before the legs are dropped.
		for (WritableStrategyLeg leg : (EventList<WritableStrategyLeg>) legs) {
			leg.unsubscribeContract();
		}
		legs.clear();
		this.strategy = null;
	}
	
}
