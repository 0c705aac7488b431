/*
 * A serializable set of eleven independent boolean filter flags for option strategy types, leg
 * counts, selection filtering and maturities. Each flag has a plain setter and reader, and every
 * flag starts false. No combination is checked, so for example legs2Allowed and
 * legsLessThan4Allowed can both be true at once.
 */
package com.obvevex.ostp.clientserver.settings.tradetypefilterpanel;

import java.io.Serializable;

public class OptionStrategyTypeFilterSettings implements Serializable {

    /**
     * Fixed so that stored instances still deserialize after compatible changes. Java
     * serialization matches values by field name, so renaming a field drops its stored value.
     */
    private static final long serialVersionUID = 3887522048794491836L;

    /**
     * Default false, like every other flag here, until a setter is called.
     */
    private boolean callsAllowed;

    private boolean putsAllowed;

    private boolean callsANDputsAllowed;

    private boolean volaAllowed;

    private boolean calendarAllowed;

    private boolean legs2Allowed;

    private boolean legs3Allowed;

    private boolean legs4Allowed;

    /**
     * Kept apart from the legs2, legs3 and legs4 flags; setting one never changes the others.
     */
    private boolean legsLessThan4Allowed;

    private boolean filterBySelectionAllowed;

    /**
     * Java serialization stores this under the field name with the is prefix, while the JavaBeans
     * property from its accessors is allMaturitiesEnabled.
     */
    private boolean isAllMaturitiesEnabled;

    public void setCallsAllowed(boolean callsAllowed) {
        this.callsAllowed = callsAllowed;
    }

    public boolean isCallsAllowed() {
        return callsAllowed;
    }

    public void setPutsAllowed(boolean putsAllowed) {
        this.putsAllowed = putsAllowed;
    }

    public boolean isPutsAllowed() {
        return putsAllowed;
    }

    public void setCallsANDputsAllowed(boolean callsANDputsAllowed) {
        this.callsANDputsAllowed = callsANDputsAllowed;
    }

    public boolean isCallsANDputsAllowed() {
        return callsANDputsAllowed;
    }

    public void setVolaAllowed(boolean volaAllowed) {
        this.volaAllowed = volaAllowed;
    }

    public boolean isVolaAllowed() {
        return volaAllowed;
    }

    public void setCalendarAllowed(boolean calendarAllowed) {
        this.calendarAllowed = calendarAllowed;
    }

    public boolean isCalendarAllowed() {
        return calendarAllowed;
    }

    public void setLegs2Allowed(boolean legs2Allowed) {
        this.legs2Allowed = legs2Allowed;
    }

    public boolean isLegs2Allowed() {
        return legs2Allowed;
    }

    public void setLegs3Allowed(boolean legs3Allowed) {
        this.legs3Allowed = legs3Allowed;
    }

    public boolean isLegs3Allowed() {
        return legs3Allowed;
    }

    public void setLegs4Allowed(boolean legs4Allowed) {
        this.legs4Allowed = legs4Allowed;
    }

    public boolean isLegs4Allowed() {
        return legs4Allowed;
    }

    public void setLegsLessThan4Allowed(boolean legsLessThan4Allowed) {
        this.legsLessThan4Allowed = legsLessThan4Allowed;
    }

    public boolean isLegsLessThan4Allowed() {
        return legsLessThan4Allowed;
    }

    public void setFilterBySelectionAllowed(boolean filterBySelectionAllowed) {
        this.filterBySelectionAllowed = filterBySelectionAllowed;
    }

    public boolean isFilterBySelectionAllowed() {
        return filterBySelectionAllowed;
    }

    /**
     * @return Returns the isAllMaturitiesEnabled.
     */
    public boolean isAllMaturitiesEnabled() {
        return isAllMaturitiesEnabled;
    }

    /**
     * @param isAllMaturitiesEnabled The value to set.
     */
    public void setAllMaturitiesEnabled(boolean isAllMaturitiesEnabled) {
        this.isAllMaturitiesEnabled = isAllMaturitiesEnabled;
    }

}
