/*
 * Holds the serializable state of one instrument viewer tab: account, exchange, instrument
 * identifiers, filtered and expanded row arrays, per-row settings, display flags and a resize
 * weight. Trade-type visibility flags are not stored as fields here but forwarded to an owned
 * TradeTypeFilterSettings. Option-strategy flags go the same way to an owned
 * OptionStrategyTypeFilterSettings, and both delegates are created by every constructor and never
 * replaced. Plain fields are assigned as given, with no validation or copying. getExchange maps
 * its stored value through ObvevexExchange before returning it.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.settings.tradetypefilterpanel.OptionStrategyTypeFilterSettings;
import com.obvevex.ostp.clientserver.settings.tradetypefilterpanel.TradeTypeFilterSettings;

import java.io.Serializable;

public class InstrumentViewerTabSettings implements Serializable,
        InstrumentViewerTabSettingsInterface {
    /**
     * Fixed so that serialized instances stay readable; changing it makes Java serialization
     * reject streams written with the old value.
     */
    private static final long serialVersionUID = -6124096937613953039L;
    private String            defaultAccount;
    private String            exchange;
    private String            instrument;
    private String            instrumentCode;

    /**
     * The filtered and expanded row arrays, like rowSettings, are held by reference: the
     * constructors and setters store the caller's array and the getters hand that same array back,
     * so edits through either side change this object's state.
     */
    private String[]          filteredRows;
    private String[]          expandedRows;
    private InstrumentViewerRowSettings[] rowSettings;
    /**
     * Owned delegate for the outright, carry, calendar, butterfly and condor flags; it is created
     * by every constructor, so the accessors below call it without a null check.
     */
    private final TradeTypeFilterSettings filterSettings;
    private boolean           hideEmpty;
    private boolean           hideSerialMonths;

    private boolean showCallsPuts;
    private boolean showOptionStrategy;
    /**
     * The 0.5 default applies to the no-arg and nine-argument constructors, and the
     * twelve-argument one overwrites it. Java deserialization does not run this initializer, so a
     * serialized form without this field yields 0.0.
     */
    private double resizeWeight               = 0.5;

    /**
     * Owned delegate for the calls, puts, vola, calendar, leg-count, filter-by-selection and
     * all-maturities flags, created alongside filterSettings.
     */
    private final OptionStrategyTypeFilterSettings optionStrategyTypeFilterSettings;

    /**
     * Leaves every string and array null and every plain flag false; only the two filter delegates
     * are created.
     */
    public InstrumentViewerTabSettings() {
        filterSettings = new TradeTypeFilterSettings();
        optionStrategyTypeFilterSettings = new OptionStrategyTypeFilterSettings();
    }

    /**
     * showCallsPuts and showOptionStrategy stay false and resizeWeight keeps its 0.5 initializer.
     * The trade-type and option-strategy flags are not parameters and start at the new delegates'
     * defaults.
     */
    public InstrumentViewerTabSettings(final String defaultAccount,
            final String exchange, final String instrument, final String instrumentCode, 
            final String[] filteredRows,final InstrumentViewerRowSettings[] rowSettings,
            final String[] expandedRows,
            final boolean hideEmpty, final boolean hideSerialMonths) {
        this.defaultAccount = defaultAccount;
        this.exchange = exchange;
        this.instrument = instrument;
        this.instrumentCode = instrumentCode;
        this.filteredRows = filteredRows;
        this.rowSettings = rowSettings;
        this.expandedRows = expandedRows;
        this.hideEmpty = hideEmpty;
        this.hideSerialMonths = hideSerialMonths;
        this.filterSettings = new TradeTypeFilterSettings();
        optionStrategyTypeFilterSettings = new OptionStrategyTypeFilterSettings();
    }

    /**
     * Delegates to the nine-argument constructor first, which assigns the final delegates on this
     * path, then applies the three extra values through their setters.
     */
    public InstrumentViewerTabSettings(final String defaultAccount,
            final String exchange, final String instrument, final String instrumentCode, final String[] filteredRows,
            final InstrumentViewerRowSettings[] rowSettings,
            final String[] expandedRows,
            final boolean hideEmpty, final boolean hideSerialMonths,
            final boolean showCallsPuts, final boolean showOptionStrategy,
            final double resizeWeight) {
        this(defaultAccount, exchange, instrument, instrumentCode, filteredRows, 
                rowSettings, expandedRows, hideEmpty, hideSerialMonths);
        setShowCallsPuts(showCallsPuts);
        setShowOptionStrategy(showOptionStrategy);
        setResizeWeight(resizeWeight);
    }

    /**
     * Returns the same instrument field as getName; both report the value given to a constructor.
     */
    @Override
    public String getDeprecatedInstrumentDescription() {
        return instrument;
    }

    /**
     * Maps the stored exchange to its new database name when ObvevexExchange knows it; otherwise
     * returns the stored value unchanged, including null.
     */
    @Override
    public String getExchange() {
        final ObvevexExchange newObvevexExchange;
        if ((newObvevexExchange = ObvevexExchange.getNewObvevexExchange(exchange)) == null) {
            return exchange;
        }
        return newObvevexExchange.getDbName();
    }

    public void setExchange(final String exchange) {
        this.exchange = exchange;
    }

    @Override
    public String getInstrumentCode() {
        return instrumentCode;
    }

    public void setInstrument(final String instrument) {
        this.instrumentCode = instrument;
    }

    public String[] getFilteredRows() {
        return filteredRows;
    }

    public void setFilteredRows(final String[] filteredRows) {
        this.filteredRows = filteredRows;
    }

    @Override
    public String getName() {
        return instrument;
    }

    @Override
    public InstrumentViewerRowSettings[] getRowSettings() {
        return rowSettings;
    }

    @Override
    public void setRowSettings(final InstrumentViewerRowSettings[] rowSettings) {
        this.rowSettings = rowSettings;
    }

    /**
     * The trade-type accessors from here down forward straight to filterSettings, so those flags
     * live only in that object and this class keeps no copy.
     */
    public boolean isShowOutrights() {
        return filterSettings.outrightsAllowed();
    }

    public void setShowOutrights(final boolean showOutrights) {
        filterSettings.setOutrightsSelected(showOutrights);
    }

    public void setShowCarrys(final boolean showCarrys) {
        filterSettings.setCarrysSelected(showCarrys);
    }

    public boolean showCarrys() {
        return filterSettings.carrysAllowed();
    }

    public boolean showCalendars() {
        return filterSettings.calendarsAllowed();
    }

    public void setShowCalendars(final boolean showCalendars) {
        filterSettings.setCalendarsAllowed(showCalendars);
    }

    public boolean showButterflies() {
        return filterSettings.butterfliesAllowed();
    }

    public void setShowButterflies(final boolean showButterflies) {
        filterSettings.setButterfliesSelected(showButterflies);
    }

    public boolean showCondors() {
        return filterSettings.condorsSelected();
    }

    public void setShowCondors(final boolean showCondors) {
        filterSettings.setCondorsAllowed(showCondors);
    }

    /**
     * There is no setter for expandedRows, so only the constructors fix it.
     */
    @Override
    public String[] getExpandedRows() {
        return expandedRows;
    }

    public boolean hideEmpty() {
        return hideEmpty;
    }

    public void setHideEmpty(final boolean hideEmpty) {
        this.hideEmpty = hideEmpty;
    }

    public boolean isHideSerialMonths() {
        return hideSerialMonths;
    }

    public void setHideSerialMonths(final boolean hideSerialMonths) {
        this.hideSerialMonths = hideSerialMonths;
    }

    public void setDefaultAccount(final String defaultAccount) {
        this.defaultAccount = defaultAccount;
    }
    
    @Override
    public String getDefaultAccount() {
        return defaultAccount;
    }

    /**
     * The option-strategy accessors forward to optionStrategyTypeFilterSettings in the same way;
     * their stored values and defaults belong to that object.
     */
    public void setCallsAllowed(final boolean callsAllowed) {
        optionStrategyTypeFilterSettings.setCallsAllowed(callsAllowed);
    }
    
    public boolean isCallsAllowed() {
        return optionStrategyTypeFilterSettings.isCallsAllowed();
    }
    
    public void setPutsAllowed(final boolean putsAllowed) {
        optionStrategyTypeFilterSettings.setPutsAllowed(putsAllowed);
    }
    
    public boolean isPutsAllowed() {
        return optionStrategyTypeFilterSettings.isPutsAllowed();
    }
    
    public void setCallsANDputsAllowed(final boolean callsANDputsAllowed) {
        optionStrategyTypeFilterSettings.setCallsANDputsAllowed(callsANDputsAllowed);
    }
    
    public boolean isCallsANDputsAllowed() {
        return optionStrategyTypeFilterSettings.isCallsANDputsAllowed();
    }
    
    public void setVolaAllowed(final boolean volaAllowed) {
        optionStrategyTypeFilterSettings.setVolaAllowed(volaAllowed);
    }
    
    public boolean isVolaAllowed() {
        return optionStrategyTypeFilterSettings.isVolaAllowed();
    }
    
    public void setCalendarAllowed(final boolean calendarAllowed) {
        optionStrategyTypeFilterSettings.setCalendarAllowed(calendarAllowed);
    }
    
    public boolean isCalendarAllowed() {
        return optionStrategyTypeFilterSettings.isCalendarAllowed();
    }
    
    public void setLegs2Allowed(final boolean legs2Allowed) {
        optionStrategyTypeFilterSettings.setLegs2Allowed(legs2Allowed);
    }
    
    public boolean isLegs2Allowed() {
        return optionStrategyTypeFilterSettings.isLegs2Allowed();
    }
    
    public void setLegs3Allowed(final boolean legs3Allowed) {
        optionStrategyTypeFilterSettings.setLegs3Allowed(legs3Allowed);
    }
    
    public boolean isLegs3Allowed() {
        return optionStrategyTypeFilterSettings.isLegs3Allowed();
    }
    
    public void setLegs4Allowed(final boolean legs4Allowed) {
        optionStrategyTypeFilterSettings.setLegs4Allowed(legs4Allowed);
    }
    
    public boolean isLegs4Allowed() {
        return optionStrategyTypeFilterSettings.isLegs4Allowed();
    }
    
    public void setLegsLessThan4Allowed(final boolean legsLessThan4Allowed) {
        optionStrategyTypeFilterSettings.setLegsLessThan4Allowed(legsLessThan4Allowed);
    }
    
    public boolean isLegsLessThan4Allowed() {
        return optionStrategyTypeFilterSettings.isLegsLessThan4Allowed();
    }
    
    public void setFilterBySelectionAllowed(final boolean filterBySelectionAllowed) {
        optionStrategyTypeFilterSettings.setFilterBySelectionAllowed(filterBySelectionAllowed);
    }
    
    public boolean isFilterBySelectionAllowed() {
        return optionStrategyTypeFilterSettings.isFilterBySelectionAllowed();
    }

    /**
     * Unlike the filter flags, showCallsPuts, showOptionStrategy and resizeWeight are plain fields
     * of this class, set only by the twelve-argument constructor or these setters.
     */
    public void setShowCallsPuts(final boolean showCallsPuts) {
        this.showCallsPuts = showCallsPuts;
    }

    public boolean isShowCallsPuts() {
        return showCallsPuts;
    }

    public void setShowOptionStrategy(final boolean showOptionStrategy) {
        this.showOptionStrategy = showOptionStrategy;
    }

    public boolean isShowOptionStrategy() {
        return showOptionStrategy;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setResizeWeight(final double resizeWeight) {
        this.resizeWeight = resizeWeight;
    }

    public double getResizeWeight() {
        return resizeWeight;
    }

    public boolean isAllMaturitiesEnabled() {
        return optionStrategyTypeFilterSettings.isAllMaturitiesEnabled();
    }

    public void setAllMaturitiesEnabled(final boolean allMaturitiesEnabled) {
        optionStrategyTypeFilterSettings.setAllMaturitiesEnabled(allMaturitiesEnabled);
    }
}
