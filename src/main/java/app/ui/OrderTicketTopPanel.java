package app.ui;

import com.syvaren.ostp.ordermanager.routing.RoutingType;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.AutoCreationFlag;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Represents the top-most panel of the order ticket. It holds: <br>
 ** The panel containing checkboxes for client request and request of auto-creation. <br>
 ** The panel containing the routing and destination sections.
 */

public final class OrderTicketTopPanel extends JPanel {
    
    private static final long        serialVersionUID = 4416744496014983332L;
    final JCheckBox                  clientBox;
    
    /**
     * Static, so an auto-create request is shared by every top panel instance.
     */
    public static boolean            generalOption2  = false;
    private final DestinationPanel   routingSection;
    private final HandlingInstructionPanel destinationSection;
    private final JPanel             autoCreatePanel;
    private final JCheckBox          autoCreateBox;
    private final JPanel             buttonRow;
    private final OrderTicketPanel   ticketContext;
    
    /**
     * Constructor of internal panel in the order ticket.
     *
     * @param ticketContext
     *            the order ticket panel this panel belongs to
     */
    public OrderTicketTopPanel(final OrderTicketPanel ticketContext) {
        super();
        
        AppUtils.requireNonNull(ticketContext);
        this.ticketContext = ticketContext;
        
        setName("ORDER_TICKET_TOP_PANEL");
        // The callback forwards routing selection changes to the ticket.
        final TopPanelCallback callback = new TopPanelCallback(this, ticketContext);
        routingSection = new DestinationPanel(callback);
        destinationSection = new HandlingInstructionPanel(ticketContext);
        autoCreatePanel = new JPanel();
        autoCreatePanel.setName("ORDER_TICKET_TOP_PANEL_AUTO_CREATE_PANEL");
        autoCreatePanel.setLayout(new BorderLayout());
        
        autoCreateBox = new JCheckBox(MessagesDatabase.MSG_1000623.getMessage());
        autoCreateBox.setName("ORDER_TICKET_TOP_PANEL_AUTO_CREATE_CB");
        autoCreateBox.setFont(OrderTicketPanel.getDefaultFont());
        clientBox = new JCheckBox(MessagesDatabase.MSG_1000189.getMessage());
        clientBox.setName("ORDER_TICKET_TOP_PANEL_CLIENT_CB");
        clientBox.setFont(OrderTicketPanel.getDefaultFont());
        clientBox.addItemListener(new ClientCheckListener(this, ticketContext));
        
        buttonRow = new JPanel();
        buttonRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        
        // Both sections start added; refreshVisibility later removes the ones that do not apply.
        autoCreatePanel.add(clientBox, BorderLayout.WEST);
        autoCreatePanel.add(autoCreateBox, BorderLayout.EAST);
        setLayout(new BorderLayout());
        buttonRow.add(routingSection);
        buttonRow.add(destinationSection);
        add(buttonRow, BorderLayout.SOUTH);
        add(autoCreatePanel, BorderLayout.NORTH);
    }
    
    public final void attachKeyListener(final KeyListener keyTrigger) {
        routingSection.addDestinationKeyListener(keyTrigger);
        destinationSection.attachKeyListener(keyTrigger);
    }

    public final void detachKeyListener(final KeyListener keyTrigger) {
        routingSection.removeDestinationKeyListener(keyTrigger);
        destinationSection.detachKeyListener(keyTrigger);
    }

    /**
     * @return the handling instruction selected in the handling instruction section
     */
    public final String getHandling() {
        return String.valueOf(destinationSection.getHandlingInstruction());
    }

    /**
     * Disables the routing, destination, auto-create and client controls.
     */
    public final void resetFields() {
        routingSection.disableDestination();
        destinationSection.disableCombo();
        setAutoCreateEnabled(false);
        setClientEnabled(false);
    }
    
    /**
     * Returns the destination name of the routing section, or "" if client is selected.
     *
     * @return the destination string
     */
    public final String getDestination() {
        // Client mode always sends an empty destination, whatever routing shows.
        if (clientBox.isSelected()) {
            return "";
        }
        return routingSection.getDestinationName();
    }
    
    /**
     * Adds or removes the sections that apply to the current contract.
     *
     * @return <b>true</b> if a section applies; <b>false</b> if none or no contract is set.
     */
    public final boolean refreshVisibility() {
        final Contract source = ticketContext.getContractSource();
        // Without a contract the layout is not changed.
        if (source == null)
        {
            return false;
        }
        final Contract contract = source;
        if (isSectionVisible()) {
            buttonRow.add(routingSection);
        } else {
            buttonRow.remove(routingSection);
        }
        
        if (isInstructionExchange(contract)) {
            buttonRow.add(destinationSection);
        } else {
            buttonRow.remove(destinationSection);
        }
        
        if (isAutoCreateEnabled(contract)) {
            autoCreatePanel.add(autoCreateBox, BorderLayout.EAST);
        } else {
            autoCreatePanel.remove(autoCreateBox);
        }
        
        if (isClientAllowed()) {
            autoCreatePanel.add(clientBox, BorderLayout.WEST);
        } else {
            autoCreatePanel.remove(clientBox);
        }
        
        // Recomputes each check rather than reusing the results above, so the answer matches the
        // current state.
        if (isSectionVisible() || isInstructionExchange(source) || isAutoCreateEnabled(source) || isClientAllowed()) {
            return true;
        }
        return false;
    }
    
