package app.ui;

import ca.odell.glazedlists.EventList;

import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Feeds the position manager from the order book: the orders and fills it holds, then each order
 * and fill the order manager reports. A fill taken off its order (handed on as outstanding) leaves
 * the positions, and an order removed takes its fills with it.
 */
final class PositionFeed implements Consumer {

    private final FillProcessor positions;

    /** The leg each fill was applied with, by fill id, to take it off again. */
    private final Map<String, LegRow> legs = new ConcurrentHashMap<String, LegRow>();

    PositionFeed(FillProcessor positions) {
        this.positions = positions;
    }

    /** Applies the orders of the book as it stands and keeps the legs of its fills. */
    void load(EventList orders, EventList fills) {
        // Each list is read-locked only while it is iterated, and the order lock is released
        // before the fill lock is taken, so both are never held at once.
        AppUtils.lockForRead(orders);
        try {
            for (Object order : orders) {
                positions.processOrder(((OrderNode) order).getOrderInfo());
            }
        } finally {
            AppUtils.unlockForRead(orders);
        }
        AppUtils.lockForRead(fills);
        try {
            for (Object fill : fills) {
                final FillView view = (FillView) fill;
                // load only records legs; it does not call processFill for the fills already in
                // the book. Fills without an order are skipped.
                if (view.getOrder() != null) {
                    view.findOrder().ifPresent(leg -> legs.put(view.getFillId(), leg));
                }
            }
        } finally {
            AppUtils.unlockForRead(fills);
        }
    }

    @Override
    public void accept(Object event) {
        // DELETE removes the order; every other change type applies it again. Events of other
        // types are ignored.
        if (event instanceof OrderUpdateEvent2 && ((OrderUpdateEvent2) event).getChangeType() == ChangeType.DELETE) {
            positions.removeOrder(((OrderUpdateEvent2) event).getOrder().getOrderInfo());
        } else if (event instanceof OrderUpdateEvent2) {
            positions.processOrder(((OrderUpdateEvent2) event).getOrder().getOrderInfo());
        } else if (event instanceof OrderInfoEvent) {
            final FillView fill = ((OrderInfoEvent) event).getInfo();
            if (fill.getOrder() != null) {
                // The leg is stored before the fill is applied, so a later event for this fill
                // without an order can take it off again. When findOrder is empty, nothing is
                // applied or stored.
                fill.findOrder().ifPresent(leg -> {
                    legs.put(fill.getFillId(), leg);
                    positions.processFill(leg.getOrder().getOrderInfo(), leg.getLeg(), fill.getFillInfo());
                });
            } else {
                // Removing the leg makes a second such event for the same fill do nothing; an
                // unknown fill id is ignored.
                final LegRow leg = legs.remove(fill.getFillId());
                if (leg != null) {
                    positions.removeFill(leg.getOrder().getOrderInfo(), leg.getLeg(), fill.getFillInfo());
                }
            }
        }
    }
}
