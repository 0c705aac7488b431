/*
 * Runnable posted to the Swing event thread; it calls onFinished on the task that owns the given
 * runner.
 */
package app.ui;

final class TaskFinishedCallback implements Runnable
{
    private TaskRunner runner;

    TaskFinishedCallback(TaskRunner r)
    {
        runner = r;
    }

    @Override
    public final void run()
    {
        runner.owner.onFinished();
    }
}
