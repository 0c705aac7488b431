/*
 * Builds a one-row panel that describes an order by side, quantity, client and account. It offers
 * three check boxes that narrow a target order table to orders with the same account, client or
 * quantity. Ticking a box calls the table filter's matching setter with the stored value, and
 * unticking calls its clear method. The Clear button unticks all three through ClearMatchListener.
 * The account box is ticked during construction, so the table starts out filtered by account.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

public class MatchPanel extends JPanel implements ItemListener {
	private static final long serialVersionUID = 1L;

	private final String description;
	
	private final int quantity;
    private final String account;
    private final String client;

	private final OrderBookTable orderTable;

	final JCheckBox accountBox;
	final JCheckBox clientBox;
	final JCheckBox quantityBox;

	public MatchPanel(OrderBookTable target, OrderNode order) {
		this(target, order, order.getOrderLots());
	}

	private MatchPanel(OrderBookTable target, OrderNode order, int quantity ) {
		// Client falls back to the institution, and account to the account field, when the
		// allocation IDs are blank, using ReparentViewer's helpers.
		this(target, order.getBuySell(), quantity, ReparentViewer.getClientIdOrInstitution(order.getOrderInfo()), ReparentViewer.getAccountIdOrAccount(order.getOrderInfo()));
	}
	
	public MatchPanel(OrderBookTable target, final BuySell buySell, final int quantity, final String client, final String account ) {
		orderTable = target;
		this.quantity = quantity;
        this.client = client;
        this.account = account;
		setLayout(new BorderLayout());
		this.description = buySell.getLongName() + ", Quantity = " + quantity + ", Client = " + client + ", Account = " + account;
		final JPanel box = UiResources.createHorizontalPanel(false);

		final JLabel label = new JLabel(description);
		box.add(Box.createRigidArea(UiResources.gapSmall));
		box.add(label);
		box.add(Box.createRigidArea(UiResources.gapMedium));

		// Fields and boxes must all be set before applyDefaults runs, because ticking accountBox
		// fires itemStateChanged at once and reads account and orderTable.
		accountBox = addCheckBox("Match Account", "Match Account", box, this);
		clientBox = addCheckBox("Match Client", "Match Client", box, this);
		quantityBox = addCheckBox("Match Quantity", "Match Quantity", box, this);

		box.add(Box.createGlue());

		JButton b = new JButton("Clear");
		b.addActionListener(new ClearMatchListener(this));
		box.add(b);

		add(box, BorderLayout.BEFORE_LINE_BEGINS);
		setBorder(new CompoundBorder(UiResources.hairlineBorder, UiResources.etchedBorder));

		applyDefaults();

	}


	/**
	 * This is called from the constructor, so an override in a subclass runs before that
	 * subclass's own fields are initialised.
	 */
	protected void applyDefaults() {
		accountBox.setSelected(true);
	}


	/**
	 * Also used by WorkingLegsPanel. The box is wrapped in a CheckBoxPanel and followed by a small
	 * gap.
	 */
	public static JCheckBox addCheckBox(String label, String command, JPanel panel, ItemListener listener) {
		JCheckBox cb = new JCheckBox(label);
		cb.setActionCommand(command);
		cb.addItemListener(listener);
		panel.add(new CheckBoxPanel(cb));
		panel.add(Box.createRigidArea(UiResources.gapSmall));
		return cb;
	}

	public void itemStateChanged(final ItemEvent e) {
		final Object source = e.getSource();
		final int state = e.getStateChange();

		if (source == accountBox && state == ItemEvent.DESELECTED) {
			orderTable.getOrderFilter().clearAccountFilter();
		} else if (source == accountBox && e.getStateChange() == ItemEvent.SELECTED) {
			orderTable.getOrderFilter().setAccountFilter(account);
		} else if (source == clientBox && state == ItemEvent.DESELECTED) {
			orderTable.getOrderFilter().clearClientFilter();
		} else if (source == clientBox && e.getStateChange() == ItemEvent.SELECTED) {
			orderTable.getOrderFilter().setClientFilter(client);
		} else if (source == quantityBox && state == ItemEvent.DESELECTED) {
			orderTable.getOrderFilter().clearQuantityFilter();
		} else if (source == quantityBox && e.getStateChange() == ItemEvent.SELECTED) {
			orderTable.getOrderFilter().setQuantityFilter(Integer.valueOf(quantity));
		}
	}
}
