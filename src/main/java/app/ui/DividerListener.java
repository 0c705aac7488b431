/*
 * Forwards the split pane's divider location to the IndexCallback on each divider change, but only
 * while the panel's strategy pane is visible.
 */
package app.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerListener implements PropertyChangeListener
{
  private IndexCallback c;
  private ContractDetailsPanel p;

  DividerListener(ContractDetailsPanel p, IndexCallback c)
  {
    this.p = p;
    this.c = c;
  }

  @Override
  public final void propertyChange(PropertyChangeEvent evt)
  {
    if (this.p.positionPanel.isVisible())
    {
      c.accept(p.getDividerPosition());
    }
  }

}
