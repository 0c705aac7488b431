/*
 * Hooks for laying out a panel and styling a button.
 */
package app.ui;

import javax.swing.JButton;
import javax.swing.JPanel;

public interface PanelButtonVisitor {
  void layoutPanel(JPanel panel);
  void styleButton(JButton button);
}
