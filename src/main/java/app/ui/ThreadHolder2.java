/*
 * Keeps the task's thread behind synchronized accessors, so start and the runner's clear see the
 * same value; once the thread is cleared, start does nothing.
 */
package app.ui;

/// Synchronized holder for the task's thread
final class ThreadHolder2
{
    private Thread thread;

    ThreadHolder2(Thread t)
    {
        thread = t;
    }

    final synchronized Thread getThread()
    {
        return thread;
    }

    final synchronized void clearThread()
    {
        thread = null;
    }
}
