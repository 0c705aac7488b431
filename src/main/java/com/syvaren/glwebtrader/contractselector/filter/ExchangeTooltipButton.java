/*
 * Computes the add button's tooltip on each request from the ticked checkboxes, so it reflects the
 * dialog state without being updated elsewhere.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.ListModel;

/**
 * A JButton whose tooltip lists the exchanges selected in the exchange list.
 * 
 */
final class ExchangeTooltipButton extends JButton {

	private static final long serialVersionUID = -7556833333617426767L;
	private ExchangeFilterPanel owner;

	ExchangeTooltipButton(ExchangeFilterPanel owner, Icon image) {
		super(image);
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getToolTipText(MouseEvent event) {
		StringBuilder builder = new StringBuilder();
		ListModel model = this.owner.exchangeList.getModel();
		for (int idx = 0; idx < model.getSize(); idx++) {
			JCheckBox check = (JCheckBox) model.getElementAt(idx);
			if (check.isSelected()) {
				builder.append(check.getText()).append(", ");
			}
		}

		// Each name adds a trailing ", " which is cut here; A and B ticked give "A, B, " and
		// finally "Selected Exchanges: A, B", while none ticked gives "Add Exchanges".
		int builderLength = builder.length();
		if (builderLength > 0) {
			builder.delete(builderLength - 2, builderLength);
			builder.insert(0, "Selected Exchanges: ");
		} else {
			builder.append("Add Exchanges");
		}

		return builder.toString();
	}
}
