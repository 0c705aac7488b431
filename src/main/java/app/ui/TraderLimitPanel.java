/*
 * Runs limit checks on an order and displays the outcome. checkTraderLimits tests the order
 * contract and, for pack-leg contracts, each leg against its absolute and warning limits, then
 * applies an optional volume confirmation. Each failure is raised as an exception and mapped in a
 * single catch to a TraderLimitStatus and a message. The constructor takes that result and builds
 * a titled panel with a status icon, the message and an optional check box whose events reach the
 * caller's listener.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.SettingsProvider;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/** Order ticket panel status summary. */
public final class TraderLimitPanel extends JPanel {
    private static final long serialVersionUID = -8493190044831615941L;
    private final TraderLimitResult result;
    private final JLabel messageLabel;
    private final JCheckBox limitCheckBox;

    public TraderLimitPanel(
            final TraderLimitResult result,
            final ActionListener onAction) {
        AppUtils.requireNonNull(result);
        this.result = result;
        messageLabel = new JLabel();
        limitCheckBox = new JCheckBox();

        // Error statuses hide the check box, so it can appear only for OK and warning results, and
        // only if buildFields adds it.
        switch (result.getStatus()) {
        case TRADER_LIMIT_ERROR:
        case TRADER_LIMIT_UNKNOWN_ERROR:
            limitCheckBox.setVisible(false);
            break;
        default:
        }
        // For an OK result the label stays empty and only the titled border shows.
        if (result.getStatus() != TraderLimitStatus.TRADER_LIMIT_OK) {
            messageLabel.setText(result.getMessage());
        }
        buildFields(onAction);
    }

    /**
     * All exceptions raised inside the try are caught and mapped: StateException to
     * TRADER_LIMIT_ERROR, FormatException to TRADER_VOLUME_WARNING, AccessException to
     * TRADER_LIMIT_WARNING, and anything else, such as the NullPointerException from a null
     * orderInfo, to TRADER_LIMIT_UNKNOWN_ERROR. The message is the exception's own message.
     */
    public static TraderLimitResult checkTraderLimits(
            final OrderInfo orderInfo,
            final SettingsProvider settingsProvider) {
        TraderLimitStatus status;
        String message;

        try {
            final int quantity = orderInfo.orderLots;
            final UserSettings config = Config.getUserSettings();
            // Quantity must be positive. If this check throws, the catch below maps the exception
            // to a status.
            AppUtils.requireTrue(quantity > 0);

            // This is a labeled block: break checks jumps straight to the OK result without
            // running the rest of the block.
            checks:
            {
                // When trader limits are switched off in the settings, only the volume
                // confirmation below runs.
                if (config.TRADER_LIMITS) {

                    // Orders with their limits switched off also skip the volume confirmation
                    if (orderInfo.isParent() && !config.PARENT_ORDER_TRADER_LIMITS_ENABLED
                            || orderInfo.isOffExchangeOrderType() && !config.OTC_TRADER_LIMITS_ENABLED) {
                        break checks;
                    }
                    // Keeps only the first limit warning, so every leg is still checked for hard
                    // StateException errors before a warning is reported. For example, a warning
                    // on the contract followed by an error on leg 2 ends as the error.
                    AccessException limitWarning = null;

                    final Contract unit = ContractUtil.unitForOrder(orderInfo);

                    try {
                        // The whole order passes legNo 0, which gives the "on order contract"
                        // label. Its side is used both for the font color and for the Buy/Sell
                        // wording.
                        checkLimit(orderInfo.getOrderBuySell(), orderInfo.getOrderBuySell(), quantity, unit, 0);
                    } catch (final AccessException orderClearingWarning) {
                        limitWarning = orderClearingWarning;
                    }

                    // Only pack-leg contracts check their legs, each with its own side, lot count,
                    // contract and leg number.
                    if (unit.isPackLeg()) {

                        for (final LegInfo leg : orderInfo.getLegInfo()) {

                            try {
                                checkLimit(orderInfo.getOrderBuySell(), leg.getLegBuySell(), leg.getLegLots(), ContractUtil.unitForLeg(leg), leg.getLegNo());
                            } catch (final AccessException warning) {

                                if (limitWarning == null) {
                                    limitWarning = warning;
                                }
                            }
                        }
                    }

                    // Rethrown only after all legs have passed the error checks, so the catch maps
                    // it to TRADER_LIMIT_WARNING.
                    if (limitWarning != null) {
                        throw limitWarning;
                    }
                }
                // The volume check runs whether or not trader limits are enabled, unless break
                // checks skipped it.
                int volumeLimit;

                try {
                    volumeLimit = ContractUtil.parseScaledNumber(settingsProvider.getAllowVolumeValue());
                } catch (final NumberFormatException exception) {
                    // An unparsable limit counts as zero
                    volumeLimit = 0;
                }

                // Asks for confirmation only when allow-volume is on and the quantity exceeds the
                // limit. For example, with a limit of 50, an 80-lot order produces a prompt
                // showing the lots formatted by LegRow.formatPrice, and a zero limit from an
                // unparsable value prompts for every order.
                if (settingsProvider != null && settingsProvider.isAllowVolume() && quantity > volumeLimit) {
                    final String msg = "<html><b>"
                            + (orderInfo.getOrderBuySell().isBuy() ? "Buy <font color=blue>" : "Sell <font color=red>")
                            + LegRow.formatPrice((double) quantity)
                            + "</font> lots. Are you sure?</b></html>";
                    // FormatException is what the catch turns into TRADER_VOLUME_WARNING.
                    throw new FormatException(msg);
                }
            }
            status = TraderLimitStatus.TRADER_LIMIT_OK;
            message = "OK";
        } catch (final Exception thrown) {

            if (thrown instanceof StateException) {
                status = TraderLimitStatus.TRADER_LIMIT_ERROR;
            } else if (thrown instanceof FormatException) {
                status = TraderLimitStatus.TRADER_VOLUME_WARNING;
            } else if (thrown instanceof AccessException) {
                status = TraderLimitStatus.TRADER_LIMIT_WARNING;
            } else {
                status = TraderLimitStatus.TRADER_LIMIT_UNKNOWN_ERROR;
            }
            message = thrown.getMessage();
        }
        return new TraderLimitResult(status, message);
    }

