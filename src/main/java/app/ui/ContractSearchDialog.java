/*
 * A modal dialog that takes an exchange and a symbol and resolves them to a contract.
 * selectContract clears the static selection, then shows the dialog, which blocks because it is
 * modal. Once the dialog closes, it turns any stored GLContract into a Contract through static
 * data. OK runs loadContract, which stores the lookup result in the static field and keeps the
 * dialog open when the symbol is unknown; Cancel closes without storing anything. Because the
 * selection is static, only one dialog may be in use at a time.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractSearchDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 5319232912442920016L;
	private static final Logger log = LoggerFactory.getLogger(ContractSearchDialog.class);

	/**
	 * Returns null when nothing was selected; otherwise returns whatever static data maps the
	 * selected GLContract to.
	 */
	public static Contract selectContract(String exchangeName, String symbol, Component parent) throws RemoteException {
		// Reset first so a selection left over from an earlier dialog cannot leak into this call.
		ContractSearchDialog.selected = null;
		Component root = parent;
		ContractSearchDialog dlg = new ContractSearchDialog(exchangeName, symbol, root);

		dlg.setLocationRelativeTo(root);
		dlg.setTitle("Select Contract");
		// Blocks here until dispose is called, because the constructor made the dialog modal.
		dlg.setVisible(true);
		GLContract glContract = selected;
		return glContract == null? null : StaticDataProviderHolder.getInstance().getContract(glContract);
	}

	private ContractSearchDialog(String exchangeName, String symbol, Component parent) {
		this.parent = parent;
		GridBagLayout gridBagLayout = new GridBagLayout();
		// A three-column, two-row grid: the search panel and the button row both sit in the middle
		// column, and its weight of 1 gives it the extra width.
		gridBagLayout.columnWidths = new int[]{0, 126, 0, 0};
		gridBagLayout.rowHeights = new int[]{74, 23, 0};
		// Double.MIN_VALUE is a weight that lets the trailing column take up spare space.
		gridBagLayout.columnWeights = new double[]{0.0D, 1.0D, 0.0D, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0D, 0.0D, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		symbolPanel = new ContractSearchPanel(exchangeName, symbol);
		GridBagConstraints gbc_symbolPanel = new GridBagConstraints();
		gbc_symbolPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_symbolPanel.insets = new Insets(0, 10, 0, 10);
		gbc_symbolPanel.gridx = 1;
		gbc_symbolPanel.gridy = 0;
		getContentPane().add(symbolPanel, gbc_symbolPanel);
		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.insets = new Insets(0, 0, 0, 5);
		gbc_buttonPanel.anchor = GridBagConstraints.NORTH;
		gbc_buttonPanel.gridx = 1;
		gbc_buttonPanel.gridy = 1;
		getContentPane().add(buttonPanel, gbc_buttonPanel);
		GridBagLayout gbl_buttonPanel = new GridBagLayout();
		gbl_buttonPanel.columnWidths = new int[]{65, 65, 0};
		gbl_buttonPanel.rowHeights = new int[]{23, 0};
		gbl_buttonPanel.columnWeights = new double[]{0.0D, 0.0D, Double.MIN_VALUE};
		gbl_buttonPanel.rowWeights = new double[]{0.0D, Double.MIN_VALUE};
		buttonPanel.setLayout(gbl_buttonPanel);
		okButton = new JButton("OK");
		okButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		GridBagConstraints gbc_okButton = new GridBagConstraints();
		gbc_okButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_okButton.insets = new Insets(0, 0, 0, 5);
		gbc_okButton.gridx = 0;
		gbc_okButton.gridy = 0;
		buttonPanel.add(okButton, gbc_okButton);
		okButton.addActionListener(this);
		cancelButton = new JButton("Cancel");
		cancelButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		java.awt.GridBagConstraints gbc_cancelButton = new GridBagConstraints();
		gbc_cancelButton.gridx = 1;
		gbc_cancelButton.gridy = 0;
		buttonPanel.add(cancelButton, gbc_cancelButton);
		cancelButton.addActionListener(this);
		// setModal must take effect before the setVisible call in selectContract, or that call
		// would return at once instead of blocking.
		setResizable(false);
		setModal(true);
		pack();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Cancel closes directly; for any other source the dialog closes only when loadContract
		// returns true, and short-circuiting means loadContract never runs for Cancel.
		if(e.getSource() == cancelButton || loadContract(parent))
		{
			dispose();
		}
	}

	/**
	 * Returns true when the dialog should close.
	 */
	private boolean loadContract(Component parent) {
		String exchange = symbolPanel.getExchange();
		String symbol = symbolPanel.getSymbol();
		boolean result = false;
		try {
			selected = StaticDataProviderHolder.getInstance().getContractLoader().findContract(ObvevexExchange.fromDbName(exchange), symbol);
			// Unknown symbol: the error is shown, focus returns to the symbol field and the dialog
			// stays open for another try.
			if(selected == null) {
				JOptionPane.showMessageDialog(parent, "Unknown symbol: " + symbol, "Error", JOptionPane.ERROR_MESSAGE);
				result = false;
				symbolPanel.focusSymbol();
			} else {
				result = true;
			}

		} catch(Exception exc) {
			// A lookup exception is shown and logged, yet the method returns true, so the dialog
			// still closes.
			JOptionPane.showMessageDialog(parent, "Cannot load contract for symbol " + symbol + " and exchange: " + exchange, "Error", JOptionPane.ERROR_MESSAGE);
			log.error(exc.getMessage(), exc);
			result = true;
		}
		return result;
	}

	/**
	 * Static so selectContract can read it after the dialog has been disposed; loadContract writes
	 * it and selectContract resets it.
	 */
	private static GLContract selected;
	private final JButton okButton;
	private final JButton cancelButton;
	private final ContractSearchPanel symbolPanel;
	private final Component parent;

}
