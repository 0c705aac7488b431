package app.ui;

import java.awt.event.KeyEvent;

/**
 * Change and key callbacks for the amend-price input. Neither callback acts, so the price is read
 * only when Amend is pressed.
 */
final class PriceFieldAdapter implements LegInputListener {
    PriceFieldAdapter(AmendPricePanel panel) {
    }

    @Override
    public final void onChange() {
    }

    @Override
    public final void onKey(KeyEvent event) {
    }
}
