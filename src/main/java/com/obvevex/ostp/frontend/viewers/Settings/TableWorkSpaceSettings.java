/*
 * Saves and restores a JTable's column layout as a workspace; until setTable supplies a table,
 * saving returns null and restoring does nothing.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.ColumnLayoutSpec;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import javax.swing.JTable;

public final class TableWorkSpaceSettings extends ColumnSettings2 {
    private JTable table;

    public TableWorkSpaceSettings(String title) {
        super(title);
    }

    public final void setTable(JTable table) {
        this.table = table;
    }

    @Override
    public final WorkSpace[] getWorkSpaces() {
        if (this.table != null) {
            String layout = ColumnLayoutSpec.serialize(this.table);
            String id = this.findName("PREFS");
            // One workspace holding the serialized layout, with the name found for "PREFS" plus
            // the digit 0 as its id, so a name "X" gives the id "X0".
            return new WorkSpace[]{this.createWorkSpace(id + 0, layout)};
        } else {
            return null;
        }
    }

    public final void applyWorkSpace(WorkSpace workspace) {
        if (this.table != null) {
            // The layout is read from the workspace's id field.
            ColumnLayoutSpec.deserialize(this.table, workspace.id);
        }

    }
}
