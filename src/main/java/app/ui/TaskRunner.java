/*
 * Body of a background task's thread. It runs compute, passes the result to deliver, and clears
 * the holder's thread even if compute throws. It then queues onFinished on the Swing event thread.
 * If compute throws, that call is never reached, so onFinished is not called.
 */
package app.ui;

import javax.swing.SwingUtilities;

final class TaskRunner implements Runnable
{
    final BackgroundTask2 owner;

    TaskRunner(BackgroundTask2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        try
        {
            owner.deliver(owner.compute());

        }
        finally
        {
            ThreadHolder2 holder2 = owner.threadHolder;

            holder2.clearThread();
        }

        // perform onFinished on dispatch thread
        SwingUtilities.invokeLater(new TaskFinishedCallback(this));
    }
}
