/*
 * Places the detached status panel frame at given bounds, queued with invokeLater by
 * StatusPanelManager.setFrameBounds.
 */
package app.ui;

final class SetFrameBoundsTask
        implements Runnable
{
    private int x;
    private int y;
    private int w;
    private int h;
    private boolean visible;
    private StatusPanelManager owner;

    SetFrameBoundsTask(final StatusPanelManager owner,
            final int x,
            final int y,
            final int w,
            final int h,
            final boolean visible)
    {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.visible = visible;
    }

    @Override
    public final void run()
    {
        // This reads owner.frame, which exists only after the panel has been detached.
        owner.frame.setBounds(x, y, w, h);
        // With visible false the frame's visibility is left as it is, not hidden.
        if (visible) {
            owner.frame.setVisible(true);
        }
    }

}
