package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Holds the price spinners together with the limit text field and the
 * reference price selection.
 */
public final class PriceSpinnerPanel extends JPanel {

    private static final long serialVersionUID = -737839428090802367L;
    private final ContractPriceInput priceSpinner;
    private final ContractPriceInput limitPriceSpinner;
    private final JPanel limitPanel;
    private final JLabel limitLabel;
    private final JTextField limitTextField;
    private final PanelWidget widgetPanel;

    public PriceSpinnerPanel(OrderTicketPanel ticketPanel) {
        this(ticketPanel, false);
    }

    /**
     * Lays out the price spinner at column 0, the limit spinner at column 1, and the limit panel
     * and reference-price panel on row 3. hideLimitWidgets leaves out the limit spinner, limit
     * panel and reference-price panel, but they are still created, so their getters and setters
     * keep working.
     */
    public PriceSpinnerPanel(OrderTicketPanel ticketPanel, boolean hideLimitWidgets) {
        GridBagLayout gl_mainPanel = new GridBagLayout();
        gl_mainPanel.columnWidths = new int[]{68, 69, 0};
        gl_mainPanel.rowHeights = new int[]{76, 0};
        gl_mainPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        gl_mainPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        this.setLayout(gl_mainPanel);

        // Price spinner
        this.priceSpinner = new ContractPriceInput(ticketPanel, MessagesDatabase.MSG_1000036.getMessage());
        GridBagConstraints gbc_priceSpinner = new GridBagConstraints();
        gbc_priceSpinner.fill = GridBagConstraints.BOTH;
        gbc_priceSpinner.insets = new Insets(0, 0, 0, 5);
        gbc_priceSpinner.gridx = 0;
        gbc_priceSpinner.gridy = 0;
        this.add(this.priceSpinner, gbc_priceSpinner);
        this.priceSpinner.setName("KOE_MIT_PRICE_SPINNER");

        // Limit price spinner
        this.limitPriceSpinner = new ContractPriceInput(ticketPanel, MessagesDatabase.MSG_1000037.getMessage());
        GridBagConstraints gbc_limitPriceSpinner = new GridBagConstraints();
        gbc_limitPriceSpinner.fill = GridBagConstraints.BOTH;
        gbc_limitPriceSpinner.gridx = 1;
        gbc_limitPriceSpinner.gridy = 0;
        this.limitPriceSpinner.setName("KOE_TACTICS_LIMIT_PRICE_SPINNER");

        // Panel for displaying limit text and field
        GridBagLayout gl_widgetPanel = new GridBagLayout();
        gl_widgetPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        gl_widgetPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        this.limitPanel = new JPanel(gl_widgetPanel);

        // Limit text
        this.limitLabel = new JLabel(MessagesDatabase.MSG_1000059.getMessage());
        GridBagConstraints gbc_limitLabel = new GridBagConstraints();
        gbc_limitLabel.fill = GridBagConstraints.WEST;
        gbc_limitLabel.insets = new Insets(0, 0, 5, 0);
        gbc_limitLabel.gridx = 0;
        gbc_limitLabel.gridy = 0;
        this.limitPanel.add(this.limitLabel, gbc_limitLabel);

        // Limit amount
        this.limitTextField = new JTextField();
        // Only digits can be typed, so getLimitTextValue's parseInt can fail only on overflow.
        LimitedDocument doc = new LimitedDocument("0123456789");
        this.limitTextField.setDocument(doc);
        this.limitTextField.setPreferredSize(new Dimension(44, 20));
        this.limitTextField.setHorizontalAlignment(SwingConstants.CENTER);
        this.limitTextField.setText("0");
        TextFieldHelper.addFocusSelectAll(limitTextField);
        GridBagConstraints gbc_limitTextField = new GridBagConstraints();
        gbc_limitTextField.fill = GridBagConstraints.BOTH;
        gbc_limitTextField.gridx = 0;
        gbc_limitTextField.gridy = 1;
        this.limitPanel.add(this.limitTextField, gbc_limitTextField);

        GridBagConstraints gbc_limitPanel = new GridBagConstraints();
        gbc_limitPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_limitPanel.gridx = 1;
        gbc_limitPanel.gridy = 3;

        // Panel for selecting reference prices
        this.widgetPanel = new PanelWidget(ticketPanel);
        GridBagConstraints gbc_widgetPanel = new GridBagConstraints();
        gbc_widgetPanel.anchor = GridBagConstraints.NORTHWEST;
        gbc_widgetPanel.insets = new Insets(0, 0, 5, 0);
        gbc_widgetPanel.gridx = 0;
        gbc_widgetPanel.gridy = 3;

        if (!hideLimitWidgets) {
            this.add(this.limitPriceSpinner, gbc_limitPriceSpinner);
            this.add(this.limitPanel, gbc_limitPanel);
            this.add(this.widgetPanel, gbc_widgetPanel);
        } else {
            // Nothing was added yet on this path, so these removes change nothing.
            this.remove(this.limitPriceSpinner);
            this.remove(this.limitPanel);
            this.remove(this.widgetPanel);
        }
    }

