/*
 * Shows a two-column form with an editable exchange combo box and a symbol text field, each under
 * its label. The exchange names are loaded in the constructor from the static data service into a
 * thread-safe Glazed Lists list. The auto-completion over that list and the choice of the initial
 * exchange are both queued with invokeLater. They therefore run later on the event thread, in the
 * order they were queued.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class ContractSearchPanel extends JPanel {

    private static final long serialVersionUID = 417587759884579603L;
    private final JTextField symbolField;
    /**
     * Package-visible so that AutoCompleteInstaller and InitialValueSetter can reach it.
     */
    final JComboBox exchangeBox;
    /**
     * Filled by loadExchanges and used by the auto-completion support as its source of items.
     */
    final EventList<String> exchangeItems = GlazedLists.threadSafeList(new BasicEventList());

    public ContractSearchPanel(String initialExchange, String initialSymbol) {
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0, 0};
        // Both columns share extra width equally, and only the second row grows in height.
        gridBagLayout.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);
        JLabel exchangeLabel = new JLabel("Exchange");
        GridBagConstraints gbc_ExchangeLabel = new GridBagConstraints();
        gbc_ExchangeLabel.insets = new Insets(0, 0, 5, 5);
        gbc_ExchangeLabel.gridx = 0;
        gbc_ExchangeLabel.gridy = 0;
        this.add(exchangeLabel, gbc_ExchangeLabel);
        JLabel symbolLabel = new JLabel("Symbol");
        GridBagConstraints gbc_SymbolLabel = new GridBagConstraints();
        gbc_SymbolLabel.insets = new Insets(0, 0, 5, 0);
        gbc_SymbolLabel.gridx = 1;
        gbc_SymbolLabel.gridy = 0;
        this.add(symbolLabel, gbc_SymbolLabel);
        exchangeBox = new JComboBox();
        exchangeBox.setEditable(true);
        exchangeBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        GridBagConstraints gbc_ExchangeBox = new GridBagConstraints();
        gbc_ExchangeBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_ExchangeBox.insets = new Insets(0, 0, 0, 5);
        gbc_ExchangeBox.gridx = 0;
        gbc_ExchangeBox.gridy = 1;
        this.add(this.exchangeBox, gbc_ExchangeBox);
        SwingUtilities.invokeLater(new AutoCompleteInstaller(this));
        symbolField = new JTextField();
        symbolField.setText(initialSymbol);

        TextFieldHelper.addFocusSelectAll(symbolField);
        GridBagConstraints gbc_symbolField = new GridBagConstraints();
        gbc_symbolField.fill = GridBagConstraints.HORIZONTAL;
        gbc_symbolField.gridx = 1;
        gbc_symbolField.gridy = 1;
        this.add(symbolField, gbc_symbolField);
        symbolField.setColumns(10);
        // When the constructor runs on the event thread, this fills the list before either queued
        // task runs.
        loadExchanges();
        // With a null initialExchange the first entry is selected; setSelectedIndex(0) throws
        // IllegalArgumentException if the box has no items by then.
        SwingUtilities.invokeLater(new InitialValueSetter(this, initialExchange));

    }

    /**
     * Replaces the list contents with the current exchange names, in the order the service returns
     * them.
     */
    private void loadExchanges() {
        StaticDataService sds = StaticDataProviderHolder.getInstance();
        String[] names = sds.getExchangeNames();
        exchangeItems.clear();
        for (String name : names) {
            exchangeItems.add(name);
        }

    }

    public final String getSymbol() {
        return symbolField.getText();
    }

    public final String getExchange() {
        // The box is editable, so this may be typed text that is not in the list, or null when
        // nothing is selected.
        return (String) exchangeBox.getSelectedItem();
    }

    /**
     * Gives the symbol field the keyboard focus.
     */
    public final void focusSymbol() {
        symbolField.requestFocus();
    }

}
