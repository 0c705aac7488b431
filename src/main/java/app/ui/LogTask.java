/*
 * Passes one level and message on the Swing event thread to addMessage of the app's connection,
 * and drops it if the app or its connection is absent.
 */
package app.ui;

import java.util.logging.Level;

final class LogTask implements Runnable {
    private Level level;
    private String message;

    LogTask(LogDispatcher dispatcher, Level level, String message) {
        this.level = level;
        this.message = message;
    }

    @Override
    public final void run() {
        TraderApp app;
        if ((app = TraderApp.getInstance()) != null && app.getConnection() != null) {
            app.getConnection().addMessage(this.level, this.message);
        }

    }
}
