package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Action handler for toggle buttons that selects or deselects the setting according to the state of the button.
 */
final class ToggleActionListener implements ActionListener {
   private MaturityPanel owner;
   private String settingName;
   private JToggleButton toggleButton;

   ToggleActionListener(final MaturityPanel me, String settingName, final JToggleButton toggleButton) {
      owner = me;
      this.settingName = settingName;
      this.toggleButton = toggleButton;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The name is wrapped in a one-element array because select and deselect take a String
      // array.
      String[] setting = new String[] { settingName };

      if (toggleButton.isSelected()) {
         owner.accountHandler.onAccountsAdded(setting);
      }
      else {
         owner.accountHandler.onAccountsRemoved(setting);
      }
   }

}
