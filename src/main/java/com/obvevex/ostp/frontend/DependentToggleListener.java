/*
 * Keeps the single-click RFQ checkbox enabled only while the default RFQ volume checkbox is
 * ticked; unticking it also clears the single-click choice, so a disabled box is not left
 * selected.
 */
package com.obvevex.ostp.frontend;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DependentToggleListener implements ItemListener
{
  private ConfirmationSettingsPanel owner;

  DependentToggleListener(ConfirmationSettingsPanel owner)
    { this.owner = owner; }

  @Override
  public final void itemStateChanged(ItemEvent e)
  { 
    if (this.owner.defaultRfqVolumeCheck.isSelected())
       this.owner.singleClickRfqCheck.setEnabled(true);
       
    else 
     { this.owner.singleClickRfqCheck.setEnabled(false);
       this.owner.singleClickRfqCheck.setSelected(false); }
  }
}
