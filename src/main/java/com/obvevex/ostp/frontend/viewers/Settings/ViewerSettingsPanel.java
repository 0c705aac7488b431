/*
 * Builds the viewer settings form: a general-settings grid, a date/time format panel, CSV and HTML
 * report location rows, and an export-option row. User changes flow out through the small listener
 * classes in this package, which read this panel's package-private fields and write to statusPanel
 * or TraderApp, while several controls also send action commands straight to statusPanel. Values
 * flow back in through onPrefChanged, which maps a numeric index to one control. Initial values
 * are set before listeners are attached, so construction sends no change events.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;
import app.ui.DateTimeFormatPanel;
import app.ui.ExportAction;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Viewer Settings Panel
 */
public class ViewerSettingsPanel extends JPanel implements PrefChangeListener {
    private static final long serialVersionUID = 594064538725582054L;
    static private final transient Logger log = LoggerFactory.getLogger(ViewerSettingsPanel.class);
    //CSV Components
    JTextField csvPathField;
    //HTML Components
    JTextField htmlPathField;
    /**
     * Fetched once by key from TraderApp's viewer settings and cast; a workspace of another type
     * throws ClassCastException. Most changes are written here, and listener classes reach it
     * through package access.
     */
    final ReportSettings statusPanel = (ReportSettings) TraderApp.getViewerSettings().getWorkSpace("INTERNAL-STATUS-PANEL");

    //Other Settings
    JCheckBox internalStatusCheckBox;
    JComboBox saveOnExitComboBox;
    private JCheckBox highlightCheckBox;
    private JCheckBox fillBackgroundCheckBox;
    JComboBox exportOptionComboBox;
    JCheckBox selectedRowsCheckBox;
    private JCheckBox inboxPopupCheckBox;
    /**
     * The four report buttons are package-private so ReportPathListener can tell them apart by
     * identity.
     */
    JButton clearCsvButton;
    JButton browseCsvButton;
    JButton clearHtmlButton;
    JButton browseHtmlButton;
    private final ReportPathListener reportPathListener;

