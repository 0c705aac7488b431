/*
 * Builds a report with one row per fill of the order nodes listed in an order book panel, coloured
 * like the panel's cells. The constructor captures the panel's table, its source list, the fills
 * and the tab type. populate then writes a header row. For each chosen table row it scans every
 * fill for a matching order id and writes one row from the fill, its leg row and the order.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;
import com.obvevex.ostp.frontend.OrderHolder;

/**
 * Audit trail report of the fills of the listed orders.
 */
public final class AuditTrailBuilder extends AbstractReportTask
{
    private final EventList sleOrders;
    private final EventList fills;
    private final OrderBookTabType tabType;
    private final OrderBookTable table;
    private int rowCount = 0;

    public AuditTrailBuilder(final OrderBookPanel orderBookPanel, final String colorSpecial, final ReportExportType exportType)
    {
        // The base class is sized to the default headers, which populate writes first as the
        // header row.
        super(defaultHeaders.length);
        
        table = orderBookPanel.getTable();
        sleOrders = table.getSource();

        fills = orderBookPanel.getDataSource().getFills();
        tabType = orderBookPanel.getBookContext().getTabType();
        
        setBorderWidth(0);
        setFont(table.getFont().getFontName());
        setFontSize("1.5");
        setTitle(exportType.getReportTitle() + colorSpecial);
    }

    @Override
    public final void populate()
    {
        reset();

        for (int i = 0; i < defaultHeaders.length; i++ )
        {
            addHeader(defaultHeaders[i]);
        }

        clearValues();

        // With selectedOnly set, i indexes the selected-rows array; otherwise i is the table row
        // itself.
        int rows = selectedOnly ? table.getSelectedRowCount() : table.getRowCount();
        
        // On an audit-trail tab at most the first row is reported: with 5 rows the bound is min(1,
        // 5) = 1, and with 0 rows it is 0.
        for (int i = 0; i < (tabType.isAuditTrail() ? Math.min(1, rows) : rows); ++i)
        {
            int row = selectedOnly ? table.getSelectedRows()[i] : i;
            OrderHolder order = table.getHolderAt(row);

            // Holders that are not order nodes, or that are absent from the source list, produce
            // no rows.
            if (!(order instanceof OrderNode) || !sleOrders.contains(order))
            {
                continue;
            }

            final OrderNode orderNode = (OrderNode) order;

            for (Object obj : fills)
            {
                final FillView fillView = (FillView) obj;
                
                // A fill belongs to the order when its order id equals the order's global order
                // id, compared null-safely.
                if (!Values.equalsNullSafe((Object) fillView.getOrderId(), (Object) orderNode.getOrderInfo().globalSLEOrderId))
                {
                    continue;
                }

                // A matching fill with no leg row is skipped and does not advance rowCount.
                final LegRow legRow = fillView.findOrder().orElse(null);
                
                if (legRow == null)
                {
                    continue;
                }

                rowCount++;
                reset();
                
                // A multi-leg order is labelled with its display text and leg number, for example
                // "X (2)" for leg 2; a single-leg order uses the leg row's order reference.
                addHeader(orderNode.getLegCount() > 1 
                        ? orderNode.getDisplayText() + " (" + legRow.getLegNo() + ")" : legRow.getOrderRef());

                addHeader(legRow.getModel().getDisplayName());

                
                final CellValue sideStyle = legRow.getSideCell();

                if (sideStyle != null)
                {
                    addHeader(sideStyle.getText());
                    // Colour index 2 is the side cell's position after the order and model cells;
                    // the lots and price cells below use 3 and 4.
                    addForeground(HtmlTableBuilder.toHexColor(sideStyle.getForeground()), 2);
                    addBackground(HtmlTableBuilder.toHexColor(sideStyle.getBackground()), 2);
                }
                else
                {
                    // A missing style still adds an empty cell, so later cells keep their
                    // positions.
                    addHeader("");
                }

                final CellValue fillStyle = fillView.getLotsStyle();

                if (fillStyle != null)
                {
                    addHeader(fillStyle.getText(), 3);
                    addForeground(HtmlTableBuilder.toHexColor(fillStyle.getForeground()), 3);
                    addBackground(HtmlTableBuilder.toHexColor(fillStyle.getBackground()), 3);
                }
                else
                {
                    addHeader("");
                }

                final CellValue priceStyle = fillView.getPriceStyle();
                
                if (priceStyle != null)
                {
                    addHeader(priceStyle.getText(), 4);
                    addForeground(HtmlTableBuilder.toHexColor(priceStyle.getForeground()), 4);
                    addBackground(HtmlTableBuilder.toHexColor(priceStyle.getBackground()), 4);
                }
                else
                {
                    addHeader("");
                }

                addHeader(legRow.getDetailLabel());
                addHeader(orderNode.getOriginator());
                addHeader(orderNode.getAccount());
                addHeader(fillView.getBroker());
                addHeader(fillView.getExecutionTime());
                addHeader(orderNode.getSpecial());
                addHeader(legRow.getLotsText());
                addHeader("-");
                // rowCount counts only fill rows actually written, not table rows; its cell, after
                // the headers' columns, is in the default colours.
                addHeader(String.valueOf(this.rowCount));
                addForeground("", defaultHeaders.length);
                addBackground("", defaultHeaders.length);
                clearValues();
            }
        }

    }

}
