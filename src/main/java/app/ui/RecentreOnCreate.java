/*
 * Runnable that recentres a FollowingDialog; the dialog's constructor queues it after packing.
 */
package app.ui;

final class RecentreOnCreate implements Runnable
{
    private FollowingDialog dialog;

    RecentreOnCreate(FollowingDialog d)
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
