/*
 * Keeps the monitored TradeViewerContract items in a HashSet, applies bulk subscribe, unsubscribe
 * and threshold changes to them, and exports them either as ContractIdTag strings or as monitor
 * settings. Each mutation goes through removing the item and adding it back. buildTags exports
 * unflagged items and collectSettings flagged ones; parseEnabledFlag reads a flag back from such a
 * tag string.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.staticdata.ContractIdTag;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ContractMonitorSet {
    private final Set<TradeViewerContract> items = new HashSet<>();

    public final void removeNode(TreeNode2 node) {
        // The node's value must be a TradeViewerContract, or the cast throws.
        this.items.remove((TradeViewerContract) node.getValue());
    }

    public final void addItem(TradeViewerContract item) {
        this.items.add(item);
    }

    /**
     * A value of -1 leaves that threshold unchanged. A positive alert is kept no lower than the
     * volume threshold: count 100 with volumeValue 200 raises the alert to 200. Then alertValue 50
     * with row index 200 lowers the row index to 50 and sets the alert to 50.
     */
    public final void updateThresholds(TradeViewerContract item, int volumeValue, int rfqValue, int alertValue) {
        removeItem(item);
        if (volumeValue != -1) {
            int count = item.getCount();
            if (count > 0 && count < volumeValue) {
                item.setSortColumn(volumeValue);
            }
            item.setRowIndex(volumeValue);
        }
        if (rfqValue != -1) {
            item.setPrecision(rfqValue);
        }
        if (alertValue != -1) {
            if (alertValue > 0 && alertValue < item.getRowIndex()) {
                item.setRowIndex(alertValue);
            }
            item.setSortColumn(alertValue);
        }
        addItem(item);
    }

    private void removeItem(TradeViewerContract item) {
        this.items.remove(item);
    }

    private void refreshItem(TradeViewerContract item) {
        removeItem(item);
        addItem(item);
    }

    public final void enableAll(TradeViewerContract[] item, boolean updateGui) {
        for (int i = 0; i < item.length; i++) {
            enableItem(item[i], true);
        }
    }

    public final void enableItem(TradeViewerContract item, boolean updateGui) {
        item.refresh();
        if (updateGui) {
            refreshItem(item);
        }
    }

    public final void refreshAll(TradeViewerContract[] item, boolean updateGui) {
        for (int i = 0; i < item.length; i++) {
            item[i].start();
            refreshItem(item[i]);
        }
    }

    // Reads the flag from a colon-separated tag; tags without it default to true.
    public static boolean parseEnabledFlag(String item) {
        // buildTags writes six fields, T_V:row:sort:count:active:enabled, so data[4] is the active
        // flag. "T_V:100:50:0:1:0" gives true; the four-field "T_V:100:50:0" reads data[3] and
        // gives false.
        String[] data = item.split(":");
        if (data.length != 4) {
            return data.length >= 5 ? "1".equals(data[4]) : true;
        } else {
            return "1".equals(data[3]);
        }
    }

    public final List buildTags() {
        List tags = new ArrayList();
        for (TradeViewerContract item : this.items) {
            if (!item.isFlagged()) {
                GLContract contract = item.getFeed().getGlContract();
                // Example: row index 100, sort column 50, count 0, active, RFQ off gives
                // "T_V:100:50:0:1:0".
                ContractIdTag tag = new ContractIdTag(contract, "T_V:" + String.valueOf(item.getRowIndex()) + ":" + String.valueOf(item.getSortColumn()) + ":" + String.valueOf(item.getCount()) + ":" + (item.isActive() ? "1" : "0") + ":" + (item.isEnabled() ? "1" : "0"), -1, "", "$$T_V$$");
                tags.add(tag);
            }
        }
        return tags;
    }

    public final List collectSettings() {
        List result = new ArrayList();
        for (TradeViewerContract item : this.items) {
            if (item.isFlagged()) {
                result.add(item.getMonitorSetting());
            }
        }
        return result;
    }

    public final void disableAll(TradeViewerContract[] item, boolean updateGui) {
        for (int i = 0; i < item.length; i++) {
            disableItem(item[i], true);
        }
    }

    public final void disableItem(TradeViewerContract item, boolean updateGui) {
        item.stop();
        if (updateGui) {
            refreshItem(item);
        }
    }

    public final void unsubscribeAll(TradeViewerContract[] item, boolean updateGui) {
        for (int i = 0; i < item.length; i++) {
            item[i].reset();
            refreshItem(item[i]);
        }
    }

    /**
     * Every monitored item, in no particular order.
     */
    public final TradeViewerContract[] getActiveItems() {
        // The array is new, so later changes to the set do not affect it.
        return this.items.toArray(new TradeViewerContract[this.items.size()]);
    }
}
