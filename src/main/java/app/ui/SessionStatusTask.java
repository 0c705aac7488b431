package app.ui;

import java.util.TimerTask;

/**
 * Reports the service's live sessions to the status monitor ({@link SessionManager2}'s monitor).
 */
final class SessionStatusTask extends TimerTask {
    private final ServerService registry;
    private final SessionRegistry sessions;

    SessionStatusTask(final ServerService registry, final SessionRegistry sessions) {
        this.registry = registry;
        this.sessions = sessions;
    }

    @Override
    public final void run() {
        this.registry.findSessionFor(this.sessions);
    }
}
