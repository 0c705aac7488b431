/*
 * Builds the allocation worker by reflection from a class name held in a static field, which
 * defaults to DeutscheAverageAllocation. createWorker is synchronized and turns a null result from
 * instantiateWorker into an AllocationException, so callers get either a worker or an exception.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

import com.obvevex.ostp.frontend.PostTradeAllocation.algorithms.average.DeutscheAverageAllocation;

import java.lang.reflect.Constructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AllocationWorkerFactory {
	private static String defaultWorkerClassName = DeutscheAverageAllocation.class.getName();

	private static final Logger logger = LoggerFactory.getLogger(AllocationWorkerFactory.class);

	private AllocationWorkerFactory() {
	}

	/**
	 * @return the worker
	 */
	public synchronized static AllocationBase createWorker(int desiredLots, AllocationViewer viewer) throws AllocationException {
		AllocationBase worker;

		worker = instantiateWorker(defaultWorkerClassName, desiredLots, viewer);
		if (worker != null) {
			logger.info("Created allocation worker using default class: " + defaultWorkerClassName);
		}

		if (worker == null) {
			throw new AllocationException("Unable to create allocation worker");
		}
		
		return worker;
	}

	/**
	 * instantiate the worker
	 * @param className qualified class name
	 * @param desiredLots the number of lots to allocate
	 * @param viewer the viewer
	 * @return the worker instance
	 */
	private static AllocationBase instantiateWorker(String className, int desiredLots, AllocationViewer viewer) {
		Constructor<?> ctor;
		Class<?> clazz;
		Object o;
		AllocationBase worker = null;
		
		try {
			if (className != null) {
				clazz = Class.forName(className);
				// The class must declare a constructor of exactly (int, AllocationViewer), which
				// receives the lot count and viewer.
				ctor = clazz.getDeclaredConstructor(int.class, AllocationViewer.class);
				o = ctor.newInstance(desiredLots, viewer);
				worker = (AllocationBase) o;
			}
		}
		catch (Exception e) {
			// Any failure, such as a missing class, no matching constructor or a class that is not
			// an AllocationBase, is logged and leaves worker null.
			logger.error("Error creating alllocation worker: " + e.getMessage());
		}

		return worker;		
	}
}
