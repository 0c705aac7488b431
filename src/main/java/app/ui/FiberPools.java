/*
 * Creates and starts Jetlang fibers. Pool fibers share one fixed 50-thread downstream executor,
 * while each thread fiber gets its own dedicated thread. Loading the class builds the executor and
 * the fiber factory, and registers the shutdown hook. If any of that fails, the error becomes
 * ExceptionInInitializerError and the class cannot be used.
 */
package app.ui;

import java.util.concurrent.ExecutorService;

import org.jetlang.fibers.Fiber;
import org.jetlang.fibers.PoolFiberFactory;
import org.jetlang.fibers.ThreadFiber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FiberPools 
{
	private static final Logger LOG = LoggerFactory.getLogger(FiberPools.class);
	/**
	 * Package-private so that ExecutorShutdownHook can shut it down.
	 */
	static final ExecutorService DOWNSTREAM_EXECUTOR;
	private static final PoolFiberFactory fiberFactory;

	private FiberPools() 
	{
	}

	public static Fiber newPoolFiber() 
	{
		Fiber fiber;
		(fiber = fiberFactory.create()).start();
		return fiber;
	}

	public static Fiber newThreadFiber() 
	{
		ThreadFiber fiber;
		(fiber = new ThreadFiber()).start();
		return fiber;
	}

	static 
	{
		try 
		{
			DOWNSTREAM_EXECUTOR = ThreadPools.createFixedPool("Downstream", 50);
	
			fiberFactory = new PoolFiberFactory(DOWNSTREAM_EXECUTOR);
			Runtime.getRuntime().addShutdownHook(new ExecutorShutdownHook());
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			throw new ExceptionInInitializerError(e);
		}

	}
}
