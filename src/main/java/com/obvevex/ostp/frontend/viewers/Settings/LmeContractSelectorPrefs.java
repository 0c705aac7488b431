/*
 * Persists the contract selector's settings as one workspace entry and replays loaded values to
 * registered listeners. applySetting parses a separator-delimited value into a selector id and
 * index plus five flags, and fires a change event for four of the flags. getWorkSpaces writes the
 * same fields back in the same order, so the two methods must change together. The setters only
 * assign and notify no one.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.util.Vector;

public final class LmeContractSelectorPrefs extends ColumnSettings2 {
    private int selectorId;
    private int selectorIndex;
    private boolean confirmSelected;
    private boolean averageListsShown;
    private boolean monthlyListsShown;
    private boolean threeCalendarsOnly;
    /**
     * Saved and loaded in the last field, but reported to no listener.
     */
    private boolean extraFlag;
    
    public LmeContractSelectorPrefs(String bookNamePrefix) {
        super(bookNamePrefix);
    }

    @Override
    protected final void applySetting(String value, String key) {
        // Keys that contain PREFS go to the inherited handling; the selector's own key contains
        // PREF_ rather than PREFS, so it falls through.
        if (key.indexOf("PREFS") != -1) {
            super.applySetting(value, key); //do not consume on prefs lines
            return;
        }
        // Passes when the key is a prefix of this literal, for example the literal itself; a key
        // that starts with the literal and adds more text does not pass.
        if ("LME-CONTRACT-SELECTOR-PREF_".startsWith(key)) {
            try {
                // fields[0] holds "id,index"; the flags follow in the order they are saved
                String[] fields = value.split(SEPARATOR);
                // Example: "7,2" followed by true, false, true, true, false gives id 7 and index
                // 2, confirm true (event 0), average false (event 1), monthly true (event 4),
                // three calendars true (event 2) and the extra flag false. SEPARATOR goes through
                // String.split, so it is read as a regular expression.
                String []selectorInfo = fields[0].split(",");
                selectorId = Integer.parseInt(selectorInfo[0]);
                this.selectorIndex = Integer.parseInt(selectorInfo[1]);
                final int CONFIRM_SELECTED_IDX = 0;
                // Boolean.parseBoolean never throws: any text other than true, ignoring case,
                // reads as false.
                confirmSelected = Boolean.parseBoolean(fields[CONFIRM_SELECTED_IDX + 1]);
                notifyListeners(new PrefChangeEvent(this, confirmSelected, CONFIRM_SELECTED_IDX));
                final int AVERRAGE_LISTS_SHOWN_IDX = 1;
                averageListsShown = Boolean.parseBoolean(fields[AVERRAGE_LISTS_SHOWN_IDX + 1]);
                notifyListeners(new PrefChangeEvent(this, averageListsShown, AVERRAGE_LISTS_SHOWN_IDX));
                final int MONTHLY_LISTS_SHOWN_IDX = 4;
                monthlyListsShown = Boolean.parseBoolean(fields[3]);
                notifyListeners(new PrefChangeEvent(this, monthlyListsShown, MONTHLY_LISTS_SHOWN_IDX));
                final int THREE_CALENDARS_IDX = 2;
                threeCalendarsOnly = Boolean.parseBoolean(fields[4]);
                notifyListeners(new PrefChangeEvent(this, threeCalendarsOnly, THREE_CALENDARS_IDX));
                extraFlag = Boolean.parseBoolean(fields[5]);
            }
            catch (Exception ex) {
                // A short value or a bad number stops parsing at that field. Fields set and events
                // fired before the failure stay in place, and later fields keep their old values.
                logger.error(ex.getMessage(), ex);
            }
        }
    }

    @Override
    public final WorkSpace[] getWorkSpaces() {
        Vector workSpaces = new Vector();
        try {
            // Written in the layout applySetting reads back; the array holds one workspace, or
            // none if creating it throws.
            workSpaces.addElement(createWorkSpace("LME-CONTRACT-SELECTOR-PREF_",
                                                  selectorId + "," + selectorIndex + SEPARATOR +
                                                  Boolean.toString(confirmSelected) + SEPARATOR +
                                                  Boolean.toString(averageListsShown) + SEPARATOR +
                                                  Boolean.toString(monthlyListsShown) + SEPARATOR +
                                                  Boolean.toString(threeCalendarsOnly) + SEPARATOR +
                                                  Boolean.toString(extraFlag)
                    ));
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        WorkSpace[] retVal = new WorkSpace[workSpaces.size()];
        workSpaces.copyInto(retVal);
        return retVal;
    }

    public final int getSelectorId() {
        return selectorId;
    }

    public final int getSelectorIndex() {
        return selectorIndex;
    }

    public final void setSelectorId(int selectorId) {
        this.selectorId = selectorId;
    }

    public final void setSelectorIndex(int selectorIndex) {
        this.selectorIndex = selectorIndex;
    }

    public final void setConfirmSelected(boolean confirmSelected) {
        this.confirmSelected = confirmSelected;
    }

    public final void setAverageListsShown(boolean averageListsShown) {
        this.averageListsShown = averageListsShown;
    }

    public final void setMonthlyListsShown(boolean monthlyListsShown) {
        this.monthlyListsShown = monthlyListsShown;
    }

    public final boolean isConfirmSelected() {
        return confirmSelected;
    }

    public final boolean isAverageListsShown() {
        return averageListsShown;
    }

    public final boolean isMonthlyListsShown() {
        return monthlyListsShown;
    }

    public final void setThreeCalendarsOnly(boolean threeCalendarsOnly) {
        this.threeCalendarsOnly = threeCalendarsOnly;
    }

    public final boolean isThreeCalendarsOnly() {
        return threeCalendarsOnly;
    }

    public final void setExtraFlag(boolean extraFlag) {
        this.extraFlag = extraFlag;
    }

    public final boolean isExtraFlag() {
        return extraFlag;
    }
}
