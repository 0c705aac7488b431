/*
 * One-method callback; the ladder viewer installs a LadderReloadAction as its implementation on
 * the controller.
 */
package ladder;

public interface LadderCallback {
   void onRefresh();
}
