/*
 * Handles the apply and reset buttons of the confirmation settings panel, telling them apart by
 * the identity of the event source. Apply copies every checkbox, radio button and text field on
 * the panel into its confirmSettings object, then reloads the panel from those settings. Reset
 * only reloads, which discards unapplied edits.
 */
package com.obvevex.ostp.frontend;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** this class listens for the apply and reset actions */
final class SettingsActionListener implements ActionListener
{
  private ConfirmationSettingsPanel owner;

  SettingsActionListener(ConfirmationSettingsPanel owner)
   { this.owner = owner;
  
   }

  @Override
  public final void actionPerformed(ActionEvent e)
  { Object source;
    // Reused in turn for the timeout, tick and percent values parsed below.
    int tmp;
    if ((source = e.getSource()) == this.owner.applyButton)
    {
      this.owner.confirmSettings.setAllowVolume
          (this.owner.volumeConfirmCheck.isSelected());
      this.owner.confirmSettings.setAllowVolumeValue
         (this.owner.validateVolumeField(owner.overVolumeField));
      this.owner.confirmSettings.setConfirmEnabled
          (this.owner.newOrderConfirmCheck.isSelected());
      this.owner.confirmSettings.setAskConfirmEnabled
          (this.owner.amendOrderConfirmCheck.isSelected());
      this.owner.confirmSettings.setCancelConfirmEnabled
          (this.owner.cancelConfirmCheck.isSelected());
      this.owner.confirmSettings.setDefaultVolume
          (this.owner.defaultOrderVolumeCheck.isSelected());
      this.owner.confirmSettings.setDefaultVolumeValue
         (this.owner.validateVolumeField(owner.volumeField));
      this.owner.confirmSettings.setEnableCancel
          (this.owner.enterKeyCommitCheck.isSelected());
      this.owner.confirmSettings.setShowLastValue
          (this.owner.showLegsCheck.isSelected());
      this.owner.confirmSettings.setShowIndicator
          (this.owner.showFullNameCheck.isSelected());
      this.owner.confirmSettings.setDrfqDefault
          (this.owner.defaultRfqVolumeCheck.isSelected());
      this.owner.confirmSettings.setDrfqDefaultValue
         (this.owner.validateVolumeField(owner.rfqVolumeField));
      this.owner.confirmSettings.setShowConfirmRfq
          (this.owner.singleClickRfqCheck.isSelected());
      this.owner.confirmSettings.setDrfxDefault
          (this.owner.defaultRfxVolumeCheck.isSelected());
      this.owner.confirmSettings.setDrfxDefaultValue
         (this.owner.validateVolumeField(owner.rfxVolumeField));
      this.owner.confirmSettings.setShowConfirmRfx
          (this.owner.singleClickRfxCheck.isSelected());
      // Text that new Integer cannot parse, such as "12a" or an empty field, falls back to a
      // timeout of 500.
      try
      { tmp = (new Integer(this.owner.timeoutField.getText())).intValue(); }
      catch (Exception x)
        { tmp= 500; }
      this.owner.confirmSettings.setEnableCancelTimeout(tmp);
      
      this.owner.confirmSettings.setPriceVisible
                     (this.owner.priceTickValidationCheck.isSelected());
      // Unparsable tick text falls back to a step size of 1.
      try
      { tmp = (new Integer(this.owner.ticksField.getText())).intValue(); }
      catch (Exception x)
        { tmp= 1; }
      this.owner.confirmSettings.setStepSize(tmp);
  
      this.owner.confirmSettings.setTradeClickFlag
                     (this.owner.pricePercentValidationCheck.isSelected());
      // Unparsable percent text likewise falls back to 1.
      try
      { tmp = (new Integer(this.owner.percentField.getText())).intValue(); }
      catch (Exception x)
        { tmp= 1; }
      this.owner.confirmSettings.setMaxStep(tmp);
      
      // Each yes radio button is stored as 1 when selected and 0 otherwise.
      this.owner.confirmSettings.setBuySizeDefault(this.owner.newOrderYesRadio.isSelected()
              ? (short) 1 : (short) 0);
      this.owner.confirmSettings.setSellSizeDefault(this.owner.amendYesRadio.isSelected()
              ? (short) 1 : (short) 0);
      this.owner.confirmSettings.setCancelSizeDefault(this.owner.cancelYesRadio.isSelected() 
              ? (short) 1 : (short) 0);
      
      this.owner.confirmSettings.setConfirmOnCancel(
          this.owner.closeKeyedOnCommitCheck.isSelected());
          
      // Reloading after the writes makes the panel show the values as stored, including the
      // results of validateVolumeField and the numeric fallbacks.
      this.owner.loadSettings();
      // Returning here skips the reset check below.
      return;      
    }

    if (source == this.owner.resetButton)
    {
      this.owner.loadSettings();
    }
  }

}
