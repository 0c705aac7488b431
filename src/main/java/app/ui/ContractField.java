/*
 * A horizontal strip for picking a trading contract: a read-only hint text field, a search button
 * and, when the static data provider reports LME listing, a calendar button. Double-click
 * selections (ContractFieldMouseHandler) and calendar selections (actionPerformed) are published
 * through fireContractSelected to registered ContractSelectionListeners. The search button hands
 * this field, as a ContractAction, to the application's search, and its handleContract and
 * handleContracts callbacks fire the same event. setContract updates the shown mnemonic and fires
 * only when the contract actually changes.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractField extends JPanel implements ContractAction, ActionListener {

	private static final long serialVersionUID = 8951375756325587057L;
	static final Logger log = LoggerFactory.getLogger(ContractField.class);

	private static Font font = Fonts.dialogBold5;
	private static Icon searchIcon = UiResources.loadScaledIcon(ContractField.class, "images/database_search.png", 10, 10);
	private static Icon calendarIcon = UiResources.loadScaledIcon(ContractField.class, "images/10px.calendar.icon.gif", 10, 10);
	/**
	 * Package-visible because ContractFieldMouseHandler and ContractSearchAction read its text.
	 */
	final JTextField textField = new HintTextField("Contract");
	private final JButton calendarButton = BorderedButton.createButton(BorderedButton.createDefaultBorder());
	/**
	 * Raw list of ContractSelectionListener; every access synchronizes on the list itself.
	 */
	private final List listeners = new LinkedList();
	/**
	 * Package-visible and read by ContractSearchAction; only setContract assigns it, while
	 * fireContractSelected leaves it unchanged.
	 */
	Contract contract;
	private final DialogProvider contractContext;
	private final String key;
	private final MouseAdapter mouseHandler;
	private final JButton searchButton;


	public ContractField(final DialogProvider context, final String key, final String label)
	{
		super();

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		contractContext = context;
		this.key = key;
		textField.setEditable(false);
		textField.setName(label);
		mouseHandler = new ContractFieldMouseHandler(this);
		textField.addMouseListener(mouseHandler);
		textField.setFont(font.deriveFont(13f));
		add(textField);

		searchButton = createSearchButton(this, false);
		add(searchButton);

		calendarButton.setName("CALENDAR_BUTTON");
		calendarButton.setIcon(calendarIcon);
		calendarButton.setFont(font);

		// The calendar button is styled either way, but it is wired and added to the panel only
		// when the LME flag is set; otherwise the strip holds just the text field and the search
		// button.
		final boolean enabled = StaticDataProviderHolder.getInstance().isLmeListed();
		if(enabled)
		{
			calendarButton.setActionCommand("CALENDAR");
			calendarButton.addActionListener(this);
			add(calendarButton);
		}
	}

	public final Contract getContract() {
		return contract;
	}

	public final void setEditable(final boolean editable) {
		textField.setEditable(false);
		searchButton.setEnabled(false);
		calendarButton.setEnabled(false);
		textField.removeMouseListener(mouseHandler);
	}

	/**
	 * Restores the grey hint text but leaves contract as it was, so getContract still returns the
	 * last value.
	 */
	public final void clear() {
		textField.setEditable(false);
		textField.setForeground(Color.GRAY);
		textField.setText("Contract");
	}

	public final void addContractListener(final ContractSelectionListener listener) {
		synchronized(listeners) {
            listeners.add(listener);
        }
	}

	public final void removeContractListener(final ContractSelectionListener listener) {
		synchronized(listeners) {
            listeners.remove(listener);
        }
	}

	/**
	 * Listeners run on the caller's thread while the list lock is held; a listener must not add or
	 * remove listeners from inside onContractSelected, because the LinkedList iterator would then
	 * fail.
	 */
	public final void fireContractSelected(final Contract c)
	{
		synchronized(listeners)
		{
			for(Iterator it = listeners.iterator(); it.hasNext();)
			{
				final ContractSelectionListener listener = (ContractSelectionListener)it.next();
				listener.onContractSelected(c);
			}
		}
	}

	@Override
	public void actionPerformed(final ActionEvent event)
	{
		String actionCommand = event.getActionCommand();
		// Only the calendar button uses this command; the search button has its own listener, so
		// any other command is ignored.
		if(actionCommand.equals("CALENDAR"))
		{
			final Contract current = this.contract;

			final ContractSelector contractSelector = contractContext.getDialog();
			final CarryPair node;
			// For a current LME contract the selector opens on that contract's name, with
			// strategies enabled only for a carry strategy; otherwise the plain selector opens and
			// its carry legs are saved before use.
			if (current != null  && Values.equalsNullSafe(ObvevexExchange.LME, current.getExchange())) {
				boolean enableStrategies = current instanceof ContractStrategy &&
						Values.equalsNullSafe(current.getStrategyType(), TradeType.TT_CARRY);

                node = contractSelector.selectContract(current.getNameLabel(), enableStrategies);

            } else {
                final CarryPair cn = contractSelector.showSelector();
                CarryContractLoader.saveCarryLegs(cn);
                node = cn;
            }
            if(node != null)
			{
				// The chosen pair is turned into a contract key and looked up in static data; a
				// found contract is published, a missing one gets a warning, and a null node ends
				// silently.
				final Contract result = StaticDataProviderHolder.getInstance().getContract(node.toContract());
				if(result != null)
                {
                    fireContractSelected(result);
                    return;
                }

				JOptionPane.showMessageDialog(this, "Contract not found", "LME Calendar", JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Example: setting the same contract twice updates the text both times but fires only the
	 * first time, as judged by Values.equalsNullSafe; setting null shows "Contract" and never
	 * fires.
	 */
	public final void setContract(final Contract newContract) {
		final Contract previous = contract;

		contract = newContract;
		textField.setText(newContract == null? "Contract": newContract.getContractInfo().getGlContract().getMnemo());

		if (newContract == null)
			return;

		if (!Values.equalsNullSafe(newContract, previous)) {
            fireContractSelected(newContract);
        }
	}

	/**
	 * Returns the key given at construction, not the label; the label becomes the text field's own
	 * name.
	 */
	@Override
	public final String getName() {
		return key;
	}

	/**
	 * Returns true in every case; a null contract is ignored.
	 */
	@Override
	public final boolean handleContract(final Contract newContract) {
		if(newContract != null)
			fireContractSelected(newContract);

		return true;
	}

	/**
	 * Only the first element is passed on and its result returned; later elements are never
	 * visited. A collection that Values.isNotEmpty rejects returns false.
	 */
	@Override
	public final boolean handleContracts(final Collection contracts) {
		if(Values.isNotEmpty(contracts))
		{
			for(Iterator iter = contracts.iterator(); iter.hasNext();)
				return handleContract((Contract)iter.next());

		}

		return false;
	}

	/**
	 * The search action reads this field's text but reports results to owner; the constructor
	 * passes this field and false, so a field showing text opens a search seeded with its current
	 * contract.
	 */
	public final JButton createSearchButton(final ContractAction owner, final boolean displayEmpty) {
		final JButton button = BorderedButton.createButton(BorderedButton.createDefaultBorder());
		final ActionListener listener = new ContractSearchAction(this, displayEmpty, owner);
		button.setIcon(searchIcon);
		button.setFont(font);
		button.setActionCommand("CONTRACT_SEARCH");
		button.addActionListener(listener);
		return button;
	}

}
