package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * FX part of the combo creator form: whether the combo is an FX combo, its quote currency (one of
 * the currencies of the legs) and whether the FX legs that execute the rates are added to it.
 */
final class FxStrategyPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final ComboBuilderPanel legs;
    private final JCheckBox fxCheck = new JCheckBox("FX");
    private final JComboBox<String> quoteCombo = new JComboBox<>();
    private final JCheckBox executeCheck = new JCheckBox("Execute FX legs");

    /**
     * True while the currency list is refilled from the legs, so that the refill does not count as
     * a user choice.
     */
    private boolean updating;

    FxStrategyPanel(StrategyFormPanel form) {
        this.legs = form.getLegsTable();
        add(fxCheck);
        add(new JLabel("Quote"));
        add(quoteCombo);
        add(executeCheck);
        fxCheck.addActionListener(e -> onFxChanged());
        executeCheck.addActionListener(e -> onExecuteChanged());
        quoteCombo.addActionListener(e -> onQuoteCurrencyChanged());
        legs.setLegsListener(this);
        // Runs while the FX check box is clear, so quote and execute start disabled.
        updateEnabled(true);
    }

    private void onFxChanged() {
        // Leaving FX also drops the FX legs that were added for the rates.
        if (!fxCheck.isSelected() && executeCheck.isSelected()) {
            executeCheck.setSelected(false);
            legs.removeMarkedLegs();
        }
        // Keeps the FX check box's own enabled state. Only quote and execute follow the new
        // selection.
        updateEnabled(fxCheck.isEnabled());
    }

    private void onExecuteChanged() {
        if (executeCheck.isSelected()) {
            legs.loadLegs();
        } else {
            legs.removeMarkedLegs();
        }
    }

    /**
     * The sides of the FX legs and the rate columns follow the quote currency, so the legs are
     * rebuilt when the user picks another one.
     */
    private void onQuoteCurrencyChanged() {
        // Refills and loads change the selection in code, which fires action events here; those
        // events are ignored.
        if (updating) {
            return;
        }
        if (executeCheck.isSelected()) {
            legs.loadLegs();
        } else {
            legs.duplicateSelectedLeg();
        }
    }

    private void updateEnabled(boolean enabled) {
        fxCheck.setEnabled(enabled);
        quoteCombo.setEnabled(enabled && fxCheck.isSelected());
        executeCheck.setEnabled(enabled && fxCheck.isSelected());
    }

    /**
     * Offers the given currencies, sorted; the current choice is kept while it is still offered,
     * otherwise the first one is chosen.
     */
    void setQuoteCurrencies(Set<String> currencies) {
        // This is read before removeAllItems, because that call clears the selection.
        Object current = quoteCombo.getSelectedItem();
        // The updating flag must be reset in finally. If it stayed set, every later user choice of
        // currency would be ignored.
        updating = true;
        try {
            quoteCombo.removeAllItems();
            // The TreeSet sorts the codes as text, e.g. {"USD", "EUR"} is listed as EUR, USD.
            for (String currency : new TreeSet<>(currencies)) {
                quoteCombo.addItem(currency);
            }
            if (current != null && currencies.contains(current)) {
                quoteCombo.setSelectedItem(current);
            } else if (quoteCombo.getItemCount() > 0) {
                quoteCombo.setSelectedIndex(0);
            }
        } finally {
            updating = false;
        }
    }

    /**
     * Null while no currency is offered.
     */
    String getQuoteCurrency() {
        return (String) quoteCombo.getSelectedItem();
    }

    boolean isFxSelected() {
        return fxCheck.isSelected();
    }

    boolean isFxLegActive() {
        return executeCheck.isSelected();
    }

    /**
     * Shows the FX settings of a stored strategy: an FX combo quotes in its trade currency, and its
     * execute legs come with its legs.
     */
    void loadFromStrategy(Contract contract) {
        GLContractInfo info = contract.getContractInfo();
        boolean fx = info.isFxComboStrategy();
        updating = true;
        try {
            // setSelected fires no action event, so loading a strategy neither loads nor removes
            // legs.
            fxCheck.setSelected(fx);
            if (fx) {
                String currency = info.getTradeCurrency();
                // The cast holds because new JComboBox<>() uses a DefaultComboBoxModel. The trade
                // currency is added when it is not offered, so it can be shown.
                if (((DefaultComboBoxModel<String>) quoteCombo.getModel()).getIndexOf(currency) < 0) {
                    quoteCombo.addItem(currency);
                }
                quoteCombo.setSelectedItem(currency);
            }
            // An execute leg is shown only for an FX combo.
            executeCheck.setSelected(fx && info.hasFxExecuteLeg());
        } finally {
            updating = false;
        }
        updateEnabled(fxCheck.isEnabled());
    }

    void resetFields() {
        updating = true;
        try {
            fxCheck.setSelected(false);
            executeCheck.setSelected(false);
            quoteCombo.removeAllItems();
        } finally {
            updating = false;
        }
        updateEnabled(fxCheck.isEnabled());
    }

    void setEnabledState(boolean enabled) {
        updateEnabled(enabled);
    }
}
