package app.ui;

/**
 * When the window closes, resets its combo creator panel and returns its title to the Combo
 * Creator namespace, so the number can be reused.
 */
final class WindowCloseAction extends NoOpGatorWindowListener {
    private ComboCreatorWindow window;

    WindowCloseAction(ComboCreatorWindow window) {
        this.window = window;
    }

    @Override
    public final void closing() {
        this.window.panel.reset();
        NamespaceRegistry.getNamespace("Combo Creator").releaseName(this.window.getTitle());
    }
}
