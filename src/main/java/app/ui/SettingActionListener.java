package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user choose the import file when the panel's browse button is pressed.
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
  public final void actionPerformed(ActionEvent e)
  {
    ImportSettingsPanel.savePath(this.panel);
  }

}
