/*
 * Routes contract selections from the application to the ladder viewer, and names itself after the
 * window title.
 */
package ladder;

import app.ui.ContractAction;
import app.ui.Contract;
import app.ui.Values;

import java.util.Collection;

final class LadderSelectionListener implements ContractAction {

   private LadderViewer viewer;

   LadderSelectionListener(LadderViewer ladderViewer) {
      this.viewer = ladderViewer;
   }

   @Override
   public final boolean handleContracts(Collection contracts) {
      // A null or empty collection shows nothing. With more than one contract, each contract not
      // already open gets its own new tab. Both handler methods always report the selection as
      // handled.
      if (Values.isNotEmpty(contracts)) {
         final boolean multi = contracts.size() > 1;
         for (final Contract contract : (Collection<Contract>) contracts) {
            this.viewer.showContract(contract, multi);
         }
      }
      return true;
   }

   @Override
   public final boolean handleContract(Contract contract) {
      this.viewer.showContract(contract, false);
      return true;
   }

   @Override
   public final String getName() {
      return this.viewer.window.getTitle();
   }
}
