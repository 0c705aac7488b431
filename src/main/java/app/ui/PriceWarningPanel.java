package app.ui;

import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Warning shown in the order confirmation when the order's limit or trigger price is not on the
 * contract's tick grid.
 */
public final class PriceWarningPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public PriceWarningPanel(final OrderInfo order) {
        final Contract contract = ContractUtil.unitForOrder(order);
        // The message is HTML so that the label shows it bold and centred.
        final StringBuilder msg = new StringBuilder("<html><b><center>");
        if (!isOnTick(order.getLimitPriceDouble(), contract)) {
            msg.append("Limit ").append(Config.getPriceConverter().formatDouble(contract, order.getLimitPriceDouble()));
        }
        // When only the trigger is off the tick grid, the text starts with a space. A price that
        // is null is never listed.
        if (!isOnTick(order.getTriggerPriceDouble(), contract)) {
            msg.append(" Trigger ").append(Config.getPriceConverter().formatDouble(contract, order.getTriggerPriceDouble()));
        }
        msg.append("</center></b></html>");
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(null, "Price", TitledBorder.CENTER, TitledBorder.TOP, Fonts.dialogBold12));
        final JPanel panel = new JPanel();
        panel.add(new JLabel(UIManager.getIcon("OptionPane.warningIcon")));
        panel.add(new JLabel(msg.toString(), SwingConstants.LEFT));
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Whether the order's limit and trigger prices are valid prices of its contract; a price the
     * order does not carry is not checked.
     */
    public static boolean isPriceValid(final OrderInfo order) {
        final Contract contract = ContractUtil.unitForOrder(order);
        return isOnTick(order.getLimitPriceDouble(), contract) && isOnTick(order.getTriggerPriceDouble(), contract);
    }

    private static boolean isOnTick(final Double price, final Contract contract) {
        // A missing price counts as valid, so an order with neither a limit nor a trigger price
        // always passes.
        return price == null || Config.getMarketDataCache().isValidPrice(price, contract);
    }
}
