/*
 * Performs a forced logout on the event thread: it closes the connection message viewer, shows a
 * countdown dialog, and then logs out.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;

final class LogoutRunnable implements Runnable {
    private String source;
    private String message;

    LogoutRunnable(LogoutManager owner, String source, String message) {
        this.source = source;
        this.message = message;
    }

    @Override
    public final void run() {
        MessageViewerDialog messageViewer = ContextHolder.getContext().getConnection();
        if (messageViewer.isVisible()) messageViewer.dispose();
        UserSettings userSettings = UserSettings.getInstance();
        // With null snooze options the dialog has no snooze button, and its result is ignored, so
        // logout follows however it closes; a blank source or message falls back to a default
        // text.
        AutoLogoutDialog.showDialog(userSettings.POPUP_AUTO_CLOSE_TIMEOUT,
                null,
                Values.isNotBlank(source) ? source : "Shutdown",
                Values.isNotBlank(message) ? message : "Application shutting down."
        );
        LogoutManager.log.info("-----------------before - logout.");
        ContextHolder.getContext().logout(false, false);
        LogoutManager.log.info("-----------------after  - logout.");
    }
}
