/*
 * Routes the settings panel's events into its ColumnSettings2 model. A checkbox change is matched
 * to its row by object identity, the row's visible flag is set from whether the event is SELECTED,
 * and the change is reported with the checkbox label and row index; the three buttons set the
 * default view, sync column indexes with saveSettings suppressed, or rebuild rows and diff them in
 * through saveSettings.
 */
package com.obvevex.ostp.frontend;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.obvevex.ostp.frontend.viewers.Settings.ColumnSettings2;

final class SettingsPanelListener implements ActionListener, ItemListener {
    private SettingsPanel panel;

    SettingsPanelListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();
        int code = e.getStateChange();

        Object[][] data = panel.settingsModel.getRows();

        for(int i = 0; i < data.length; i++) {
            if(src == data[i][0]) {
                JCheckBox cbox = (JCheckBox) data[i][0];
                String key = cbox.getLabel();
                data[i][2] = Boolean.valueOf(code == ItemEvent.SELECTED);
                panel.settingsModel.applyColumnChange(key, i, code, 2);
                break;
            }
        }
        // The rows are written back even when no row's checkbox matched the source.
        panel.settingsModel.setRows(data);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if(e.getSource().equals(panel.defaultRadio)) {
            panel.settingsModel.setDefaultView(panel.defaultRadio.isSelected());
        } else if(e.getSource().equals(panel.applyAllButton)) {
            panel.settingsModel.syncColumnIndexes();
            panel.updating = true;
            panel.getLegs();
            panel.updating = false;
        } else if(e.getSource().equals(panel.resetButton)) {
            Object[][] rows = panel.settingsModel.buildRows();
            panel.applyRows(rows);
            ColumnSettings2.assignIndexes(rows);
            panel.saveSettings(rows);
        }
    }
}
