package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;
import com.obvevex.ostp.utils.status.StatusListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Status source - keeps the current status and notifies its listeners
public final class PriceSource2 {

	// members
	private final List listeners = new ArrayList(); // list of
													// StatusListeners

	private StatusInfo currentInfo; // current status info

	// one status info instance for each possible state
	public static final StatusInfo greenInfo = new StatusInfo("GREEN_STATUS_INFO", "GREEN_STATUS_INFO", null, StatusInfo.Status.GREEN);
	/**
	 * These are shared, fixed infos for the three states. A new source starts with redInfo.
	 */
	public static final StatusInfo yellowInfo = new StatusInfo("YELLOW_STATUS_INFO", "YELLOW_STATUS_INFO", null, StatusInfo.Status.YELLOW);
	public static final StatusInfo redInfo = new StatusInfo("RED_STATUS_INFO", "RED_STATUS_INFO", null, StatusInfo.Status.RED);

	// default ctor
	public PriceSource2() {
		// Starting at red means a listener added before any update is told red, never null.
		this(redInfo);
	}

	// private ctor - makes sure the initial status isn't null. The public ctor
	// always sets the current status to 'red'
	private PriceSource2(StatusInfo v) {
		// make sure initial status isn't null
		AppUtils.requireNonNull(v);

		// set current status
		this.currentInfo = v;
	}

	// add a listener - will immediately update the listener with the current
	// status
	public final synchronized void addListener(StatusListener listener) {
		// no null listeners
		AppUtils.requireNonNull(listener);

		// add a listener
		this.listeners.add(listener);

		// update the listener with the latest status
		listener.statusChanged(getCurrentInfo());
	}

	// remove a listener
	public final synchronized void removeListener(StatusListener listener) {
		// no null listeners
		AppUtils.requireNonNull(listener);

		// remove the listener from list
		this.listeners.remove(listener);
	}

	// remove all listeners
	public final synchronized void clearListeners() {
		// clear the listeners list
		this.listeners.clear();
	}

	//
	// interface
	//

	// update status and notify all listeners
	public final synchronized void updateStatus(StatusInfo v) {
		// no null values
		AppUtils.requireNonNull(v);

		// save the latest status
		this.currentInfo = v;

		// notify all listeners of new status
		for (Iterator i = this.listeners.iterator(); i.hasNext();) {
			// The listener list is walked while this object's lock is held. Listeners run on the
			// updating thread, and if a listener adds or removes a listener from inside
			// statusChanged, the iterator fails.
			Object obj = i.next();
			// The raw list holds only what addListener put in, so this cast always matches.
			StatusListener recipient = (StatusListener) obj;

			// notify the client
			recipient.statusChanged(v);
		}
	}

	// return current status info
	private synchronized StatusInfo getCurrentInfo() { return this.currentInfo; }

}
