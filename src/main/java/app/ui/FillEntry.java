/*
 * Wraps one fill in a FillView of its own, together with the fill ids merged into it, its sorted
 * position and its distance from the book's average. FillBook sets the distance, index and
 * sortMode, and compareTo orders entries by lots, price or distance according to sortMode.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.FillInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class FillEntry implements Comparable {
    private final FillView view;
    private final ArrayList labels = new ArrayList();
    private int index;
    private double averageDistance;
    /**
     * Mode 1 orders by lots, 2 by price and 3 by distance from the average; any other value makes
     * every pair compare equal.
     */
    protected int sortMode;

    public FillEntry(FillView fillView) {
        // The FillInfo is created with new from the given view's fill, so setLots changes this
        // entry's FillInfo and not the given view's.
        this.view = new FillView(fillView.getOrder(), new FillInfo(fillView.getFillInfo()), fillView.getOwner());
        new HashMap();
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final int compareTo(Object other) {
        if (!(other instanceof FillEntry)) {
            throw new UnsupportedOperationException();
        } else {
            FillEntry entry = (FillEntry) other;
            // Only this entry's mode is used; for example, in mode 3 with this distance 1.0 and
            // the other 2.0, the result is -1 and this entry sorts first.
            switch (this.sortMode) {
                case 1:
                    if (entry.view.getLots() < this.view.getLots()) {
                        return 1;
                    }

                    if (entry.view.getLots() > this.view.getLots()) {
                        return -1;
                    }
                    break;
                case 2:
                    if (entry.view.getPrice2() < this.view.getPrice2()) {
                        return 1;
                    }

                    if (entry.view.getPrice2() > this.view.getPrice2()) {
                        return -1;
                    }
                    break;
                case 3:
                    if (entry.averageDistance < this.averageDistance) {
                        return 1;
                    }

                    if (entry.averageDistance > this.averageDistance) {
                        return -1;
                    }
            }

            return 0;
        }
    }

    public final boolean hasLabel(String label) {
        return this.labels.contains(label);
    }

    public final void addLabel(String label) {
        this.labels.add(label);
    }

    protected final void setAverageDistance(double averageDistance) {
        this.averageDistance = averageDistance;
    }

    protected final double getAverageDistance() {
        return this.averageDistance;
    }

    public final CellValue getStyle() {
        return this.view.getPriceStyle();
    }

    public final void setLots(int lots) {
        this.view.getFillInfo().setLots(lots);
    }

    public final int getLots() {
        return this.view.getLots();
    }

    public final double getPrice() {
        return this.view.getPrice2();
    }

    public final String getFillId() {
        return this.view.getFillId();
    }

    public final FillInfo getFillInfo() {
        return this.view.getFillInfo();
    }

    public final int getIndex() {
        return this.index;
    }
}
