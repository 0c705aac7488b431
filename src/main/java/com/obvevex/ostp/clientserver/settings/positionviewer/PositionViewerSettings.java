/*
 * Window settings for a positions table: table and hotkey settings, a decimal-place count and
 * eight colours. The colours are foreground/background pairs for positive and negative net
 * quantity and for positive and negative P&L. The constructor fills in the colour defaults and
 * then sets the module name through an overridable hook, so a subclass can reuse all of this under
 * another name. Everything else is plain get/set with no validation.
 */
package com.obvevex.ostp.clientserver.settings.positionviewer;

import com.obvevex.ostp.clientserver.settings.AccountSelectorHotkeySettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.awt.Color;

public class PositionViewerSettings extends WindowSettings {

    public static final String MODULE_NAME = "Positions Settings";

    /**
     * Not created by the constructor, so it is null until setTableSettings is called.
     */
    private TableSettings tableSettings;

    /**
     * Also null until set.
     */
    private AccountSelectorHotkeySettings hotKeySettings;

    /**
     * Zero means whole numbers until changed.
     */
    private int decimalPlaces = 0;

    /**
     * Each colour is the packed int from Color.getRGB(), with alpha in the top byte and then red,
     * green and blue. For example, Color.white gives 0xFFFFFFFF, which is -1 as an int.
     */
    private int netQtyPositiveColourFG;

    private int netQtyPositiveColourBG;

    private int netQtyNegativeColourFG;

    private int netQtyNegativeColourBG;

    private int pnlPositiveColourFG;

    private int pnlPositiveColourBG;

    private int pnlNegativeColourFG;

    private int pnlNegativeColourBG;

    public PositionViewerSettings() {
        // Defaults are white on blue for positive net quantity, white on red for negative, black
        // on green for positive P&L and white on red for negative P&L.
        netQtyPositiveColourFG = Color.white.getRGB();
        netQtyPositiveColourBG = Color.blue.getRGB();
        netQtyNegativeColourFG = Color.white.getRGB();
        netQtyNegativeColourBG = Color.red.getRGB();
        pnlPositiveColourFG = Color.black.getRGB();
        pnlPositiveColourBG = Color.green.getRGB();
        pnlNegativeColourFG = Color.white.getRGB();
        pnlNegativeColourBG = Color.red.getRGB();
        // Runs after the colours are set. Any override of getMyModuleName is called before the
        // subclass's own field initialisers have run, so it sees only constants or default field
        // values.
        setModuleName(getMyModuleName());
    }

    /**
     * Hook for subclasses to supply a different module name; this class returns MODULE_NAME.
     */
    protected String getMyModuleName() {
        return MODULE_NAME;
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

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public int getNetQtyPositiveColourFG() {
        return netQtyPositiveColourFG;
    }

    /**
     * Setters store any int unchecked, so the caller decides whether alpha is included.
     */
    public void setNetQtyPositiveColourFG(int netQtyPositiveColourFG) {
        this.netQtyPositiveColourFG = netQtyPositiveColourFG;
    }

    public int getNetQtyPositiveColourBG() {
        return netQtyPositiveColourBG;
    }

    public void setNetQtyPositiveColourBG(int netQtyPositiveColourBG) {
        this.netQtyPositiveColourBG = netQtyPositiveColourBG;
    }

    public int getNetQtyNegativeColourFG() {
        return netQtyNegativeColourFG;
    }

    public void setNetQtyNegativeColourFG(int netQtyNegativeColourFG) {
        this.netQtyNegativeColourFG = netQtyNegativeColourFG;
    }

    public int getNetQtyNegativeColourBG() {
        return netQtyNegativeColourBG;
    }

    public void setNetQtyNegativeColourBG(int netQtyNegativeColourBG) {
        this.netQtyNegativeColourBG = netQtyNegativeColourBG;
    }

    public int getPnlPositiveColourFG() {
        return pnlPositiveColourFG;
    }

    public void setPnlPositiveColourFG(int pnlPositiveColourFG) {
        this.pnlPositiveColourFG = pnlPositiveColourFG;
    }

    public int getPnlPositiveColourBG() {
        return pnlPositiveColourBG;
    }

    public void setPnlPositiveColourBG(int pnlPositiveColourBG) {
        this.pnlPositiveColourBG = pnlPositiveColourBG;
    }

    public int getPnlNegativeColourFG() {
        return pnlNegativeColourFG;
    }

    public void setPnlNegativeColourFG(int pnlNegativeColourFG) {
        this.pnlNegativeColourFG = pnlNegativeColourFG;
    }

    public int getPnlNegativeColourBG() {
        return pnlNegativeColourBG;
    }

    public void setPnlNegativeColourBG(int pnlNegativeColourBG) {
        this.pnlNegativeColourBG = pnlNegativeColourBG;
    }
}
