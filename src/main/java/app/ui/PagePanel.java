package app.ui;

import com.obvevex.ostp.frontend.viewers.Settings.HotKeySettingsViewer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The hot keys of one folder: a tab per sub-folder, each a grid of slot buttons showing the
 * account of the slot. A click on a slot chooses its account for the window the hot keys serve;
 * while an account is being assigned, the click puts that account in the slot instead. A right
 * click renames the slot's account for the hot key, or clears that name.
 */
public final class PagePanel extends JPanel {

    private static final long serialVersionUID = -6204707370306512264L;

    /**
     * Fills the 4 by 5 slot grid exactly: 4 × 5 = 20 buttons per sub-folder.
     */
    private static final int SLOT_COUNT = 20;

    final JCheckBox nameOnlyBox;
    final JCheckBox closeOnSelectBox;
    final EntryGrid pageModel;
    /** Whether the slots show only the account names; copied onto the renamed items. */
    Boolean pendingFlag;

    private final HotKeyTabs host;
    private final JTabbedPane tabs;
    private int group;
    private Boolean assigning = Boolean.FALSE;
    private RichText pendingItem;
    private AccountUpdateListener contractListener;

    public PagePanel(final HotKeyTabs host, final HotKeySettingsViewer settings, final HotKeyPanel owner) {
        super(new BorderLayout());
        this.host = host;
        this.pageModel = settings.getSettings();
        this.pendingFlag = Boolean.valueOf(pageModel.isEnabled());

        tabs = new JTabbedPane();
        tabs.setName("HOT_KEY_PAGE_TABS");
        add(tabs, BorderLayout.CENTER);

        final JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        nameOnlyBox = new JCheckBox("Name only");
        nameOnlyBox.setName("HOT_KEY_NAME_ONLY_CB");
        closeOnSelectBox = new JCheckBox("Close on select");
        closeOnSelectBox.setName("HOT_KEY_CLOSE_ON_SELECT_CB");
        optionPanel.add(nameOnlyBox);
        optionPanel.add(closeOnSelectBox);
        add(optionPanel, BorderLayout.SOUTH);
        // The boxes are set before their listeners are added, so this initial sync is not handled
        // as a user change.
        showSettings();

        final ItemStateHandler optionHandler = new ItemStateHandler(this);
        nameOnlyBox.addItemListener(optionHandler);
        closeOnSelectBox.addItemListener(optionHandler);

        // Built before the change listener is added, so the tabs added here do not reach it.
        setPage(0);
        tabs.addChangeListener(new ComponentChangeListener(this, host));
    }

    public final JTabbedPane getTabs() {
        return tabs;
    }

    /**
     * Shows the sub-folders of the folder with the given index, keeping the selected sub-folder.
     */
    public final void setPage(final int groupIndex) {
        // A negative index leaves the current folder and tabs as they are.
        if (groupIndex < 0) {
            return;
        }
        // Set before rebuilding so refreshPage reads the entries of the new folder.
        group = groupIndex;
        // Read before removeAll, which drops the selection.
        final int selected = tabs.getSelectedIndex();
        tabs.removeAll();
        final String[] subGroupNames = pageModel.getSubGroupNames(groupIndex);
        for (int subGroup = 0; subGroup < subGroupNames.length; subGroup++) {
            final JPanel slots = new JPanel(new GridLayout(4, 5, 2, 2));
            for (int slot = 0; slot < SLOT_COUNT; slot++) {
                final JButton button = new JButton();
                button.setName("HOT_KEY_SLOT_" + subGroup + "_" + slot);
                final PageSlotListener listener = new PageSlotListener(this, subGroup, slot, button);
                button.addActionListener(listener);
                button.addMouseListener(listener);
                slots.add(button);
            }
            tabs.addTab(subGroupNames[subGroup], slots);
        }
        // Restored only when the new folder has that many sub-folders; otherwise the first tab
        // added stays selected.
        if (selected >= 0 && selected < tabs.getTabCount()) {
            tabs.setSelectedIndex(selected);
        }
        refreshPage();
    }

    /**
     * Shows the account of every slot of the selected sub-folder.
     */
    public final void refreshPage() {
        final int subGroup = tabs.getSelectedIndex();
        // A folder without sub-folders has no tab selected and nothing to show.
        if (subGroup < 0) {
            return;
        }
        final RichText[] entries = pageModel.getEntries(group, subGroup);
        final JPanel slots = (JPanel) tabs.getComponentAt(subGroup);
        // Stops at the shorter of the entries and the buttons, so neither is indexed past its end.
        for (int slot = 0; slot < entries.length && slot < slots.getComponentCount(); slot++) {
            final JButton button = (JButton) slots.getComponent(slot);
            if (entries[slot] == null) {
                button.setText("");
            } else {
                // Written onto the stored entry at every refresh, so a change of the name-only
                // option shows at the next refresh.
                entries[slot].compact = pageModel.isEnabled();
                button.setText(entries[slot].toHtml());
            }
        }
    }

    /**
     * Shows the options of the hot keys.
     */
    public final void showSettings() {
        nameOnlyBox.setSelected(pageModel.isEnabled());
        closeOnSelectBox.setSelected(pageModel.isLocked());
    }

    /**
     * @return whether accounts found by the search are assigned to slots rather than chosen
     */
    public final boolean hasSelection() {
        return assigning.booleanValue();
    }

    public final void setCloseOnSelect(final Boolean assign) {
        assigning = assign;
    }

    public final void setContractListener(final AccountUpdateListener listener) {
        contractListener = listener;
    }

    /**
     * The account goes into the next slot clicked.
     */
    public final void assignContract(final RichText item) {
        pendingItem = item;
    }

    /**
     * Chooses the account for the window the hot keys serve, which closes when the options ask
     * for it.
     */
    public final void chooseContract(final RichText item) {
        // An empty slot gives a null item; the listener is skipped, but the window still closes
        // when the options ask for it.
        if (contractListener != null && item != null) {
            // The item's value must be a ClearingExchange, or the cast fails.
            contractListener.onAccountUpdated((ClearingExchange) item.getValue());
        }
        if (pageModel.isLocked()) {
            host.onCancel();
        }
    }

    /**
     * A click on a slot: puts the account being assigned into it, or chooses its account.
     */
    final void onSlotSelected(final int subGroup, final int slot) {
        if (pendingItem != null) {
            pageModel.setEntry(group, subGroup, slot, pendingItem);
            // Cleared so the account goes into one slot only; the next click chooses again.
            pendingItem = null;
            refreshPage();
        } else {
            chooseContract(pageModel.getEntry(group, subGroup, slot));
        }
    }

    /**
     * A right click on a slot: renames its account for the hot key, or clears the name when the new
     * name is left blank.
     */
    final void onSlotRenamed(final int subGroup, final int slot, final JButton button) {
        final RichText item = pageModel.getEntry(group, subGroup, slot);
        if (item == null) {
            // An empty slot has no account to rename.
            return;
        }
        final String name = NamePrompt.promptForName(this, item.getTitle());
        // A null from the prompt clears the name; no branch leaves it unchanged.
        if (name != null) {
            new ButtonTextItemTask(this, item, name, button).start();
        } else {
            new ButtonClearItemTask(this, item, button).start();
        }
    }
}
