/*
 * Exposes whether an implementation is active and its delegate ServerService.
 */
package app.ui;

public interface Activatable {
  
  boolean isActive();
  
  ServerService getDelegate();
}
