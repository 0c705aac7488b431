/*
 * Interface for storing panels under an alias and looking them up.
 */
package app.ui;

import javax.swing.JPanel;

public interface PanelRegistry {
  void registerPanel(final String panelAlias, final JPanel panel);

  JPanel getPanel(final boolean activeOnly);

  String getPanelKey(JPanel tabbedPanel);
}
