/*
 * When the strategy creator window closes, disposes its creator panel and releases the title name
 * so the namespace can hand it out again.
 */
package app.ui;

final class WindowCloseListener2 extends NoOpGatorWindowListener
{
    private StrategyCreatorFrame frame;

    WindowCloseListener2(final StrategyCreatorFrame frame)
    {
        super();
        this.frame = frame;
    }

    @Override
    public final void closing()
    {
        frame.creatorPanel.dispose();
        NamespaceRegistry.getNamespace("Strategy Creator").releaseName(frame.getTitle());
    }
}
