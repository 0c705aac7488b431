/*
 * Read-only access to a value by index.
 */
package app.ui;

public interface ValueProvider {

	public Object valueAt(int index);
	
}
