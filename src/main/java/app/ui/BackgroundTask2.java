package app.ui;

public abstract class BackgroundTask2
{
    final ThreadHolder2 threadHolder;

    /** The computed result, for onFinished. */
    Object result;

    // Receives the computed result
    final synchronized void deliver(final Object result)
    {
        this.result = result;
    }

    // Called on the Swing event thread once the task has finished
    public void onFinished()
    {
    }

    /// Called from the background thread
    public abstract Object compute();

    public BackgroundTask2()
    {
        // The thread is created here but started only by start().
        TaskRunner r = new TaskRunner(this);
        Thread t;
        threadHolder = new ThreadHolder2(t = new Thread(r));
    }

    public final void start()
    {
        Thread t;
        // Null once the run has finished, so a second start() after completion does nothing.
        if ((t = threadHolder.getThread()) != null)
        {
            // Lowest priority keeps background work from competing with the UI thread.
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }
}
