/*
 * When the path text field loses focus, its text is stored as the import path in the panel's
 * FileImportSettings, which fires a preference change.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class SettingFocusListener extends FocusAdapter
{
  private ImportSettingsPanel panel;

  // constructor
  SettingFocusListener(ImportSettingsPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void focusLost(FocusEvent e)
  {
    ((FileImportSettings)this.panel.settingsModel).extractSuffix(this.panel.pathField.getText());
  }
}
