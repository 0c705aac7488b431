/*
 * Builds a strip of checkboxes whose item events drive the order table's filter actions: status
 * boxes add or remove a status filter, the owner and client boxes add or remove those filters, and
 * the All box clears every status box and shows all orders. Every box notifies the same
 * itemStateChanged handler, and because setSelected calls inside that handler fire further item
 * events, one click can run several branches in a chain. The constructor restores box states from
 * ClientFilterPanelSettings, which replays the matching filter calls, and saveSettings writes the
 * current states back.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.orderbook.ClientFilterPanelSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

/**
 * A panel of checkboxes that filters the order book by order status, owner and
 * clients. Selecting "All" clears the status boxes; clearing the last selected
 * status box selects "All" again.
 */
public final class ClientFilterPanel extends JPanel implements ItemListener {

    private static final long serialVersionUID = 1L;

    /**
     * The handler selects this box whenever the last status box is cleared and clears it whenever
     * a status box is selected.
     */
    private final JCheckBox allBox;
    private final JCheckBox myOrdersBox;
    private final JCheckBox myClientsBox;

    /**
     * Seven status boxes, each tied to an add and remove filter pair; each deselect branch tests
     * the other six to decide whether to fall back to All.
     */
    private final JCheckBox submittingBox;
    private final JCheckBox dealingBox;
    private final JCheckBox completeBox;
    private final JCheckBox cancelledBox;
    private final JCheckBox rejectedBox;
    private final JCheckBox noneBox;
    private final JCheckBox eventBox;

    /**
     * Originator set read once in the constructor and passed to addClients each time My Clients is
     * selected.
     */
    private final Set clientSet;

    /**
     * Holds the saved box states; read in the constructor and written by saveSettings.
     */
    private final ClientFilterPanelSettings settings;
    private final OrderBookTable orderTable;

    public ClientFilterPanel(final OrderBookTable orderTable, final ClientFilterPanelSettings settings) {
        this.settings = settings;
        // orderTable must be assigned before any box is selected, because the listener registered
        // in createCheckBox calls orderTable from the first setSelected below.
        this.orderTable = orderTable;
        setLayout(new BorderLayout());
        setName("ClientFilterPanel");

        allBox = createCheckBox("All", "All");
        myOrdersBox = createCheckBox("Current Owner", "Current Owner");
        myClientsBox = createCheckBox("My Clients", "My Clients");

        submittingBox = createCheckBox("Submitting", "Submitting");
        dealingBox = createCheckBox("Dealing", "Dealing");
        completeBox = createCheckBox("Complete", "Complete");
        cancelledBox = createCheckBox("Cancelled", "Cancelled");
        rejectedBox = createCheckBox("Rejected", "Rejected");
        noneBox = createCheckBox("None", "None");
        eventBox = createCheckBox("Event", "Event");

        // Selecting All here fires the SELECTED branch of itemStateChanged, which clears the
        // status boxes and calls showAll, so every box must already exist at this point.
        allBox.setSelected(true);
        // Must be set before the restore steps, since restoring My Clients as selected calls
        // addClients with this set.
        clientSet = OrderActions.getOriginators();

        final JPanel clientPanel = UiResources.createHorizontalPanel(false);
        clientPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        clientPanel.add(allBox);
        clientPanel.add(Box.createRigidArea(UiResources.gapSmall));
        clientPanel.add(submittingBox);
        clientPanel.add(Box.createRigidArea(UiResources.gapSmall));
        clientPanel.add(dealingBox);
        clientPanel.add(Box.createRigidArea(UiResources.gapSmall));
        clientPanel.add(completeBox);
        clientPanel.add(Box.createRigidArea(UiResources.gapSmall));
        clientPanel.add(cancelledBox);
        clientPanel.add(Box.createRigidArea(UiResources.gapSmall));
        clientPanel.add(rejectedBox);
        clientPanel.add(Box.createRigidArea(UiResources.gapSmall));
        clientPanel.add(noneBox);
        clientPanel.add(Box.createRigidArea(UiResources.gapSmall));
        clientPanel.add(eventBox);
        clientPanel.add(Box.createRigidArea(UiResources.gapLarge));

        clientPanel.add(myOrdersBox);
        clientPanel.add(Box.createRigidArea(UiResources.gapSmall));
        clientPanel.add(myClientsBox);

        clientPanel.add(Box.createGlue());

        // BEFORE_LINE_BEGINS places the strip at the leading edge of the BorderLayout.
        this.add(clientPanel, BorderLayout.BEFORE_LINE_BEGINS);

        setBorder(new CompoundBorder(UiResources.hairlineBorder, UiResources.etchedBorder));

        // restore settings
        allBox.setSelected(this.settings.isAllSelected());
        // Each restore that changes a box's state fires its handler, so saved filters are
        // reapplied through the normal path. Order matters: All is restored before the status
        // boxes, so saved All false with Dealing true first re-selects All, since no status box is
        // set yet, and then selecting Dealing calls addDealing and clears All again.
        myOrdersBox.setSelected(this.settings.isMyOrdersSelected());
        myClientsBox.setSelected(this.settings.isMyClientsSelected());

        submittingBox.setSelected(this.settings.isSubmittingSelected());
        dealingBox.setSelected(this.settings.isDealingSelected());
        completeBox.setSelected(this.settings.isCompleteSelected());
        cancelledBox.setSelected(this.settings.isCancelledSelected());
        rejectedBox.setSelected(this.settings.isRejectedSelected());
        noneBox.setSelected(this.settings.isNoneSelected());
        eventBox.setSelected(this.settings.isEventSelected());
        setVisible(this.settings.isVisible());
    }

