package app.ui;

import java.io.IOException;

/**
 * Contract for objects that HeartbeatManager polls: isDue decides whether to send, and the
 * timestamp and key fill the heartbeat.
 */
public interface Heartbeatable {

	long getTimestamp();

	String getKey();

	void sendHeartbeat(SessionHeartbeat2 heartbeat) throws IOException, InterruptedException;

	boolean isDue();
}
