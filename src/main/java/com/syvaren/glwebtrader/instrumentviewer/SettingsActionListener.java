/*
 * On each action, opens the viewer's expiry dialog; the event itself is not read by this listener.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsActionListener
  implements ActionListener
{
  private MarketWatchPanel viewer;

  SettingsActionListener(MarketWatchPanel viewer)
  {
    this.viewer = viewer;
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent)
  {
    this.viewer.showExpiryDialog();
  }
}
