package com.obvevex.ostp.swing.tree;

import app.ui.Values;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.impl.sort.ComparableComparator;
import ca.odell.glazedlists.impl.sort.ComparatorChain;
import ca.odell.glazedlists.impl.sort.ReverseComparator;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the sorted state of a tree.
 */

public abstract class ColumnSorter {

    /**
     * A pattern for a single column spec. currently that is "column 2
     * comparator 3".
     */

    private final static Pattern columnSpecPattern =
        Pattern.compile(
            "^\\s*column\\s+(\\d+)(\\s+comparator\\s+(\\d+))?(\\s+(reversed))?\\s*$",
            Pattern.CASE_INSENSITIVE);

    /**
     * The {@link SortedList} which this context sorts.
     */

    protected SortedList sortedList;

    /**
     * The table format to get sort comparators from.
     */

    private TableFormat format;

    /**
     * The sorted list's current sort comparator.
     */

    protected Comparator comparator = null;

    /**
     * A list of {@link ColumnSortState} indexed by column. This list is
     * prepopulated with the available {@link ColumnSortState} for the
     * specific tree.
     */

    private List columnSortStates;

    /**
     * The current column the list is primarily sorted by. This has the value
     * <code>-1</code> if currently unsorted.
     */

    protected int primaryColumn = -1;

    /**
     * The list of sorted columns, in order.
     */

    private List sortedColumnStates = new ArrayList();

    /**
     * True iff more than one column may be sorted in the tree.
     */

    private boolean multiColumn;

    /**
     * Holds the list's comparator from construction unless it is a ComparableComparator. applySort
     * places it first in every chain, so it outranks all column sorts.
     */
    private Comparator baseComparator;

    /**
     * Creates a new context for the specified model.
     */

    protected ColumnSorter(SortedList sortedList, TableFormat format,
                           boolean multiColumn) {
        this.sortedList = sortedList;
        this.multiColumn = multiColumn;
        // The sorted list must already have a comparator, otherwise getClass() throws a
        // NullPointerException.
        if (!sortedList.getComparator().getClass().isAssignableFrom(
            ComparableComparator.class)) {
            baseComparator = sortedList.getComparator();
        }
        setTableFormat(format);
        return;
    }

    /**
     * Sets the table format to retrieve sort comparators from. This method
     * clears all sorts.
     */

    protected final void setTableFormat(TableFormat format) {
        this.format = format;
        // the old column sort states do not fit a new format, so rebuild them
        int columnCount = this.format.getColumnCount();
        this.columnSortStates = new ArrayList(columnCount);
        for (int i = 0; i < columnCount; i++) {
            columnSortStates.add(new ColumnSortState(this, this.format, i));
        }
        // The old states were dropped with the list, so the sorted columns and the primary column
        // must be cleared too, or they would refer to states no longer in use.
        primaryColumn = -1;
        sortedColumnStates.clear();
    }
    
    private List getComparatorsForColumn(int column) {
        ColumnSortState colSortState = 
            (ColumnSortState)columnSortStates.get(column);
        return colSortState.getComparators();
    }

    /**
     * Gets the sorted columns in priority order.
     * 
     * @return a list of {@link Integer}s.
     */

    public final List getSortedColumns() {
        final List sortedColumns = new ArrayList();
        for (int i = 0; i < sortedColumnStates.size(); i++) {
            ColumnSortState colSortState = 
                (ColumnSortState)sortedColumnStates.get(i);
            // Priority order: the first entry is the primary column.
            sortedColumns.add(new Integer(colSortState.getColumn()));
        }
        return sortedColumns;
    }

    /**
     * Returns true iff the ordering of the specified column is reversed.
     */

    public final boolean isReversed(int column) {
        ColumnSortState colSortState = 
            (ColumnSortState)columnSortStates.get(column);
        return colSortState.isReversed();
    }

