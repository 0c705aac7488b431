package app.ui;

/**
 * Has no members; it is used only as a type marker.
 */
public interface MarkerInterface {
  // marker interface
}
