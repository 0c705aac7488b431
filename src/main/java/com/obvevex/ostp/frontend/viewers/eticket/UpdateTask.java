/*
 * Runnable that marks all orders seen in the owning viewer when run.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

final class UpdateTask
    implements Runnable
{

    final public void run()
    {
        owner.markAllSeen();
    }

    private ETicketViewer owner;

    UpdateTask(ETicketViewer eticketviewer)
    {
        owner = eticketviewer;
    }
}
