/*
 * Handles the create button. It checks the leg table, and when no existing strategy matches those
 * legs it resets the host view and asks the panel's market creator to create one from the legs.
 * Underlying legs are moved to the front.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.EditableLeg;
import app.ui.StrategyLegTable;
import app.ui.Values;
import app.ui.WindowUtils;

import ca.odell.glazedlists.EventList;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

final class CreateStrategyListener implements ActionListener {
	private StrategyLegTable strategyModel;
	private StitchPanel panel;

	CreateStrategyListener(final StitchPanel panel, final StrategyLegTable strategyModel) {
		this.panel = panel;
		this.strategyModel = strategyModel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final StrategyLegTable model = this.strategyModel;
		final StitchPanel panel = this.panel;
		EventList legs = null;

		boolean valid = true;

		/*legs validation*/
		legs = model.getLegs();
		// A null or empty leg list fails validation, and so does a list with one leg; two or more
		// legs pass.
		if (!Values.isNotEmpty(legs)) {
			valid = false;
		}

		if (valid && legs.size() <= 1) {
			valid = false;
		}

		if (!valid) {
			JOptionPane.showMessageDialog(WindowUtils.findFrameComponent(panel), "Legs count should be greater than 2");
		}
		/*legs validation*/

		if (valid && !panel.applyLegs(strategyModel.getLegs())) {
			// Reached only when applyLegs found no matching strategy; when one is found, applyLegs
			// has already selected it and nothing is created here.
			final EventList<EditableLeg> list = strategyModel.getLegs();

			final List<CreateMarketLeg> createLegs = new ArrayList<CreateMarketLeg>();
			// Underlying legs are inserted at index 0 and the others appended. For legs A, U, B
			// with U underlying, the order becomes U, A, B; with several underlying legs, the last
			// one seen comes first.
			for (final EditableLeg leg : list)
				if (leg.isUnderlyingLeg())
					createLegs.add(0, leg.toMarketLeg());
				else
					createLegs.add(leg.toMarketLeg());

			final CreateMarketLeg[] legs2 = createLegs.toArray(new CreateMarketLeg[createLegs.size()]);

			final StrategyContext ctx = strategyModel.getStrategyContext();
			// The context stores the exchange by its database name, which is turned back into an
			// exchange value here.
			final ObvevexExchange exchange = ObvevexExchange.fromDbName(ctx.getExchange());
			final TradeType strategyType = ctx.getStrategyType();
			// The host view is reset before the creation request goes to the controller.
			panel.host.resetView();
			panel.stitchController.create(exchange, strategyType, legs2);
		}
	}
}
