/*
 * Lets callers register a position listener with implementations.
 */
package app.ui;

public interface EventSink {
	void addListener(PositionListener listener);
}