    /**
     * Gets the limit price spinner
     *
     * @return ContractPriceInput the limit price spinner
     */
    public final ContractPriceInput getLimitPriceSpinner() {
        return this.limitPriceSpinner;
    }

    /**
     * Resets the price spinners.
     */
    public final void reset() {
        // Both spinners are set back to allow decimals, whatever precision a previous contract
        // set.
        this.priceSpinner.setPriceText("");
        this.limitPriceSpinner.setPriceText("");
        this.priceSpinner.setAllowDecimal(true);
        this.limitPriceSpinner.setAllowDecimal(true);
    }

    public final void setContract(final Contract contract) {
        this.priceSpinner.setContract(contract);
        this.limitPriceSpinner.setContract(contract);
    }

    /**
     * Sets the size of the price spinners
     *
     * @param dimension the new size
     */
    public final void setSpinnerSize(final Dimension dimension) {
        this.priceSpinner.setFieldPreferredSize(dimension);
        this.limitPriceSpinner.setFieldPreferredSize(dimension);
    }

    /**
     * Sets the minimum size of the price spinners
     *
     * @param dimension the new minimum size
     */
    public final void setSpinnerMinimumSize(final Dimension dimension) {
        this.priceSpinner.setFieldMinimumSize(dimension);
        this.limitPriceSpinner.setFieldMinimumSize(dimension);
    }

    /**
     * Sets the foreground or background color of the spinners
     *
     * @param color the new color
     * @param foreground Indicates if color should be applied to the foreground
     * or background
     */
    public final void setSpinnerColor(final Color color, final boolean foreground) {
        this.priceSpinner.setAccentColor(color, foreground);
        this.limitPriceSpinner.setAccentColor(color, foreground);
    }

    /**
     * Allows all the spinners (price, limit, etc) to be changed by the user
     */
    public final void enableSpinners() {
        // This only enables the controls and never disables them.
        this.priceSpinner.setControlsEnabled(true);
        this.limitPriceSpinner.setControlsEnabled(true);

        this.limitTextField.setEnabled(true);
        this.widgetPanel.setComboEnabled(true);
    }

    /**
     * Clears the spinners and resets the limit text to 0
     */
    public final void clear() {
        // clear drops the contract and the limit text, while reset only resets the spinner values
        // and keeps the contract.
        this.priceSpinner.clearContract();
        this.limitPriceSpinner.clearContract();
        this.limitTextField.setText("0");
        this.widgetPanel.selectFirst();
    }

    /**
     * Return the selected value of the price spinner
     *
     * @return the value of the price spinner
     */
    public final double getPriceSpinnerValue() {
        return this.priceSpinner.getPriceValue();
    }

    /**
     * Sets the price currently displayed by the limit price spinner
     *
     * @param limitPrice the new limit price value
     */
    public final void setLimitPrice(final Double limitPrice) {
        this.limitPriceSpinner.setPrice(limitPrice);
    }

    /**
     * Sets the price currently displayed by the price spinner
     *
     * @param priceActual the new price value
     */
    public final void setPrice(final Double priceActual) {
        this.priceSpinner.setPrice(priceActual);
    }

    /**
     * Returns the text from the limitTextField as a integer. If the field is
     * blank, returns 0;
     *
     * @return int any text within the limitTextField or 0 if none
     */
    public final int getLimitTextValue() {
        // Blank text gives 0. A value beyond int range throws NumberFormatException.
        int returnValue = 0;
        String value = this.limitTextField.getText();

        if (Values.isNotBlank(value)) {
            returnValue = Integer.parseInt(value);
        }

        return returnValue;
    }

    /**
     * Shows the integer part of the given value in the limitTextField.
     *
     * @param limitText the value to display
     */
    public final void setLimitText(final double limitText) {
        // Truncates toward zero: 12.9 shows "12" and -3.7 shows "-3". The digit-only document may
        // reject the minus sign.
        this.limitTextField.setText(String.valueOf((int) limitText));
    }

    /**
     * Selects the specified price
     *
     * @param referencePriceIndex the index of the price that should be selected
     */
    public final void selectPrice(final int referencePriceIndex) {
        this.widgetPanel.selectPriceByCode(referencePriceIndex);
    }

    /**
     * Gets the currently selected price
     *
     * @return int indicating the selected reference price type
     */
    public final int getSelectedPriceCode() {
        // Throws NullPointerException if no reference price is selected, for example after
        // clear().
        return this.widgetPanel.getSelectedPrice().getIntValue();
    }

    public final String getSelectedPriceText() {
        return this.widgetPanel.getSelectedPrice().getDescription();
    }

    public final void setColor(final Color color) {
        priceSpinner.setBackgroundColor(color);
        limitPriceSpinner.setBackgroundColor(color);
    }

    public final void setLimitSpinnerVisible(final boolean limitOrder) {
        limitPriceSpinner.setVisible(limitOrder);
    }
}
