/*
 * Represents a separator row in the instrument viewer: it holds only a label and the settings that
 * supply separator colours. It answers as a header with no contract, prices or quote cells. Almost
 * every getter returns null, zero or false, and the setters and refresh methods do nothing. Table
 * code that checks isHeader first therefore shows it only through getFlagCell. That method refills
 * one shared CellValue from the row key, so the label and settings must be in place before it is
 * called.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.CellValue;
import app.ui.ClearingExchange;
import app.ui.Contract;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.swing.table.multicell.SpanMarker;

import java.awt.Color;
import java.awt.Component;

public class LabelRow implements InstrumentViewerRow, SpanMarker {
    /**
     * A single cell reused by getFlagCell. Each call overwrites its text, style and colours
     * instead of creating a new cell, so anyone holding it sees the latest label.
     */
    private final CellValue cell = new CellValue(true);

    /**
     * Source of the custom separator colours read by getFlagCell; it is stored here without a null
     * check.
     */
    private final InstrumentViewerIndividualSettings settings;

    private String text;

    /**
     * A null label is stored as the empty string, so a freshly built row gives getRowKey and
     * getFlagCell a real string.
     */
    public LabelRow(String text, InstrumentViewerIndividualSettings settings) {
        if (text == null) {
            this.text = "";
        } else {
            this.text = text;
        }
        this.settings = settings;
    }

    public final String getLabel() {
        return text;
    }

    /**
     * Replacing the label also changes the row key and therefore hashCode. A row held in a
     * hash-based collection should not be relabelled while it is there.
     */
    public final void setText(String text) {
        this.text = text;
    }

    /**
     * Prefixes the label with the six-character marker "__$$__", so "Metals" gives "__$$__Metals".
     * getFlagCell strips the same six characters to get the label back.
     */
    public final String getRowKey() {
        return new StringBuilder("__$$__").append(text).toString();
    }

    /**
     * This getter and every other cell getter here except getFlagCell return null.
     * InstrumentColumnFormat.getColumnValue returns the flag cell for header rows before it
     * reaches any of them.
     */
    @Override
    public final CellValue getRowCell() {
        return null;
    }

    @Override
    public final CellValue getPriceCell() {
        return null;
    }

    @Override
    public final Double getMidPrice() {
        return null;
    }

    @Override
    public final CellValue getAskSizeCell() {
        return null;
    }

    @Override
    public final CellValue getDepthCell() {
        return null;
    }

    @Override
    public final CellValue getImpliedBidCell() {
        return null;
    }

    @Override
    public final CellValue getStatusCell() {
        return null;
    }

    /**
     * False, so InstrumentColumnFormat.getColumnValue does not give this row the grey style and
     * goes on to its header check.
     */
    @Override
    public final boolean isVisible() {
        return false;
    }

    /**
     * Prices are null and counts, sizes and volumes are zero throughout, because a separator
     * carries no quote.
     */
    @Override
    public final Double getAskPrice() {
        return null;
    }

    @Override
    public final CellValue getStrikeCell() {
        return null;
    }

    @Override
    public final CellValue getCloseCell() {
        return null;
    }

    @Override
    public final CellValue getTimeCell() {
        return null;
    }

    @Override
    public final CellValue getGammaCell() {
        return null;
    }

    @Override
    public final CellValue getPressCell() {
        return null;
    }

    @Override
    public final CellValue getChangeCell() {
        return null;
    }

    @Override
    public final CellValue getSourceCell() {
        return null;
    }

    @Override
    public final CellValue getRhoCell() {
        return null;
    }

    @Override
    public final CellValue getTagCell() {
        return null;
    }

    @Override
    public final CellValue getBidSizeCell() {
        return null;
    }

    @Override
    public final CellValue getNoteCell() {
        return null;
    }

    @Override
    public final void setActive(boolean active) {
    }

    /**
     * False, so InstrumentColumnFormat.isEditable allows no edit in any column of this row.
     */
    @Override
    public final boolean isRfqEnabled() {
        return false;
    }

    @Override
    public final CellValue getTurnoverCell() {
        return null;
    }

    @Override
    public final boolean isPinned() {
        return false;
    }

    /**
     * With no contract, InstrumentColumnFormat.getValueAt never builds its expired-contract text
     * for this row.
     */
    @Override
    public final Contract getOrder() {
        return null;
    }

    @Override
    public final boolean isSubscribed() {
        return false;
    }

    @Override
    public final CellValue getGroupCell() {
        return null;
    }

    @Override
    public final Double getBidPrice() {
        return null;
    }

    @Override
    public CellValue getCodeCell() {
        return null;
    }

    @Override
    public final void refreshView() {
    }

    @Override
    public final CellValue getBadgeCell() {
        return null;
    }

    @Override
    public final CellValue getDragCell() {
        return null;
    }

    @Override
    public final CellValue getIvCell() {
        return null;
    }

    @Override
    public final CellValue getBorderCell() {
        return null;
    }

    @Override
    public final CellValue getImpliedAskCell() {
        return null;
    }

    @Override
    public final int getPrecision() {
        return 0;
    }

    @Override
    public final CellValue getSessionCell() {
        return null;
    }

    @Override
    public final boolean isDirty() {
        return false;
    }

    @Override
    public final void clearState() {
    }

    @Override
    public final void setExpanded(boolean expanded) {
    }

    @Override
    public final int getOpenInterest() {
        return 0;
    }

    @Override
    public final String getInstrumentName() {
        return null;
    }

    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final CellValue getVegaCell() {
        return null;
    }

    @Override
    public final CellValue getFooterCell() {
        return null;
    }

    @Override
    public final CellValue getFocusCell() {
        return null;
    }

    @Override
    public final int getDepth() {
        return 0;
    }

    @Override
    public final CellValue getMarketCell() {
        return null;
    }

    @Override
    public final InstrumentRow getParentRow() {
        return null;
    }

    @Override
    public final InstrumentViewerRowSettings getRowSettings() {
        return null;
    }

    @Override
    public final Double getHighPrice() {
        return null;
    }

    @Override
    public final boolean isDefaultVisible() {
        return true;
    }

    /**
     * A separator never counts as an empty contract, so hiding empty contracts keeps it.
     */
    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final boolean isSelected() {
        return false;
    }

    @Override
    public final CellValue getCommentCell() {
        return null;
    }

    @Override
    public final String getSuffixedCode() {
        return null;
    }

    @Override
    public final String getFormattedValue(boolean b) {
        return null;
    }

    @Override
    public final boolean isLocked() {
        return true;
    }

    @Override
    public final CellValue getFlagCell() {
        // Dropping the six-character prefix added by getRowKey gives back the label itself.
        String text = getRowKey().substring(6);
        cell.setText(text);
        // Style 2 is not overwritten by InstrumentColumnFormat.getColumnValue, which returns
        // header cells before its reset to style 0.
        cell.setStyle(2);
        // Colours come from the settings when custom separator colours are enabled; otherwise the
        // text is white on black. The settings given to the constructor must be non-null by this
        // point.
        if (settings.isCustomSeparatorColor()) {
            cell.setBackground(settings.getSeparatorBgColor());
            cell.setForeground(settings.getSeparatorFgColor());
        } else {
            cell.setBackground(Color.BLACK);
            cell.setForeground(Color.WHITE);
        }
        return cell;
    }

    @Override
    public final boolean isHeader() {
        // True, which makes InstrumentColumnFormat.getColumnValue return getFlagCell for every
        // column of this row.
        return true;
    }

    @Override
    public final TradeType getTradeType() {
        return null;
    }

    @Override
    public final CellValue getRatioCell() {
        return null;
    }

    @Override
    public final CellValue getHeaderCell() {
        return null;
    }

    @Override
    public final void addPanel(String title, Component component,
            ClearingExchange exchange) {
    }

    @Override
    public final boolean isCollapsed() {
        return false;
    }

    @Override
    public final void applyRowSettings(
            InstrumentViewerRowSettings rowSettings) {
    }

    @Override
    public final Double getTickSize() {
        return null;
    }

    @Override
    public final void addPanelWithoutSettings(String title, Component component) {
    }

    @Override
    public final CellValue getDeltaCell() {
        return null;
    }

    @Override
    public final int getTotalVolume() {
        return 0;
    }

    @Override
    public final CellValue getNameCell() {
        return null;
    }

    @Override
    public final CellValue getVolumeCell() {
        return null;
    }

    @Override
    public final CellValue getCellAt(int i) {
        return null;
    }

    @Override
    public final String getDisplayName() {
        return null;
    }

    @Override
    public final CellValue getSpacerCell() {
        return null;
    }

    @Override
    public final CellValue getOpenCell() {
        return null;
    }

    @Override
    public final CellValue getHoverCell() {
        return null;
    }

    @Override
    public final Double getLowPrice() {
        return null;
    }

    @Override
    public final CellValue getLastSizeCell() {
        return null;
    }

    @Override
    public final CellValue getSettlementCell() {
        return null;
    }

    @Override
    public final CellValue getStateCell() {
        return null;
    }

    @Override
    public final int getBidCount() {
        return 0;
    }

    @Override
    public final GLContract getRowContract() {
        return null;
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
    }

    @Override
    public final Double getLastPrice() {
        return null;
    }

    @Override
    public final String getFormattedName() {
        return null;
    }

    @Override
    public final int getAskCount() {
        return 0;
    }

    @Override
    public final CellValue getBestAskCell() {
        return null;
    }

    @Override
    public final CellValue getFlexCell() {
        return null;
    }

    @Override
    public final int getAskQuantity() {
        return 0;
    }

    @Override
    public final CellValue getLegCell() {
        return null;
    }

    @Override
    public final CellValue getExpiryCell() {
        return null;
    }

    @Override
    public final CellValue getAlertCell() {
        return null;
    }

    @Override
    public final void refreshRow() {
    }

    @Override
    public final void setSelectable(boolean selected) {
    }

    @Override
    public final CellValue getBestBidCell() {
        return null;
    }

    @Override
    public final int getDecimals() {
        return 0;
    }

    @Override
    public final CellValue getRiskCell() {
        return null;
    }

    @Override
    public boolean equals(Object other) {
        // Equality is identity: two separators with the same label are still different rows.
        if (other instanceof LabelRow) {
            if (other == this) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Built from the row key by adding 2 to the key string's hash. Since equals is identity,
        // equal rows always share the same hash.
        String key = getRowKey();
        if (key == null) {
            return 0;
        } else {
            return key.hashCode() + 2;
        }
    }

    @Override
    public final CellValue getFormatCell() {
        return null;
    }

    @Override
    public final CellValue getStyleCell() {
        return null;
    }

    @Override
    public final GLContract getContract() {
        return null;
    }

    @Override
    public final CellValue getDropCell() {
        return null;
    }

    @Override
    public final CellValue getRowData() {
        return null;
    }

    @Override
    public final CellValue getBlurCell() {
        return null;
    }

    @Override
    public final int getBidQuantity() {
        return 0;
    }

    @Override
    public final CellValue getUnitCell() {
        return null;
    }

    @Override
    public final void resetLayout() {
    }

    @Override
    public final CellValue getThetaCell() {
        return null;
    }

    public String getTooltip() {
        return null;
    }

}
