/*
 * Holds blotter window state: a group of order-filter flags, whether maturity colours show, and
 * nested table and account-selector hotkey settings, on top of the window settings it extends. The
 * constructor sets the module name through getMyModuleName, so a subclass overriding it registers
 * under its own name. Every flag starts false and both nested objects start null until their
 * setters run.
 */
package com.obvevex.ostp.clientserver.settings.blotter;

import com.obvevex.ostp.clientserver.settings.AccountSelectorHotkeySettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;

public class BlotterSettings extends WindowSettings {
    private static final String MODULE_NAME = "Blotter";

    /**
     * Null until setTableSettings is called; the getter hands back this same object, so changes
     * made through it are seen here.
     */
    private TableSettings tableSettings;
    private AccountSelectorHotkeySettings hotKeySettings;
    private boolean myOrdersSelected;
    private boolean showAllLegsSelected;
    private boolean showFillsSelected;
    private boolean showAllSelected;
    private boolean showOpenSelected;
    private boolean showCancelledSelected;
    private boolean showFilledSelected;
    private boolean showMaturityColours;

    public BlotterSettings() {
        // An override of getMyModuleName runs here before the subclass's own fields are
        // initialised, so it can rely only on constants or static state.
        this.setModuleName(getMyModuleName());
    }

    protected String getMyModuleName() {
        return MODULE_NAME;
    }

    public boolean isMyOrdersSelected() {
        return myOrdersSelected;
    }

    public void setMyOrdersSelected(boolean myOrdersSelected) {
        this.myOrdersSelected = myOrdersSelected;
    }

    public boolean isShowAllLegsSelected() {
        return showAllLegsSelected;
    }

    public void setShowAllLegsSelected(boolean showAllLegsSelected) {
        this.showAllLegsSelected = showAllLegsSelected;
    }

    public boolean isShowAllSelected() {
        return showAllSelected;
    }

    public void setShowAllSelected(boolean showAllSelected) {
        this.showAllSelected = showAllSelected;
    }

    public boolean isShowCancelledSelected() {
        return showCancelledSelected;
    }

    public void setShowCancelledSelected(boolean showCancelledSelected) {
        this.showCancelledSelected = showCancelledSelected;
    }

    public boolean isShowFilledSelected() {
        return showFilledSelected;
    }

    public void setShowFilledSelected(boolean showFilledSelected) {
        this.showFilledSelected = showFilledSelected;
    }

    public boolean isShowFillsSelected() {
        return showFillsSelected;
    }

    public void setShowFillsSelected(boolean showFillsSelected) {
        this.showFillsSelected = showFillsSelected;
    }

    public boolean isShowOpenSelected() {
        return showOpenSelected;
    }

    public void setShowOpenSelected(boolean showOpenSelected) {
        this.showOpenSelected = showOpenSelected;
    }

    public TableSettings getTableSettings() {
        return tableSettings;
    }

    public void setTableSettings(TableSettings tableSettings) {
        this.tableSettings = tableSettings;
    }

    public AccountSelectorHotkeySettings getHotKeySettings() {
        return hotKeySettings;
    }

    public void setHotKeySettings(AccountSelectorHotkeySettings hotKeySettings) {
        this.hotKeySettings = hotKeySettings;
    }

    /**
     * Named without an is or get prefix, unlike the other flags.
     */
    public boolean showMaturityColours() {
        return showMaturityColours;
    }

    public void setShowMaturityColours(boolean showMaturityColours) {
        this.showMaturityColours = showMaturityColours;
    }
}
