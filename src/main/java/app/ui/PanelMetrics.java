/*
 * View metrics that count in single pixels: item height is 1 and item count is the panel's
 * preferred height.
 */
package app.ui;

import javax.swing.JPanel;

final class PanelMetrics extends ViewMetrics {
  private JPanel panel;

  PanelMetrics(JPanel component, JPanel panel) {
    super(component);
    this.panel = panel;
  }

  @Override
  public int getItemHeight() {
    return 1;
  }

  @Override
  public int getItemCount() {
    return this.panel.getPreferredSize().height;
  }
}
