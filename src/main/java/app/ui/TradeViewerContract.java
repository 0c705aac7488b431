package app.ui;

import com.syvaren.glwebtrader.tradeviewer.TradeViewerListener;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContractMonitoredXSetting;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Color;
import java.util.EventListener;
import java.util.EventObject;

/**
 * A monitored contract row in the trade viewer. It carries grid position, quote strings, display
 * colours, a listener list and start, stop and reset control.
 */
public interface TradeViewerContract extends ContractMarketListener, EventListener {

    /**
     * Sets the contract settings.
     *
     * @param contractSettings Settings to set.
     */
    public void setContractSettings(final OrderRow2 contractSettings);

    /**
     * Returns <code>true</code> if this object is flagged.
     *
     * @return <code>true</code> if this object is flagged.
     */
    public boolean isFlagged();

    /**
     * Returns this contracts row index.
     *
     * @return This contracts row index.
     */
    public int getRowIndex();

    /**
     * Row index within the viewer grid.
     */
    public void setRowIndex(final int rowIndex);

    /**
     * Alert volume, read back by getCount.
     */
    public void setSortColumn(final int alertVolume);

    /**
     * RFQ threshold.
     */
    public int getSortColumn();

    public void setPrecision(final int rfqThreshold);

    /**
     * Returns the associated SLCInstrumentInfo object.
     *
     * @return The associated SLCInstrumentInfo object.
     */
    public SLCInstrumentInfo getInstrumentInfo();

    /**
     * The meaning of the flag depends on the implementation.
     */
    public void handleEvent(EventObject event, boolean flag);

    /**
     * Listener pattern.
     */
    public void addListener(final TradeViewerListener tvl);

    /**
     * Listener pattern.
     */

    public void removeListener(final TradeViewerListener tvl);

    /**
     * Returns <code>true</code> if this object is currently active, else returns
     * <code>false</code>.
     *
     * @return <code>true</code> if this object is currently active, else returns
     *         <code>false</code>.
     */
    public boolean isActive();

    /**
     * Active state.
     */

    public void setActive(final boolean active);

    /**
     * Enabled state.
     */

    public boolean isEnabled();

    /**
     * Enabled state.
     */

    public void setEnabled(boolean enabled);

    /**
     * @return Returns this objects ticker string.
     */
    public String getSymbol();

    /**
     * @return Returns this objects display name.
     */
    public String getDisplayName();

    /**
     * @return Returns this objects bid string.
     */

    public String getBid();

    /**
     * @return Returns this objects ask string.
     */

    public String getAsk();

    /**
     * @return Returns this objects last
     */

    public String getLast();

    public String getHigh();

    public String getLow();

    public String getOpen();

    public String getClose();

    public String getVolume();

    public String getCurrency();

    public double getPrice();

    public Object getValue();

    // Feed

    public Contract getFeed();

    public Color getTextColor();

    public Color getBackgroundColor();

    public int getCount();

    public void refresh();

    public void start();

    public void stop();

    public void reset();

    public ContractMonitoredXSetting getMonitorSetting();
}
