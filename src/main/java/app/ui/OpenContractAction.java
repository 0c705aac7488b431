/*
 * Menu listener that hands its fixed ContractAction to the application's runAction each time it
 * fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenContractAction implements ActionListener {
   private ContractAction contractAction;

   OpenContractAction(ContractAction contractAction) {
      this.contractAction = contractAction;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      TraderApp.getInstance().runAction(this.contractAction);
   }
}
