/*
 * Wraps an InstrumentSeriesPair as one table row made of two DefaultInstrumentViewerRow views, one
 * per contract leg, each tied to the pair's primary or secondary ContractRow. Most InstrumentRow
 * calls are forwarded to the pair, while dirty, locked and visible are combined from the two
 * views. The contract and detail label are read from the pair once in the constructor, and with
 * the row index the contract defines equality and hashing. Several members return fixed values or
 * do nothing.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.glwebtrader.instrumentviewer.DefaultInstrumentViewerRow;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentRow;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.frontend.IndicatorSource;

import java.awt.Component;

public final class InstrumentRowPair implements InstrumentRowPairSource {
    private final InstrumentSeriesPair pair;
    private final DefaultInstrumentViewerRow firstView;
    private final DefaultInstrumentViewerRow secondView;
    /**
     * Taken from pair.resolveContract() at construction; together with rowIndex it is the basis of
     * equals and hashCode.
     */
    private final GLContract contract;
    /**
     * Row position given at construction, also reported by getDepth.
     */
    private final int rowIndex;
    /**
     * Read once from the pair so getDetailLabel does not ask it again.
     */
    private final String label;

    /**
     * Both views share the sparkline source, individual settings and row index, and priceChange
     * sets the frozen flag on both.
     */
    public InstrumentRowPair(Contract leg, Contract leg2,
                             IndicatorSource sparklines, InstrumentSeriesPair pair,
                             InstrumentViewerIndividualSettings indivSetting, boolean priceChange, int row) {
        this.pair = pair;
        this.contract = pair.resolveContract();
        this.rowIndex = row;
        this.label = pair.getDetailLabel();

        this.firstView = new DefaultInstrumentViewerRow(leg, sparklines, pair.getPrimary(), indivSetting, row);
        this.secondView = new DefaultInstrumentViewerRow(leg2, sparklines, pair.getSecondary(), indivSetting, row);
        this.firstView.setFrozen(priceChange);
        this.secondView.setFrozen(priceChange);
    }

    public final DefaultInstrumentViewerRow getPrimaryView() {
        return this.firstView;
    }

    public final DefaultInstrumentViewerRow getSecondaryView() {
        return this.secondView;
    }

    @Override
    public final boolean isSubscribed() {
        return this.pair.isSubscribed();
    }

    @Override
    public final boolean isDefaultVisible() {
        return this.pair.isDefaultVisible();
    }

    @Override
    public final void refreshView() {
        this.pair.refreshView();
    }

    /**
     * Dirty if either view is dirty.
     */
    @Override
    public final boolean isDirty() {
        return this.firstView.isDirty() || this.secondView.isDirty();
    }

    /**
     * Locked if either view is locked.
     */
    @Override
    public final boolean isLocked() {
        return this.firstView.isLocked() || this.secondView.isLocked();
    }

    @Override
    public final void clearState() {
        this.pair.clearState();
    }

    @Override
    public final void addPanel(String title, Component component, ClearingExchange CE) {
        this.pair.addPanel(title, component, CE);
    }

    @Override
    public final void addPanelWithoutSettings(String name, Component component) {
        this.pair.addPanelWithoutSettings(name, component);
    }

    /**
     * Collapse, expand, layout reset and selection have no effect at this level: isCollapsed is
     * always false and the three setters below do nothing.
     */
    @Override
    public final boolean isCollapsed() {
        return false;
    }

    @Override
    public final void setExpanded(boolean expanded) {
    }

    @Override
    public final void resetLayout() {
    }

    @Override
    public final void setSelectable(boolean selectable) {
    }

    @Override
    public final void setActive(boolean active) {
        this.pair.setActive(active);
    }

    @Override
    public final String getInstrumentName() {
        return this.pair.getInstrumentName();
    }

    @Override
    public final CellValue getRowData() {
        return this.pair.getRowData();
    }

    @Override
    public final String getKey() {
        return this.pair.getKey();
    }

    /**
     * A missing view counts as visible, so the pair is visible unless a present view is hidden.
     */
    @Override
    public final boolean isVisible() {
        boolean firstVis = this.firstView == null || this.firstView.isVisible();
        boolean secondVis = this.secondView == null || this.secondView.isVisible();
        return firstVis && secondVis;
    }

    @Override
    public final void applyRowSettings(InstrumentViewerRowSettings settings) {
        this.pair.applyRowSettings(settings);
    }

    @Override
    public final InstrumentViewerRowSettings getRowSettings() {
        return this.pair.getRowSettings();
    }

    /**
     * Always reports pinned, whatever the views hold.
     */
    @Override
    public final boolean isPinned() {
        return true;
    }

    @Override
    public final InstrumentRow getParentRow() {
        return this.pair;
    }

    /**
     * Depth is reported as the row index given to the constructor.
     */
    @Override
    public final int getDepth() {
        return this.rowIndex;
    }

    @Override
    public final boolean isHeader() {
        return false;
    }

    @Override
    public final GLContract getContract() {
        return this.pair.getContract();
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
        this.pair.setHighlighted(highlighted);
    }

    /**
     * Equal only to another InstrumentRowPair with the same row index and an equal contract; a
     * null contract makes equals false for every argument.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof InstrumentRowPair) {
            InstrumentRowPair irp = (InstrumentRowPair)obj;
            if (this.rowIndex != irp.rowIndex) {
                return false;
            } else if (this.contract != null) {
                return Values.equalsNullSafe(this.contract, irp.contract);
            }
        }

        return false;
    }

    /**
     * Consistent with equals, since equal pairs share contract and row index; a contract hash of
     * 10 at row 2 gives 4 + 10 + 2 = 16, and a null contract gives 0.
     */
    @Override
    public final int hashCode() {
        return this.contract == null ? 0 : 4 + this.contract.hashCode() + this.rowIndex;
    }

    @Override
    public final String getDisplayName() {
        return null;
    }

    @Override
    public final String getFormattedValue(boolean withColor) {
        return null;
    }

    @Override
    public final boolean isEditable() {
        return this.pair.isEditable();
    }

    @Override
    public final void refreshRow() {
        this.pair.refreshRow();
    }

    @Override
    public final String getDescription() {
        return this.pair.getDescription();
    }

    @Override
    public final String getDetailLabel() {
        return this.label;
    }

    @Override
    public final String getSuffixedCode() {
        return this.pair.getSuffixedCode();
    }

    @Override
    public final boolean isSelected() {
        return false;
    }

    @Override
    public final Double getPriceValue() {
        return this.pair.getPriceValue();
    }

    /**
     * Same object as getSecondaryView, typed as InstrumentViewerRow for the interface.
     */
    @Override
    public final com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow getSecondView() {
        return this.secondView;
    }

    /**
     * Same object as getPrimaryView, typed as InstrumentViewerRow for the interface.
     */
    @Override
    public final com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow getFirstView() {
        return this.firstView;
    }
}