    /**
     * Adds the specified column as a sort column for its tree and applies
     * the sort. Previous sorts are cleared unless more than one column may
     * be sorted. The column's first comparator is used.
     * @param column the column to sort.
     * @param comparator the comparator index (not used).
     * @param reversed true iff the sort order of the column should be reversed.
     */

    public final void sortByColumn(int column, int comparator, boolean reversed) {
        addSortColumn(column, 0, reversed, true);
    }

    /**
     * With fireEvent false, setFromSpec can add several columns and apply the sort only once.
     */
    private void addSortColumn(int column, int comparator, boolean reversed,
                               boolean fireEvent) {
        // if the index is invalid, bail
        if (column > columnSortStates.size()) {
            throw new IllegalArgumentException(
                "invalid column "
                    + column
                    + ", must be in range 0, "
                    + columnSortStates.size());
        } else if (comparator >= getComparatorsForColumn(column).size()) {
            throw new IllegalArgumentException("invalid comparator index "
                + comparator
                + ", must be in range 0, "
                + getComparatorsForColumn(column).size());
        }

        // if it is already sorted, bail
        if (sortedColumnStates.contains(columnSortStates.get(column))) {
            return;
        }

        // clear other columns, if we don't support more than one sort column
        if (!multiColumn) {
            clearSort(false);
        }

        // add the column to the set of sorted columns
        ((ColumnSortState)columnSortStates.get(column)).setComparatorIndex(comparator);
        ((ColumnSortState)columnSortStates.get(column)).setReversed(reversed);
        // setComparatorIndex rewrites the whole state, so the direction is set after it. The first
        // column added to an empty sort becomes primary; later columns only extend the chain.
        if (primaryColumn == -1) {
            primaryColumn = column;
        }
        sortedColumnStates.add(columnSortStates.get(column));

        if (fireEvent) {
            applySort();
        }
    }

    /**
     * Clears all sorted columns without applying the sort.
     */

    private void clearSort(boolean fireEvents) {
        // Only the states of sorted columns are reset to 0.
        Iterator i = sortedColumnStates.iterator();
        while (i.hasNext()) {
            ColumnSortState column = (ColumnSortState)i.next();
            column.reset();
        }
        primaryColumn = -1;
        sortedColumnStates.clear();
    }

    /**
     * Advances the sort state of the specified column and adds it to the
     * sorted columns if it is not sorted yet. If the mode is
     * {@link MouseEvent#CTRL_MASK} all sorted columns are cleared first;
     * otherwise, if only one column may be sorted, the other columns are
     * cleared. The new sort is then applied.
     * 
     * @param column the column to toggle
     * @param mode the modifier of the event triggering the toggle
     */

    protected final void toggleSortColumn(int column, int mode) {
        // Each toggle advances the state by one. With a single comparator the column goes
        // ascending (1), reversed (2), ascending (3) and so on. It becomes unsorted only through
        // Ctrl or by clearing the whole sort.
        ColumnSortState colSortState = 
            (ColumnSortState)columnSortStates.get(column);

        // get column's comparator first, verify if valid
        java.util.List comparators = colSortState.getComparators();

        // ensure there is a comparator associated with this column
        if (comparators.isEmpty()) return;

        // if the <CTRL> was hit, unsort all columns (even primary)
        if (mode == MouseEvent.CTRL_MASK) {
            // The match is exact, so Ctrl combined with any other modifier takes the else branch.
            Iterator i = sortedColumnStates.iterator();
            while (i.hasNext()) {
                ColumnSortState currentColSortState = (ColumnSortState)i.next();
                currentColSortState.reset();
            }
            primaryColumn = -1;
            sortedColumnStates.clear();
        }

        else {
            // if this sort instance is single column then reset all
            // other sort columns except this one given
            if (!multiColumn) {
                // The toggled column keeps its state, so a repeated click advances its direction
                // instead of restarting it; every other column goes back to 0.
                Iterator i = sortedColumnStates.iterator();
                while (i.hasNext()) {
                    ColumnSortState currentColSortState = (ColumnSortState)i
                        .next();
                    if (currentColSortState != colSortState)
                        currentColSortState.reset();
                }
                primaryColumn = -1;
                sortedColumnStates.clear();
            }
        }

        // advance this column's sort state
        colSortState.advanceState();

        // if there are no selected columns, add the column as a sort
        if (sortedColumnStates.isEmpty()) {
            // After a Ctrl click, or in single-column mode, the list is empty and the toggled
            // column becomes the only and primary sort.
            sortedColumnStates.add(colSortState);
            primaryColumn = column;
        }

        // otherwise if this is not already sorted, add it
        else {
            if (sortedColumnStates.contains(colSortState)) {
                // do nothing
            } else {
                sortedColumnStates.add(colSortState);
                // DONT set primary column here since it already exists!
            }
        }

        applySort();

    }

