/*
 * Opens the owner's preferences window when the action command is COM_PREFERENCES; any other
 * command is ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreferencesActionListener2 implements ActionListener
{

    /**
     * The dialog whose window is shown; it is set once, at construction.
     */
    private PreferencesDialog owner;

    PreferencesActionListener2(PreferencesDialog owner)
    {

        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {

        String command = event.getActionCommand();
        if (command.equals("COM_PREFERENCES"))
            owner.showPreferencesWindow();
    }
}
