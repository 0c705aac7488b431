/*
 * Runs when the JVM shuts down and stops the downstream executor from taking new tasks.
 */
package app.ui;

final class ExecutorShutdownHook extends Thread 
{
	@Override
	public final void run() 
	{
		FiberPools.DOWNSTREAM_EXECUTOR.shutdown();
	}
}
