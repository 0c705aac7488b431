package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Contains the {@link TextInputField}s for the counterparty and for the Trader 
 * Id of a cross order and the {@link OpenCloseField} for the {@link TradeKind#TRADE_REPORT} 
 * and {@link TradeKind#WHOLESALE} modes.
 * 
 */
public final class CrossCounterpartPanel extends JPanel {

	/** Default serial version id. */
	private static final long serialVersionUID = -6435210368671461244L;

	/** The spacer used on the layout. */
	private static final Dimension rigidSpacer = new Dimension(2, 0);

	/** The size of the text field used to show the counterparty . */
	private static final Dimension counterpartFieldSize = new Dimension(79, 40);

	/** The size of the text field used to show the trader Id. */
	private static final Dimension traderIdFieldSize = new Dimension(76, 40);

	/** The size of this panel. */
	private static final Dimension panelSize = new Dimension(190, 40);

	/** The mode of the cross counterpart panel. */
	private final TradeKind mode;

	/** The counterpart {@link TextInputField}. */
	private final TextInputField counterpartField;

	/** The Trader Id {@link TextInputField}. */
	private final TextInputField traderIdField;

	/** The {@link OpenCloseField} used to show the status of the contracts. */ 
	private final OpenCloseField openCloseField;
	
	/** The contract. */
	private Contract contract;
		
	/**
	 * Creates a {@link CrossCounterpartPanel} of the specified mode.
	 * 
	 * @param mode The mode of the panel.
	 * @param contract The contract to show.
	 * @throws NullPointerException If the specified {@link TradeKind} is {@code null}.
	 */
	public CrossCounterpartPanel(final TradeKind mode, final Contract contract) {
		this.mode = mode;
		this.contract = contract;
		// Components are laid out left to right in a single row; updateLayout relies on this order
		// to place the fields side by side.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setPreferredSize(panelSize);
		setName("KOE_TRADE_REPORT_CROSS_COUNTERPART_PANEL");
		// Both text fields are built in every mode, even though only a MEFF trade report ever adds
		// them to the panel.
		counterpartField = new TextInputField(false, MessagesDatabase.MSG_1000632.getMessage(), 4, "KOE_TRADE_REPORT_CROSS_COUNTER_PARTY");
		// Only letters, digits, dot, hyphen, comma and space are accepted in the counterparty
		// field.
		counterpartField.setLimitedDocument("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890123456789.0123456789.-, ");
		counterpartField.setPreferredSize(counterpartFieldSize);
		traderIdField = new TextInputField(false, MessagesDatabase.MSG_1000635.getMessage(), 4, "KOE_TRADE_REPORT_CROSS_COUNTER_PARTY_TRADER_ID");
		traderIdField.setLimitedDocument("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890123456789.0123456789.-, ");
		traderIdField.setPreferredSize(traderIdFieldSize);
		openCloseField = new OpenCloseField(true);
		openCloseField.setName("KOE_TRADE_REPORT_SINGLE_OPEN_CLOSE");
		// The first layout depends on the contract passed in; a null contract in trade report mode
		// shows only the open/close field.
		updateLayout();
	}

	/** 
	 * Updates the layout based on the panel mode and the exchange of 
	 * the contract. 
	 */
	private void updateLayout() {
		// A null mode throws NullPointerException here, which is the exception documented on the
		// constructor.
		switch(mode) {
			case WHOLESALE:
				// Removing everything first lets this method be called again on each contract
				// change without adding duplicate components.
				removeAll();
				// Before the panel is shown, getWidth() may still be 0, so only the height of 35
				// is certain to take effect.
				setPreferredSize(new Dimension(getWidth(), 35));
				add(openCloseField);
				add(Box.createRigidArea(new Dimension(140, 0)));
				break;
			case TRADE_REPORT:
				removeAll();
				// The mode check repeats the case label and is always true here; the result
				// depends only on the contract and its exchange.
				boolean isMeff = Values.equalsNullSafe(mode, TradeKind.TRADE_REPORT) 
					&& contract != null && Values.equalsNullSafe(contract.getExchange(), ObvevexExchange.MEFF);
				// Only MEFF contracts show the counterparty and trader id fields, with a 2 pixel
				// spacer between each pair.
				if (isMeff) {
					add(counterpartField);
					add(Box.createRigidArea(rigidSpacer));
					add(traderIdField);
					add(Box.createRigidArea(rigidSpacer));
					add(openCloseField);
				} else {
					add(openCloseField);
				}
				break;
			default: 
				break;
		}
	}

	/**
	 * Gets the Open/close field as Integer. 
	 * 
	 * @return The Open/close field as Integer.
	 */
	public final int getOpenClose(){ return openCloseField.getSelectedId(); }

	/**
	 * Sets the licsym for this panel.
	 */
	public final void setLicsym(final ExchangeLicsym licsym) { openCloseField.loadClearings(licsym); } 

	/**
	 * Gets the counterparty.
	 * 
	 * @return The counterparty.
	 */
	public final String getCounterparty() { return counterpartField.getWrappedText(); }

	/**
	 * Gets the trader id.
	 * 
	 * @return The trader id.
	 */
	public final String getTraderId() { return traderIdField.getWrappedText(); }

	/**
	 * Sets the contract and updates the layout.
	 * 
	 * @param contract The new contract to show.
	 */
	public final void setContract(final Contract contract) {
		this.contract = contract;
		// The layout is rebuilt because switching to or from a MEFF contract changes which fields
		// are shown.
		updateLayout();
	}
	
	/**
	 * Clears the text inside the fields.
	 */
	public final void clearFields() { 
		openCloseField.selectFirst();
		// Clearing the text fields also matters when they are hidden, because the getters still
		// read their text.
		counterpartField.setWrappedText("");
		traderIdField.setWrappedText("");
	}
}
