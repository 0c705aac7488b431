/*
 * Watches one Contract and reports trades and RFQs whose quantities reach the configured
 * thresholds to registered TradeViewerListeners. It also asks the shared TradeContext for a
 * different refresh interval. Display getters delegate to the wrapped Contract. refresh and start
 * add and remove this object as a depth listener on the contract and update subscribed; stop and
 * reset add and remove it as an observer and update the RFQ flag. Every add, remove and
 * notification synchronizes on the listener Vector, so listener callbacks run while that lock is
 * held. Equality rests on owner and contract.
 */
package app.ui;

import com.syvaren.glwebtrader.tradeviewer.TradeViewerListener;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContractMonitoredXSetting;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;
import java.util.Vector;

public final class ContractMonitor extends AbstractContractMonitor {
    private final Contract contract;
    private final Vector<TradeViewerListener> listeners = new Vector<>();
    /**
     * Taken from ContextHolder when the monitor is constructed; the threshold handlers below
     * change its refresh interval.
     */
    private TradeContext notifier = ContextHolder.getContext();
    private final Component owner;

    public ContractMonitor(Contract contract, int volumeThreshold, int rowCount, boolean alertEnabled, int refreshInterval, boolean autoRestart, Component parent) {
        // By the superclass argument order, alertEnabled becomes subscribed, rowCount becomes
        // rfqThreshold, refreshInterval becomes alertVolume and autoRestart becomes rfqSubscribed.
        super(alertEnabled, volumeThreshold, rowCount, refreshInterval, autoRestart);
        this.contract = contract;
        this.owner = parent;
    }

    @Override
    public final int getRowIndex() {
        return this.volumeThreshold;
    }

    @Override
    public final void setRowIndex(int data) {
        this.volumeThreshold = data;
    }

    @Override
    public final int getSortColumn() {
        return this.rfqThreshold;
    }

    @Override
    public final void setPrecision(int data) {
        this.rfqThreshold = data;
    }

    @Override
    public final String getSymbol() {
        return this.contract.getLegName();
    }

    @Override
    public final String getDisplayName() {
        return this.contract.getCodeLabel();
    }

    @Override
    public final SLCInstrumentInfo getInstrumentInfo() {
        return this.contract.getInstrument();
    }

    @Override
    public final int getCount() {
        return this.alertVolume;
    }

    @Override
    public final void setSortColumn(int data) {
        this.alertVolume = data;
    }

    @Override
    public final String toString() {
        // Yields symbol / display name / ask / volume, with rfqThreshold appended directly after
        // volume, followed by volumeThreshold and alertVolume, each separated by " / ".
        StringBuilder builder = new StringBuilder(getSymbol());
        builder.append(" / ").append(getDisplayName());
        builder.append(" / ").append(getAsk());
        builder.append(" / ").append(getVolume());
        builder.append(this.rfqThreshold).append(" / ");
        builder.append(this.volumeThreshold).append(" / ");
        builder.append(this.alertVolume);
        return builder.toString();
    }

    @Override
    public final void contractMarketInfoChanged(EventObject event) {
        // Only ContractStrategyEvent carries the depth data needed here; any other event is
        // ignored.
        if (!(event instanceof ContractStrategyEvent)) {
            return;
        }
        // A volumeThreshold of zero or less turns trade reporting off.
        if (this.volumeThreshold > 0) {
            ContractStrategyEvent depend = (ContractStrategyEvent) event;
            OrderRow2 tvinfo = depend.getDepthHandler();
            // Each quantity counts only when its flag is set and is -1 otherwise; the larger one
            // wins. Example: isPrimary true with bid quantity 200 and isHidden false gives
            // max(200, -1) = 200; both flags false gives -1, which is logged and dropped below.
            int volume = Math.max(valueIfVisible(tvinfo.isPrimary(), tvinfo.getBidQuantity()), valueIfVisible(tvinfo.isHidden(), tvinfo.getRawQuantity()));
            if (volume <= 0) {
                LOG.error("trade received but no volume: " + tvinfo);
                return;
            }
            // Example: threshold 100 and volume 200 notify listeners; with alertVolume 150, 200 >
            // 150 also sets refresh interval 15. An alertVolume of 0 never triggers the interval
            // change.
            if (volume >= this.volumeThreshold) {
                LOG.info("trade ticker - adding trade: " + tvinfo);
                notifyTrade(tvinfo);
                if (this.alertVolume > 0 && volume > this.alertVolume) {
                    this.notifier.setRefreshInterval(15);
                }
            }
        }
    }

