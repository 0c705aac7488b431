/*
 * Callback that receives the new selection whenever a watched table's selection changes or is
 * clicked.
 */
package app.ui;

public interface SelectionListener4 {

   void onChange(ValueProvider2 selection);
}
