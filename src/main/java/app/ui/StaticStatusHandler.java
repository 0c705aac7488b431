/*
 * Handler that StatusRouter registers for the static root; it keeps the default handling for each
 * update.
 */
package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

public final class StaticStatusHandler extends DefaultStatusHandler
{
    @Override
    public final void handleStatus(StatusInfo statusInfo)
    {
        super.handleStatus(statusInfo);
    }

}
