/*
 * Callbacks raised by SleMessageRouter.processMessage. onOrderCancel is called for every fill
 * report and receives null when no stored order could be merged.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public interface SleListener {

  public void onOrderMessage(SleMessage message);

  public void onRefreshComplete();

  public void onOrderUpdate(SleMessage message);

  public void onOrderReplace(SleMessage message);

  public void onOrderCancel(SleMessage message);

  public void onRefreshStart();

  public void onSnapshotEnd();

  public void onRawMessage(V5DecodedMessage message);

}
