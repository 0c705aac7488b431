/*
 * Listener with a single callback, valueChanged, that takes an Integer and a String attribute.
 */
package app.ui;

public interface ColumnChangeListener2 {

	public void valueChanged(final Integer integer, final String attr);


}
