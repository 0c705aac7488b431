package app.ui;

import com.syvaren.ostp.ordermanager.routing.RoutingDestination;
import com.syvaren.ostp.ordermanager.routing.RoutingType;
import com.obvevex.ostp.utils.status.StatusInfo;
import com.obvevex.ostp.utils.status.StatusListener;

import java.awt.FlowLayout;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Lets the user pick the routing destination of an order among those the routing service offers
 * for a routing type and a contract; the best destination is preselected.
 */
public final class DestinationPanel extends JPanel implements StatusListener {

    private static final long serialVersionUID = 2675092316416240893L;

    private final JComboBox destinationCombo;

    private RoutingType routingType;
    private Contract contract;
    /**
     * Strict until setRoutingWithDestination says otherwise; setRouting always passes true.
     */
    private boolean strict = true;

    /**
     * @param listener told when the user selects another destination; may be null
     */
    public DestinationPanel(final TopPanelListener listener) {
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        add(new JLabel("Destination"));
        destinationCombo = new JComboBox();
        destinationCombo.setName("DESTINATION_COMBO");
        add(destinationCombo);
        if (listener != null) {
            // Without a listener no item listener is added, so selection changes go unreported.
            destinationCombo.addItemListener(new DestinationSelectionListener(listener));
        }
    }

    /**
     * The destinations of the routing service for the routing type and contract, best first; none
     * without a contract.
     *
     * @param strict if false, the destination named like destination matches without the
     *            instrument code criteria
     */
    private static RoutingDestination[] findDestinations(final RoutingType routingType, final Contract contract,
            final String destination, final boolean strict) {
        if (contract == null) {
            // No contract means an empty combo, and getDestinationName then gives null.
            return new RoutingDestination[0];
        }
        return ContextHolder.getContext().getRoutingService().findDestinations(routingType, contract.getContractInfo(),
                destination, strict);
    }

    /**
     * Whether the user has a choice of destinations for the routing type and contract.
     */
    public static boolean hasMultipleDestinations(final RoutingType routingType, final Contract contract,
            final String destination, final boolean strict) {
        // A single destination counts as no choice.
        return findDestinations(routingType, contract, destination, strict).length > 1;
    }

    /**
     * Offers the destinations for a new order and selects the best one.
     */
    public final void setRouting(final RoutingType routingType, final Contract contract) {
        setRoutingWithDestination(routingType, contract, null, true);
    }

    /**
     * Offers the destinations for an order that already has one, and selects it when offered.
     */
    public final void setRoutingWithDestination(final RoutingType routingType, final Contract contract,
            final String destination, final boolean strict) {
        this.routingType = routingType;
        this.contract = contract;
        this.strict = strict;
        final RoutingDestination[] destinations = findDestinations(routingType, contract, destination, strict);
        // A new DefaultComboBoxModel over a non-empty array selects its first element, so the best
        // destination is preselected.
        destinationCombo.setModel(new DefaultComboBoxModel(destinations));
        for (final RoutingDestination routingDestination : destinations) {
            // A null destination matches nothing, leaving the first selected. If several
            // destinations share the name, the last of them stays selected.
            if (routingDestination.getName().equals(destination)) {
                destinationCombo.setSelectedItem(routingDestination);
            }
        }
    }

    public final RoutingDestination getSelectedDestination() {
        return (RoutingDestination) destinationCombo.getSelectedItem();
    }

    /**
     * @return the name of the selected destination, as orders carry it; null if none is offered
     */
    public final String getDestinationName() {
        final RoutingDestination destination = getSelectedDestination();
        return destination == null ? null : destination.getName();
    }

    public final void disableDestination() {
        destinationCombo.setEnabled(false);
    }

    public final void addDestinationKeyListener(final KeyListener listener) {
        destinationCombo.addKeyListener(listener);
    }

    public final void removeDestinationKeyListener(final KeyListener listener) {
        destinationCombo.removeKeyListener(listener);
    }

    /**
     * The routing rules changed: offers the destinations again for the current routing type and
     * contract, keeping the selected destination when it is still offered.
     */
    @Override
    public final void statusChanged(final StatusInfo statusInfo) {
        // The selection is read now, before the rebuild replaces the model. The rebuild runs later
        // on the event thread, with the routing type, contract and strictness current at that
        // time.
        final String selected = getDestinationName();
        SwingUtilities.invokeLater(() -> setRoutingWithDestination(routingType, contract, selected, strict));
    }
}