    /**
     * Applies the sort to the source list.
     */

    protected void applySort() {

        // build a combined comparator, if necessary
        Comparator sortComparator = null;
        // With no sorted columns the comparator becomes null, which also drops the base
        // comparator.
        if (sortedColumnStates.isEmpty()) {
            sortComparator = null;
        } else {
            // Chain order is the base comparator first, then columns in the order they were added,
            // e.g. base, column 2, column 0. Earlier links take priority.
            List comparators = new ArrayList(sortedColumnStates.size() + 1);
            if (baseComparator != null)
                comparators.add(baseComparator);
            Iterator i = sortedColumnStates.iterator();
            while (i.hasNext()) {
                ColumnSortState current = (ColumnSortState)i.next();
                comparators.add(current.getComparator());
            }
            sortComparator = GlazedLists.chainComparators(comparators);
        }

        // apply the sort on the source list
        // get the write lock and set the comparator
        sortedList.getReadWriteLock().writeLock().lock();
        // The comparator is replaced while holding the list's write lock, so readers cannot run
        // while the list re-sorts.
        try {
            this.comparator = sortComparator;
            sortedList.setComparator(sortComparator);
        } finally {
            sortedList.getReadWriteLock().writeLock().unlock();
        }
    }

    /**
     * Restores the column sorter to the state described by the given
     * comparator.
     * 
     * @param comparator a comparator built by {@link #applySort}
     */

    protected void restoreFromComparator(Comparator comparator) {
        // Maps a comparator back onto columns. A chain is split into its links, a
        // ReverseComparator link is unwrapped and marks the column reversed, and each link is
        // matched by equality against every column's comparator list. Links that match no column
        // are skipped.
        this.comparator = comparator;
        // clear all the sorted columns
        for (int i = 0; i < columnSortStates.size(); i++) {
            ((ColumnSortState)columnSortStates.get(i)).reset();
        }
        primaryColumn = -1;
        sortedColumnStates.clear();

        // restore all the sorted columns
        // get the set of comparators
        final List comparators = new ArrayList();
        if (this.comparator == null)
            Values.noOp();
        else if (this.comparator instanceof ComparatorChain) {
            ComparatorChain comparatorChain =
                (ComparatorChain)this.comparator;
            Comparator[] childComparators = comparatorChain.getComparators();
            for (int i = 0; i < childComparators.length; i++) {
                comparators.add(childComparators[i]);
            }
        } else
            comparators.add(this.comparator);

        // scan for sorted columns in the order of the comparators
        for (int i = 0; i < comparators.size(); i++) {
            Comparator searchComparator = (Comparator)comparators.get(i);
            boolean reversed = false;
            if (searchComparator instanceof ReverseComparator) {
                ReverseComparator reverseComparator =
                    (ReverseComparator)searchComparator;
                reversed = true;
                searchComparator = reverseComparator.getSourceComparator();
            }

            // find the column and restore that column to sort index i
            for (int j = 0; j < columnSortStates.size(); j++) {
                // skip this column if we've added it to the sort list already
                if (sortedColumnStates.contains(columnSortStates.get(j))) {
                    // Each column is matched at most once.
                    continue;
                }
                ColumnSortState colSortState = 
                    (ColumnSortState)columnSortStates.get(j);
                int index = getComparatorsForColumn(j).indexOf(searchComparator);
                if (index != -1) {
                    colSortState.setComparatorIndex(index);
                    colSortState.setReversed(reversed);
                    if (sortedColumnStates.isEmpty())
                        primaryColumn = j;
                    // The first matched column becomes primary; in single-column mode matching
                    // stops after it.
                    sortedColumnStates.add(colSortState);

                    // skip all further columns if we're single column
                    if (!this.multiColumn)
                        return;
                }
            }
        }
    }

