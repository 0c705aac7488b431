/*
 * Presents a dialog for editing named allocation profiles, each a list of accounts with
 * percentages held as int hundredths of a percent (2500 is 25.00%). Profiles live in the combo box
 * model, and the selected one is loaded into the AllocationTableModel. Edits there fire
 * tableChanged, which recomputes the total and the button states. saveProfile copies the rows back
 * into the profile before persistProfiles writes every combo item to the application's
 * PTASettings. ProfileActionListener routes button and selection events to the methods here, and
 * WindowCloseListener sends the window's close button through confirmClose.
 */
package app.ui;

import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.allocationprofile.AllocProfile;
import com.obvevex.ostp.clientserver.settings.allocationprofile.PTASettings;
import com.obvevex.ostp.frontend.PostTradeAllocation.AllocationViewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog for building, persisting, and applying account allocations via post-trade
 * allocation profiles.
 */
public class AllocationDialog extends JDialog implements TableModelListener {

    private static final Logger LOG = LoggerFactory.getLogger(AllocationDialog.class);
    private static final long serialVersionUID = 1L;

    /**
     * Read by ProfileActionListener to apply a profile, and by tableChanged to decide whether
     * Apply may be enabled.
     */
    final AllocationViewer owner;
    /**
     * The profile whose accounts are loaded in the table; null right after removeProfile, which
     * makes hasUnsavedChanges return false.
     */
    AllocProfile profile;
    private ProfileActionListener listener;
    private JPanel tablePanel;
    private JPanel buttonPanel;
    private JPanel totalPanel;
    private JPanel footerPanel;

    private JPanel profilePanel;
    private JPanel profileButtonsPanel;

    private JLabel totalLabel;
    private JLabel totalValueLabel;

    /**
     * Package-private so ProfileActionListener can match event sources against these buttons.
     */
    JButton addProfileButton;
    JButton removeProfileButton;
    JButton clearButton;
    JButton saveButton;
    JButton closeButton;
    JButton applyButton;
    JButton addAccountButton;
    JButton removeAccountButton;
    JButton splitButton;

    private AllocationTable table;
    /**
     * Rows hold percentages as int hundredths; the table shows them as BigDecimal values with two
     * decimals.
     */
    AllocationTableModel tableModel;
    private JScrollPane scrollPane;

    JComboBox profileComboBox;
    /**
     * Backs profileComboBox; persistProfiles reads the profiles back out of the combo box in its
     * order.
     */
    private final SortedComboBoxModel profiles;
    private HotKeySelection chosenAccount;

    /**
     * Constructs the dialog.
     *
     * @param owner allocation viewer
     * @param profiles available profiles
     */
    public AllocationDialog(final AllocationViewer owner, final SortedComboBoxModel profiles) {
        super(owner);
        this.profiles = profiles;
        this.owner = owner;
        // The three build steps must come first: setControlsEnabled, the listener wiring and
        // buildMainPanel all use the buttons and combo box they create.
        buildTablePanel();
        buildProfilePanel();
        buildFooterPanel();
        // With no saved profiles the account buttons and Remove profile start disabled; Add
        // profile stays usable so the first profile can be created.
        setControlsEnabled(profileComboBox.getItemCount() != 0);
        this.listener = new ProfileActionListener(this);
        addProfileButton.addActionListener(listener);
        removeProfileButton.addActionListener(listener);
        addAccountButton.addActionListener(listener);
        removeAccountButton.addActionListener(listener);
        clearButton.addActionListener(listener);
        splitButton.addActionListener(listener);
        profileComboBox.addItemListener(listener);
        saveButton.addActionListener(listener);
        closeButton.addActionListener(listener);
        applyButton.addActionListener(listener);
        buildMainPanel();
        // Loading fires table events into tableChanged, which reads the footer buttons and combo
        // box, so it must run after every panel is built; it also sets profile from the current
        // selection.
        loadSelectedProfile();
        // The default close is turned off so the close button goes through confirmClose, which may
        // keep the dialog open.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowCloseListener(this));
    }