    private static int valueIfVisible(boolean primary, int data) {
        return primary ? data : -1;
    }

    @Override
    public final void setContractSettings(OrderRow2 data) {
        // A negative rfqThreshold turns RFQ reporting off; 0 accepts any non-negative bid
        // quantity. Example: threshold 50 and quantity 50 are reported and set refresh interval
        // 16.
        if (this.rfqThreshold >= 0 && data.getBidQuantity() >= this.rfqThreshold) {
            LOG.info("trade ticker - adding rfq: " + data);
            notifyTrade(data);
            this.notifier.setRefreshInterval(16);
        }
    }

    /**
     * Listeners are called in order while the Vector lock is held, so a slow listener also delays
     * addListener and removeListener.
     */
    private void notifyTrade(OrderRow2 data) {
        synchronized (this.listeners) {
            for (TradeViewerListener item : this.listeners) {
                item.onTradeEvent(data);
            }
        }
    }

    /**
     * The event argument is not forwarded; each listener only gets refresh().
     */
    private void notifyListeners(EventObject event) {
        synchronized (this.listeners) {
            for (TradeViewerListener item : this.listeners) {
                item.refresh();
            }
        }
    }

    @Override
    public final void handleEvent(EventObject event, boolean full) {
        synchronized (this.listeners) {
            for (TradeViewerListener item : this.listeners) {
                item.onEventChanged(event, full);
            }
        }
    }

    @Override
    public final void addListener(TradeViewerListener item) {
        synchronized (this.listeners) {
            // contains uses equals, so adding a listener that is already registered has no effect.
            if (!this.listeners.contains(item)) {
                this.listeners.addElement(item);
            }
        }
    }

    @Override
    public final void removeListener(TradeViewerListener item) {
        synchronized (this.listeners) {
            this.listeners.removeElement(item);
        }
    }

    @Override
    public final void exchangeConnectionStatusChanged(EventObject event) {
        notifyListeners(new EventObject(this));
    }

    @Override
    public final boolean isActive() {
        return this.subscribed;
    }

    @Override
    public final void setActive(boolean active) {
        this.subscribed = active;
    }

    @Override
    public final String getBid() {
        return this.contract.getLegFlag();
    }

    @Override
    public final String getAsk() {
        return this.contract.getLongLabel();
    }

    @Override
    public final String getLast() {
        return this.contract.getShortLabel();
    }

    @Override
    public final String getHigh() {
        return this.contract.getLegFlagAlt();
    }

    @Override
    public final String getLow() {
        return this.contract.getNameLabel();
    }

    @Override
    public final String getOpen() {
        return this.contract.getDisplayName();
    }

    @Override
    public final String getClose() {
        return this.contract.getLegDescription();
    }

    @Override
    public final String getVolume() {
        return this.contract.getCode();
    }

    @Override
    public final String getCurrency() {
        return this.contract.getDescription();
    }

    @Override
    public final double getPrice() {
        return this.contract.getLegValue();
    }

    @Override
    public final Object getValue() {
        return this.contract.getDetailLabel();
    }

    @Override
    public final Contract getFeed() {
        return this.contract;
    }

    @Override
    public final Color getTextColor() {
        return this.contract.getLegColor();
    }

    @Override
    public final Color getBackgroundColor() {
        return this.contract.getColor();
    }

    @Override
    public final void refresh() {
        // refresh registers for depth updates and marks the monitor subscribed; start reverses
        // both steps.
        this.contract.addDepthListener((ContractMarketListener) this);
        this.subscribed = true;
    }

    @Override
    public final void start() {
        this.contract.removeDepthListener((ContractMarketListener) this);
        this.subscribed = false;
    }

    @Override
    public final void stop() {
        // stop registers this as a contract observer and turns the RFQ flag on; reset reverses
        // both steps.
        this.contract.addObserver(this);
        setEnabled(true);
    }

    @Override
    public final void reset() {
        this.contract.removeObserver(this);
        setEnabled(false);
    }

    @Override
    public final int hashCode() {
        // Built from the contract alone, so monitors that are equal always share a hash; a null
        // contract gives 31.
        return 31 + (this.contract == null ? 0 : this.contract.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ContractMonitor other = (ContractMonitor) obj;
        // Owner is compared as well, so two monitors on the same contract with different parent
        // components are unequal but share a hash code.
        return Values.equalsNullSafe(this.owner, other.owner) && Values.equalsNullSafe(this.contract, other.contract);
    }

    @Override
    public final ContractMonitoredXSetting getMonitorSetting() {
        throw new UnsupportedOperationException();
    }

}
