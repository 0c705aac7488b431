package app.ui;

import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.viewers.Settings.LmeContractSelectorPrefs;
import com.syvaren.dictionary.util.ObvevexExchange;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.text.ParseException;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The LME contract selector: the prompt calendars of {@link ContractSelectorPanel2} for picking an
 * LME prompt date, or a carry between two, shown in a modal dialog by {@link #showSelector()} and
 * {@link #selectContract(String, boolean)} or placed in {@link LmeContractSelectorFrame}. What the
 * calendars show comes from the LME contract selector preferences. Changes of the dialog location,
 * of the carry mode and requests to show the settings are reported as the property changes
 * "location", "carry" and "showSettings".
 */
public final class ContractSelector extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The one shared instance, set only inside the synchronized getInstance.
     */
    private static ContractSelector instance;

    /** The modal dialog the selector is shown in. */
    final JDialog dialog;

    /** Where the dialog was when it was last closed. */
    final Point location = new Point();

    private final LmeContractSelectorPrefs preferences;

    private final ContractSelectorPanel2 panel;

    private boolean carry;

    private CarryPair selection;

    private ContractSelector() throws ParseException {
        super(new BorderLayout());
        // The cast fails if the workspace entry under this key holds another settings type.
        preferences = (LmeContractSelectorPrefs) TraderApp.getViewerSettings().getWorkSpace("LME-CONTRACT-SELECTOR-PREF_");
        carry = preferences.isExtraFlag();
        // The saved x and y of the dialog are read from selectorId and selectorIndex.
        location.setLocation(preferences.getSelectorId(), preferences.getSelectorIndex());
        // The dialog is modal with no owner, so setVisible(true) in showSelector blocks until
        // close hides it.
        dialog = new JDialog((Frame) null, "LME Contract Selector", true);
        // The close button does nothing by itself. Closing is left to the window listener added
        // next.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new LocationSavingWindowListener(this));
        panel = new ContractSelectorPanel2(new SelectorModel(), this);
        add(panel, BorderLayout.CENTER);
    }

    /** The selector shared by the application, built at first use. */
    public static synchronized ContractSelector getInstance() {
        // A ParseException leaves instance null, so the next call tries to build the selector
        // again.
        if (instance == null) {
            try {
                instance = new ContractSelector();
            } catch (ParseException e) {
                throw new IllegalStateException("cannot read the LME holidays", e);
            }
        }
        return instance;
    }

    /** The LME instruments the selector offers: the LME futures instruments of the static data. */
    static SLCInstrumentInfo[] getInstruments() {
        return ContractFinder.getInstruments(ObvevexExchange.LME, StrategyGroup.FUTURE);
    }

    /** Reports the change of a selector setting to the selector's property listeners. */
    static void putSetting(ContractSelector selector, String name, Object oldValue, Object newValue) {
        // Gives package collaborators access to firePropertyChange, which is protected in the
        // Swing component classes.
        selector.firePropertyChange(name, oldValue, newValue);
    }

    public final JDialog getDialog() {
        return dialog;
    }

    /** The OK button and the selected date's confirmation are shown. */
    public final boolean isCalendarVisible() {
        return preferences.isConfirmSelected();
    }

    /** The average prompts row is shown. */
    public final boolean isTabsVisible() {
        return preferences.isAverageListsShown();
    }

    /** The monthly prompts row is shown. */
    public final boolean isSpreadVisible() {
        return preferences.isMonthlyListsShown();
    }

    /** Only three calendar columns are shown. */
    public final boolean isOptionsVisible() {
        return preferences.isThreeCalendarsOnly();
    }

    public final boolean isCarry() {
        return carry;
    }

    public final void setCarry(boolean carry) {
        final boolean old = this.carry;
        this.carry = carry;
        // No event is sent when the old and new values are equal.
        firePropertyChange("carry", old, carry);
    }

    /**
     * Shows the selector until a contract is submitted or the dialog is closed.
     * @return the submitted contract, null when the dialog was closed without one
     */
    public final CarryPair showSelector() {
        // Cleared first, so a dialog closed without close(...) returns null rather than the
        // previous pick.
        selection = null;
        panel.resetSelection();
        // a component has one parent: the window the selector came from has it back when the dialog closes
        final Container home = getParent();
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocation(location);
        // Blocks here until the modal dialog is hidden. Any selection has been set by close by
        // then.
        dialog.setVisible(true);
        if (home != null) {
            // validate and repaint are needed because the child list of home changed while the
            // dialog was open.
            home.add(this, BorderLayout.CENTER);
            home.validate();
            home.repaint();
        }
        return selection;
    }

    /**
     * Shows the selector titled with the contract it starts from; carries can be picked only when
     * {@code carryAllowed}.
     * @return the submitted contract, null when the dialog was closed without one
     */
    public final CarryPair selectContract(String contractName, boolean carryAllowed) {
        dialog.setTitle(contractName == null ? "LME Contract Selector" : "LME Contract Selector - " + contractName);
        // Collapses the carry view when carries are not allowed. A later call that allows them
        // does not expand it again.
        if (panel.isExpanded() && !carryAllowed) {
            panel.toggleExpanded();
        }
        return showSelector();
    }

    /** Ends the selection with the submitted contract and hides the dialog. */
    public final void close(CarryPair contract) {
        selection = contract;
        // The location is saved before hiding, so the next showSelector reopens at the same spot.
        location.setLocation(dialog.getLocation());
        dialog.setVisible(false);
    }

    /** Shows or hides the OK button and the selected date's confirmation. */
    public final void setCalendarVisible(boolean visible) {
        panel.setOkVisible(visible);
    }

    /** Shows only three calendar columns when {@code threeOnly}; {@code pack} refits the dialog. */
    public final void setOptionsVisible(boolean threeOnly, boolean pack) {
        panel.setFourthColumnHidden(threeOnly, pack);
    }

    /** Shows or hides the average prompts row; {@code pack} refits the dialog. */
    public final void setTabsVisible(boolean visible, boolean pack) {
        panel.setFirstRowVisible(visible, pack);
    }

    /** Shows or hides the monthly prompts row; {@code pack} refits the dialog. */
    public final void setSpreadVisible(boolean visible, boolean pack) {
        panel.setSecondRowVisible(visible, pack);
    }

    /** Starts the selector in carry mode when {@code carry}. */
    public final void setCarryFilter(boolean carry) {
        // Goes through setCarry, so a "carry" property change is fired as well.
        setCarry(carry);
    }

    /** Where the dialog is shown next. */
    public final void setDialogLocation(Point point) {
        // Only the next showing uses this point. A dialog that is already visible does not move.
        location.setLocation(point);
    }
}