    /**
     * Checks whether the contract is listed among the handling instruction exchanges.
     * 
     * @param instrument
     *            the selected contract
     * @return {@code true} if listed; {@code false} if not or if the contract is null.
     */
    private boolean isInstructionExchange(final Contract instrument) {
        // Matches the contract's leg name against the configured exchanges; a null contract is
        // never listed.
        if (instrument != null && UserSettings.getInstance().HANDLING_INSTRUCTION_EXCHANGES.contains(instrument.getLegName())) {
            return true;
        }
        return false;
    }

    /**
     * Tests whether a routing section with a selectable destination should be visible in the current state.
     * 
     * @return {@code true} if the section is visible, {@code false} otherwise
     */
    private boolean isSectionVisible() {
        final OrderInfo currentOrder = ticketContext.getOrderInfo();
        final RoutingType routingType = currentRoutingType();
        // The last argument is true when the ticket is not active.
        return DestinationPanel.hasMultipleDestinations(routingType, ticketContext.getContractSource(), currentOrder == null ? null : currentOrder.orderDestination, !ticketContext.isTicketActive());
    }

    private static boolean isAutoCreateEnabled(final Contract symbol) {
        
        if (symbol == null)
            return false;
        
        // Auto-create is configured per exchange of the contract.
        return UserSettings.getInstance().isAutoCreateClientOrderEnabled(symbol.getExchange());
    }

    /**
     * Shows the auto-create box when requested and enabled for the contract, except for the "isTrader" role.
     */
    public final void updateAutoCreateVisible(final boolean persisted) {
        // The box can only be shown when it is requested and enabled for the current contract's
        // exchange.
        final boolean visible = persisted && isAutoCreateEnabled(ticketContext.getContractSource());
        // Role "isTraderAndSales" is tested first; an "isTrader" role always hides the box, and
        // other roles follow the visible flag.
        if (Values.equalsNullSafe(TraderApp.getInstance().getUserRole(), "isTraderAndSales")) {
            autoCreateBox.setVisible(visible);
        } else if (Values.equalsNullSafe(TraderApp.getInstance().getUserRole(), "isTrader"))
            autoCreateBox.setVisible(false);
        else {
            autoCreateBox.setVisible(visible);
        }
        
    }
    
    private void setAutoCreateEnabled(final boolean b) {
        autoCreateBox.setEnabled(b);
    }
    
    /**
     * @return {@code true} if the auto-create box is enabled, selected and visible, {@code false} otherwise.
     */
    public final boolean isAutoCreateSelected() {
        if (autoCreateBox.isEnabled() && autoCreateBox.isSelected() && autoCreateBox.isVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the auto-creation flag value. If auto-create is not visible then returns {@code 0},
     * otherwise returns auto-create/not auto create.
     */
    public final int getAutoCreateType() {
        if (autoCreateBox.isVisible()) {
            if (isAutoCreateSelected())
                return AutoCreationFlag.IS_AUTO_CREATION.getNumericValue();
            return AutoCreationFlag.IS_NOT_AUTO_CREATION.getNumericValue();
        }
        return 0;
    }

    /**
     * Updates the routing section for the current order, then the auto-create state and the ticket.
     */
    public final void sendSelection() {
        // Without an order there is no existing destination, so only routing type and contract are
        // passed.
        final OrderInfo order = ticketContext.getOrderInfo();
        if (order == null) {
            routingSection.setRouting(currentRoutingType(), ticketContext.getContractSource());
        } else {
            routingSection.setRoutingWithDestination(currentRoutingType(), ticketContext.getContractSource(), order.orderDestination, !ticketContext.isTicketActive());
        }
        // Auto-create is synced after routing changes and before the ticket refreshes its top
        // panel.
        syncAutoCreate();
        ticketContext.refreshTopPanel();
    }

    /**
     * Enables the auto-create box unless the ticket is a market order, hidden or active, and selects it
     * when auto-creation is requested, the box is enabled and visible.
     */
    public final void syncAutoCreate() {
        // Disabled for market, hidden or active tickets, so such tickets never carry auto-create.
        setAutoCreateEnabled(!this.ticketContext.isMarketOrder() && !this.ticketContext.isHidden()
                && !this.ticketContext.isTicketActive());
        final boolean selected = generalOption2 && autoCreateBox.isEnabled();
        // The box is selected only when requested, enabled and visible; otherwise it is cleared.
        autoCreateBox.setSelected(this.autoCreateBox.isVisible() && selected);
        
    }
    
    /**
     * @return {@link RoutingType#SOM}, {@link RoutingType#ATS} or {@link RoutingType#EXCHANGE} depending on the
     *         ticket's state
     */
    private RoutingType currentRoutingType() {
        final boolean somSelected = this.ticketContext.isMarketOrder();
        if (somSelected) {
            return RoutingType.SOM;
        }
        final boolean atsSelected = this.ticketContext.isOrderTypeValid();
        if (atsSelected) {
            return RoutingType.ATS;
        }
        return RoutingType.EXCHANGE;
    }
    
    public final void setClientChecked(final boolean selected) {
        clientBox.setSelected(selected);
    }
    
    public final boolean isClientChecked() {
        return clientBox.isSelected();
    }
    
    public final void setClientEnabled(final boolean enabled) {
        clientBox.setEnabled(enabled);
    }
    
    public final void setClientVisible(final boolean visible) {
        // The box stays hidden unless the ticket is parent-child, whatever the caller asks.
        clientBox.setVisible(visible && isClientAllowed());
    }
    
    private boolean isClientAllowed() {
        
        // Client mode is allowed only for parent-child tickets; a null context means not allowed.
        if (this.ticketContext != null && this.ticketContext.isParentChild())
            return true;
        else
            return false;
    }
}