    /**
     * Checks one contract or leg in order of severity. No TraderLimit from getLegType raises a
     * StateException (not permitted); a quantity above the absolute limit raises a StateException;
     * a quantity above the warning limit raises an AccessException asking for confirmation. For
     * example, with an absolute limit of 100 and a warning limit of 50, 120 lots is an error, 80
     * is a warning, and 50 passes because the tests are strictly greater. orderSide sets the error
     * colors, and selectSide sets the warning's Buy/Sell wording and color.
     */
    private static void checkLimit(
            final BuySell orderSide,
            final BuySell selectSide,
            final int quantity,
            final Contract unit,
            final int legNo) throws StateException, AccessException {
        final TraderLimit limit = unit.getLegType();
        // Any legNo above zero is named as a leg; zero or less refers to the order contract.
        final String instrumentLabel = legNo > 0 ? "on leg : " + legNo : "on order contract";

        if (limit == null) {
            final String msg = "<html><b>"
                    + (orderSide.isBuy() ? "<font color=blue> " : "<font color=red> ")
                    + "You are not permitted to trade " + instrumentLabel + "</font></b></html>";
            throw new StateException(msg);
        }

        if (quantity > limit.getAbsoluteLimit()) {
            final String msg = "<html><b><center>"
                    + (orderSide.isBuy() ? "<font color=blue> " : "<font color=red> ")
                    + "You are not permitted to trade more than <br> " + limit.getAbsoluteLimit()
                    + " lots " + instrumentLabel + " </center></font></b></html>";
            throw new StateException(msg);
        }

        if (quantity > limit.getWarningLimit()) {
            final String msg = "<html><b>"
                    + (selectSide.isBuy() ? "Buy <font color=blue>" : "Sell <font color=red>")
                    + quantity
                    + "</font> lots " + instrumentLabel + ". Are you sure?</b></html>";
            throw new AccessException(msg);
        }
    }

    private void buildFields(final ActionListener onAction) {
        setLayout(new BorderLayout());
        // The title text is the status description, so volume warnings read "Volume Confirmation"
        // and every other status reads "Trader Limit".
        setBorder(BorderFactory.createTitledBorder(null, result.getStatus().getDescription(), TitledBorder.CENTER, TitledBorder.TOP, Fonts.dialogBold12));
        final Icon icon;

        // An error gets the look-and-feel error icon and both warning kinds get the warning icon;
        // OK and unknown error get an empty label.
        switch (result.getStatus()) {
        case TRADER_LIMIT_ERROR:
            icon = UIManager.getIcon("OptionPane.errorIcon");
            break;
        case TRADER_LIMIT_WARNING:
        case TRADER_VOLUME_WARNING:
            icon = UIManager.getIcon("OptionPane.warningIcon");
            break;
        default:
            icon = null;
        }
        final JLabel iconLabel = icon == null ? new JLabel() : new JLabel(icon);
        // The check box reports through the caller's listener with the action command
        // TRADER_LIMIT.
        limitCheckBox.setActionCommand("TRADER_LIMIT");
        limitCheckBox.addActionListener(onAction);
        final JPanel inner = new JPanel();
        inner.add(iconLabel);

        // The check box is added only when this user setting is on; otherwise it is created but
        // never placed. The inner order is icon, check box, then message.
        if (UserSettings.getInstance().TRADER_LIMITS_WARNING_CHECKBOX_ENABLED) {
            inner.add(limitCheckBox);
        }
        inner.add(messageLabel);
        add(inner, BorderLayout.CENTER);
    }
} // *** end TraderLimitPanel
