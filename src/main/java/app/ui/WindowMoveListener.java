package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Points the shared workspace settings at this window whenever it moves or resizes. Bounds that
 * are saved and reused then come from the live window rather than the default rectangle.
 */
final class WindowMoveListener extends ComponentAdapter {
    private ComboCreatorWindow window;

    WindowMoveListener(ComboCreatorWindow window) {
        this.window = window;
    }

    @Override
    public final void componentMoved(ComponentEvent event) {
        this.window.settings.setWindow(this.window);
    }

    @Override
    public final void componentResized(ComponentEvent event) {
        this.window.settings.setWindow(this.window);
    }
}
