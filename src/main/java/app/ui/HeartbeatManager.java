package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton that starts its HeartbeatLoop thread as soon as the class is initialised. The loop
 * repeatedly calls sendAll, which sends a heartbeat to each registered object that reports itself
 * due.
 */
public final class HeartbeatManager {

	static final Logger log = LoggerFactory.getLogger(HeartbeatManager.class);

	private static final HeartbeatManager instance = new HeartbeatManager();

	private final Thread thread;

	private final List heartbeats = new ArrayList();

	public static HeartbeatManager getInstance() {
		return instance;
	}


	private HeartbeatManager() {
		HeartbeatLoop loop = new HeartbeatLoop(this);
		this.thread = new Thread(loop, "HeartbeatManager");
		this.thread.start();
	}


	/**
	 * The list and sends are guarded by this object's monitor, so register and unregister wait
	 * while a round of heartbeats is being sent. An exception from one object is logged and the
	 * rest still get their heartbeat.
	 */
	synchronized void sendAll() {
		Heartbeatable hb;
		Iterator i = this.heartbeats.iterator();

		while (i.hasNext()) {
			hb = (Heartbeatable) i.next();

			if (hb.isDue()) {
				long timestamp = hb.getTimestamp();
				String key = hb.getKey();
				SessionHeartbeat2 heartbeat = new SessionHeartbeat2(timestamp, key);

				try {
					hb.sendHeartbeat(heartbeat);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}


	public synchronized void register(Heartbeatable hb) {
		this.heartbeats.add(hb);
	}


	public synchronized void unregister(Heartbeatable hb) {
		this.heartbeats.remove(hb);
	}
}