    public ViewerSettingsPanel() {
        this.statusPanel.addListener(this);
        this.reportPathListener = new ReportPathListener(this);
        // Setup individual settings that are not Viewer based
        internalStatusCheckBox = new JCheckBox("Internal Status Panel");
        internalStatusCheckBox.setSelected(true);
        // Item order fixes the indexes sent to TraderApp: 0 Ask, 1 Yes, 2 No.
        saveOnExitComboBox = new JComboBox(new Object[]{"Ask", "Yes", "No"});
        saveOnExitComboBox.setSelectedIndex(0);
        highlightCheckBox = new JCheckBox("Highlight better/worse");
        highlightCheckBox.setSelected(true);
        fillBackgroundCheckBox = new JCheckBox("Fill Background Colour");
        fillBackgroundCheckBox.setSelected(true);
        inboxPopupCheckBox = new JCheckBox("InBox Pop-Up");
        inboxPopupCheckBox.setSelected(true);
        inboxPopupCheckBox.setName("INBOX_POPUP_CHECKBOX");
        selectedRowsCheckBox = new JCheckBox("Selected Rows Only");
        selectedRowsCheckBox.setSelected(false);

        // Setup which panels appear
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // General Settings.
        JPanel genSettings = new JPanel(new java.awt.GridLayout(3, 2, 2, 2)); //rows,cols, hgap, vgap
        // The 3x2 grid fills row by row with four or five cells, depending on whether the
        // save-on-exit row is enabled.
        genSettings.setBorder(BorderFactory.createTitledBorder("General Settings"));
        internalStatusCheckBox.setToolTipText("Attach the status panel to the bottom of the blotter window");
        // The item listener also fires when setSelected changes the box from code, while the
        // action listener below fires only on user clicks, so TraderApp's expanded state follows
        // programmatic changes but statusPanel is sent only clicks.
        internalStatusCheckBox.addItemListener(new InternalStatusListener(this));
        internalStatusCheckBox.setActionCommand("INTERNAL_STATUS_PANEL");
        // Each control sharing statusPanel as its ActionListener gets a distinct action command,
        // which arrives in the ActionEvent it receives.
        internalStatusCheckBox.addActionListener(statusPanel);
        genSettings.add(internalStatusCheckBox);
        // When disabled, the combo box is still built and still gets SaveOnExitActionListener
        // below, but is never added to the layout.
        if (UserSettings.getInstance().SAVE_WORKSPACE_ON_EXIT_ENABLED) {
            saveOnExitComboBox.setToolTipText("Save workspace on Exit");
            saveOnExitComboBox.addActionListener(new SaveWorkspaceListener(this));
            JPanel saveOnExitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            saveOnExitPanel.add(new JLabel("Save workspace on Exit: "));
            saveOnExitPanel.add(saveOnExitComboBox);
            genSettings.add(saveOnExitPanel);
        }
        highlightCheckBox.setToolTipText("Highlight better/worse - Fill and Deal Check Viewers");
        highlightCheckBox.setActionCommand("FILL_HIGHLIGHT");
        highlightCheckBox.addActionListener(statusPanel);
        genSettings.add(highlightCheckBox);
        fillBackgroundCheckBox.setToolTipText("Fill Background Colour - Fill and Deal Check Viewers");
        fillBackgroundCheckBox.setActionCommand("FILLS_COLUMN_COLOURS");
        fillBackgroundCheckBox.addActionListener(statusPanel);
        genSettings.add(fillBackgroundCheckBox);
        inboxPopupCheckBox.setToolTipText("Pop-Up Inbox on if new event arrives");
        inboxPopupCheckBox.setActionCommand("INBOX_POPUP");
        inboxPopupCheckBox.addActionListener(statusPanel);
        genSettings.add(inboxPopupCheckBox);
        add(genSettings);
        DateTimeFormatPanel dateTimeFormatOptionsPanel = new DateTimeFormatPanel();
        add(dateTimeFormatOptionsPanel);

        JPanel reportPanel = new JPanel(new BorderLayout());

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel reportPanelInner = new JPanel(gridbag);

        // CSV Report Location Row
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Column 0 holds the labels, right-aligned against their fields; weightx 0.3 lets it share
        // spare width with the filler in column 4.
        constraints.weightx = 0.3;
        constraints.insets = new Insets(12, 0, 0, 5);
        constraints.anchor = GridBagConstraints.EAST;
        JLabel temp = new JLabel("CSV Report Location");
        // GridBagLayout stores a copy of the constraints, so mutating the same object for later
        // cells leaves cells already placed unchanged.
        gridbag.setConstraints(temp, constraints);
        reportPanelInner.add(temp);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // CsvPathField reports 230 pixels as both preferred and maximum width, which sets the
        // width this column asks for.
        csvPathField = new CsvPathField(this, 30);
        csvPathField.setEditable(true);
        csvPathField.setToolTipText("Double click to choose file location");
        csvPathField.setActionCommand("CSV_FILL_REPORT");
        // Double-clicking opens the directory chooser; the field also stays editable for typing a
        // path.
        csvPathField.addMouseListener(new ReportPathMouseListener(this));
        gridbag.setConstraints(csvPathField, constraints);
        reportPanelInner.add(csvPathField);
        constraints.gridx = 2;
        constraints.gridy = 0;
        // weightx 0 keeps the button column at its preferred width, and WEST with no fill keeps
        // the buttons packed left.
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        JPanel btnPanel = new JPanel(new java.awt.GridLayout(1, 2));
        browseCsvButton = new JButton("Browse...");
        browseCsvButton.addActionListener(reportPathListener);
        btnPanel.add(browseCsvButton);
        clearCsvButton = new JButton("Clear");
        clearCsvButton.addActionListener(reportPathListener);
        btnPanel.add(clearCsvButton);
        gridbag.setConstraints(btnPanel, constraints);
        reportPanelInner.add(btnPanel);

        // With CSV reports disabled the label, field and buttons are hidden, though their cells
        // are still added and their listeners still attached.
        if (!UserSettings.getInstance().CSV_REPORTS) {
            temp.setVisible(false);
            csvPathField.setVisible(false);
            clearCsvButton.setVisible(false);
            browseCsvButton.setVisible(false);
        }

        // An empty panel at column 4 with weightx 0.3 takes the right-hand share of spare width.
        constraints.gridx = 4;
        constraints.gridy = 0;
        constraints.weightx = 0.3;
        constraints.ipadx = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        JPanel panel = new JPanel();
        gridbag.setConstraints(panel, constraints);
        reportPanelInner.add(panel);


        // HTML Report Location Row
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        constraints.weightx = 0.3;
        constraints.anchor = GridBagConstraints.EAST;
        // Row 0 left fill at HORIZONTAL, so it is reset to keep this label at its natural width.
        constraints.fill = GridBagConstraints.NONE;
        temp = new JLabel("HTML Report Location");
        gridbag.setConstraints(temp, constraints);
        reportPanelInner.add(temp);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        htmlPathField = new HtmlPathField(this, 30);
        htmlPathField.setEditable(true);
        htmlPathField.setToolTipText("Double click to choose directory");
        htmlPathField.setActionCommand("HTML_FILL_REPORT");
        htmlPathField.addMouseListener(new ReportPathMouseListener(this));
        gridbag.setConstraints(htmlPathField, constraints);
        reportPanelInner.add(htmlPathField);
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        btnPanel = new JPanel(new java.awt.GridLayout(1, 2));
        browseHtmlButton = new JButton("Browse...");
        browseHtmlButton.addActionListener(reportPathListener);
        btnPanel.add(browseHtmlButton);
        clearHtmlButton = new JButton("Clear");
        clearHtmlButton.addActionListener(reportPathListener);
        btnPanel.add(clearHtmlButton);

        // Same hiding as the CSV row; doing it before the button panel is placed gives the same
        // result.
        if (!UserSettings.getInstance().HTML_REPORTS) {
            temp.setVisible(false);
            htmlPathField.setVisible(false);
            clearHtmlButton.setVisible(false);
            browseHtmlButton.setVisible(false);
        }

        gridbag.setConstraints(btnPanel, constraints);
        reportPanelInner.add(btnPanel);

        constraints.gridx = 4;
        constraints.gridy = 1;
        constraints.weightx = 0.3;
        constraints.ipadx = 0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panel = new JPanel();
        gridbag.setConstraints(panel, constraints);
        reportPanelInner.add(panel);

        // Export Option Row
        constraints.gridx = 1;
        // The export row sits in column 1, under the path fields, as one FlowLayout panel holding
        // its label, combo box and checkbox.
        constraints.gridy = 2;
        constraints.weightx = 0.3;
        constraints.ipadx = 0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Items come from ExportAction.values() in declaration order, so the index
        // ExportOptionListener sends is a position in that list.
        exportOptionComboBox = new JComboBox(ExportAction.values());
        // Selecting before the listener is attached means construction sends no export option to
        // statusPanel.
        exportOptionComboBox.setSelectedIndex(0);
        exportOptionComboBox.setActionCommand("EXPORT_OPTION_ACTION_COMMAND");
        exportOptionComboBox.addActionListener(new ExportOptionListener(this));

        //Action Listeners and ToolTips
        saveOnExitComboBox.addActionListener(new SaveOnExitActionListener(this));
        selectedRowsCheckBox.setToolTipText("Use Export Option to export only selected rows for all viewers");
        // As with the internal-status box, the item listener follows changes made from code too,
        // while the action listener fires only on clicks with the SELECTED_ROWS_ONLY command.
        selectedRowsCheckBox.addItemListener(new SelectedRowsListener(this));
        selectedRowsCheckBox.setActionCommand("SELECTED_ROWS_ONLY");
        selectedRowsCheckBox.addActionListener(statusPanel);
        panel = new JPanel();
        panel.add(new JLabel("Export Option:"));
        panel.add(exportOptionComboBox);
        panel.add(selectedRowsCheckBox);

        gridbag.setConstraints(panel, constraints);
        reportPanelInner.add(panel);

        reportPanel.add(reportPanelInner, BorderLayout.NORTH);
        add(reportPanel);

        // Text field listeners
        csvPathField.addActionListener(statusPanel);
        csvPathField.addFocusListener(new ReportPathListener(this));
        htmlPathField.addActionListener(statusPanel);
        htmlPathField.addFocusListener(new ReportPathListener(this));
    }

