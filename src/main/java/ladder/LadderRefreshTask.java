/*
 * Keyboard action that the ladder viewer binds to the ladder table under the "ladder" key.
 * Performing it re-centres the ladder through the controller's center method.
 */
package ladder;

import com.obvevex.ostp.frontend.KeyboardAction;

final class LadderRefreshTask extends KeyboardAction {

   private LadderController controller;

   LadderRefreshTask(LadderViewer ladderViewer, int acceleratorKey, int acceleratorModifiers, String tableKey,
                     LadderController controller) {
      super(32, 0, tableKey);
      this.controller = controller;
   }

   @Override
   protected final void perform() {
      this.controller.center();
   }
}
