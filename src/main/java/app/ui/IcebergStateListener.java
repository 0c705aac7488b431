/*
 * Callback receiving the iceberg panel's allowed and selected state.
 */
package app.ui;

public interface IcebergStateListener {
  void onIcebergChanged(boolean allowed, boolean enabled);
}
