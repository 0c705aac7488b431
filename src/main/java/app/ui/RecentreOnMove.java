/*
 * Runnable queued on the event thread each time the followed frame moves, recentring the dialog.
 */
package app.ui;

final class RecentreOnMove implements Runnable
{
    private FollowingDialog dialog;

    RecentreOnMove(FollowingDialog d)
    {
        dialog = d;
    }

    /* 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        dialog.recentre();
    }
}
