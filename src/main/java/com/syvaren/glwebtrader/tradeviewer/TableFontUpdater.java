/*
 * Runnable that applies one font and one row height, both taken from a FixedLeadingMetrics, to the
 * panel's two tables and their headers.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.FixedLeadingMetrics;

import java.awt.Font;

final class TableFontUpdater
    implements Runnable
{
    private FixedLeadingMetrics source;
    private TradeViewerPanel panel;

    TableFontUpdater(TradeViewerPanel parent, FixedLeadingMetrics metrics)
    {
        panel = parent;
        source = metrics;
    }

    @Override
    public final void run()
    {
        Font font;
        int ht;
        font = source.getFont();
        // The row height comes from the metrics rather than from the font, so both tables share
        // the same row spacing.
        ht = source.getHeight();
        panel.contractTable.getTableHeader().setFont(font);
        panel.contractTable.setFont(font);
        panel.contractTable.setRowHeight(ht);
        panel.tradeTable.getTableHeader().setFont(font);
        panel.tradeTable.setFont(font);
        panel.tradeTable.setRowHeight(ht);
    }
}
