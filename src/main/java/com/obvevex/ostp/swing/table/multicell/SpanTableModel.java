/*
 * Caches, per column index, the row ranges in which consecutive rows hold equal values according
 * to the subclass's cellValue. computeSpans must run for a column before its spans exist. Until
 * then isSpanStart answers true and getSpanRange null, so the UI draws plain cells with every grid
 * line. clearSpans drops the ranges of every column.
 */
package com.obvevex.ostp.swing.table.multicell;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A table model for a MultiSpanCellTable. It caches, per column, the ranges
 * of consecutive rows holding equal values, so that each range can be painted
 * as one spanning cell without grid lines.<br>
 */
public abstract class SpanTableModel extends EventTableModel
{

    private static final long serialVersionUID = 1L;
    private Map spanCache = new ConcurrentHashMap();

    public SpanTableModel(final EventList source, final TableFormat f)
    {
        super(source, f);
    }

    protected abstract Object cellValue (int rowIndex, int columnIndex);

    public final synchronized void clearSpans ()
    {
        spanCache.clear();
    }

    public final synchronized void computeSpans (final int columnIndex)
    {

        spanCache.remove(columnIndex);

        final Set spans = new HashSet();

        Object value = cellValue(0, columnIndex);
        int spanstart = 0;
        // A range is closed at i - 1 when row i differs from the previous row, e.g. values A, A, B
        // close 0 to 1 at i = 2; the range added after the loop gives 2 to 2.
        for (int i = 0; i < this.getRowCount(); i++)
        {
            if ((value == null) || !value.equals(cellValue(i, columnIndex)))
            {
                spans.add(new SpanRange(spanstart, i - 1));
                spanstart = i;
            }
            value = cellValue(i, columnIndex);
        }
        spans.add(new SpanRange(spanstart, this.getRowCount() - 1));
        spanCache.put(columnIndex, spans);
    }

    public final boolean isSpanStart (int columnIndex, int rowIndex)
    {
        final Set spans =
                (Set) spanCache.get(columnIndex);
        if (spans == null)
        {
            return true;
        }

        for (Iterator i = spans.iterator(); i.hasNext();)
        {
            final SpanRange range = (SpanRange) i.next();
            // True when the row is the last row of a cached range, which is where paintGridLines
            // draws a line.
            if (range.end == rowIndex)
            {
                return true;
            }
        }

        return false;
    }

    public final int[] getSpanRange (int columnIndex, int rowIndex)
    {
        final Set spans =
            (Set) spanCache.get(columnIndex);
        if (spans == null)
        {
            return null;
        }
        for (Iterator i = spans.iterator(); i.hasNext();)
        {
            final SpanRange range = (SpanRange) i.next();
            if (rowIndex >= range.start && rowIndex <= range.end)
            {
                // A new array is returned each call, so the UI may shrink it to the visible rows
                // without changing the cache.
                return new int[] {range.start, range.end};
            }
        }

        return null;
    }
}
