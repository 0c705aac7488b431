/*
 * Builds one notification tab as a stack of NotificationModePanel rows, one per event code, whose
 * set depends on the group name. "Block Trade Events" builds only the two block-trade rows, codes
 * 20 and 21, and leaves every other row field null. Any other name builds the nine rows for codes
 * 13 to 19, 22 and 23, but shows combo un-balanced only for "Orders" and the two acknowledgement
 * rows only for "Client Orders". reset and registerListener branch on the same names so they touch
 * only rows that were built, while applyMode relies on its caller to send codes that belong to
 * this group.
 */
package app.ui;

import java.awt.BorderLayout;
import java.util.SortedMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public final class EventGroupPanel extends JPanel {
    private static final long serialVersionUID = -8167454073769374167L;

    /**
     * Wrappers that hold each block-trade row in a BorderLayout north slot, keeping it at its
     * preferred height.
     */
    private final JPanel blockTradeConfirmPanel = new JPanel();
    private final JPanel blockTradeNotifyPanel = new JPanel();

    private NotificationModePanel fillMode;
    private NotificationModePanel partialFillMode;
    private NotificationModePanel amendMode;
    private NotificationModePanel cancelMode;
    private NotificationModePanel orderEntryMode;
    private NotificationModePanel rejectedMode;
    private NotificationModePanel comboUnbalancedMode;
    private NotificationModePanel blockTradeConfirmMode;
    private NotificationModePanel blockTradeNotifyMode;

    /**
     * Built for every non-block group but shown only in "Client Orders".
     */
    private NotificationModePanel warningAckMode;
    private NotificationModePanel criticalAckMode;

    /**
     * Fixed at construction and used by each child row as the prefix of its radio button names,
     * e.g. "Orders_PopUp".
     */
    final String groupName;

    public EventGroupPanel(String groupName) {
        this.groupName = groupName;
        setName(this.groupName);

        // Exact, case-sensitive match; any other name, a misspelling included, gets the order-row
        // layout.
        if (this.groupName.equals("Block Trade Events")) {
            blockTradeConfirmMode = new NotificationModePanel(this, 20, "Block Trade To Confirm");
            blockTradeConfirmMode.setName("Block Trade To Confirm");

            blockTradeNotifyMode = new NotificationModePanel(this, 21, "Block trade Notification");
            blockTradeNotifyMode.setName("Block trade Notification");

            blockTradeConfirmPanel.setLayout(new BorderLayout());
            blockTradeConfirmPanel.add(blockTradeConfirmMode, BorderLayout.NORTH);

            blockTradeNotifyPanel.setLayout(new BorderLayout());
            blockTradeNotifyPanel.add(blockTradeNotifyMode, BorderLayout.NORTH);

            setLayout(new BorderLayout());
            add(blockTradeConfirmPanel, BorderLayout.NORTH);
            add(blockTradeNotifyPanel, BorderLayout.CENTER);
        }
        else {
            fillMode = new NotificationModePanel(this, 13, "Fill");
            fillMode.setName("Fill");

            partialFillMode = new NotificationModePanel(this, 14, "Partial Fill");
            partialFillMode.setName("Partial Fill");

            amendMode = new NotificationModePanel(this, 15, "Amend");
            amendMode.setName("Amend");

            cancelMode = new NotificationModePanel(this, 16, "Cancel");
            cancelMode.setName("Cancel");

            orderEntryMode = new NotificationModePanel(this, 17, "Order Entry");
            orderEntryMode.setName("Order Entry");

            rejectedMode = new NotificationModePanel(this, 18, "Rejected");
            rejectedMode.setName("Rejected");

            comboUnbalancedMode = new NotificationModePanel(this, 19, "Combo un-balanced");
            comboUnbalancedMode.setName("Combo un-balanced");

            warningAckMode = new NotificationModePanel(this, 22, "Warning Acknowledgement");
            warningAckMode.setName("Warning Acknowledgement");

            criticalAckMode = new NotificationModePanel(this, 23, "Critical Acknowledgement");
            criticalAckMode.setName("Critical Acknowledgement");

            // Vertical stack in a fixed order: six rows always, then the group-specific ones.
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(fillMode);
            add(partialFillMode);
            add(amendMode);
            add(cancelMode);
            add(orderEntryMode);
            add(rejectedMode);

            // Only "Orders" shows combo un-balanced; the other order groups build it without
            // adding it.
            if (groupName.equals("Orders")) {
                add(comboUnbalancedMode);
            }

            if (groupName.equals("Client Orders")) {
                add(warningAckMode);
                add(criticalAckMode);
            }
        }
    }

    /**
     * Returns every built row to Regular. The four buttons share a ButtonGroup, so selecting
     * Regular last leaves it as the only selected button.
     */
    public void reset() {
        if (groupName.equals("Block Trade Events")) {
            blockTradeConfirmMode.popupButton.setSelected(false);
            blockTradeConfirmMode.disableButton.setSelected(false);
            blockTradeConfirmMode.bringToFrontButton.setSelected(false);
            blockTradeConfirmMode.regularButton.setSelected(true);

            blockTradeNotifyMode.popupButton.setSelected(false);
            blockTradeNotifyMode.disableButton.setSelected(false);
            blockTradeNotifyMode.bringToFrontButton.setSelected(false);
            blockTradeNotifyMode.regularButton.setSelected(true);
        }
        else {
            fillMode.popupButton.setSelected(false);
            fillMode.disableButton.setSelected(false);
            fillMode.bringToFrontButton.setSelected(false);
            fillMode.regularButton.setSelected(true);

            partialFillMode.popupButton.setSelected(false);
            partialFillMode.disableButton.setSelected(false);
            partialFillMode.bringToFrontButton.setSelected(false);
            partialFillMode.regularButton.setSelected(true);

            amendMode.popupButton.setSelected(false);
            amendMode.disableButton.setSelected(false);
            amendMode.bringToFrontButton.setSelected(false);
            amendMode.regularButton.setSelected(true);

            cancelMode.popupButton.setSelected(false);
            cancelMode.disableButton.setSelected(false);
            cancelMode.bringToFrontButton.setSelected(false);
            cancelMode.regularButton.setSelected(true);

            orderEntryMode.popupButton.setSelected(false);
            orderEntryMode.disableButton.setSelected(false);
            orderEntryMode.bringToFrontButton.setSelected(false);
            orderEntryMode.regularButton.setSelected(true);

            rejectedMode.popupButton.setSelected(false);
            rejectedMode.disableButton.setSelected(false);
            rejectedMode.bringToFrontButton.setSelected(false);
            rejectedMode.regularButton.setSelected(true);

            // Runs for every non-block group, so the hidden combo row in "Client Orders" is reset
            // too.
            comboUnbalancedMode.popupButton.setSelected(false);
            comboUnbalancedMode.disableButton.setSelected(false);
            comboUnbalancedMode.bringToFrontButton.setSelected(false);
            comboUnbalancedMode.regularButton.setSelected(true);
        }

        // A separate check after the if/else, because only "Client Orders" among the order groups
        // has its acknowledgement rows shown.
        if (groupName.equals("Client Orders")) {
            warningAckMode.popupButton.setSelected(false);
            warningAckMode.disableButton.setSelected(false);
            warningAckMode.bringToFrontButton.setSelected(false);
            warningAckMode.regularButton.setSelected(true);

            criticalAckMode.popupButton.setSelected(false);
            criticalAckMode.disableButton.setSelected(false);
            criticalAckMode.bringToFrontButton.setSelected(false);
            criticalAckMode.regularButton.setSelected(true);
        }
    }

    /**
     * Looks up the mode stored under eventCode (boxed to an Integer key) and selects it on the
     * matching row; codes outside 13 to 23 are ignored. The map must hold an entry for the code,
     * and the code must name a row built for this group, e.g. code 20 on the "Orders" panel
     * reaches a null field.
     */
    public void applyMode(SortedMap map, int eventCode) {
        // The raw map's value is cast, so every entry must be a NotificationMode.
        final NotificationMode preference = (NotificationMode) map.get(eventCode);

        switch (eventCode) {
            case 13:
                fillMode.selectMode(preference);
                break;
            case 14:
                partialFillMode.selectMode(preference);
                break;
            case 15:
                amendMode.selectMode(preference);
                break;
            case 16:
                cancelMode.selectMode(preference);
                break;
            case 17:
                orderEntryMode.selectMode(preference);
                break;
            case 18:
                rejectedMode.selectMode(preference);
                break;
            case 19:
                comboUnbalancedMode.selectMode(preference);
                break;
            case 20:
                blockTradeConfirmMode.selectMode(preference);
                break;
            case 21:
                blockTradeNotifyMode.selectMode(preference);
                break;
            case 22:
                warningAckMode.selectMode(preference);
                break;
            case 23:
                criticalAckMode.selectMode(preference);
                break;
        }
    }

    /**
     * Attaches listener to every row built for this group, hidden rows included; each row's
     * registration also selects Regular, which can fire a selection event per row.
     */
    public void registerListener(ETicketSettings listener) {
        if (groupName.equals("Block Trade Events")) {
            blockTradeConfirmMode.registerListener(listener);
            blockTradeNotifyMode.registerListener(listener);
        }
        else {
            fillMode.registerListener(listener);
            partialFillMode.registerListener(listener);
            amendMode.registerListener(listener);
            cancelMode.registerListener(listener);
            orderEntryMode.registerListener(listener);
            rejectedMode.registerListener(listener);
            comboUnbalancedMode.registerListener(listener);
        }

        // Acknowledgement rows exist only for non-block groups, and are wired only for "Client
        // Orders".
        if (groupName.equals("Client Orders")) {
            warningAckMode.registerListener(listener);
            criticalAckMode.registerListener(listener);
        }
    }
}
