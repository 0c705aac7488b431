/*
 * Callback told whether a selection was accepted or cancelled.
 */
package app.ui;

public interface SelectionCallback {
  void onCancel();
  
  void onAccept();
}
