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
	  // The preferences source is prepared before the dialog is shown.
	  this.owner.dataSource.prepare();
      this.owner.dataSource.show("Positions Preferences");
      
   }
}
