package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The throttle tick of a refresh timer: a plain timer refreshes on every tick, a coalescing one
 * only after a refresh was marked pending (and once at the start).
 */
class ModelActionListenerTest {

    @Test
    void coalescingTimerRefreshesOnlyWhenPending() {
        final CountingTimer coalescing = new CountingTimer(true);
        final ModelActionListener coalescingTick = new ModelActionListener(null, coalescing);
        // The first tick refreshes with nothing pending; the second one does not.
        coalescingTick.actionPerformed(null);
        coalescingTick.actionPerformed(null);
        coalescing.markPending();
        // Only one of these two ticks refreshes, so a refresh clears the pending mark: 1 at the
        // start + 1 here = 2.
        coalescingTick.actionPerformed(null);
        coalescingTick.actionPerformed(null);
        assertEquals(2, coalescing.refreshes);

        final CountingTimer plain = new CountingTimer(false);
        final ModelActionListener plainTick = new ModelActionListener(null, plain);
        // Without coalescing every tick refreshes: two ticks, two refreshes.
        plainTick.actionPerformed(null);
        plainTick.actionPerformed(null);
        assertEquals(2, plain.refreshes);
    }

    private static final class CountingTimer extends RefreshTimer {
        int refreshes;

        CountingTimer(final boolean coalescing) {
            super(100, coalescing);
        }

        @Override
        public void refresh() {
            refreshes++;
        }
    }
}
