/*
 * Builds a modal contract-type picker: three cascading combos (exchange, instrument, type) above a
 * table of result holders. The exchange, instrument and type listeners each clear and refill
 * everything below their combo, and the type listener finally fills results. showDialog wraps the
 * panel in a dialog whose Ok listener copies the selected rows into the list it returns. The
 * static lastContext carries the last built exchange/instrument/type choice from one dialog to the
 * next, so InitialSelectionTask can restore it.
 */
package com.obvevex.ostp.client.frontend.contracttypeselector;

import app.ui.WindowUtils;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.AutoCompleteSupport;
import ca.odell.glazedlists.swing.EventTableModel;

import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContextInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractTypeSelector extends JPanel {
	final static Logger LOG = LoggerFactory.getLogger(ContractTypeSelector.class);
	private static final long serialVersionUID = 1L;

	// data
	final ContractLookup lookup;
	/**
	 * Rows of the result table; the listeners clear and refill it, and OkActionListener reads it
	 * by the table's selected row indices.
	 */
	final EventList results;

	// view
	final JTable resultTable;

	private ContractTypeSelector(ExchangeInfo selectedEinfo, SLCInstrumentInfo selectedIinfo) {
		super(new BorderLayout());
		lookup = new ContractLookup(this);

		final JComboBox exchangeCombo = new JComboBox();
		final JComboBox instrumentCombo = new JComboBox();
		final JComboBox typeCombo = new JComboBox();

		// the entries in these combos
		final EventList exchangeList = new BasicEventList();
		final EventList instrumentList = new BasicEventList();

		// Autocomplete is backed by the event lists, so exchange and instrument entries are
		// changed through exchangeList and instrumentList, while the type combo has no
		// autocomplete and is filled with addItem.
		AutoCompleteSupport.install(exchangeCombo, exchangeList);
		AutoCompleteSupport.install(instrumentCombo, instrumentList);

		final JPanel controlPanel = new JPanel();
		{
			controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));
			controlPanel.setPreferredSize(new Dimension(500, 40));
			{
				controlPanel.add(createComboPanel(exchangeCombo, "Exchange", 10));
				controlPanel.add(Box.createHorizontalStrut(3));
				controlPanel.add(createComboPanel(instrumentCombo, "Instrument", 10));
				controlPanel.add(Box.createHorizontalStrut(3));
				controlPanel.add(createComboPanel(typeCombo, "Type", 80));
			}
		}
		add(controlPanel, BorderLayout.NORTH);
		// The exchange list is filled before its listener is attached, so only later selections
		// run ExchangeSelectionListener.
		exchangeList.addAll(Arrays.asList(ContractLookup.getExchangeInfos()));
		exchangeCombo.addItemListener(new ExchangeSelectionListener(this, instrumentList, typeCombo, exchangeCombo, instrumentCombo));
		instrumentCombo.addItemListener(new InstrumentSelectionListener(this, typeCombo, exchangeCombo, instrumentCombo));

		results = new BasicEventList();
		// The table model listens to results, so clearing or adding holders in the listeners
		// updates the table at once.
		resultTable = new JTable(new EventTableModel(results, new ContractTableFormat()));
		resultTable.setRowHeight(18);

		typeCombo.addItemListener(new TypeSelectionListener(this, exchangeCombo, instrumentCombo, typeCombo));
		this.add(new JScrollPane(resultTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

		setPreferredSize(new Dimension(410, 220));

		// Queued so the preset runs after construction with all three listeners attached; setting
		// the exchange and then the instrument cascades through them to fill the type combo.
		SwingUtilities.invokeLater(new InitialSelectionTask(this, selectedEinfo, selectedIinfo, exchangeCombo, instrumentCombo));
	}

	/**
	 * Shared across dialogs: set by TypeSelectionListener after it builds results, and read by
	 * InitialSelectionTask when showDialog is not given both an exchange and an instrument.
	 */
	static ContextInfo lastContext = null;

	/** create a panel of the given preferred width containing a combo and a label above it. */
	private static JPanel createComboPanel(JComboBox combo, String label, int blen) {
		final JLabel l = new JLabel(label);
		final JPanel p = new JPanel();
		p.setPreferredSize(new Dimension(blen, 0));
		p.setLayout(new BorderLayout());
		{
			p.add(l, BorderLayout.WEST);
			p.add(combo, BorderLayout.SOUTH);
		}
		return p;
	}

	/**
	 * Shows the modal selector dialog and returns the result holders chosen with Ok;
	 * the list stays empty when the dialog is cancelled.
	 */
	public static List showDialog(JComponent parent, ExchangeInfo einfo, SLCInstrumentInfo iinfo) {
		final List selected = new ArrayList();

		final Frame autoLinkPanel = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
		final JDialog dialog = new JDialog(autoLinkPanel, "Contract Type Selector", true);//modal

		final ContractTypeSelector selector = new ContractTypeSelector(einfo, iinfo);

		final JPanel buttonPanel = new JPanel();
		final JButton ok = new JButton("Ok");
		final JButton cancel = new JButton("Cancel");

		buttonPanel.add(cancel);
		buttonPanel.add(ok);

		// selected is shared with the Ok listener, which fills it before disposing the dialog.
		ok.addActionListener(new OkActionListener(selector, dialog, selected));
		cancel.addActionListener(new CancelActionListener(dialog));

		dialog.getContentPane().add(selector, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		dialog.pack();

		WindowUtils.centreOver(parent, dialog);

		// The dialog is modal, so this call blocks until Ok or Cancel disposes it; only then is
		// selected returned, either filled or still empty.
		dialog.setVisible(true);

		return selected;
	}

}