    /**
     * Sets whether the workspace should be saved on exit.
     */
    public final void setSaveOnExitIndex(int index) {
        // Fires the combo box's action listeners, so setting the index also pushes the option into
        // TraderApp.
        saveOnExitComboBox.setSelectedIndex(index);
    }

    /**
     * Maps a preference index to one control: 0 and 1 are path strings, 4, 5, 6, 8 and 9 are
     * flags, and 7 is an export index held as a string; other indexes are ignored. A change made
     * here fires that control's listeners, so the internal-status and selected-rows boxes (when
     * their state changes) and the export combo push the value back out.
     */
    @Override
    public final void onPrefChanged(PrefChangeEvent e) {
        final Object val = e.getValue();
        switch (e.getIndex()) {
            // STRING
            case 0:
                // A non-String value throws ClassCastException; null clears the field.
                csvPathField.setText((String) e.getValue());
                break;
            case 1:
                htmlPathField.setText((String) e.getValue());
                break;
            // BOOLEAN
            case 4:
                // Null or any text other than "1", such as "true", leaves the box unselected.
                internalStatusCheckBox.setSelected("1".equals(val));
                break;
            case 5:
                highlightCheckBox.setSelected("1".equals(val));
                break;
            case 6:
                fillBackgroundCheckBox.setSelected("1".equals(val));
                break;
            // INT
            case 7:
                // For example, "2" selects the third ExportAction. Non-numeric text throws
                // NumberFormatException, a number past the list throws IllegalArgumentException,
                // and -1 clears the selection.
                exportOptionComboBox.setSelectedIndex(Integer.valueOf((String) e.getValue()));
                break;
            case 8:
                inboxPopupCheckBox.setSelected("1".equals(val));
                break;
            case 9:
                selectedRowsCheckBox.setSelected("1".equals(val));
                break;
        }
    }
}
