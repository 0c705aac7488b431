/*
 * Order report exposing only a key, built per tracker.
 */
package app.ui;

public interface OrderView {
	
	String getKey();


}
