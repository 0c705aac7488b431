package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the import settings panel to its model on any action, for example Enter in a field.
 */
final class SettingActionListener implements ActionListener
{
  private ImportSettingsPanel panel;

  // constructor
  SettingActionListener(ImportSettingsPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent arg0)
  {
    this.panel.applyToModel();
  }

}