    private void buildProfilePanel() {
        this.profilePanel = new JPanel();
        profilePanel.setBorder(new TitledBorder("Saved Profiles"));
        this.profileComboBox = new JComboBox(profiles);
        profileComboBox.setEditable(false);
        if (profileComboBox.getItemCount() > 1) {
            profile = (AllocProfile) profileComboBox.getSelectedItem();
        }
        this.profileButtonsPanel = new JPanel();
        this.addProfileButton = new JButton("Add");
        this.removeProfileButton = new JButton("Remove");
    }

    private void buildTablePanel() {
        this.tablePanel = new JPanel();
        tablePanel.setBorder(new TitledBorder("Account Profile"));
        this.addAccountButton = new JButton("Add");
        this.removeAccountButton = new JButton("Remove");
        this.splitButton = new JButton("Split Remainder");
        this.tableModel = new AllocationTableModel();
        this.table = new AllocationTable(tableModel);
        // Commits a pending cell edit when the table loses focus, so a value typed just before
        // clicking Save or Apply reaches the model.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // The pattern matches unsigned digits, optionally followed by a point and more digits; the
        // model's setValueAt then scales the text by 100, e.g. 12.5 becomes 1250 and 12.345
        // becomes 1234.
        table.setDefaultEditor(BigDecimal.class, new DefaultCellEditor(new RegexTextField("[0-9]*|[0-9]*+\\.[0-9]*")));
        // Every row change reaches tableChanged, which keeps the total and the button states
        // current.
        tableModel.addTableModelListener(this);
        this.scrollPane = new JScrollPane(table);
        this.totalLabel = new JLabel("Total:  ");
        this.totalValueLabel = new JLabel("0");
        Font f = totalLabel.getFont().deriveFont(Font.BOLD);
        this.totalLabel.setFont(f);
        this.totalValueLabel.setFont(f);
        this.buttonPanel = new JPanel();
        this.totalPanel = new JPanel(new GridBagLayout());
        this.clearButton = new JButton("Clear");
    }

    private void buildFooterPanel() {
        this.saveButton = new JButton("Save");
        // Save and Apply start disabled; only tableChanged enables them, once the rows add up to
        // 100.
        saveButton.setEnabled(false);
        this.closeButton = new JButton("Close");
        this.applyButton = new JButton("Apply Profile");
        applyButton.setEnabled(false);
        this.footerPanel = new JPanel();
    }

    /**
     * @param accounts the accounts to add rows for in the table
     */
    private void addAccounts(final Map accounts) {
        // Keys are ClearingExchange objects and values Integer hundredths, as built by
        // loadSelectedProfile; the map's iteration order becomes the row order.
        Iterator j = accounts.keySet().iterator();
        Object x;
        while (j.hasNext()) {
            x = j.next();
            tableModel.addRow(new AccountAllocation((ClearingExchange) x, ((Integer) accounts.get(x)).intValue()));
        }
    }

    public final void splitRemainder() {
        if (table.getRowCount() >= 2) {
            // Needs at least two rows, as the split button does in tableChanged; the zero rows
            // share what is left of 10000, e.g. three zero rows get 3334, 3333 and 3333, shown as
            // 33.34, 33.33 and 33.33.
            tableModel.distributeRemainder();
        }
    }

    public final void removeSelectedAccounts() {
        final AllocationTableModel model = tableModel;
        int[] rows = table.getSelectedRows();
        // Removes from the highest index down so earlier removals don't shift rows still to be
        // removed; selected rows 1 and 3 go as 3 then 1.
        for (int i = rows.length - 1; i >= 0; i--) {
            model.removeRow(rows[i]);
        }
    }

