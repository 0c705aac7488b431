/*
 * On each action, asks the viewer to check whether the instrument has changed; the event is not
 * read.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubmitActionListener
  implements ActionListener
{
  private MarketWatchPanel viewer;

  SubmitActionListener(MarketWatchPanel viewer)
  {
    this.viewer = viewer;
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent)
  {
    this.viewer.checkInstrumentChange();
  }
}