    /** Creates a checkbox with a custom action command that notifies this panel. */
    private JCheckBox createCheckBox(final String text, final String actionCommand) {
        final JCheckBox c = new JCheckBox(text);
        // itemStateChanged tells boxes apart by source identity, so this command is not read
        // there.
        c.setActionCommand(actionCommand);
        // Registering the panel here means every later setSelected call that changes the box,
        // including those in the constructor, runs itemStateChanged.
        c.addItemListener(this);
        return c;
    }

    /**
     * Picks one branch by event source and direction and returns; setSelected calls inside a
     * branch raise nested events whose branches run before the outer branch continues.
     */
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        final Object eventSource = e.getSource();
        final int eventStateChange = e.getStateChange();
        // Clearing the status boxes fires the DESELECTED branch of each one that was selected,
        // removing its filter. Example: with Dealing selected, clearing it calls removeDealing,
        // finds no status box left, re-selects All (already selected, so no event) and calls
        // resetToAll; control then returns here and showAll runs.
        if (eventSource == allBox && (eventStateChange == ItemEvent.SELECTED)) {
            submittingBox.setSelected(false);
            dealingBox.setSelected(false);
            completeBox.setSelected(false);
            cancelledBox.setSelected(false);
            rejectedBox.setSelected(false);
            noneBox.setSelected(false);
            eventBox.setSelected(false);
            orderTable.getFilterActions().showAll();
            return;
        }

        // Runs both when the user clears All and when a status branch clears it; in the second
        // case a status box is already selected, so nothing else happens.
        if (eventSource == allBox && (eventStateChange == ItemEvent.DESELECTED)) {
            if (!submittingBox.isSelected() && !dealingBox.isSelected() && !completeBox.isSelected() && !cancelledBox.isSelected()
                    && !rejectedBox.isSelected() && !eventBox.isSelected() && !noneBox.isSelected()) {
                // Keep All selected while no status box is selected.
                allBox.setSelected(true);
                // Re-selecting All above raised a SELECTED event that already cleared the empty
                // status boxes and called showAll, so showAll runs twice on this path.
                orderTable.getFilterActions().showAll();
            }
            return;
        }

        // The filter is added before All is cleared; clearing All enters the DESELECTED branch for
        // All, which sees this box selected and returns without further change.
        if (eventSource == submittingBox && (e.getStateChange() == ItemEvent.SELECTED)) {
            orderTable.getFilterActions().addSubmitting();
            if (allBox.isSelected()) {
                allBox.setSelected(false);
            }
            return;
        }

        // On fall-back this branch calls resetToAll, as do the Dealing and Complete branches; the
        // Cancelled, Rejected, None and Event branches call showAll instead.
        if (eventSource == submittingBox && (e.getStateChange() == ItemEvent.DESELECTED)) {
            orderTable.getFilterActions().removeSubmitting();
            if (!dealingBox.isSelected() && !completeBox.isSelected() && !cancelledBox.isSelected()
                    && !rejectedBox.isSelected() && !eventBox.isSelected() && !noneBox.isSelected()) {
                // Fall back to All when no status box is left selected.
                allBox.setSelected(true);
                orderTable.getFilterActions().resetToAll();
            }
            return;
        }

        if (eventSource == dealingBox && (e.getStateChange() == ItemEvent.SELECTED)) {
            orderTable.getFilterActions().addDealing();
            if (allBox.isSelected()) {
                allBox.setSelected(false);
            }
            return;
        }

        if (eventSource == dealingBox && (e.getStateChange() == ItemEvent.DESELECTED)) {
            orderTable.getFilterActions().removeDealing();
            if (!submittingBox.isSelected() && !completeBox.isSelected() && !cancelledBox.isSelected()
                    && !rejectedBox.isSelected() && !eventBox.isSelected() && !noneBox.isSelected()) {
                // Fall back to All when no status box is left selected.
                allBox.setSelected(true);
                orderTable.getFilterActions().resetToAll();
            }
            return;
        }

        if (eventSource == completeBox && (e.getStateChange() == ItemEvent.SELECTED)) {
            orderTable.getFilterActions().addComplete();
            if (allBox.isSelected()) {
                allBox.setSelected(false);
            }
            return;
        }

        if (eventSource == completeBox && (e.getStateChange() == ItemEvent.DESELECTED)) {
            orderTable.getFilterActions().removeComplete();
            if (!submittingBox.isSelected() && !dealingBox.isSelected() && !cancelledBox.isSelected()
                    && !rejectedBox.isSelected() && !eventBox.isSelected() && !noneBox.isSelected()) {
                // Fall back to All when no status box is left selected.
                allBox.setSelected(true);
                orderTable.getFilterActions().resetToAll();
            }
            return;
        }

