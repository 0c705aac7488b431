/*
 * Builds a confirmation panel for a child order's limit checked against its parent's limit: a
 * warning icon, a checkbox and an HTML message that states both prices, blue for buy and red for
 * any other side. Ticking the checkbox sends the given listener an event carrying this panel's own
 * action command. The static isPriceAcceptable compares the two limits in the direction set by the
 * parent's side.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public final class ChildOrderLimitPanel extends JPanel {
  	
    private static final long serialVersionUID = -8493190044831615941L;
    /**
     * Ticking this box is the user's confirmation; its events go to the listener handed to the
     * constructor.
     */
    private final JCheckBox confirmBox;
    private final JLabel messageLabel;

    public ChildOrderLimitPanel(final OrderInfo order, final OrderNode parentOrder, final ActionListener actionListener) {
        final BuySell buySell = order.getOrderBuySell();
        // One colour tag wraps both prices, so the child and parent limits always show in the same
        // colour.
        final String color = buySell.isBuy() ? "<font color=blue>" : "<font color=red>";
        final Double childLimit = order.getLimitPriceDouble();
        // The order's contract drives price formatting for both the child and the parent limit.
        Contract contractLeg = ContractUtil.unitForOrder(order);
        final StringBuilder msgBuilder = new StringBuilder("<html><b><center>")
        		.append(buySell.getCapitalisedName());
        // A null child limit is worded as "with no Limit" instead of being formatted as a price.
        if (childLimit == null) {
            msgBuilder.append(" with no Limit ");
        }
        else {
            msgBuilder
                .append(" at ")
                .append(color)
                .append(Config.getPriceConverter().formatDouble(contractLeg, childLimit)).append("</font>")
                .append(" Limit");
        }
        // The message ends with the parent's limit formatted for the child's contract, then the
        // question, so the user sees both prices side by side.
        msgBuilder
        	.append(" when Parent is ")
        	.append(color)
        	.append(Config.getPriceConverter().formatDouble(contractLeg, parentOrder.getLimitPriceValue()))
        	.append("</font>")
        	.append(" Limit.")
        	.append("<br> Are you sure?</br>")
        	.append("</html></b></center>");
        messageLabel = new JLabel(msgBuilder.toString(), SwingConstants.LEFT);
        messageLabel.setName("CHILD_ORDER_LIMIT_CONFIRM_PANEL_LABEL");
        confirmBox = new JCheckBox();
        confirmBox.setName("CHILD_ORDER_LIMIT_CONFIRM_PANEL_CHECKBOX");
        // The action command lets a listener shared with other components tell this checkbox's
        // events apart.
        confirmBox.setActionCommand("CHILD_ORDER_LIMIT_ACTION_COMMAND");
        confirmBox.addActionListener(actionListener);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(null, "Limit Price", TitledBorder.CENTER,
            TitledBorder.TOP, Fonts.dialogBold12));
        final JLabel icon = new JLabel(UIManager.getIcon("OptionPane.warningIcon"));
        final JPanel panel = new JPanel();
        panel.setName("CHILD_ORDER_LIMIT_CONFIRM_PANEL");
        panel.add(icon);
        panel.add(confirmBox);
        panel.add(messageLabel);
        add(panel, BorderLayout.CENTER);
    }
    /**
     * Checks the limit of the child order against the limit of its parent order.
     * Required conditions:
     *   order.isChild() == true
     * @param childOrder must be non-null and isChild()
     * @param parentOrder must be non-null
     */
    static boolean isPriceAcceptable(final OrderInfo childOrder, final OrderNode parentOrder) {
    	AppUtils.requireNonNull((Object) childOrder);
    	AppUtils.requireTrue(childOrder.isChild());
    	AppUtils.requireNonNull(parentOrder);
        final Double parentLimit = parentOrder.getLimitPriceValue();
        final Double orderLimit = childOrder.limitPrice;
        final BuySell parentBuySell = parentOrder.getBuySell();
        // A sell parent needs the comparison to return 1 and every other side needs -1; any other
        // result, including 0, gives false.
        final int factor = parentBuySell == BuySell.BS_SELL ? 1 : -1;
        // The third argument tells the comparator whether the parent sells; how it treats null
        // limits is left to AppUtils.
        return AppUtils.compareNullableWithNulls(parentLimit, orderLimit, parentBuySell == BuySell.BS_SELL) == factor;
    }

}
