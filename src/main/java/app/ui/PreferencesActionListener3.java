package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreferencesActionListener3 implements ActionListener {
   private PositionViewer owner;
   
   PreferencesActionListener3(PositionViewer controller) {
	   super();
      this.owner = controller;
   }

   public final void actionPerformed(ActionEvent evt) {
	  // The dialog is shown first, then turned to the positions page.
	  this.owner.dataSource.showPreferencesWindow();
      this.owner.dataSource.selectPage("Positions Preferences");
      
   }
}
