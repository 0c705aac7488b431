package com.obvevex.ostp.swing.table.groupableheader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header with a second, upper row of {@link ColumnGroup} titles, each spanning the columns
 * of its group. Columns cannot be dragged to another place, since that would split the groups.
 */
public class GroupableTableHeader extends JTableHeader {

    private static final long serialVersionUID = 1L;

    private final List<ColumnGroup> groups = new ArrayList<ColumnGroup>();

    public GroupableTableHeader(final TableColumnModel model) {
        super(model);
        setReorderingAllowed(false);
    }

    @Override
    public void updateUI() {
        // Always installs this UI in place of the look and feel's header UI; without it the group
        // row is not painted.
        setUI(new GroupableTableHeaderUI());
    }

    public void addColumnGroup(final ColumnGroup group) {
        if (group != null) {
            groups.add(group);
            // A new group can add the group row and change the header height, so size and paint
            // are both redone.
            resizeAndRepaint();
        }
    }

    /**
     * Drops the column groups as well as any child components.
     */
    @Override
    public void removeAll() {
        groups.clear();
        super.removeAll();
        resizeAndRepaint();
    }

    /**
     * The first group holding the visible column, or null.
     */
    public ColumnGroup getColumnGroup(final TableColumn column) {
        // Groups are asked in the order they were added, so a column in two groups shows under the
        // first one.
        for (final ColumnGroup group : groups) {
            if (group.contains(column)) {
                return group;
            }
        }
        return null;
    }

    final List<ColumnGroup> getColumnGroups() {
        // Returns the live list. Changes made through it skip resizeAndRepaint.
        return groups;
    }
}
