package com.obvevex.ostp.clientserver.settings.instrumentviewer;

import app.ui.Strings;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InstrumentViewerOptionTabSettings extends InstrumentViewerTabSettings implements Serializable {
    private static final long serialVersionUID = 6059887157376823893L;
    // Note: the maturities filter string is delimited using the following strings
    // separator: used to identify the different maturity sets
    // strike separator: used to identify the different strikes for a selected
    // maturity
    private static final String MATURITY_DELIM = ":";
    private static final String MATURITY_STRIKE_DELIM = "_";
    private String maturity;
    /**
     * Kept as an encoded string, not a Map, and decoded on each getMaturitiesFilter call.
     */
    private String maturitiesfilteredRows;
    private int scrollPosition;
    private InstrumentViewerOptionStrategyTabSettings instrumentViewerOptionStrategyTabSettings;

    public InstrumentViewerOptionTabSettings() {
        // default constructor empty on purpose
    }

    public InstrumentViewerOptionTabSettings(String account, String name, String exchange, String instrumentCode,
            String[] maturity, boolean allExpiriesExpanded, boolean isRiskManagementView, double alpha,
            String[] expandedRows, Map maturitiesfilteredRows, InstrumentViewerRowSettings[] rowSettings,
            String[] hiddenColumns, boolean showQuotesOnly, boolean shouldShowOnlyIsoStrategy, int scrollPosition) {
        super(account, name, exchange, instrumentCode, expandedRows, rowSettings, hiddenColumns, showQuotesOnly,
                shouldShowOnlyIsoStrategy, allExpiriesExpanded, isRiskManagementView, alpha);
        this.maturity = Strings.join(maturity);
        // join dereferences the map, so a null filter map here throws.
        this.maturitiesfilteredRows = join(maturitiesfilteredRows);
        this.scrollPosition = scrollPosition;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public String[] getMaturities() {
        return Strings.splitComma(maturity);
    }

    public void setMaturities(String[] maturities) {
        this.maturity = Strings.join(maturities);
    }

    /**
     * Each call returns a new map, so changes to it are only kept if passed to
     * setMaturitiesFilter.
     */
    public Map getMaturitiesFilter() {
        if (maturitiesfilteredRows == null)
            return null;
        return trimSplit(maturitiesfilteredRows);
    }

    public void setMaturitiesFilter(Map filter) {
        this.maturitiesfilteredRows = join(filter);
    }

    private static String join(Map filterLabels) {
        // join the filter Map into a string
        // the maturities as the keys and a set of strikes for this maturity as values
        StringBuilder sb = new StringBuilder();
        // Key order follows the map's iteration order, so the string may differ between equal
        // maps.
        for (String key : (Set<String>) filterLabels.keySet()) {

            if (sb.length() > 0) {
                sb.append(MATURITY_DELIM);
            }
            sb.append(key);
            sb.append(MATURITY_STRIKE_DELIM);
            sb.append(Strings.join(((Set<String>) filterLabels.get(key)).toArray(
                    new String[((Set<String>) filterLabels.get(key)).size()])));
        }
        return sb.toString();
    }

    private static Map trimSplit(String filterLabels) {
        // split the string delimited according to the order mentioned above and return
        // a map whose key is a maturity value and
        // whose value is a set of strikes related to this maturity
        Map filterLabels2 = new HashMap();

        // An entry that does not split into exactly two parts, such as a maturity containing "_",
        // is silently dropped.
        for (String str : Strings.splitTrimmed(filterLabels, MATURITY_DELIM)) {
            String[] maturityStrike = Strings.splitTrimmed(str, MATURITY_STRIKE_DELIM);
            if (maturityStrike.length == 2) {
                // Strikes come back as a set, so duplicates collapse and order is lost.
                Set strikes = new HashSet(Arrays.asList(Strings.splitComma(maturityStrike[1])));
                filterLabels2.put(maturityStrike[0], strikes);
            }
        }
        return filterLabels2;

    }

    /**
     * @return the instrumentViewerOptionStrategyTabSettings
     */
    public InstrumentViewerOptionStrategyTabSettings getInstrumentViewerOptionStrategyTabSettings() {
        return instrumentViewerOptionStrategyTabSettings;
    }

    /**
     * @param instrumentViewerOptionStrategyTabSettings
     *            the instrumentViewerOptionStrategyTabSettings to set
     */
    public void setInstrumentViewerOptionStrategyTabSettings(
            InstrumentViewerOptionStrategyTabSettings instrumentViewerOptionStrategyTabSettings) {
        this.instrumentViewerOptionStrategyTabSettings = instrumentViewerOptionStrategyTabSettings;
    }
}
