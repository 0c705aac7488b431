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
        // The report width is taken from the headers array, so the cells written for each fill
        // must match that array in number and order.
        super(headers.length);
        
        table = orderBookPanel.getTable();
        sleOrders = table.getOrderList().getOrders();

        fills = orderBookPanel.getDataSource().getFills();
        tabType = orderBookPanel.getBookContext().getTabType();
        
        setBorder(0);
        setFontName(table.getFont().getFontName());
        setFontSize("1.5");
        setTitle(exportType.getReportTitle() + colorSpecial);
    }

    @Override
    public final void populate()
    {
        startRow();

        for (int i = 0; i < headers.length; i++ )
        {
            setCellText(headers[i]);
        }

        endHeaderRow();

        int rows = selectedOnly ? table.getSelectedRowCount() : table.getRowCount();
        
        // On an audit trail tab, only the first row is considered.
        for (int i = 0; i < (tabType.isAuditTrail() ? 1 : rows); ++i)
        {
            // In selected-only mode, i indexes the selection, and the selection is mapped to the
            // table row.
            int row = selectedOnly ? table.getSelectedRows()[i] : i;
            OrderHolder order = table.getOrderAt(row);

            // Rows that are not an OrderNode, or are not in the SLE order list, produce no output.
            if (!(order instanceof OrderNode) || !sleOrders.contains(order))
            {
                continue;
            }

            final OrderNode orderNode = (OrderNode) order;

            // Every fill is scanned for each order, so the work grows as orders times fills. A
            // match is found by comparing the fill's order id with the global SLE order id, and
            // that comparison allows nulls.
            for (Object obj : fills)
            {
                final FillView fillView = (FillView) obj;
                
                if (!Values.equalsNullSafe((Object) fillView.getOrderId(), (Object) orderNode.getOrderInfo().globalSLEOrderId))
                {
                    continue;
                }

                final LegRow legRow = (LegRow) fillView.findOrder().orElse(null);
                
                // A fill with no leg row is skipped and is not counted.
                if (legRow == null)
                {
                    continue;
                }

                rowCount++;
                startRow();
                
                // For an order with more than one leg, the text is the display text plus the leg
                // number, for example "X (2)". A single-leg order shows its order reference
                // instead.
                setCellText(orderNode.getLegCount() > 1 
                        ? orderNode.getDisplayText() + " (" + legRow.getLegNo() + ")" : legRow.getOrderRef());

                setCellText(legRow.getModel().isBlockToBeConfirmed());

                
                // Columns 2, 3 and 4 carry the side, lots and price colours. When the style is
                // missing, an empty cell keeps the later columns in place.
                final CellValue sideStyle = legRow.getSideCell();

                if (sideStyle != null)
                {
                    setCellText(sideStyle.getText());
                    setCellForeground(HtmlTableBuilder.toHexColor(sideStyle.getForeground()), 2);
                    setCellBackground(HtmlTableBuilder.toHexColor(sideStyle.getBackground()), 2);
                }
                else
                {
                    setCellText("");
                }

                final CellValue fillStyle = fillView.getLotsStyle();

                if (fillStyle != null)
                {
                    setCellText(fillStyle.getText(), 3);
                    setCellForeground(HtmlTableBuilder.toHexColor(fillStyle.getForeground()), 3);
                    setCellBackground(HtmlTableBuilder.toHexColor(fillStyle.getBackground()), 3);
                }
                else
                {
                    setCellText("");
                }

                final CellValue priceStyle = fillView.getPriceStyle();
                
                if (priceStyle != null)
                {
                    setCellText(priceStyle.getText(), 4);
                    setCellForeground(HtmlTableBuilder.toHexColor(priceStyle.getForeground()), 4);
                    setCellBackground(HtmlTableBuilder.toHexColor(priceStyle.getBackground()), 4);
                }
                else
                {
                    setCellText("");
                }

                setCellText(legRow.getLabel2());
                setCellText(orderNode.getOriginator());
                setCellText(orderNode.getAccount());
                setCellText(fillView.getBroker());
                setCellText(fillView.getExecutionTime2());
                setCellText(orderNode.getSpecial());
                setCellText(legRow.getLotsText());
                setCellText("-");
                // rowCount counts only fill rows actually written, not table rows.
                setCellText(this.rowCount);
            }
        }

    }

}
