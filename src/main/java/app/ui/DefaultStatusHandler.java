/*
 * Hands each status update to the running application's status handler.
 */
package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

public class DefaultStatusHandler
{
    public void handleStatus(StatusInfo statusInfo)
    {
        TraderApp.getInstance().getStatusHandler().updateStatus(statusInfo);
    }
}
