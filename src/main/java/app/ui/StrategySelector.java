/*
 * Coordinates strategy selection. It owns a five-step filter chain and turns each changed context
 * into a strategy for the listener. process validates the context and, when every step matches,
 * builds on a background task in byType mode or directly otherwise. build adopts a contract
 * strategy, looks up a rule, or adds a leg to the strategy being assembled in byLegs or stitch
 * mode. The last context and result are kept between calls so later legs can extend earlier ones.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.strategycreator.panels.StrategyCreatorPanel;
import com.obvevex.ostp.frontend.strategycreator.panels.StrategyPanelListener;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public final class StrategySelector {

	final StrategyPanelListener panel;

	private final FilterChain filters;
	private StrategyContext2 context;
	private StrategyContext result;
	private SelectionMode2 mode;
	private StrategyCreatorPanel view;
	/**
	 * Cursor x and half the view width from the last leg insertion; a cursor left of centre picks
	 * buy.
	 */
	private double mouseX;
	private double halfWidth;

	public StrategySelector(StrategyPanelListener panel, ObservableStrategy context, SelectionMode2 mode) {
		super();
		AppUtils.requireNonNull(panel);
		this.panel = panel;
		this.mode = mode;

		// Step order matters: FilterChain.notifyChange keeps only values from steps up to the
		// changed one.
		this.filters = new FilterChain(this, context);
		this.filters.addStep(new ExchangeFilter());
		this.filters.addStep(new StrategyClassFilter());
		this.filters.addStep(new InstrumentFilter());
		this.filters.addStep(new TradeTypeFilter());
		this.filters.addStep(new SubTradeTypeColumn());

	}

	public final Component[] getComponents() {
		List<Component> components = new ArrayList<>();

		FilterStep[] steps = filters.getSteps();
		for (int i = 0; i < steps.length; i++) {
			FilterStep step = steps[i];
			if (step.getComponent() != null) {
				components.add(step.getComponent());
			}
		}

		return components.toArray(new Component[components.size()]);
	}

	public final void process(StrategyContext2 ctx, ObservableStrategy panel, StrategyCreatorPanel view,
			Contract sp) {
		ctx.setSelectionMode(this.mode);
		ctx.setFilterChain(this.filters);
		panel.setContext(ctx);

		// A failed validation reports null to the listener without building anything; the byType
		// task reports its own result.
		if (this.filters.validate(ctx)) {
			if (this.mode.equals(SelectionMode2.byType)) {
				new StrategyLoadTask(this, view, ctx, panel, sp).start();
			} else {
				this.panel.onSelectionChanged(build(ctx, panel, view, sp));
			}
		} else {
			this.panel.onSelectionChanged(null);
		}

	}

	public final StrategyContext build(StrategyContext2 ctx, ObservableStrategy legsPanel, StrategyCreatorPanel view,
			Contract sp) {

		// With a GL contract and a strategy type set, sp is taken as a ContractStrategy; the
		// adapter is returned while the stored result is a legs model built on it.
		if (ctx.containsKey(StrategyKey.GLCONTRACT) && ctx.containsKey(StrategyKey.STRATEGY)) {
			this.context = ctx;
			StrategyAdapter adapter = new StrategyAdapter((ContractStrategy) sp);
			this.result = new StrategyLegsModel(adapter);
			return adapter;
		}
		// Rule path: needs exchange, instrument, strategy and sub-trade type; a null rule result
		// raises the no-match dialog on the event thread and returns null.
		if (ctx.containsKey(StrategyKey.EXCHANGE) && ctx.containsKey(StrategyKey.INSTRUMENT)
				&& ctx.containsKey(StrategyKey.EXCHANGE) && ctx.containsKey(StrategyKey.STRATEGY)
				&& ctx.containsKey(StrategyKey.SUBTRADE_TYPE)) {

			String subTradeType = (String) ctx.get(StrategyKey.SUBTRADE_TYPE);
			SLCInstrumentInfo instrumentInfo = ctx.getInstrument();
			TradeType tradeType = (TradeType) ctx.get(StrategyKey.STRATEGY);
			this.result = StrategyRuleBuilder.getInstance().buildResult(instrumentInfo, tradeType, subTradeType);
			if (result == null)
				SwingUtilities.invokeLater(new NoMatchDialog(this));

		} else if ((Values.equalsNullSafe(this.mode, SelectionMode2.byLegs)
				|| Values.equalsNullSafe(this.mode, SelectionMode2.stitchMode)) && ctx.containsKey(StrategyKey.EXCHANGE)
				&& ctx.containsKey(StrategyKey.GROUP) && ctx.containsKey(StrategyKey.INSTRUMENT) && sp != null) {
			// Computed before the result is replaced, since isGroupChanged reads the previous
			// context and result.
			boolean wasGroupChanged = this.isGroupChanged(sp);
			StrategyContext currentStrategy = legsPanel.createStrategy();
			// keep the legs already built when the new leg fits the current strategy
			if ((this.result != null) && (this.result.getLegCount() != 0) && (currentStrategy != null)
					&& ((this.context.get(StrategyKey.GROUP) != null && Values.equalsNullSafe(
							(StrategyGroup) this.context.get(StrategyKey.GROUP), StrategyContext2.groupOf(sp))
							&& Values.equalsNullSafe(sp.getInstrument(),
									(SLCInstrumentInfo) this.context.get(StrategyKey.INSTRUMENT)))
					|| isGroupChanged(sp))) {
				this.result = new StrategyLegsModel(legsPanel.createStrategy());
			} else {
				// A fresh TT_NONE model for the context's instrument and sub-trade type, used when
				// the current legs cannot be kept.
				this.result = new StrategyLegsModel(TradeType.TT_NONE, (String) ctx.get(StrategyKey.SUBTRADE_TYPE),
						ctx.getInstrument(), 1.0D, 0.0D);
			}

			StrategyLegsModel legsStrategy = (StrategyLegsModel) this.result;
			int newLegPos = 0;
			// sp is non-null here, so this branch runs only for an inactive leg: options append,
			// volatility inserts at the model's volatility index and other groups insert first; an
			// active leg always appends.
			if ((sp == null) || (!sp.isLegActive())) {
				StrategyGroup strategyGroup = legsStrategy.getStrategyGroup();
				if (strategyGroup != null) {
					switch (strategyGroup) {
					case OPTION:
						newLegPos = this.result.getLegCount();
						break;
					case VOLATILITY:
						newLegPos = sp.isLegActive() ? this.result.getLegCount() : legsStrategy.getVolatilityIndex();
						break;
					default:
						break;
					}
				}
			} else {
				newLegPos = this.result.getLegCount();
			}

			// Integer division of the width, so a width of 101 gives 50.
			this.halfWidth = (view == null) ? 0.0D : view.getWidth() / 2;
			this.mouseX = (view != null) && (view.getMousePosition() != null) ? view.getMousePosition().getX() : 0.0D;
			Map<Object, OrderNode> orderNodes = (view == null) ? null : view.getAttributes();
			// An existing order node for the contract supplies the side. Otherwise the cursor
			// decides: width 400 and x 150 give 200 - 150 > 0, so buy; with no view both values
			// are 0 and the side is sell.
			BuySell buySell = (orderNodes != null) && (orderNodes.get(sp.getGlContract()) != null)
					? orderNodes.get(sp.getGlContract()).getBuySell()
					: null;
			if (buySell == null) {
				buySell = (this.halfWidth - this.mouseX > 0.0D) ? BuySell.BS_BUY : BuySell.BS_SELL;
				((StrategyLegsModel) this.result).insertLeg(newLegPos, sp, buySell, 1.0D);
			} else {
				((StrategyLegsModel) this.result).insertLeg(newLegPos, sp, buySell, 1.0D);
			}

			// When the group changed, the context becomes VOLATILITY with the first leg's
			// instrument; otherwise it follows the new contract.
			StrategyGroup group = wasGroupChanged ? StrategyGroup.VOLATILITY : StrategyContext2.groupOf(sp);
			ctx.put(StrategyKey.GROUP, group);
			ctx.put(StrategyKey.INSTRUMENT,
					wasGroupChanged ? this.result.getContractAt(0).getInstrument() : sp.getInstrument());

			// The updated context is revalidated, then kept and pushed to the legs panel with the
			// chain attached.
			this.filters.validate(ctx);
			this.context = ctx;
			this.context.setFilterChain(this.filters);
			legsPanel.setContext(this.context);
		} else {
			// No complete selection: the result is cleared and null is returned.
			this.result = null;
			// The selection steps are Swing combo boxes: refilled on the event thread, also when
			// the byType build runs on its own thread.
			EdtUtil.runOnEdt(() -> this.filters.validate(ctx));
			this.context = ctx;
		}

		return this.result;
	}

	/**
	 * True only with a previous context holding a group, a different group for sp, and a current
	 * result that can accept sp; a previous OPTION group with a FUTURE contract the model accepts
	 * gives true.
	 */
	private boolean isGroupChanged(Contract sp) {
		if (this.context == null) {
			return false;
		}
		StrategyGroup oldGroup = (StrategyGroup) this.context.get(StrategyKey.GROUP);
		if (oldGroup == null) {
			return false;
		}
		StrategyGroup newGroup = StrategyContext2.groupOf(sp);
		return !Values.equalsNullSafe(oldGroup, newGroup)
				&& this.result != null && ((StrategyLegsModel) this.result).canAccept(sp);
	}

	public final void reprocess(StrategyContext2 context, ObservableStrategy panel, StrategyCreatorPanel view,
			Contract sp) {
		this.process(context, panel, view, sp);
	}

	/**
	 * Maps strategy and sub-trade type to null, keeping the keys present, then revalidates; does
	 * nothing before any context exists.
	 */
	public final void reset() {
		if (context == null)
			return;
		this.context.put(StrategyKey.SUBTRADE_TYPE, null);

		this.context.put(StrategyKey.STRATEGY, null);
		this.filters.validate(this.context);
	}

	public final void setContext(StrategyContext2 context) {
		this.context = context;
	}

	public final void clearResult() {
		this.result = null;
	}

	public final void setMode(SelectionMode2 mode) {
		this.mode = mode;
	}

	public final SelectionMode2 getMode() {
		return this.mode;
	}

	/**
	 * Needs a set context. A volatility result leaves the context untouched; otherwise the
	 * instrument becomes the first leg's, or null when the model has no group, and the group is
	 * replaced unless the context holds USER_DEFINED with TT_GENERIC_AAA.
	 */
	public final void setResult(StrategyLegsModel result) {
		this.result = result;
		if (!Values.equalsNullSafe(StrategyGroup.VOLATILITY, result.getStrategyGroup())) {
			this.context.put(StrategyKey.INSTRUMENT,
					result.getStrategyGroup() == null ? null : result.getContractAt(0).getInstrument());

			if (!Values.equalsNullSafe(this.context.get(StrategyKey.GROUP), StrategyGroup.USER_DEFINED)
					|| !Values.equalsNullSafe(this.context.get(StrategyKey.STRATEGY),
							TradeType.TT_GENERIC_AAA)) {
				this.context.put(StrategyKey.GROUP, result.getStrategyGroup());
			}
			this.filters.validate(this.context);
		}
	}

	public final void setView(StrategyCreatorPanel view) {
		this.view = view;
	}

	public final StrategyCreatorPanel getView() {
		return this.view;
	}

}