        // The remaining status branches follow the same pattern, each checking the other six
        // status boxes before falling back.
        if (eventSource == cancelledBox && (e.getStateChange() == ItemEvent.SELECTED)) {
            orderTable.getFilterActions().addCancelled();
            if (allBox.isSelected()) {
                allBox.setSelected(false);
            }
            return;
        }

        if (eventSource == cancelledBox && (e.getStateChange() == ItemEvent.DESELECTED)) {
            orderTable.getFilterActions().removeCancelled();
            if (!submittingBox.isSelected() && !dealingBox.isSelected() && !completeBox.isSelected()
                    && !rejectedBox.isSelected() && !eventBox.isSelected() && !noneBox.isSelected()) {
                // Fall back to All when no status box is left selected.
                allBox.setSelected(true);
                orderTable.getFilterActions().showAll();
            }
            return;
        }

        if (eventSource == rejectedBox && (e.getStateChange() == ItemEvent.SELECTED)) {
            orderTable.getFilterActions().addRejected();
            if (allBox.isSelected()) {
                allBox.setSelected(false);
            }
            return;
        }

        if (eventSource == rejectedBox && (e.getStateChange() == ItemEvent.DESELECTED)) {
            orderTable.getFilterActions().removeRejected();
            if (!submittingBox.isSelected() && !dealingBox.isSelected() && !completeBox.isSelected()
                    && !cancelledBox.isSelected() && !eventBox.isSelected() && !noneBox.isSelected()) {
                // Fall back to All when no status box is left selected.
                allBox.setSelected(true);
                orderTable.getFilterActions().showAll();
            }
            return;
        }

        if (eventSource == noneBox && (e.getStateChange() == ItemEvent.SELECTED)) {
            orderTable.getFilterActions().addNone();
            if (allBox.isSelected()) {
                allBox.setSelected(false);
            }
            return;
        }

        if (eventSource == noneBox && (e.getStateChange() == ItemEvent.DESELECTED)) {
            orderTable.getFilterActions().removeNone();
            if (!submittingBox.isSelected() && !dealingBox.isSelected() && !completeBox.isSelected()
                    && !rejectedBox.isSelected() && !cancelledBox.isSelected() && !eventBox.isSelected()) {
                // Fall back to All when no status box is left selected.
                allBox.setSelected(true);
                orderTable.getFilterActions().showAll();
            }
            return;
        }

        if (eventSource == eventBox && (e.getStateChange() == ItemEvent.SELECTED)) {
            orderTable.getFilterActions().addEvent();
            if (allBox.isSelected()) {
                allBox.setSelected(false);
            }
            return;
        }

        if (eventSource == eventBox && (e.getStateChange() == ItemEvent.DESELECTED)) {
            orderTable.getFilterActions().removeEvent();
            if (!submittingBox.isSelected() && !dealingBox.isSelected() && !completeBox.isSelected()
                    && !cancelledBox.isSelected() && !rejectedBox.isSelected() && !noneBox.isSelected()) {
                // Fall back to All when no status box is left selected.
                allBox.setSelected(true);
                orderTable.getFilterActions().showAll();
            }
            return;
        }

        // My Clients filters by the originator set captured at construction; deselecting removes
        // the client filter regardless of the status boxes.
        if (eventSource == myClientsBox && (e.getStateChange() == ItemEvent.SELECTED)) {
            orderTable.getFilterActions().addClients(clientSet);
            return;
        }

        if (eventSource == myClientsBox && (e.getStateChange() == ItemEvent.DESELECTED)) {
            orderTable.getFilterActions().removeClients();
            return;
        }

        // Current Owner filters on the server name from the shared context, read at the moment the
        // box is selected.
        if (eventSource == myOrdersBox && (e.getStateChange() == ItemEvent.SELECTED)) {
            orderTable.getFilterActions().addOwner(ContextHolder.getContext().getServerName());
            return;
        }

        if (eventSource == myOrdersBox && (e.getStateChange() == ItemEvent.DESELECTED)) {
            orderTable.getFilterActions().removeOwner();
            return;
        }
    }

    /**
     * Saves the current settings.
     */
    public final void saveSettings() {
        // Writes each box's state to the same settings object the constructor read, so a later
        // panel built from it restores these selections and replays their filters.
        settings.setAllSelected(allBox.isSelected());
        settings.setMyOrdersSelected(myOrdersBox.isSelected());
        settings.setMyClientsSelected(myClientsBox.isSelected());

        settings.setSubmittingSelected(submittingBox.isSelected());
        settings.setDealingSelected(dealingBox.isSelected());
        settings.setCompleteSelected(completeBox.isSelected());
        settings.setCancelledSelected(cancelledBox.isSelected());
        settings.setRejectedSelected(rejectedBox.isSelected());
        settings.setNoneSelected(noneBox.isSelected());
        settings.setEventSelected(eventBox.isSelected());
    }
}
