/*
 * Contract for a source that starts sampling and notifies registered value callbacks.
 */
package app.ui;

public interface MemorySampler {
	void start();
	void addListener(ValueCallback listener);
}