    final void addProfile() {
        String name = JOptionPane.showInputDialog(AllocationDialog.this, "Profile Name:", "Enter a Profile Name",
            JOptionPane.QUESTION_MESSAGE);
        // A null name means the prompt was cancelled, and nothing happens.
        if (name != null) {
            name = name.trim();
            if (name.equals("")) {
                JOptionPane.showMessageDialog(AllocationDialog.this, "Please supply a profile name", "Error", JOptionPane.ERROR_MESSAGE);
                // Prompts again by recursion until a non-blank, unused name is given or the prompt
                // is cancelled.
                this.addProfile();
            } else {
                final String newName = name;
                AllocProfile existingProfile = null;
                AllocProfile temp;
                // Names are compared exactly after trimming, so names differing only in case count
                // as different profiles.
                for (int i = 0; i < profileComboBox.getItemCount() && existingProfile == null; i++) {
                    temp = (AllocProfile) profileComboBox.getItemAt(i);
                    if (temp.getName().equals(newName)) {
                        existingProfile = temp;
                    }
                }
                if (existingProfile != null) {
                    JOptionPane.showMessageDialog(AllocationDialog.this, "A profile with this name already exists, please choose another", "Error",
                        JOptionPane.ERROR_MESSAGE);
                    this.addProfile();
                } else {
                    AllocProfile profile = new AllocProfile();
                    profile.setName(name);
                    // A new profile starts with an empty account array rather than null.
                    profile.setAccounts(new KeyValuePair[0]);
                    // Adding and selecting the item can fire the selection listener, which may ask
                    // about unsaved edits to the previous profile and then load the new one.
                    profileComboBox.addItem(profile);
                    profileComboBox.setSelectedItem(profile);
                    // Controls were disabled while no profile existed; the first new profile turns
                    // them back on.
                    if (profileComboBox.getItemCount() == 1) {
                        this.setControlsEnabled(true);
                    }
                    // The listener puts the old profile back if the user cancels on unsaved
                    // changes, so the table is cleared only when the new profile really stayed
                    // selected.
                    if (profileComboBox.getSelectedItem().equals(profile)) {
                        tableModel.clearRows();
                    }
                    // Runs even if the selection was put back, so the new profile is still stored
                    // with its empty account list.
                    this.persistProfiles();
                }
            }
        }
    }

