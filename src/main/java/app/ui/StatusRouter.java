package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;
import com.obvevex.ostp.utils.status.StatusInfoHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks a status handler by node id, falling back to the parent id and then to a default handler.
 */
public final class StatusRouter
{
    private final DefaultStatusHandler defaultHandler = new DefaultStatusHandler();
    /**
     * Raw synchronized map from id to DefaultStatusHandler; only the static root is registered
     * here.
     */
    private final Map handlersById = Collections.synchronizedMap(new HashMap());

    public StatusRouter()
    {
        handlersById.put("static_root_id", new StaticStatusHandler());
    }

    /**
     * Processes the {@code StatusInfo} held by the given {@code holder} by extracting it and sending direct to
     * {@link #routeStatus(StatusInfo)} for processing.
     *
     * @param holder the status info holder to process
     */
    public final void updateStatus(StatusInfoHolder holder)
    {
        AppUtils.requireNonNull(holder);
        routeStatus(holder.getStatusInfo());
    }

    /**
     * Passes the given {@code statusInfo} to the {@link DefaultStatusHandler} registered for its id or, failing that, for its parent id;
     * otherwise to the default handler.
     *
     * @param statusInfo the {@code StatusInfo} to process
     */
    public final void routeStatus(StatusInfo statusInfo)
    {
        AppUtils.requireNonNull(statusInfo);

        DefaultStatusHandler handler;

        // Only the direct parent is tried, not further ancestors.
        if ((handler = (DefaultStatusHandler) handlersById.get(statusInfo.getId())) == null)
        {
            handler = (DefaultStatusHandler) handlersById.get(statusInfo.getParentId());
        }

        if (handler == null)
        {
            handler = defaultHandler;
        }

        handler.handleStatus(statusInfo);
    }

}
