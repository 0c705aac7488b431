package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The ActionListener which updates the index and view after each timer interval.
 */
@SuppressWarnings("synthetic-access")
final class ScrollStepListener implements ActionListener {

    private ScrollMenu owner;
    private int step;

    /*
     * Constructors
     */

    /**
     * @param s {@link ScrollMenu}
     * @param step Increase step
     */
    ScrollStepListener(ScrollMenu s, int step) {
        this.owner = s;
        this.step = step;
    }

    /*
     * Methods
     */

    public final void actionPerformed(final ActionEvent e) {
        // The index is not bounded here; limiting it is left to updateVisibleItems.
        owner.scrollIndex += step;
        ScrollMenu.updateVisibleItems(owner);
    }

}
