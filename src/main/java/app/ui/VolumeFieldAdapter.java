package app.ui;

import java.awt.event.KeyEvent;

/**
 * Change and key callbacks for the amend-volume spinner. Neither callback acts, so the volume is
 * read only when Amend is pressed.
 */
final class VolumeFieldAdapter implements LegInputListener {
    VolumeFieldAdapter(AmendVolumePanel panel) {
    }

    @Override
    public final void onChange() {
    }

    @Override
    public final void onKey(KeyEvent event) {
    }
}
