/*
 * Button handler that asks the shared LadderSettings2 instance to refresh its tabs on the JavaFX
 * thread, and logs any exception thrown while scheduling that work through the settings panel's
 * logger.
 */
package ladder;

import app.ui.FxUtils;
import app.ui.LadderSettings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyToAllListener implements ActionListener
{
    ApplyToAllListener(LadderSettingsPanel2 settingsPanel)
    {
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        try
        {
            FxUtils.runOnFxThread(() ->
            {
                LadderSettings2.getInstance().refreshTabs();
            });
        }
        catch (Exception e)
        {
            LadderSettingsPanel2.log.error("Error when setting ladder Default tab, " + e.getMessage(), e);
        }
    }

}
