/*
 * On each action, copies the hide-empty checkbox's current selection into the viewer's
 * empty-filter switch, so the filter follows the box.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OptionToggleListener
  implements ActionListener
{
  private MarketWatchPanel viewer;

  OptionToggleListener(MarketWatchPanel viewer)
  {
    this.viewer = viewer;
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent)
  {
    this.viewer.setEmptyFilterEnabled(this.viewer.hideEmptyBox.isSelected());
  }
}
