/*
 * Supplies archive data to an order book tab. The constructor captures the current search criteria
 * and builds a date title. Each getEvents call rebuilds the archive from those criteria, refills
 * the fill list and returns the orders.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import java.rmi.RemoteException;

import lombok.SneakyThrows;

public final class ArchiveContent implements OrderDataSource {
    private final SearchCriteria2 archive;
    private final String title;
    private final EventList rows = new BasicEventList();

    /**
     * SneakyThrows lets the constructor throw the checked Exception below without declaring it.
     */
    @SneakyThrows
    public ArchiveContent() {
        SearchCriteria2 searchCriteria;
        // Criteria are used only when the status is neither CANCELLED nor NONE; a CANCELLED or
        // NONE status throws Archive Load Cancelled.
        if ((searchCriteria = ContextHolder.getContext().getRiskView()) != null && searchCriteria.getStatus() != DialogResult.CANCELLED && searchCriteria.getStatus() != DialogResult.NONE) {
            Values.noOp();
            this.archive = searchCriteria;
            SearchCriteria2 archive = this.archive;
            String from = DateFormatter.formatDate(archive.getFromDate(), TimeFormatType.DATE);
            String to = DateFormatter.formatDate(archive.getToDate(), TimeFormatType.DATE);
            StringBuilder title = (new StringBuilder(from));
            // The title shows one date when both dates format the same, as in a single-day search,
            // and a range otherwise.
            if (!Values.equalsNullSafe(from, to)) {
                title.append(" - ").append(to);
            }

            this.title = title.toString();
        } else if (searchCriteria.getStatus() != DialogResult.CANCELLED && searchCriteria.getStatus() != DialogResult.NONE) {
            throw new Exception("Error loading Archive");
        } else {
            throw new Exception("Archive Load Cancelled");
        }
    }

    @Override
    public final EventList getEvents() throws RemoteException {
        SearchCriteria2 criteria = this.archive;
        ArchiveModel builder = new ArchiveBuilder(criteria);
        AppUtils.lockForWrite(this.rows);

        try {
            // The existing rows list is refilled under its write lock rather than replaced, so
            // anyone holding the list from getFills sees the new fills.
            this.rows.clear();
            this.rows.addAll(builder.getEvents());
        } finally {
            AppUtils.unlockForWrite(this.rows);
        }

        return builder.getRows();
    }

    @Override
    public final EventList getFills() {
        return this.rows;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final void clearEvents() {
        this.rows.clear();
    }
}
