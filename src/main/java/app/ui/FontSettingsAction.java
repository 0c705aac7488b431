/*
 * Menu action that opens the application's preferences page at the contract-details entry, passing
 * the window title prefix.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontSettingsAction implements ActionListener
{
    
    private ContractDetailsFrame frame;
    
    FontSettingsAction(ContractDetailsFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        // The page is chosen by the enum constant's ordinal, so reordering PreferenceKey changes
        // which page opens.
        TraderApp.getInstance().showPreferencesPageWithText(com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey.CONTRACT_DETAILS_PREFS.ordinal(), 1, 
                ContractDetailsFrame.getTitlePrefix());              
    } 
}
