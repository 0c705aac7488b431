package app.ui;

import java.util.EventListener;

/**
 * Notified after a column filter is applied.
 */
public interface FilterChangeListener extends EventListener
{
  /**
   * Notifies all registered listeners that there has been a change in
   * one of the filters.
   * Simple event handler with no parameters.
   */
  public void onChange();
}
