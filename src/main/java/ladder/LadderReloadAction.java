/*
 * Controller callback that, on refresh, re-registers the viewer's selection listener with
 * TraderApp as a contract action, posted to the Swing event thread.
 */
package ladder;

import app.ui.EdtUtil;
import app.ui.TraderApp;

final class LadderReloadAction implements LadderCallback {

   private LadderViewer viewer;

   LadderReloadAction(LadderViewer ladderViewer) {
      this.viewer = ladderViewer;
   }

   @Override
   public final void onRefresh() {
      EdtUtil.invokeLaterOnEdt(
                       () -> TraderApp.getInstance().addContractAction(this.viewer.selectionListener));
   }
}
