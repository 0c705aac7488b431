/*
 * Describes the archive tab type. Each createContent call builds a new ArchiveContent from the
 * current search criteria, and asking for the title throws UnsupportedOperationException.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;

public final class ArchiveTab implements FilterContext {
    @Override
    public final String getTitle() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final OrderBookTabType getTabType() {
        return OrderBookTabType.ARCHIVE;
    }

    @Override
    public final OrderDataSource createContent() {
        return new ArchiveContent();
    }
}
