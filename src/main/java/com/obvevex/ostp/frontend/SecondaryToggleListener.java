/*
 * Keeps the single-click RFX checkbox enabled only while the default RFX volume checkbox is
 * ticked; unticking it also clears the single-click choice, so a disabled box is not left
 * selected.
 */
package com.obvevex.ostp.frontend;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SecondaryToggleListener implements ItemListener
{
  private ConfirmationSettingsPanel owner;

  SecondaryToggleListener(ConfirmationSettingsPanel owner)
    { this.owner = owner; }

  @Override
  public final void itemStateChanged(ItemEvent e)
  { 
    if (this.owner.defaultRfxVolumeCheck.isSelected())
       this.owner.singleClickRfxCheck.setEnabled(true);
       
    else 
     { this.owner.singleClickRfxCheck.setEnabled(false);
       this.owner.singleClickRfxCheck.setSelected(false); }
  }
}