    /**
     * Gets the current sort state for the specified column, a value from
     * <code>0</code> (unsorted) to <code>8</code>.
     */

    protected int getSortState(int column) {
        return ((ColumnSortState)columnSortStates.get(toModelColumn(column))).getSortType();
    }

    /**
     * Maps a column index as seen by the caller to the column of the table
     * format. The base sorter uses the index as is.
     */
    protected int toModelColumn(int columnIndex) {
        return columnIndex;
    }

    /**
     * A header of the given format column was clicked: advances that
     * column's sort state and re-sorts.
     *
     * @param column the column of the table format
     * @param clicks the click count of the mouse event
     */
    public final void columnClicked(int column, int clicks) {
        toggleSortColumn(column, 0);
        onSortChanged();
    }

    /**
     * Re-applies the current sort to the sorted list.
     */
    public void onSortChanged() {
        applySort();
    }

    /**
     * The sorted list's comparator was changed from outside: the column
     * states are rebuilt from it.
     */
    protected void onComparatorChanged(Comparator comparator) {
        restoreFromComparator(comparator);
    }

    @Override
    public String toString() {
        // Writes the grammar that setFromSpec reads, e.g. "column 2, column 0 comparator 1
        // reversed". Comparator 0 is the default and is left out.
        StringBuffer result = new StringBuffer();
        List sortedColumns = getSortedColumns();
        for (int i = 0; i < sortedColumns.size(); i++) {
            int sortedColumn = ((Integer)sortedColumns.get(i)).intValue();
            if (i != 0)
                result.append(", ");
            result.append("column ");
            result.append(sortedColumn);
            int comparator = ((ColumnSortState)columnSortStates.get(sortedColumn))
                .getComparatorIndex();
            if (comparator != 0) {
                result.append(" comparator ");
                result.append(comparator);
            }
            if (isReversed(sortedColumn))
                result.append(" reversed");
        }
        return result.toString();
    }

    /**
     * Sets the sorted columns using the specified string description,
     * and applies the new sort.
     * 
     * @param desc the sort description, as specified by the grammar
     */

    public final void setFromSpec(String desc) {
        // Clearing first makes the spec replace the current sort. An empty spec leaves nothing
        // sorted and applies a null comparator.
        clearSort(false);
        String[] descs = desc.split(",");
        for (int i = 0; i < descs.length; i++) {
            // Blank entries, such as one left by a trailing comma, are skipped.
            if (descs[i].trim().length() == 0)
                continue;
            Matcher matcher = columnSpecPattern.matcher(descs[i]);
            // An entry that does not parse throws. Earlier entries have already been added, but
            // the sort is not applied.
            if (!matcher.find()) {
                throw new IllegalArgumentException(
                    "Failed to parse column spec, \"" + descs[i] + "\"");
            }
            // The group is digits only, so parseInt fails only on values beyond the int range.
            int column = Integer.parseInt(matcher.group(1));
            int comparator = matcher.group(3) == null ? 0 : Integer
                .parseInt(matcher.group(3));
            boolean reversed = matcher.group(5) != null;
            // Column or comparator indexes outside the current format are skipped silently, so a
            // spec written for a different format still loads.
            if (column >= this.format.getColumnCount())
                continue;
            if (comparator >= getComparatorsForColumn(column).size())
                continue;
            addSortColumn(column, comparator, reversed, false);
        }
        applySort();
    }
}
