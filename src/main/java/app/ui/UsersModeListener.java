/*
 * Keeps the users spinner in step with the connection-type combo box: MIXED sets it to the number
 * of client types, and any single type sets it to 1.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UsersModeListener implements ActionListener
{
  private SendTestPanel sessionLogPanel;

  UsersModeListener(SendTestPanel sessionLogPanel)
  {
    this.sessionLogPanel = sessionLogPanel;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    Object choice = sessionLogPanel.connTypeCombo.getSelectedItem();
    // MIXED is a plain string entry, while the other entries are TransportType values.
    if (Values.equalsNullSafe(choice, "MIXED"))
    {
      int clientTypes = TransportType.getClientTypes().size();
      sessionLogPanel.usersSpinner.setValue(clientTypes);
    }
    else
    {
      sessionLogPanel.usersSpinner.setValue(1);
    }
  }
}
