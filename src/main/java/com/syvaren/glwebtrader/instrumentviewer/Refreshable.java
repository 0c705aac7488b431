/*
 * Callback that ButtonCellEditor runs whenever the table reads its value.
 */
package com.syvaren.glwebtrader.instrumentviewer;

public interface Refreshable {
    void refresh();
}
