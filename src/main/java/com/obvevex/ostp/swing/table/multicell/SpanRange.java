package com.obvevex.ostp.swing.table.multicell;

/**
 * A run of consecutive rows of one column that hold equal values, from start to end inclusive;
 * SpanTableModel paints each run as one cell.
 */
final class SpanRange
{
    final int start;
    final int end;

    /**
     * Bounds are inclusive, so a one-row run has start == end.
     */
    SpanRange(final int start, final int end)
    {
        this.start = start;
        this.end = end;
    }
}
