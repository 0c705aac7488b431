/*
 * Trade entry form laid out as three stacked rows: the first holds sequence, trade type, report
 * type and password, the second holds counterparty and an exchange selector, and the third holds a
 * memo. Callers attach key handling to all seven inputs at once with addFieldKeyListener and
 * remove it with removeFieldKeyListener. Data goes in and out through the setters, the getters and
 * clearFields.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public final class TradeFormPanel extends JPanel {
  private static final long serialVersionUID = -7148194070007847951L;

	private final TextInputField sequenceField;
	private final ComboBoxField tradeTypeCombo;
	private final ComboBoxField reportTypeCombo;
	private final TextInputField passwordField;
	private final TextInputField counterpartyField;
	private final OpenCloseField exchangeSelector;
	private final TextInputField memoField;
	
	
	public TradeFormPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setPreferredSize(new Dimension(400, 150));
		
		JPanel headerPanel = new JPanel();
		GridBagLayout headerLayout = new GridBagLayout();
		headerLayout.columnWidths = new int[] {100, 129, 128, 85, 0};
		headerLayout.rowHeights = new int[] {40, 0};
		headerLayout.columnWeights = new double[] {1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		// Equal column weights share any extra width evenly over the four header fields.
		headerLayout.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		headerPanel.setLayout(headerLayout);
		
		sequenceField = new TextInputField(false, "Trade Seq ", 6);
		
		headerPanel.add(sequenceField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));
		
		tradeTypeCombo = new ComboBoxField(false, "Trade Type ", TradeTypeCode.values());
		headerPanel.add(tradeTypeCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 5), 0, 0));
		
		// This combo offers the TradingSession constants.
		reportTypeCombo = new ComboBoxField(false, "Trade Report Type ", TradingSession.values());
		
		headerPanel.add(reportTypeCombo, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 5), 0, 0));
		
		passwordField = new TextInputField(false, "Password ", 10);
		headerPanel.add(passwordField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 5), 0, 0));
		
		add(headerPanel);
		
		
		JPanel counterpartyPanel = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 1 is left empty, so it gives a fixed 82-pixel gap between the counterparty field
		// and the exchange selector in column 2.
		gridBagLayout.columnWidths = new int[] {137, 82, 102, 0};
		gridBagLayout.rowHeights = new int[] {50};
		gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {1.0};
		counterpartyPanel.setLayout(gridBagLayout);
		
		add(counterpartyPanel);
		
		counterpartyField = new TextInputField(false, "ITM (Counterparty)", 10);
		counterpartyPanel.add(counterpartyField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));
		
		
    exchangeSelector = new OpenCloseField(true);
	// NONE keeps the selector at its preferred size, and the top inset of 5 lowers it relative to
	// the counterparty field.
	counterpartyPanel.add(exchangeSelector, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0));
	
	
	JPanel memoPanel = new JPanel();
	memoField = new TextInputField(false, "Memo (second account ref)", 20);
	memoPanel.add(memoField);

	add(memoPanel);
	// Replaces JPanel's default centred FlowLayout so the memo sits at the left; the field added
	// before keeps its place, since FlowLayout takes no constraints.
	memoPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
	}
	
	public final void addFieldKeyListener(KeyListener l) {
		// Every input gets the same listener, so one handler sees keys typed anywhere in the form.
		sequenceField.attachKeyListener(l);
		tradeTypeCombo.attachKeyListener(l);
		reportTypeCombo.attachKeyListener(l);
		passwordField.attachKeyListener(l);
		counterpartyField.attachKeyListener(l);
		exchangeSelector.attachKeyListener(l);
		memoField.attachKeyListener(l);
	}
	
	public final void removeFieldKeyListener(KeyListener l) {
		// Mirrors addFieldKeyListener field by field and needs the same listener instance to
		// detach it.
		sequenceField.detachKeyListener(l);
		tradeTypeCombo.detachKeyListener(l);
		reportTypeCombo.detachKeyListener(l);
		passwordField.detachKeyListener(l);
		counterpartyField.detachKeyListener(l);
		exchangeSelector.detachKeyListener(l);
		memoField.detachKeyListener(l);
	}
	
	/**
	 * Combos and the open/close selector go back to their first entry, rather than being set to
	 * null.
	 */
	public final void clearFields() {
		sequenceField.clearText();
		tradeTypeCombo.resetSelection(0);
		reportTypeCombo.resetSelection(0);
		passwordField.clearText();
		counterpartyField.clearText();
		exchangeSelector.selectFirst();
		memoField.clearText();
		
	}
	
	
	public final void setExchangeId(int exchangeVenueId) {
		// Selects the selector's entry with this id; getExchangeId reads the selected id back.
		exchangeSelector.selectById(exchangeVenueId);
	}
	
	public final void setSequence(String seqNo) {
		sequenceField.setWrappedText(seqNo);
	}
	
	public final void resetTradeType(TradeTypeCode tType) {
		// Sets the combo's choice to null, unlike clearFields, which picks the first entry.
		tradeTypeCombo.setChoice((Object) null);
	}
	
	public final void resetReportType(TradingSession tType) {
		reportTypeCombo.setChoice((Object) null);
	}

	public final void setPassword(String passwrd) {
		passwordField.setWrappedText(passwrd);
	}
	
	public final void setCounterparty(String cpty) {
		counterpartyField.setWrappedText(cpty);
	}
	
	public final void setMemo(String memoStr) {
		memoField.setWrappedText(memoStr);
	}
	
	public final int getExchangeId() {
		return exchangeSelector.getSelectedId();
	}
	
	public final String getMemo() {
		return memoField.getWrappedText();
	}
	
	/**
	 * Loads the choices of the exchange's licence symbol and selects the first, whereas
	 * setExchangeId selects a loaded choice by number.
	 */
	public final void setExchange(ObvevexExchange exchange) {
		// Uses only the exchange's licence symbol; a null exchange throws NullPointerException
		// here.
		exchangeSelector.loadClearings(exchange.getExchangeLicsym());
	}
}