    /**
     * Asks for confirmation and removes the selected profile.
     */
    final void removeProfile() {
        int result;
        Object[] options = {"Yes", "No"};
        result = JOptionPane.showOptionDialog(this, "Permanently remove the profile " + profileComboBox.getSelectedItem().toString() + "?",
            "Remove Profile", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        // Any answer other than Yes, including closing the prompt, counts as No.
        result = (result == JOptionPane.YES_OPTION) ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
        if (result == JOptionPane.YES_OPTION) {
            final Object currentProfile = profileComboBox.getSelectedItem();
            // Cleared before removal so the selection change that may follow finds no loaded
            // profile: hasUnsavedChanges returns false and the listener loads the newly selected
            // profile without prompting.
            profile = null;
            profileComboBox.removeItem(currentProfile);
            // With no profiles left there is nothing to edit, so the controls are disabled and the
            // table emptied.
            if (profileComboBox.getItemCount() == 0) {
                setControlsEnabled(false);
                tableModel.clearRows();
            }
            persistProfiles();
        }
    }

    /**
     * Handles additions and changes in the table model.
     * @param e the table model change event
     */
    @Override
    public void tableChanged(final TableModelEvent e) {
        // Sums the percentage cells as BigDecimal; compareTo ignores scale, so 33.34 + 33.33 +
        // 33.33 gives 100.00 and counts as 100, while 60.00 + 40.00 + 0.00 is blocked by its zero
        // row.
        BigDecimal total = new BigDecimal(0);
        BigDecimal value;
        boolean atLeastOneZero = false;
        int size = table.getRowCount();
        for (int i = 0; i < size; i++) {
            value = (BigDecimal) table.getValueAt(i, AppUtils.modelIndexOfView(table.getColumnModel(), 1));
            total = total.add(value);
            if (!atLeastOneZero && value.compareTo(new BigDecimal(0)) == 0) {
                atLeastOneZero = true;
            }
        }
        totalValueLabel.setText(total.toString() + " ");
        boolean enableButtons = total.compareTo(new BigDecimal(100)) == 0 && !atLeastOneZero;
        saveButton.setEnabled(enableButtons);
        // Apply also needs the viewer not to be in amend mode.
        applyButton.setEnabled(enableButtons && !owner.isAmend());
        size = table.getRowCount();
        // Accounts can be added only while a profile exists and the table holds fewer than 15
        // rows.
        addAccountButton.setEnabled(profileComboBox.getItemCount() > 0 && size < 15);
        removeAccountButton.setEnabled(size > 0);
        splitButton.setEnabled(size > 1);
        clearButton.setEnabled(size > 0);
    }

    /**
     * Updates the current {@link AllocProfile} with the current table model
     * entries and persists it.
     */
    final void saveProfile() {
        final AllocProfile updatedProfile = buildProfileFromTable();
        // Only the accounts are copied, so the same profile object in the combo box is what
        // persistProfiles writes; a profile must be loaded.
        profile.setAccounts(updatedProfile.getAccounts());
        this.persistProfiles();
    }

    /**
     * Creates a new {@link AllocProfile} from the account allocations in the
     * table model.
     *
     * @return the created profile
     */
    private AllocProfile buildProfileFromTable() {
        final AllocProfile updatedProfile = new AllocProfile();
        // Builds a separate profile with the same name, used both for the comparison in
        // hasUnsavedChanges and as the account source in saveProfile; each entry pairs the account
        // id with its percentage in hundredths, in row order.
        updatedProfile.setName(profile.getName());
        final List rows = tableModel.getRows();
        final KeyValuePair[] newParams = new KeyValuePair[rows.size()];
        int index = 0;
        for (final Iterator i = rows.iterator(); i.hasNext(); ) {
            final AccountAllocation alloc = (AccountAllocation) i.next();
            newParams[index] = new KeyValuePair(alloc.getAccountId(), Integer.valueOf(alloc.getPercent()));
            index++;
        }
        updatedProfile.setAccounts(newParams);
        return updatedProfile;
    }

    /**
     * @return the profile entries
     */
    public static List loadProfiles() {
        final List temp = new ArrayList();
        // Any failure while reading the settings is logged and the profiles gathered so far are
        // returned, so callers get a possibly empty list instead of an exception.
        try {
            final PTASettings ptaSettings = TraderApp.getInstance().getPtaSettings();
            final Settings[] settings = ptaSettings.getSettings();
            if (Values.isNotEmpty(settings)) {
                for (int i = 0; i < settings.length; i++) {
                    // Each stored entry is cast to AllocProfile; any other type throws
                    // ClassCastException, which the catch below handles.
                    temp.add((AllocProfile) settings[i]);
                }
            }
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
        return temp;
    }

    /**
     * Stores the created profiles in the application settings.
     */
    final void persistProfiles() {
        // A fresh PTASettings holding every combo item in combo order replaces the stored one, so
        // a profile removed from the combo box is dropped by omission.
        final PTASettings settings = new PTASettings();
        AllocProfile[] profiles = new AllocProfile[profileComboBox.getItemCount()];
        for (int i = 0; i < profileComboBox.getItemCount(); i++) {
            profiles[i] = (AllocProfile) profileComboBox.getItemAt(i);
        }
        AllocProfile[] profileArray = profiles;
        int count = profileArray.length;

        for (int index = 0; index < count; index++) {
            AllocProfile profile = profileArray[index];
            settings.addSettings(profile);
        }
        TraderApp.getInstance().setPtaSettings(settings);
    }

    private void buildMainPanel() {
        // Fixes the combo box height at 19 pixels while its width can range from 50 to 250 within
        // the row's BoxLayout.
        this.profileComboBox.setMaximumSize(new Dimension(250, 19));
        this.profileComboBox.setPreferredSize(new Dimension(250, 19));
        this.profileComboBox.setMinimumSize(new Dimension(50, 19));
        this.profilePanel.setLayout(new BoxLayout(profilePanel, BoxLayout.X_AXIS));
        this.profilePanel.add(Box.createRigidArea(new Dimension(10, 10)));
        this.profilePanel.add(profileComboBox);
        this.profileButtonsPanel.setLayout(new GridLayout(0, 2, 5, 0));
        this.profileButtonsPanel.add(addProfileButton);
        this.profileButtonsPanel.add(removeProfileButton);
        // Pins the button pair to its preferred size so BoxLayout doesn't stretch it.
        profileButtonsPanel.setMaximumSize(profileButtonsPanel.getPreferredSize());
        profileButtonsPanel.setMinimumSize(profileButtonsPanel.getPreferredSize());
        this.profilePanel.add(Box.createRigidArea(new Dimension(10, 10)));
        this.profilePanel.add(profileButtonsPanel);
        this.profilePanel.add(Box.createRigidArea(new Dimension(5, 10)));
        this.tablePanel.setLayout(new GridBagLayout());
        scrollPane.setPreferredSize(new Dimension(250, 150));
        table.getColumn(AllocationTableModel.COLUMN_NAMES[0]).setPreferredWidth(170);
        table.getColumn(AllocationTableModel.COLUMN_NAMES[1]).setPreferredWidth(80);
        // The scroll pane takes all spare space in the table panel through its 1.0 weights; the
        // button column and total keep their natural size.
        this.tablePanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(5, 10, 0, 5), 0, 0));
        buttonPanel.setLayout(new GridLayout(5, 0, 0, 5));
        this.buttonPanel.add(addAccountButton);
        this.buttonPanel.add(removeAccountButton);
        // The empty label spaces the Add/Remove pair apart from the Split/Clear pair.
        this.buttonPanel.add(new JLabel());
        this.buttonPanel.add(splitButton);
        this.buttonPanel.add(clearButton);
        this.tablePanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
            new Insets(5, 10, 0, 5), 0, 0));
        totalValueLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        this.totalPanel.add(totalLabel);
        this.totalPanel.add(totalValueLabel);
        this.totalValueLabel.addNotify();
        this.tablePanel.add(totalPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 10, 0, 5), 0, 0));
        // Only the table row has vertical weight, so resizing the dialog grows the table while the
        // footer stays anchored right.
        this.setLayout(new GridBagLayout());
        this.add(profilePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(5, 5, 0, 5), 0, 0));
        this.add(tablePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(5, 5, 0, 5), 0, 0));
        this.footerPanel.setLayout(new GridLayout(0, 3, 5, 0));
        this.footerPanel.add(applyButton);
        this.footerPanel.add(saveButton);
        this.footerPanel.add(closeButton);
        this.add(footerPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
            new Insets(5, 5, 12, 5), 0, 0));
    }

    /**
     * @param enabled true will enable the controls.  False will disable them.
     */
    private void setControlsEnabled(final boolean enabled) {
        // Save, Apply and Add profile are left alone: the first two follow tableChanged, and Add
        // profile is never disabled in this class.
        addAccountButton.setEnabled(enabled);
        removeAccountButton.setEnabled(enabled);
        clearButton.setEnabled(enabled);
        splitButton.setEnabled(enabled);
        removeProfileButton.setEnabled(enabled);
    }

    /**
     * @return true if the currently selected profile has unsaved changes
     */
    final boolean hasUnsavedChanges() {
        if (profile == null) {
            return false;
        }
        // The result depends on AllocProfile.equals comparing the loaded profile with one rebuilt
        // from the current rows.
        final AllocProfile updatedProfile = buildProfileFromTable();
        if (!profile.equals(updatedProfile)) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean confirmClose() {
        int result;
        boolean close = false;
        // No unsaved edits closes at once; with Save enabled the user may save, discard or cancel;
        // with an invalid total only discard or stay is offered, since the rows can't be saved.
        // Returns whether the dialog was disposed.
        if (hasUnsavedChanges()) {
            if (saveButton.isEnabled()) {
                // Cancel or closing the prompt matches neither branch and keeps the dialog open.
                result = confirmSave();
                if (result == JOptionPane.YES_OPTION) {
                    saveProfile();
                    this.dispose();
                    close = true;
                } else if (result == JOptionPane.NO_OPTION) {
                    this.dispose();
                    close = true;
                }
            } else {
                result = confirmDiscard();
                if (result == JOptionPane.YES_OPTION) {
                    this.dispose();
                    close = true;
                }
            }
        } else {
            this.dispose();
            close = true;
        }

        return close;
    }

    final int confirmDiscard() {
        final Object[] options = {"Yes", "No"};
        // The default button is No, and anything but Yes, including closing the prompt, returns
        // NO_OPTION.
        final int result = JOptionPane.showOptionDialog(this, "Are you sure you want to discard changes to profile " + profile.getName() + "?",
            "Unsaved Changes Detected", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        if (result == JOptionPane.YES_OPTION) {
            return JOptionPane.YES_OPTION;
        }
        return JOptionPane.NO_OPTION;
    }

    final int confirmSave() {
        // Returns the raw result, which can also be CANCEL_OPTION or CLOSED_OPTION; callers treat
        // those as staying put.
        return JOptionPane.showConfirmDialog(this, "Would you like to save the changes to profile " + profile.getName() + "?",
            "Unsaved Changes Detected", JOptionPane.YES_NO_CANCEL_OPTION);
    }

    final void loadSelectedProfile() {
        // The table is emptied first, so a profile with no accounts or a null account array shows
        // an empty table.
        tableModel.clearRows();
        profile = (AllocProfile) profileComboBox.getSelectedItem();
        if (profile != null) {
            final KeyValuePair[] params = profile.getAccounts();
            if (params != null) {
                // Linked collections keep the profile's order for both the warning list and the
                // rows.
                final Set hiddenAccounts = new LinkedHashSet();
                final Map visibleAccounts = new LinkedHashMap();
                for (int i = 0; i < params.length; i++) {
                    // Keys the registry can't resolve for the current trader are listed in a
                    // warning and left out of the table; since saving rebuilds accounts from the
                    // rows, a later save drops them from the profile.
                    final ClearingExchange exchange = ClientAccountRegistry.getInstance().getExchange((String) params[i].getKey());
                    if (exchange != null) {
                        visibleAccounts.put(exchange, params[i].getValue());
                    } else {
                        hiddenAccounts.add(params[i].getKey());
                    }
                }
                if (hiddenAccounts.size() > 0) {
                    final StringBuilder buf = new StringBuilder();
                    buf.append("The following account(s) in profile " + profile.getName() + " are not valid for the current trader:\n");
                    for (Iterator i = hiddenAccounts.iterator(); i.hasNext(); ) {
                        buf.append((String) i.next()).append('\n');
                    }
                    JOptionPane.showMessageDialog(this, buf.toString(), "Invalid Account(s)", JOptionPane.WARNING_MESSAGE);
                }
                if (visibleAccounts.size() > 0) {
                    this.addAccounts(visibleAccounts);
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Unhooks the shared listener from every control before disposal so no further button or
        // selection events reach this dialog.
        profileComboBox.removeItemListener(this.listener);
        addProfileButton.removeActionListener(listener);
        removeProfileButton.removeActionListener(listener);
        addAccountButton.removeActionListener(listener);
        removeAccountButton.removeActionListener(listener);
        clearButton.removeActionListener(listener);
        splitButton.removeActionListener(listener);
        saveButton.removeActionListener(listener);
        closeButton.removeActionListener(listener);
        applyButton.removeActionListener(listener);
        this.listener = null;
        super.dispose();
    }

    public final void addAccount() {
        // A null choice means no account was picked.
        chosenAccount = HotKeySelector.chooseAccount(null);
        if (chosenAccount != null) {
            // New rows start at 0, which keeps Save disabled until the row gets a value and makes
            // it a target for Split Remainder.
            AccountAllocation alloc = new AccountAllocation(chosenAccount.getAccount(), 0);

            // Duplicates are found by account id, so an account appears at most once in the table.
            if (!tableModel.containsAccount(alloc.getAccountId())) {
                tableModel.addRow(alloc);
            } else {
                TraderApp.showErrorMessage("Post Allocation Validation", "Account already used, please choose another one.");
            }

        }

    }

}
