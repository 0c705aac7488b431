package app.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class manages shutdown of the overall application.
 *
 * The manager tracks instances of Lifecycle according to a "group"
 * classification, and stops them in the order given by their groups.
 */
@Singleton
public final class ShutdownManager implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(ShutdownManager.class);

	/**
	 * Created eagerly, so the shutdown hook is installed once when the class loads.
	 */
	private static final ShutdownManager INSTANCE = new ShutdownManager();

	private List stoppables;
	private boolean shutdownStarted;

	/**
	 * Private constructor for singleton.
	 */
	@Inject
	private ShutdownManager() {
		this.stoppables = new ArrayList();
		this.shutdownStarted = false;
		// add the shutdown hook.
		final Thread shutdownThread = new Thread(this, "Shutdown Thread");
		Runtime.getRuntime().addShutdownHook(shutdownThread);
	}

	/**
	 * @return the sole instance of this class.
	 */
	public static ShutdownManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Adds a stoppable with the default group.
	 *
	 * @param stoppable the Lifecycle to stop at shutdown
	 * @throws IllegalStateException if called after shutdown has started.
	 */
	public final void register(Lifecycle stoppable) {
		// Registrations after shutdown begins are refused so none can be silently missed.
		if (this.shutdownStarted) {
			throw new IllegalStateException("Cannot add stoppable after shutdown started.");
		}
		// All entries share group 5, so the sort below keeps their stop order as decided by the
		// comparator.
		this.stoppables.add(new StoppableEntry(stoppable, 5, (byte) 0));
	}

	/**
	 * Called in response to the shutdown hook.
	 */
	@Override
	public final void run() {
		// Prevent further additions and note that we've started shutdown.
		// Note: Runtime's hook runs only one thread.
		this.shutdownStarted = true;

		log.info("Shutdown called.");

		final StoppableEntry[] stoppablesArray = (StoppableEntry[]) this.stoppables.toArray(new StoppableEntry[this.stoppables.size()]);
		Arrays.sort(stoppablesArray, new StoppableComparator(this));

		for (StoppableEntry entry : stoppablesArray) {
			final Lifecycle s = entry.getStoppable();
			try {
				// One failing stop does not prevent the rest from stopping.
				s.stop();
			} catch (Exception t) {
				// Catch everything, so we can complete a successful exit.
				log.warn("Error shutting down: " + s, t);
			}
		}

		// Lastly, lose the list.
		this.stoppables.clear();
		// The list is gone after shutdown; a later register call would fail on null.
		this.stoppables = null;
	}

	/**
	 * @return a description of this instance.
	 */
	@Override
	public final String toString() {
		// Prints null once shutdown has finished.
		return getClass().getName() + ": " + this.stoppables;
	}
}
