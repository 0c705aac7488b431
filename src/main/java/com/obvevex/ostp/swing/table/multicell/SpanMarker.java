package com.obvevex.ostp.swing.table.multicell;

/**
 * Marks row elements whose row is painted by MultiSpanCellTableUI as one cell
 * spanning all columns.<br>
 */
public interface SpanMarker
{

}
