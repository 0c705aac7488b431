/*
 * Holds the five settings shared by monitor implementations: the subscription flag, three int
 * thresholds and the RFQ subscription flag. It also builds a ContractSetMonitor from a saved
 * ContractMonitoredMultipleSetting. createMonitor first passes the setting's ContextResultHolder
 * through refreshDeprecatedFields, which rewrites deprecated exchange and instrument data in
 * place, and returns null if that step returns null. Any other setting type throws
 * UnsupportedOperationException. The accessors read and write the fields directly, and isFlagged
 * tells set monitors apart from single ones.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.frontend.contracttypeselector.ContractLookup;
import com.obvevex.ostp.client.frontend.contracttypeselector.ContractMonitoredMultipleSetting;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContextInfo;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContextResultHolder;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContractMonitoredXSetting;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractContractMonitor implements TradeViewerContract {
    protected static final Logger LOG = LoggerFactory.getLogger(AbstractContractMonitor.class);
    protected boolean subscribed;
    protected int volumeThreshold;
    protected int rfqThreshold;
    protected int alertVolume;
    protected boolean rfqSubscribed;

    /**
     * Arguments map by position: isActive to subscribed, volumeValue to volumeThreshold, rfqValue
     * to rfqThreshold, alertValue to alertVolume, isEnabled to rfqSubscribed; subclasses must pass
     * them in this order.
     */
    public AbstractContractMonitor(boolean isActive, int volumeValue, int rfqValue, int alertValue, boolean isEnabled) {
        this.subscribed = isActive;
        this.volumeThreshold = volumeValue;
        this.rfqThreshold = rfqValue;
        this.alertVolume = alertValue;
        this.rfqSubscribed = isEnabled;
    }

    public static TradeViewerContract createMonitor(ContractMonitoredXSetting item, Component key) {
        if (item instanceof ContractMonitoredMultipleSetting) {
            ContractMonitoredMultipleSetting data = (ContractMonitoredMultipleSetting) item;
            // A null result means migration failed, so no monitor is built for this setting.
            ContextResultHolder holder = refreshDeprecatedFields(data.getResultHolder());
            if (holder == null) {
                return null;
            }
            return new ContractSetMonitor(holder, data.isSubscribed(), data.getThresholdsInfo(), data.isRFQSubscribed(), key);
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Mutates the holder's ContextInfo and returns the same holder, or returns null when the
     * deprecated exchange name cannot be resolved or the instrument lookup throws. When the lookup
     * only returns null, that is not a failure: the holder comes back with its deprecated
     * instrument left in place.
     */
    private static ContextResultHolder refreshDeprecatedFields(ContextResultHolder holder) {
        AppUtils.requireNonNull(holder);
        ContextInfo context = holder.getContextInfo();
        String exchange = context.getExchange().getDeprecatedExchange();
        // Only a non-blank deprecated exchange is replaced; otherwise the current exchange info is
        // kept as is.
        if (Values.isNotBlank(exchange)) {
            ObvevexExchange exch = ObvevexExchange.getNewObvevexExchange(exchange);
            if (exch == null) {
                LOG.error("Cannot retrieve ObvevexExchange for: " + exchange);
                return null;
            }
            context.setExchangeInfo(ContractLookup.getExchangeInfo(exch.getDbName()));
            LOG.info("ExchangeInfo cleaned for the exchange: " + exchange);
        }
        String name = context.getDeprecatedInstrument();
        if (Values.isNotBlank(name)) {
            try {
                // This lookup reads context.getExchange() after the update above, so it sees any
                // exchange info set there.
                SLCInstrumentInfo info = StaticDataProviderHolder.getInstance().findInstrument(context.getExchange().getObvevexExchange(), name);
                if (info == null) {
                    LOG.info("Cannot retrieve SLCInstrumentInfo for: " + name + ", deprecated instrument will be used");
                } else {
                    context.setSlcInstrumentInfo(info);
                    LOG.info("SlcInstrumentInfo cleaned for the exchange: " + name);
                }
            } catch (Exception clientException) {
                // The exchange in this message is the deprecated exchange string, which may be
                // blank here when only the instrument was deprecated.
                LOG.error("Loading slc instrument info failed for: [" + exchange + "," + name + "], " + clientException.getMessage(), clientException);
                return null;
            }
        }
        return holder;
    }

    @Override
    public final boolean isFlagged() {
        // ContractMonitorSet relies on this flag to send flagged items to collectSettings and the
        // others to buildTags.
        return this instanceof ContractSetMonitor;
    }

    @Override
    public boolean isActive() {
        return this.subscribed;
    }

    @Override
    public void setActive(boolean data) {
        this.subscribed = data;
    }

    /**
     * getRowIndex/setRowIndex use volumeThreshold, getSortColumn/setPrecision use rfqThreshold,
     * and getCount/setSortColumn use alertVolume; subclasses may override these pairs, unlike the
     * final isEnabled/setEnabled.
     */
    @Override
    public int getRowIndex() {
        return this.volumeThreshold;
    }

    @Override
    public void setRowIndex(int data) {
        this.volumeThreshold = data;
    }

    @Override
    public int getSortColumn() {
        return this.rfqThreshold;
    }

    @Override
    public void setPrecision(int data) {
        this.rfqThreshold = data;
    }

    @Override
    public int getCount() {
        return this.alertVolume;
    }

    @Override
    public void setSortColumn(int data) {
        this.alertVolume = data;
    }

    @Override
    public final boolean isEnabled() {
        return this.rfqSubscribed;
    }

    @Override
    public final void setEnabled(boolean data) {
        this.rfqSubscribed = data;
    }
}
