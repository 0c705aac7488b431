/*
 * Combines two ContractRows, built from a primary and a secondary contract with the same chart
 * observer, indicator source and settings, into one InstrumentRow. Commands such as refresh,
 * clear, expand, activate and apply-settings go to both rows, while single values such as name,
 * key, row data and settings come from the primary and fall back to the secondary when null. Name,
 * symbol, price and contract are cached on their first non-null lookup, and the cached contract
 * drives equals and hashCode. InstrumentRowPair builds its views from getPrimary and getSecondary,
 * and applyRowPairs hands such views back to the two rows.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.glwebtrader.instrumentviewer.DefaultInstrumentViewerRow;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentRow;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.frontend.IndicatorSource;
import com.obvevex.ostp.frontend.OrderSubmitter;

import java.awt.Component;
import java.util.Observer;

public final class InstrumentSeriesPair implements InstrumentRowPairSource {
    /**
     * Created with new in the constructor, so never null afterwards.
     */
    private final com.syvaren.glwebtrader.instrumentviewer.ContractRow primary;
    private final com.syvaren.glwebtrader.instrumentviewer.ContractRow secondary;
    /**
     * Lazy caches: a null lookup is not stored and is retried on the next call, and a stored value
     * is never refreshed.
     */
    private String cachedName;
    private String cachedSymbol;
    private Double cachedPrice;
    private GLContract cachedContract;

    public InstrumentSeriesPair(Contract primaryOrder,
                                Contract secondaryOrder,
                                Observer chartObs,
                                OrderSubmitter orderSub,
                                IndicatorSource indicatorSrc,
                                InstrumentViewerIndividualSettings settings) {
        new CellValue();
        this.primary = new com.syvaren.glwebtrader.instrumentviewer.ContractRow(primaryOrder, chartObs, indicatorSrc, settings);
        this.secondary = new com.syvaren.glwebtrader.instrumentviewer.ContractRow(secondaryOrder, chartObs, indicatorSrc, settings);
        // Both branches make the same call, so one constructor call always runs noOp exactly
        // once.
        if (this.primary != null) {
            com.syvaren.glwebtrader.instrumentviewer.ContractRow.noOp();
        } else {
            com.syvaren.glwebtrader.instrumentviewer.ContractRow.noOp();
        }
    }

    public final com.syvaren.glwebtrader.instrumentviewer.ContractRow getPrimary() {
        return this.primary;
    }

    public final com.syvaren.glwebtrader.instrumentviewer.ContractRow getSecondary() {
        return this.secondary;
    }

    @Override
    public final boolean isSubscribed() {
        // There must be room for two more subscriptions in the count shared by all ContractRows.
        // With a maximum of 10, 8 active leaves 2, so the result is true; with 9 active it is
        // false.
        int remaining = UserSettings.getInstance().DEPTH_VIEW_WINDOW_MAX - com.syvaren.glwebtrader.instrumentviewer.ContractRow.activeSubscriptions;
        return remaining >= 2;
    }

    @Override
    public final void refreshView() {
        this.primary.refreshView();
        this.secondary.refreshView();
    }

    @Override
    public final boolean isDirty() {
        return this.primary.isDirty() || this.secondary.isDirty();
    }

    @Override
    public final CellValue getRowData() {
        // Primary first; the secondary is asked only when the primary has no row data.
        CellValue result = this.primary.getRowData();
        if (result == null) {
            result = this.secondary.getRowData();
        }
        return result;
    }

    @Override
    public final boolean isLocked() {
        // Always locked, whatever the two rows report.
        return true;
    }

    @Override
    public final void clearState() {
        this.primary.clearState();
        this.secondary.clearState();
    }

    @Override
    public final void addPanel(String title, Component component, ClearingExchange CE) {
        // Titles for which InstrumentTableModel.containsPutColumn is true go to the secondary row;
        // all others, null included, go to the primary.
        if (title != null && InstrumentTableModel.containsPutColumn(title)) {
            this.secondary.addPanel(title, component, CE);
        } else {
            this.primary.addPanel(title, component, CE);
        }
    }

    @Override
    public final void addPanelWithoutSettings(String name, Component component) {
        if (name != null && InstrumentTableModel.containsPutColumn(name)) {
            this.secondary.addPanelWithoutSettings(name, component);
        } else {
            this.primary.addPanelWithoutSettings(name, component);
        }
    }

    @Override
    public final boolean isCollapsed() {
        // Collapsed only when both rows are collapsed.
        return this.primary.isCollapsed() && this.secondary.isCollapsed();
    }

    /**
     * Like isCollapsed, the pair counts only when both its rows do.
     */
    @Override
    public final boolean isDefaultVisible() {
        return this.primary.isDefaultVisible() && this.secondary.isDefaultVisible();
    }

    @Override
    public final void setExpanded(boolean expanded) {
        // Without room for two subscriptions, both rows are cleared before the expand state is
        // set.
        if (!this.isSubscribed()) {
            this.clearState();
        }
        this.primary.setExpanded(expanded);
        this.secondary.setExpanded(expanded);
    }

    @Override
    public final void resetLayout() {
        this.primary.resetLayout();
        this.secondary.resetLayout();
    }

    @Override
    public final void setSelectable(boolean selectable) {
        this.primary.setSelectable(selectable);
        this.secondary.setSelectable(selectable);
    }

    public final void applyRowPairs(InstrumentRowPair[] views, boolean flag) {
        // Copies exactly the first 21 views; a shorter array throws
        // ArrayIndexOutOfBoundsException, and entries past index 20 are ignored.
        DefaultInstrumentViewerRow[] firstViews = new DefaultInstrumentViewerRow[21];
        DefaultInstrumentViewerRow[] secondViews = new DefaultInstrumentViewerRow[21];

        for(int i = 0; i < 21; ++i) {
            firstViews[i] = views[i].getPrimaryView();
            secondViews[i] = views[i].getSecondaryView();
        }

        // Each row receives its own side of every pair, with the same flag.
        this.primary.setRows(firstViews, flag);
        this.secondary.setRows(secondViews, flag);
    }

    @Override
    public final void setActive(boolean active) {
        this.primary.setActive(active);
        this.secondary.setActive(active);
    }

    @Override
    public final String getInstrumentName() {
        String name = this.primary.getInstrumentName();
        if (name == null) {
            name = this.secondary.getInstrumentName();
        }
        return name;
    }

    @Override
    public final String getKey() {
        String key = this.primary.getKey();
        if (key == null) {
            key = this.secondary.getKey();
        }
        return key;
    }

    @Override
    public final boolean isVisible() {
        // Always false for the pair itself; InstrumentRowPair works out visibility from its views
        // instead.
        return false;
    }

    @Override
    public final void applyRowSettings(InstrumentViewerRowSettings settings) {
        if (this.primary != null) {
            this.primary.applyRowSettings(settings);
        }
        if (this.secondary != null) {
            this.secondary.applyRowSettings(settings);
        }
    }

    @Override
    public final InstrumentViewerRowSettings getRowSettings() {
        InstrumentViewerRowSettings result = null;
        if (this.primary != null) {
            result = this.primary.getRowSettings();
        }
        if (this.secondary != null && result == null) {
            result = this.secondary.getRowSettings();
        }
        return result;
    }

    /**
     * Treated as top level: not pinned, no parent row, depth 0.
     */
    @Override
    public final boolean isPinned() {
        return false;
    }

    @Override
    public final InstrumentRow getParentRow() {
        return null;
    }

    @Override
    public final int getDepth() {
        return 0;
    }

    @Override
    public final boolean isHeader() {
        return false;
    }

    @Override
    public final GLContract getContract() {
        // Returns the primary's contract even when it is null; unlike resolveContract, this does
        // not fall back to the secondary.
        if (this.primary != null) {
            return this.primary.getRowContract();
        } else {
            return this.secondary != null ? this.secondary.getRowContract() : null;
        }
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
        if (this.primary != null) {
            this.primary.setHighlighted(highlighted);
        }
        if (this.secondary != null) {
            this.secondary.setHighlighted(highlighted);
        }
    }

    /**
     * Primary contract first, secondary when that is null; once non-null it is cached, so equals
     * and hashCode stay stable from then on.
     */
    final GLContract resolveContract() {
        if (this.cachedContract == null) {
            if (this.primary != null) {
                this.cachedContract = this.primary.getRowContract();
            }

            if (this.cachedContract == null) {
                this.cachedContract = this.secondary.getRowContract();
            }
        }

        return this.cachedContract;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof InstrumentSeriesPair) {
            // Pairs are equal when both resolve to equal contracts; a null contract on this side
            // makes equals false.
            GLContract left = this.resolveContract();
            if (left != null) {
                InstrumentSeriesPair other = (InstrumentSeriesPair)obj;
                GLContract right = other.resolveContract();
                return Values.equalsNullSafe(left, right);
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        GLContract ct = this.resolveContract();
        // A contract hash of 10 gives 13, and a null contract gives 0.
        return ct == null ? 0 : 3 + ct.hashCode();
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
        // Editable if either row is editable.
        if (this.primary != null && this.primary.isEditable()) {
            return true;
        } else {
            return this.secondary != null && this.secondary.isEditable();
        }
    }

    @Override
    public final void refreshRow() {
        if (this.primary != null) {
            this.primary.refreshRow();
        }
        if (this.secondary != null) {
            this.secondary.refreshRow();
        }
    }

    /**
     * Registers with the secondary row before the primary.
     */
    public final void addObserver(Observer obs) {
        if (this.secondary != null) {
            this.secondary.addObserver(obs);
        }
        if (this.primary != null) {
            this.primary.addObserver(obs);
        }
    }

    @Override
    public final String getDescription() {
        String full;
        if (this.primary.getOrder() == null) {
            full = "";
        } else {
            full = this.primary.getOrder().getLegDescription();
        }

        // The primary's leg description is split on semicolons: exactly three parts give a suffix
        // of ":" plus the third, so "x;y;z" yields ":z", and any other count gives ":Monthly".
        String[] chunks = full.split(";");
        String suffix = chunks.length == 3 ? ":" + chunks[2] : ":Monthly";

        // Only the symbol is cached; the suffix is worked out on every call, so a later change of
        // leg description alters just the suffix.
        if (this.cachedSymbol == null) {
            if (this.primary != null && this.primary.getOrder() != null) {
                this.cachedSymbol = this.primary.getOrder().getLegCode();
            }

            if (this.cachedSymbol == null && this.secondary.getOrder() != null) {
                this.cachedSymbol = this.secondary.getOrder().getLegCode();
            }
        }

        // A symbol that is still null is concatenated as the text "null".
        return this.cachedSymbol + suffix;
    }

    @Override
    public final String getDetailLabel() {
        // Primary label first, secondary when that is null, cached once found.
        if (this.cachedName == null) {
            if (this.primary != null && this.primary.getOrder() != null) {
                this.cachedName = this.primary.getOrder().getDetailLabel();
            }

            if (this.secondary != null && this.secondary.getOrder() != null) {
                if (this.cachedName == null) {
                    this.cachedName = this.secondary.getOrder().getDetailLabel();
                }
            }
        }

        return this.cachedName;
    }

    @Override
    public final String getSuffixedCode() {
        String rawDesc;
        if (this.primary.getOrder() == null) {
            rawDesc = "";
        } else {
            rawDesc = this.primary.getOrder().getLegDescription();
        }

        // Same split as getDescription, but without exactly three parts there is no suffix; short
        // label "AB" with description "x;y;z" gives "AB:z", and the label is not cached.
        String[] parts = rawDesc.split(";");
        String suffix = parts.length == 3 ? ":" + parts[2] : "";
        String base = null;
        if (this.primary != null && this.primary.getOrder() != null) {
            base = this.primary.getOrder().getShortLabel();
        }

        if (base == null && this.secondary.getOrder() != null) {
            base = this.secondary.getOrder().getShortLabel();
        }

        return base + suffix;
    }

    @Override
    public final boolean isSelected() {
        // Always reports selected.
        return true;
    }

    @Override
    public final Double getPriceValue() {
        // Primary leg value first, secondary when that is null, cached once found.
        if (this.cachedPrice == null) {
            if (this.primary != null && this.primary.getOrder() != null) {
                this.cachedPrice = this.primary.getOrder().getLegValue();
            }

            if (this.secondary != null && this.cachedPrice == null && this.secondary.getOrder() != null) {
                this.cachedPrice = this.secondary.getOrder().getLegValue();
            }
        }

        return this.cachedPrice;
    }

    @Override
    public final com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow getSecondView() {
        // Returns the secondary ContractRow itself, while InstrumentRowPair returns its own views
        // here.
        return this.secondary;
    }

    @Override
    public final com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow getFirstView() {
        return this.primary;
    }
}
