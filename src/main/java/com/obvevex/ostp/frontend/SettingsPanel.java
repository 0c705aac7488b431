/*
 * Swing panel for editing table column settings held in a ColumnSettings2 model, whose rows are
 * read as [checkbox, width Integer, visible Boolean, index Integer]. The constructor lays the
 * visible checkboxes out in a four-column grid above the buttons and wires one
 * SettingsPanelListener to every checkbox and button. Checkbox clicks flow through the listener
 * into the model, while saveSettings takes a whole row table, diffs it against the model and
 * pushes only changed visibility, width and index values, doing nothing while the listener holds
 * updating true.
 */
package com.obvevex.ostp.frontend;

import app.ui.UiResources;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.frontend.viewers.Settings.ColumnSettings2;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.slf4j.LoggerFactory;

public abstract class SettingsPanel extends JPanel {
    private JPanel optionsPanel;
    private JPanel buttonPanel;
    private JPanel mainPanel;

    protected JRadioButton defaultRadio;
    protected JButton applyAllButton;
    protected JButton resetButton;

    private boolean useAsDefault = false;

    boolean updating = false;

    private final Vector columnBoxes = new Vector();

    public ColumnSettings2 settingsModel;
    private SettingsPanelListener actionListener;

    static {
        new String("_");
        LoggerFactory.getLogger(SettingsPanel.class);
    }

    public SettingsPanel(String[] headers, ColumnSettings2 model, boolean default_) {
        this.settingsModel = model;
        this.useAsDefault = default_;

        UserSettings.getInstance();

        actionListener = new SettingsPanelListener(SettingsPanel.this);

        // applyRows is abstract and runs here inside the superclass constructor, so a subclass
        // override sees its own fields still at their default values.
        applyRows(model.getRows());

        int colomns = 4;
        // Ceiling of headers.length / 4, e.g. 10 headers give 2 full rows plus 1 partial row, so 3
        // grid rows; 0 headers give 0 rows and no checkboxes are added.
        int rows = (headers.length == 0) ? 0 : headers.length / colomns + ((headers.length % colomns == 0) ? 0 : 1);
        this.optionsPanel = new JPanel(new GridLayout(rows, colomns));
        optionsPanel.setBorder(UiResources.wideBorder);

        if(headers.length == 0) {
            model.getCheckBoxes();
        } else {
            JCheckBox[] checkBoxes = model.getCheckBoxes();
            for(int i = 0; i < checkBoxes.length; i++) {
                if(checkBoxes[i].isVisible()) {
                    optionsPanel.add(checkBoxes[i]);
                }
            }
        }

        this.setLayout(new BorderLayout());
        this.mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(optionsPanel, BorderLayout.NORTH);

        buttonPanel = new JPanel();

        // defaultRadio and applyAllButton exist only when the panel is built with default_ true;
        // otherwise they stay null and the listener's equals checks against them never match.
        if(useAsDefault) {
            defaultRadio = new JRadioButton("Set as default preferences", false);
            defaultRadio.addActionListener(actionListener);

            buttonPanel.add(defaultRadio);

            applyAllButton = new JButton("Apply to all views");
            applyAllButton.setToolTipText("This button will update each views columns, their widths & positions");
            applyAllButton.addActionListener(actionListener);

            buttonPanel.add(applyAllButton);
        }

        resetButton = new JButton("Reset to default");
        resetButton.addActionListener(actionListener);

        buttonPanel.add(resetButton);

        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        add(mainPanel, BorderLayout.NORTH);

        // Listeners are attached before applyToModel, so any checkbox whose selection applyToModel
        // changes fires an item event through SettingsPanelListener into the model.
        addItemListeners(actionListener);
        applyToModel();
    }

    private void addItemListeners(ItemListener listener) {
        JCheckBox[] cboxes = settingsModel.getCheckBoxes();

        for(int i = 0; i < cboxes.length; i++) {
            cboxes[i].addItemListener(listener);
        }
    }

    public final void getLegs() {
        for(int i = 0; i < columnBoxes.size(); i++) {
            columnBoxes.elementAt(i);
            settingsModel.getRows();
        }
    }

    /**
     * Expects rows to be no longer than the model's rows, because each index i up to rows.length -
     * 1 is read from both tables.
     */
    public final void saveSettings(Object[][] rows) {
        if(!updating) {
            Object[][] myRows = settingsModel.getRows();

            Hashtable movedTo = new Hashtable();

            for(int i = 0; i < rows.length; i++) {
                if(!rows[i][2].equals(myRows[i][2])) {
                    // apply setting
                    boolean visible = ((Boolean) rows[i][2]).booleanValue();
                    JCheckBox cbox = ((JCheckBox) myRows[i][0]);
                    // setSelected fires an item event when the state changes, so
                    // SettingsPanelListener also forwards this visibility change to the model.
                    cbox.setSelected(visible);
                    myRows[i][2] = visible;
                }

                if(!rows[i][1].equals(myRows[i][1])) {
                    // apply setting
                    int width = ((Integer) rows[i][1]).intValue();
                    settingsModel.applyChange(i, width, 1);
                    myRows[i][1] = new Integer(width);
                }

                if(!rows[i][3].equals(myRows[i][3])) {
                    // apply setting
                    int indexOf = ((Integer) (rows[i][3])).intValue();
                    // A target index of -1 or past the end is still stored in the row but not
                    // queued as a move; when two rows name the same target, the later row wins the
                    // Hashtable slot.
                    if(indexOf != -1 && indexOf < myRows.length) {
                        movedTo.put(new Integer(indexOf), new Integer(i));
                    }
                    myRows[i][3] = new Integer(indexOf);
                }
            }

            settingsModel.setRows(myRows);

            // apply M -> N indexes after we set the rows [myRows]
            for(int i = 0; i < rows.length; i++) {
                Integer from = (Integer) movedTo.get(new Integer(i));
                if(from != null) {
                    // Example: if row 2 now carries index 0, movedTo holds 0 -> 2 and this calls
                    // applyChange(2, 0, 3).
                    settingsModel.applyChange(from.intValue(), i, 3);
                }
            }
        }
    }

    /**
     * Aligns each checkbox's selection with its row's visible flag, e.g. a row holding false with
     * a checked box gets unchecked, then writes the rows back to the model.
     */
    private void applyToModel() {
        // update model
        Object[][] rows = settingsModel.getRows();
        for(int i = 0; i < rows.length; i++) {
            boolean check = ((Boolean) rows[i][2]).booleanValue();
            JCheckBox cb = ((JCheckBox) rows[i][0]);
            if(cb.isSelected() != check) {
                cb.setSelected(check);
            }
        }

        settingsModel.setRows(rows);
    }

    public abstract void applyRows(Object[][] rows);

    public final Hashtable getColumnMap() {
        return settingsModel.getModelIndexMap();
    }

    public final int[] getColumnWidths() {
        return settingsModel.getWidths();
    }

    public final boolean[] getColumnVisible() {
        return settingsModel.getVisibleFlags();
    }
}
