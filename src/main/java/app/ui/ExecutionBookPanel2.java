/*
 * Builds a Swing toolbar for an execution table: on the west a pilot-mode combo, a read-only pilot
 * field and a grouping combo, and on the east a read-only count field with hide and restore
 * buttons. Small listener classes get this panel and call its package-private fields and methods,
 * so the pilot, hidden ids and grouping live in the table and its matcher while this panel mirrors
 * them in labels and fields. A refresh timer re-applies grouping in summary-only mode while the
 * panel is displayable. removeNotify detaches the selection listener and stops the timer,
 * addNotify restores both, and a shutdown task stops the timer.
 */
package app.ui;

import com.obvevex.ostp.client.executionbook.group.ExecutionGroupInfo;
import com.obvevex.ostp.client.executionbook.group.ExecutionGroupOption;
import com.obvevex.ostp.clientserver.ShutdownHooks;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionGroupType;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionSummaryType;
import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ExecutionBookPanel2 extends JPanel {
    private static final long serialVersionUID = 1L;

    private final ExecutionBookTab session;
    /**
     * Package-private, like bookModel and the three buttons, so the separate listener classes can
     * reach them; bookModel is this table's matcher.
     */
    final ExecutionTable bookSettings;
    final ExecutionBookFilterEditor bookModel;

    private final JLabel pilotLabel = new JLabel("Piloting");
    private final JTextField pilotField = new JTextField("-", 10);
    private final JLabel summarisationLabel = new JLabel("Summarisation");
    final JButton hideSelectedButton = new JButton("Hide Selected");
    final JButton hideAllButton = new JButton("Hide All");
    final JButton restoreButton = new JButton("Restore");
    private final JComboBox pilotModeCombo = new JComboBox(PilotMode.getModes());
    private final JComboBox groupCombo = new JComboBox(ExecutionGroupOption.values());
    private final JTextField countField = new JTextField(3);
    private final ContractSelectionListener2 contractListener;
    private final RefreshTimer refreshTimer;
    /**
     * True from removeNotify until the next addNotify; tells addNotify whether the listener and
     * timer need restoring.
     */
    private boolean detached;

    public ExecutionBookPanel2(final ExecutionBookTab session) {
        super(new BorderLayout(0, 0));

        AppUtils.requireNonNull(session);
        this.session = session;
        this.bookSettings = session.getTable();
        this.bookModel = bookSettings.getMatcher();

        // Registered on the shared event bus while the panel is displayable; removeNotify removes
        // it and addNotify registers it again.
        contractListener = new ContractSelectionListener2(this);
        ContextHolder.getContext().getFilterModel().addListener(contractListener);

        final HideButtonListener hideListener = new HideButtonListener(this);
        final GroupSelectionListener groupListener = new GroupSelectionListener(this);

        // Each tick calls applyExecutionGroup(true), re-applying the selected grouping in
        // summary-only mode.
        refreshTimer = new RefreshTimer3(this, 1000, false);

        final TimerResetListener closeListener = new TimerResetListener(this, refreshTimer);
        // The shutdown task stops this timer at exit even while the panel is still shown; it is
        // registered once and never removed here.
        ShutdownHooks.getInstance().register(closeListener);
        refreshTimer.start();

        hideSelectedButton.addActionListener(hideListener);
        hideAllButton.addActionListener(hideListener);
        restoreButton.addActionListener(hideListener);

        final PilotModeListener pilotModeListener = new PilotModeListener(this);

        final JPanel westPanel = new JPanel();
        add(westPanel, BorderLayout.WEST);
        westPanel.add(pilotLabel);
        westPanel.add(pilotModeCombo);
        westPanel.add(pilotField);
        pilotField.setEditable(false);
        westPanel.add(summarisationLabel);
        westPanel.add(groupCombo);

        final JPanel eastPanel = new JPanel();
        add(eastPanel, BorderLayout.EAST);
        eastPanel.add(countField);
        countField.setEditable(false);
        TextFieldHelper.addColorValidation(countField, Color.red, null, "0");
        eastPanel.add(hideSelectedButton);
        eastPanel.add(hideAllButton);
        eastPanel.add(restoreButton);

        pilotModeCombo.addActionListener(pilotModeListener);
        groupCombo.addActionListener(groupListener);
    }

    /**
     * The first addNotify after construction finds detached false and does nothing extra, because
     * the constructor already registered the listener and started the timer; this keeps the
     * listener from being added twice.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (detached) {
            detached = false;
            ContextHolder.getContext().getFilterModel().addListener(contractListener);
            refreshTimer.start();
        }
    }

    @Override
    public void removeNotify() {
        // Listener and timer are released before super.removeNotify, and detached is set so that a
        // later re-add restores them.
        ContextHolder.getContext().getFilterModel().removeListener(contractListener);
        refreshTimer.stop();
        detached = true;
        super.removeNotify();
    }

    public final PilotMode getPilotMode() {
        return (PilotMode) pilotModeCombo.getSelectedItem();
    }

    public final void setPilotMode(final PilotMode pilotMode) {
        pilotModeCombo.setSelectedItem(pilotMode);
        applyPilotMode(pilotMode);
    }

    final void applyPilotMode(final PilotMode pilotMode) {
        // PilotMode.NONE is stored in the book model as null; any other mode turns the label red
        // with white text, while none leaves the default background and black text.
        final PilotMode newPilot = pilotMode == PilotMode.NONE ? null : pilotMode;
        bookModel.setPilotMode(newPilot);
        final Color bg, fg;
        if (newPilot == null) {
            bg = null;
            fg = Color.black;
        } else {
            bg = Color.red;
            fg = Color.white;
        }
        // Opaque must be set for the label background colour to be painted.
        pilotLabel.setOpaque(true);
        pilotLabel.setBackground(bg);
        pilotLabel.setForeground(fg);
        refreshPilotField();
    }

    public final ExecutionGroupInfo getExecutionGroup() {
        return ((ExecutionGroupOption) groupCombo.getSelectedItem()).getGroupInfo();
    }

    public final void setExecutionGroup(final ExecutionGroupInfo groupInfo) {
        groupCombo.setSelectedItem(new ExecutionGroupOption(groupInfo));
        applyExecutionGroup(false);
    }

    /**
     * summaryOnly is true from the refresh timer and false from the grouping combo and
     * setExecutionGroup.
     */
    final void applyExecutionGroup(final boolean summaryOnly) {
        final ExecutionGroupInfo groupInfo = getExecutionGroup();
        session.getTable().getGrouping().applyGroupInfo(groupInfo, summaryOnly);

        final Color bg, fg;
        // Plain only when both are NONE; for example group NONE with any other summary type still
        // marks the label red.
        if (groupInfo.getGroupType() == ExecutionGroupType.NONE && groupInfo.getSummaryType() == ExecutionSummaryType.NONE) {
            bg = null;
            fg = Color.black;
        } else {
            bg = Color.red;
            fg = Color.white;
        }
        summarisationLabel.setOpaque(true);
        summarisationLabel.setBackground(bg);
        summarisationLabel.setForeground(fg);
    }

    final void refreshPilotField() {
        setFieldText(pilotField, bookModel.getPilotLabel());
    }

    final void refreshCountField() {
        setFieldText(countField, String.valueOf(bookModel.getSelectedCount()));
    }

    public final void setContracts(final List contractIds) {
        bookModel.setSelectedIds(contractIds);
        refreshCountField();
    }

    public final List getContracts() {
        return bookModel.getSelectedIds();
    }

    /**
     * The tooltip mirrors the text so values wider than the field can still be read, and the caret
     * at 0 shows the start of the text.
     */
    private static void setFieldText(final JTextField field, final String text) {
        field.setText(text);
        field.setToolTipText(text);
        field.setCaretPosition(0);
    }
}
