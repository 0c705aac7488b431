/*
 * Small right-aligned bar of add, remove and clear buttons for a strategy's legs. All three
 * buttons report to one shared listener, which tells them apart by action command. The add button
 * needs an editable selection, while remove and clear also need at least one leg.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.LegSelector;
import app.ui.SelectionMode2;
import app.ui.UiResources;

import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class LegButtonPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static Icon removeIcon = UiResources.loadScaledIcon(LegButtonPanel.class, "images/remove_16x16.png", 10, 10);
	private static Icon addIcon = UiResources.loadScaledIcon(LegButtonPanel.class, "images/Black_Plus.png", 10, 10);
	private static Icon trashIcon = UiResources.loadScaledIcon(LegButtonPanel.class, "images/trash2.png", 10, 10);

	private final JButton addButton = new JButton(addIcon);
	private final JButton removeButton = new JButton(removeIcon);
	private final JButton clearButton = new JButton(trashIcon);
	private SelectionMode2 model;

	public LegButtonPanel(final ActionListener listener, final SelectionMode2 model) {
		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		this.model = model;
		// The listener receives the action command; the component name is set separately and
		// differs from it for the add button.
		addButton.setActionCommand("ADD_LEG");
		addButton.setName("OPEN_DICTIONARY_SELECTOR");
		
		removeButton.setActionCommand("REMOVE_LEG");
		removeButton.setName("REMOVE_LEG");

		addButton.addActionListener(listener);
		removeButton.addActionListener(listener);

		clearButton.setActionCommand("CLEAR_LEG_ACTION");
		clearButton.setName("CLEAR_LEGS");
		clearButton.addActionListener(listener);
		// Buttons are added in the order clear, remove, add, so add ends up rightmost.
		buttonPanel.add(clearButton);

		buttonPanel.add(removeButton);
		buttonPanel.add(addButton);
		add(buttonPanel);
	}

	public final void setClearRemoveEnabled(final boolean enabled) {
		clearButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
	}

	public final void setAddEnabled(final boolean enabled) {
		addButton.setEnabled(enabled);
	}

	/**
	 * Remove and clear need both flags, while add needs only editable; for example editable true
	 * with includeSubmitButton false enables add alone.
	 */
	public final void updateEnabled(final boolean editable, final boolean includeSubmitButton) {
		setClearRemoveEnabled(editable && includeSubmitButton);
		setAddEnabled(editable);
	}

	public final void updateForSelection(final StrategyContext selection) {
		// Editable when a selection exists and either its strategy type is user defined or the
		// stored selection mode is leg based.
		final boolean editable = (selection != null && (TradeType.isUserDefined(selection.getStrategyType()) || LegSelector.isLegBased(model)));
		// A selection with zero legs can still allow add, but it turns remove and clear off.
		final boolean clearRemoveEnabled = (selection != null && selection.getLegCount() > 0);
		setAddEnabled(editable);
		setClearRemoveEnabled(editable && clearRemoveEnabled);
	}

	/**
	 * Only changes which mode later updateForSelection calls test; the buttons are not refreshed
	 * here.
	 */
	public final void setModel(SelectionMode2 model) {
		this.model = model;
	}

}
