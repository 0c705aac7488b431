/*
 * View metrics for a label, measured in text lines of its font.
 */
package app.ui;

import java.awt.FontMetrics;

import javax.swing.JLabel;

final class LabelMetrics extends ViewMetrics {
  private JLabel label;

  LabelMetrics(JLabel component, JLabel label) {
    super(component);

    this.label = label;
  }

  @Override
  public int getItemHeight() {
    FontMetrics metrics = this.label.getFontMetrics(this.label.getFont());
    return metrics.getHeight();
  }

  @Override
  public int getItemCount() {
    // Rounds down: a preferred height of 50 with a 16-pixel font line gives 3 lines.
    return this.label.getPreferredSize().height / getItemHeight();
  }
}
