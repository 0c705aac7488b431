/*
 * Process-wide singleton that starts a forced logout at most once; any later calls only log.
 */
package app.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogoutManager {

    static final Logger log = LoggerFactory.getLogger(LogoutManager.class);

    private static final LogoutManager instance = new LogoutManager();

    private LogoutManager() {
    }

    public static LogoutManager getInstance() {
        return instance;
    }

    private volatile boolean logoutStarted = false;

    /**
     * Synchronized together with the volatile flag so concurrent callers cannot both schedule a
     * logout; the first caller wins, and the logout itself runs later on the event thread.
     */
    public final synchronized void forceLogout(String source, String reason) {
        // The new Exception is passed only so the log records the caller's stack trace.
        log.info("forceLogout called with source = " + source + " , message = " + reason, new Exception());
        if (!isLogoutInProgress()) {
            // Nothing in this class clears the flag again.
            logoutStarted = true;
            log.info("Logout process started.");
            EdtUtil.invokeLaterOnEdt(new LogoutRunnable(this, source, reason));
        }
    }

    public final boolean isLogoutInProgress() {
        if (logoutStarted) log.info("Logout process already started.");
        return logoutStarted;
    }
}
