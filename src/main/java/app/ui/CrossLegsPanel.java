package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.frontend.strategyviewer.core.LegUpdate;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The legs of a strategy ordered in the order ticket: the leg table, whose side follows the ticket,
 * and the check box that lets the strategy price be computed from the leg prices.
 */
public final class CrossLegsPanel extends JPanel {

    private static final long serialVersionUID = -3051316224380566212L;

    private final OrderTicketPanel owner;

    private final CrossOrderTable legTable;

    private final JCheckBox autoPriceBox;

    public CrossLegsPanel(final OrderTicketPanel owner) {
        super(new BorderLayout());
        this.owner = owner;
        // The table and its cost calculator both read the owning ticket, so legs are priced
        // against the ticket's current state.
        legTable = new CrossOrderTable(owner, new TotalCostCalculator(owner));
        legTable.setName("KOE_CROSS_LEGS_TABLE");
        autoPriceBox = new JCheckBox("Auto Price");
        autoPriceBox.setName("KOE_CROSS_AUTO_PRICE_CB");
        add(legTable, BorderLayout.CENTER);
        add(autoPriceBox, BorderLayout.SOUTH);
    }

    /**
     * The legs follow the side of the ticket.
     */
    public final BuySell getSide() {
        // The side is not stored here; it is read from the ticket on each call, so it can never
        // lag behind the ticket.
        return owner.getBuySell();
    }

    public final boolean isAutoPriceEnabled() {
        // Read from the check box on each call, so a user toggle takes effect at once.
        return autoPriceBox.isSelected();
    }

    /**
     * Passes a change of quantity or side on to every leg.
     */
    public final void update(final LegUpdate update) {
        legTable.updateLegs(update);
    }

    /**
     * Shows the legs of the strategy.
     */
    public final void setStrategy(final ContractStrategy strategy) {
        // The strategy becomes the table's underlying, whose legs the table lists.
        legTable.setUnderlying(strategy);
    }
}
