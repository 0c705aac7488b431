package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Updates the order ticket when the client checkbox is toggled.
 */
final class ClientCheckListener implements ItemListener {

    private OrderTicketPanel context;
    private OrderTicketTopPanel topPanel;
    
    /**
     * Constructor.
     * 
     * @param topPanel
     *            the top panel holding the client checkbox
     * @param context
     *            the {@link OrderTicketPanel} to configure
     */
    ClientCheckListener(final OrderTicketTopPanel topPanel, final OrderTicketPanel context) {
        super();
        this.topPanel = topPanel;
        this.context = context;
    }

    /**
     * The header gets the inverse of the client box state.
     */
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        context.getHeaderPanel().setParentEnabled(!topPanel.clientBox.isSelected());
        
        // Routing is refreshed and the router reset before the mode switch, so the new mode starts
        // from fresh routing.
        topPanel.sendSelection();
        context.getOrderRouter().reset();
        
        context.setMode(topPanel.clientBox.isSelected());
        // State is refreshed last so it reflects the new mode.
        context.refreshState();
        
    }
    
}
