/*
 * Base for measuring a view as item height times item count, which also keeps the measured
 * component.
 */
package app.ui;

public abstract class ViewMetrics {
  private final Object component;

  public ViewMetrics(Object component) {
    this.component = component;
  }

  public Object getComponent() {
    return this.component;
  }

  public abstract int getItemHeight();

  public abstract int getItemCount();
}
