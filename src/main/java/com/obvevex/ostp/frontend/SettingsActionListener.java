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

  /**
   * Apply copies every control into confirmSettings and then reloads the panel; Reset only
   * reloads, which discards unapplied edits.
   */
  @Override
  public final void actionPerformed(ActionEvent e)
  { Object source;
    int tmp;
    if ((source = e.getSource()) == this.owner.applyButton)
    {
      this.owner.confirmSettings.setVolumeConfirm
          (this.owner.volumeConfirmCheck.isSelected());
      this.owner.confirmSettings.setDefaultOrderVolume
         (this.owner.validateVolumeField(owner.defaultOrderVolumeField));
      this.owner.confirmSettings.setNewOrderConfirm
          (this.owner.newOrderConfirmCheck.isSelected());
      this.owner.confirmSettings.setAmendOrderConfirm
          (this.owner.amendOrderConfirmCheck.isSelected());
      this.owner.confirmSettings.setCancelConfirm
          (this.owner.cancelConfirmCheck.isSelected());
      this.owner.confirmSettings.setDefaultOrderVolumeCheck
          (this.owner.defaultOrderVolumeCheck.isSelected());
      this.owner.confirmSettings.setVolume
         (this.owner.validateVolumeField(owner.volumeField));
      this.owner.confirmSettings.setEnterKeyCommit
          (this.owner.enterKeyCommitCheck.isSelected());
      this.owner.confirmSettings.setShowLegs
          (this.owner.showLegsCheck.isSelected());
      this.owner.confirmSettings.setShowFullName
          (this.owner.showFullNameCheck.isSelected());
      this.owner.confirmSettings.setDefaultRfqVolume
          (this.owner.defaultRfqVolumeCheck.isSelected());
      this.owner.confirmSettings.setRfqVolume
         (this.owner.validateVolumeField(owner.rfqVolumeField));
      this.owner.confirmSettings.setSingleClickRfq
          (this.owner.singleClickRfqCheck.isSelected());
      this.owner.confirmSettings.setDefaultRfxVolume
          (this.owner.defaultRfxVolumeCheck.isSelected());
      this.owner.confirmSettings.setRfxVolume
         (this.owner.validateVolumeField(owner.rfxVolumeField));
      this.owner.confirmSettings.setSingleClickRfx
          (this.owner.singleClickRfxCheck.isSelected());
      // Text that is empty or not an integer falls back to a timeout of 500.
      try
      { tmp = (new Integer(this.owner.timeoutField.getText())).intValue(); }
      catch (Exception x)
        { tmp= 500; }
      this.owner.confirmSettings.setTimeout(tmp);
      
      this.owner.confirmSettings.setPriceTickValidation
                     (this.owner.priceTickValidationCheck.isSelected());
      // Text that is empty or not an integer falls back to 1 tick.
      try
      { tmp = (new Integer(this.owner.ticksField.getText())).intValue(); }
      catch (Exception x)
        { tmp= 1; }
      this.owner.confirmSettings.setTicks(tmp);
  
      this.owner.confirmSettings.setPricePercentValidation
                     (this.owner.pricePercentValidationCheck.isSelected());
      // Text that is empty or not an integer falls back to 1 percent.
      try
      { tmp = (new Integer(this.owner.percentField.getText())).intValue(); }
      catch (Exception x)
        { tmp= 1; }
      this.owner.confirmSettings.setPercent(tmp);
      
      // Radio choices are stored as 1 for yes and 0 for no.
      this.owner.confirmSettings.setNewOrderYes(this.owner.newOrderYesRadio.isSelected()
              ? (short) 1 : (short) 0);
      this.owner.confirmSettings.setAmendYes(this.owner.amendYesRadio.isSelected()
              ? (short) 1 : (short) 0);
      this.owner.confirmSettings.setCancelYes(this.owner.cancelYesRadio.isSelected() 
              ? (short) 1 : (short) 0);
      
      this.owner.confirmSettings.setCloseKeyedOnCommit(
          this.owner.closeKeyedOnCommitCheck.isSelected());
          
      // Reloading brings the controls back in line with the stored values, including the fallbacks
      // above.
      this.owner.loadSettings();
      return;      
    }

    if (source == this.owner.resetButton)
    {
      this.owner.loadSettings();
    }
  }

}
