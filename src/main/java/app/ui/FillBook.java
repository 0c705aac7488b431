/*
 * Merges fills into one entry per exact price and keeps their lot-weighted average price. Each
 * addFill merges or appends the fill, recomputes the average over all entries, gives each entry
 * its distance from that average, sorts the list by distance and renumbers the indexes.
 * FillEntry.compareTo reads the sortMode that addFill copies onto each new entry.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class FillBook {
    private final ArrayList fills = new ArrayList();
    private int sortMode = 3;
    /**
     * Sum of the lots of every fill passed to addFill, merged or not; it is the divisor of the
     * average.
     */
    private int totalLots = 0;
    private double weightedAverage = 0.0D;

    public final void addFill(FillEntry entry) {
        FillEntry existing = null;
        // Set before sorting because compareTo switches on the entry's own sortMode.
        entry.sortMode = this.sortMode;
        this.totalLots += entry.getLots();
        double price = entry.getPrice();
        Iterator iterator = this.fills.iterator();

        FillEntry current;
        while (iterator.hasNext()) {
            current = (FillEntry) iterator.next();
            // Exact double equality, so prices that differ in any bit stay in separate entries.
            if (current.getPrice() == price) {
                existing = current;
                break;
            }
        }

        // fills at the same price are merged into one entry
        if (existing == null) {
            this.fills.add(entry);
            // An entry's labels collect the fill ids merged into it, and findByLabel searches
            // them.
            entry.addLabel(entry.getFillId());
        } else {
            existing.setLots(existing.getLots() + entry.getLots());
            existing.addLabel(entry.getFillId());
        }

        this.weightedAverage = 0.0D;

        for (iterator = this.fills.iterator(); iterator.hasNext(); ) {
            current = (FillEntry) iterator.next();
            this.weightedAverage += current.getPrice() * current.getLots();
        }

        // Example: 2 lots at 100.0 and 1 lot at 103.0 give (200 + 103) / 3 = 101.0, so the
        // distances are 1.0 and 2.0; a zero total gives NaN or infinity.
        this.weightedAverage /= (double) this.totalLots;

        for (iterator = this.fills.iterator(); iterator.hasNext(); ) {
            current = (FillEntry) iterator.next();
            current.setAverageDistance(Math.abs(this.weightedAverage - current.getPrice()));
        }

        // The sort is stable and ascending, so the entry nearest the average comes first and ties
        // keep their insertion order.
        Collections.sort(this.fills);
        int position = 0;

        // Indexes follow the new order, so they can change on every addFill.
        for (iterator = this.fills.iterator(); iterator.hasNext(); ) {
            current = (FillEntry) iterator.next();
            current.setIndex(position++);
        }

    }

    public final Iterator iterator() {
        return this.fills.iterator();
    }

    public final int getSize() {
        return this.fills.size();
    }

    // the argument is ignored; mode 3 orders by distance from the average
    public final void setSortMode(int mode) {
        this.sortMode = 3;
    }

    /**
     * Returns the first entry in sorted order that carries the fill id, or null if none does.
     */
    public final FillEntry findByLabel(String label) {
        Iterator iterator = this.fills.iterator();

        FillEntry entry;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            entry = (FillEntry) iterator.next();
        } while (!entry.hasLabel(label));

        return entry;
    }

    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append('\t');
        buffer.append("FillId");
        buffer.append('\t');
        buffer.append('\t');
        buffer.append("Lots");
        buffer.append('\t');
        buffer.append("Price");
        buffer.append('\t');
        buffer.append("DistanceFromAverage");
        buffer.append('\n');
        Iterator iterator = this.fills.iterator();

        while (iterator.hasNext()) {
            FillEntry entry = (FillEntry) iterator.next();
            buffer.append('\t');
            buffer.append(entry.getFillInfo().getFillId());
            buffer.append('\t');
            buffer.append(entry.getLots());
            buffer.append('\t');
            buffer.append('\t');
            buffer.append(entry.getPrice());
            buffer.append('\t');
            buffer.append('\t');
            buffer.append(entry.getAverageDistance());
            buffer.append('\n');
        }

        return buffer.toString();
    }

    public final FillEntry[] toArray() {
        return (FillEntry[]) this.fills.toArray(new FillEntry[0]);
    }

    public final int getTotalLots() {
        return this.totalLots;
    }

    public final double getAverage() {
        return this.weightedAverage;
    }
}
