/*
 * Dispatches button clicks on the allocation dialog to the matching dialog method by comparing the
 * event source with the dialog's button fields, and decides whether a newly selected profile may
 * be loaded. Apply saves first and closes the dialog only when the viewer reports success. On
 * selection, unsaved edits to the loaded profile are offered for saving or discarding; declining
 * puts the old selection back, and that re-selection returns early because its name matches the
 * loaded profile, so it neither prompts again nor reloads the table.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.allocationprofile.AllocProfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

/**
 * Handles all button presses and combo box selection changes on the {@link AllocationDialog}
 */
final class ProfileActionListener implements ActionListener, ItemListener {

    private AllocationDialog dialog;

    ProfileActionListener(final AllocationDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(final ActionEvent e) {
        final Object source = e.getSource();
        if (source.equals(dialog.addProfileButton)) {
            dialog.addProfile();
        } else if (source.equals(dialog.removeProfileButton)) {
            dialog.removeProfile();
        } else if (source.equals(dialog.addAccountButton)) {
            dialog.addAccount();
        } else if (source.equals(dialog.removeAccountButton)) {
            dialog.removeSelectedAccounts();
        } else if (source.equals(dialog.splitButton)) {
            dialog.splitRemainder();
        }  else if (source.equals(dialog.clearButton)) {
            // Clear zeroes the percentages but keeps the accounts.
            dialog.tableModel.resetPercentages();
        } else if (source.equals(dialog.saveButton)) {
            dialog.saveProfile();
        } else if (source.equals(dialog.closeButton)) {
            // confirmClose disposes the dialog itself, so its result isn't needed here.
            dialog.confirmClose();
        } else if (source.equals(dialog.applyButton)) {
            // Apply is enabled only with a 100 total and no zero rows, so the rows saved here are
            // complete; the dialog stays open if applyProfile returns false.
            dialog.saveProfile();
            if (dialog.owner.applyProfile(dialog)) {
                dialog.dispose();
            }
        }
    }

    public final void itemStateChanged(final ItemEvent e) {
        if (e.getSource().equals(dialog.profileComboBox)) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final AllocProfile selectedProfile = (AllocProfile) dialog.profileComboBox.getSelectedItem();
                // Selecting the profile already loaded, matched by name, does nothing; this also
                // stops the revert below from reloading.
                if ((dialog.profile != null)
                    && (selectedProfile.getName().equals(dialog.profile.getName()))) {
                    return;
                }

                boolean load = true;
                int result;

                // The loaded profile is checked for unsaved edits only when more than one profile
                // exists; a No to the save prompt loads the new profile and the edits are lost.
                if (dialog.profileComboBox.getItemCount() > 1) {
                    if (dialog.hasUnsavedChanges()) {
                        if (dialog.saveButton.isEnabled()) {
                            result = dialog.confirmSave();
                            if (result == JOptionPane.YES_OPTION) {
                                dialog.saveProfile();
                            } else if ((result == JOptionPane.CANCEL_OPTION) || (result == JOptionPane.CLOSED_OPTION)) {
                                load = false;
                                dialog.profileComboBox.setSelectedItem(dialog.profile);
                            }
                        } else {
                            result = dialog.confirmDiscard();
                            if (result != JOptionPane.YES_OPTION) {
                                load = false;
                                dialog.profileComboBox.setSelectedItem(dialog.profile);
                            }
                        }
                    }
                }
                if (load) {
                    dialog.loadSelectedProfile();
                }
            }
        }
    }

}
