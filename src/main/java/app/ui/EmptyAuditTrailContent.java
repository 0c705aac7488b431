package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

/**
 * Placeholder content: load returns null, the title is null, and every getRows call returns a new
 * empty list.
 */
final class EmptyAuditTrailContent implements OrderDataSource {
    EmptyAuditTrailContent(AuditTrailTab session) {
    }

    @Override
    public final EventList load() {
        return null;
    }

    @Override
    public final EventList getRows() {
        return new BasicEventList();
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final void clear() {
    }
}
