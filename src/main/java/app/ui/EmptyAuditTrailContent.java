package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

/**
 * Placeholder content: getEvents returns null, the title is null, and every getFills call returns a new
 * empty list.
 */
final class EmptyAuditTrailContent implements OrderDataSource {
    EmptyAuditTrailContent(AuditTrailTab session) {
    }

    @Override
    public final EventList getEvents() {
        return null;
    }

    @Override
    public final EventList getFills() {
        return new BasicEventList();
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final void clearEvents() {
    }
}
