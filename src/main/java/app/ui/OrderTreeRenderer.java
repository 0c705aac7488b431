/*
 * Picks the text and background colours of each cell and row in an order book table, using the
 * viewer settings and the state of the order behind the row. Each of the four colour overrides
 * gets the row's OrderHolder from the OrderBookTable. It then branches on the column kind or on
 * the settings' colouring mode, and hands off to private helpers that each test one attribute:
 * side, quantity, validity, fill price, maturity, instruction, order status or workflow status.
 * Foreground and background helpers come in mirrored pairs that run the same tests and differ only
 * in which settings colour they return. Many branches leave the colour null when no rule applies.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.datamodel.types.SpreadStrategy;
import com.obvevex.ostp.clientserver.datamodel.types.WorkflowStatus;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.util.CodeKindDomain;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OmsEventType;
import com.obvevex.ostp.clientserver.order.OmsEventUtil;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;
import com.obvevex.ostp.frontend.OrderHolder;

import java.awt.Color;

import javax.swing.JTable;

/**
 * Final, and every override is final too, so these colour rules cannot be changed by subclassing.
 */
public final class OrderTreeRenderer extends AbstractCellStyler
{
    /**
     * Source of every switch, threshold and colour. It is read on each call rather than copied, so
     * the renderer keeps no colour state of its own.
     */
    private final OrderTreeViewerSettings settings;

    public OrderTreeRenderer(OrderTreeViewerSettings settings)
    {
        this.settings = settings;
    }

    /**
     * This override and the three below it pass the selection shading and border settings straight
     * through to the base styler.
     */
    @Override
    protected final boolean isHighlightSelected()
    {
        return settings.isShadowSelectedEnabled();
    }

    @Override
    protected final boolean isBorderEnabled()
    {
        return settings.isBlotterSelectionBorderEnabled();
    }

    @Override
    public final Color getLightColor()
    {
        return settings.getBlotterSelectionBorderColour();
    }

    @Override
    public final Color getDarkColor()
    {
        return settings.getBlotterSelectionBorderInnerColour();
    }

    /**
     * Chooses a text colour per column. The column index is mapped to a ColumnType, and only the
     * cases below set a colour, so any other column, or any case whose test fails, returns null.
     * The table must be an OrderBookTable or the cast throws ClassCastException.
     */
    @Override
    protected final Color getCellForeground(JTable table, Object value, int column, int row)
    {
        Color c = null;
        OrderHolder q = ((OrderBookTable) table).getHolderAt(row);
        ColumnType lc = ColumnType.getByIndex(column);
        // Read once here and shared by the event, order, type and execution-balance cases.
        OrderInfo info = q.getOrder().getOrderInfo();
        switch (lc)
        {
            case BUYSELL:
                // Buy, sell and unknown side all give white, to contrast with the solid blue, red
                // or black BUYSELL background chosen in getCellBackground.
                c = pickByBuySell(q, Color.WHITE, Color.WHITE, Color.WHITE);
                break;
            case EVENT_TYPE:
                // Only amend and cancel events are coloured; any other event, or no event at all,
                // leaves the colour null.
                if (OmsEventUtil.hasOmsEvent(info))
                {
                    if (OmsEventUtil.getOmsEvent(info) == OmsEventType.AMEND)
                    {
                        c = OrderTreeViewerSettings.AMEND_EVENT_FG_COLOUR;
                    }
                    else if (OmsEventUtil.getOmsEvent(info) == OmsEventType.CANCEL)
                    {
                        c = OrderTreeViewerSettings.CANCEL_EVENT_FG_COLOUR;
                    }
                }
                break;
            case VOLUME:
                c = getQuantityForeground(q);
                break;
            case FILL:
            case FILL_AVG:
                c = getFillColour(value, q, false);
                break;
            case ORDER:
                // The tests run in a fixed priority: notification, bulk parent, special or
                // trade-report order, parent, child, spread leg, then outright. A row that matches
                // several takes the first. The background version tests bulk parent before
                // notification, so a row that is both gets notification text on a bulk background.
                if (settings.isOrderIdColourEnabled())
                {
                    if (info.isNotification())
                    {
                        c = settings.getNotificationOrderForeColour();
                    }
                    else if (info.isBulkParent())
                    {
                        c = settings.getOrderIdBulkForeColour();
                    }
                    else if (OrderType.isSpecialOrderType(info) || isTradeReport(lc, info))
                    {
                        c = OrderTreeViewerSettings.getWholesaleFGColour();
                    }
                    else if (info.isParent())
                    {
                        c = settings.getOrderIdParentForeColour();
                    }
                    else if (info.isChild())
                    {
                        c = settings.getOrderIdChildForeColour();
                    }
                    else if (q.getOrder().getContractSource().isSpreadLeg())
                    {
                        c = settings.getOrderIdStrategyForeColour();
                    }
                    else
                    {
                        c = settings.getOrderIdOutrightForeColour();
                    }
                }
                break;
            // Status columns use the order-status colour from the private
            // getRowForeground(OrderHolder) overload, whatever the table's colouring mode.
            case STATUS:
            case ORDER_STATE:
                c = getRowForeground(q);
                break;
            case VALIDITY:
                c = getValidityForeground(q);
                break;
            case MATURITY:
            case SHORT_MATURITY:
                // The maturity background is worked out first so the text colour can contrast with
                // it; both are null when maturity colouring is off.
                Color mc = getMaturityColour(value, q);
                c = getMaturityForeground(mc);
                break;
            case SPECIAL:
                c = getInstructionForeground(q);
                break;
            case TYPE:
                // A notification takes its colour only when the cell has a value. Otherwise, a
                // special order or trade report with a nonzero orderTypeByOrig gets the wholesale
                // colour.
                if (info.isNotification() && (value != null))
                {
                    c = settings.getNotificationOrderForeColour();
                }
                else if (OrderType.isSpecialOrderType(info) || isTradeReport(lc, info))
                {
                    c = OrderTreeViewerSettings.getWholesaleFGColour();
                }
                break;
            case TACTICS:
            case TACTICS_PARAM:
            case ALGO:
            case ALGO_TACTICS:
                // Tactics and algo columns always get white text, whatever the value. The matching
                // tactics background is set only for non-blank text.
                c = Color.WHITE;
                break;
            case EXECUTION_BALANCE:
                // Only unbalanced or legged execution balances are flagged; the balance is stored
                // as the integer value of the SpreadStrategy constant.
                if (info.executionBalance == SpreadStrategy.UnBalanced.getIntegerValue() ||
                    info.executionBalance == SpreadStrategy.Legged.getIntegerValue())
                {
                    c = OrderTreeViewerSettings.COMBO_UN_BALANCED_FOREGROUND_COLOR;
                }
                break;
            case CLIENT_STATUS:
            case CLIENT_MODALITY:
                // The cast to OrderNode relies on strategy-order holders being OrderNode
                // instances; every other row keeps null.
                if (OrderActions.isStrategyOrder(q))
                {
                    c = getStatusForeground((OrderNode) q);
                }
                break;
        }
        return c;
    }

    /**
     * Row-wide text colour, chosen by the settings' colouring mode rather than by column.
     */
    @Override
    protected final Color getRowForeground(JTable table, int row)
    {
        Color c = null;
        OrderHolder q = ((OrderBookTable) table).getHolderAt(row);
        switch (settings.getColoringMode())
        {
            case NONE:
                c = Color.BLACK;
                break;
            case ALTERNATE:
                // Even row indexes get the highlight and odd ones the lowlight: rows 0, 2 and 4
                // get the highlight, rows 1 and 3 the lowlight.
                if (row % 2 == 0)
                {
                    c = settings.getBlotterForegroundHighlightColor();
                }
                else
                {
                    c = settings.getBlotterForegroundLowlightColor();
                }
                break;
            case BUYSELL:
                c = pickByBuySell(q, settings.getBlotterBuyForegroundColor(), settings.getBlotterSellForegroundColor(),
                    Color.WHITE);
                break;
            case STATUS:
                // For strategy orders in submitting, dealing or complete state, STATUS mode uses
                // the workflow-status colours. Every other row falls back to the order-status
                // colour.
                if (isStatusColoured(q))
                {
                    c = getStatusForeground((OrderNode) q);
                }
                else
                {
                    c = getRowForeground(q);
                }
                break;
            default:
                // Covers any colouring mode not listed above.
                c = Color.BLACK;
                break;
        }
        return c;
    }

    /**
     * Mirror of getCellForeground for backgrounds. It uses the same column dispatch and gives the
     * same null for unlisted columns; the differences are noted at the cases.
     */
    @Override
    protected final Color getCellBackground(JTable table, Object value, int column, int row)
    {
        Color c = null;
        OrderHolder q = ((OrderBookTable) table).getHolderAt(row);
        ColumnType lc = ColumnType.getByIndex(column);
        OrderInfo info = q.getOrder().getOrderInfo();
        switch (lc)
        {
            case BUYSELL:
                // Solid blue for buy, red for sell, and black when the side is neither.
                c = pickByBuySell(q, Color.blue, Color.red, Color.BLACK);
                break;
            case EVENT_TYPE:
                if (OmsEventUtil.hasOmsEvent(info))
                {
                    if (OmsEventUtil.getOmsEvent(info) == OmsEventType.AMEND)
                    {
                        c = OrderTreeViewerSettings.AMEND_EVENT_BG_COLOUR;
                    }
                    else if (OmsEventUtil.getOmsEvent(info) == OmsEventType.CANCEL)
                    {
                        c = OrderTreeViewerSettings.CANCEL_EVENT_BG_COLOUR;
                    }
                }
                break;
            case VOLUME:
                c = getQuantityBackground(q);
                break;
            case FILL:
            case FILL_AVG:
                c = getFillColour(value, q, true);
                break;
            case ORDER:
                if (settings.isOrderIdColourEnabled())
                {
                    // Bulk parent is tested before notification here, the reverse of the
                    // foreground order.
                    if (info.isBulkParent())
                    {
                        c = settings.getOrderIdBulkBackColour();
                    }
                    else if (info.isNotification())
                    {
                        c = settings.getNotificationOrderBackColour();
                    }
                    else if (OrderType.isSpecialOrderType(info) || isTradeReport(lc, info))
                    {
                        c = OrderTreeViewerSettings.getWholesaleBGColour();
                    }
                    else if (info.isParent())
                    {
                        c = settings.getOrderIdParentBackColour();
                    }
                    else if (info.isChild())
                    {
                        c = settings.getOrderIdChildBackColour();
                    }
                    else if (q.getOrder().getContractSource().isSpreadLeg())
                    {
                        c = settings.getOrderIdStrategyBackColour();
                    }
                    else
                    {
                        c = settings.getOrderIdOutrightBackColour();
                    }
                }
                break;
            case STATUS:
            case ORDER_STATE:
                c = getRowBackground(q);
                break;
            case VALIDITY:
                c = getValidityBackground(q);
                break;
            case MATURITY:
            case SHORT_MATURITY:
                // The background is the colour of the order's leg 1, set only when maturity
                // colouring is on and the cell has a value.
                c = getMaturityColour(value, q);
                break;
            case SPECIAL:
                c = getInstructionBackground(q);
                break;
            case TYPE:
                if (info.isNotification() && (value != null))
                {
                    c = settings.getNotificationOrderBackColour();
                }
                else if (OrderType.isSpecialOrderType(info) || isTradeReport(lc, info))
                {
                    c = OrderTreeViewerSettings.getWholesaleBGColour();
                }
                break;
            case TACTICS:
            case TACTICS_PARAM:
            case ALGO:
            case ALGO_TACTICS:
                // Highlighted only for a String value that is not empty after trimming; null,
                // non-String or whitespace-only values keep null.
                if (value != null && value instanceof String && !((String) value).trim().equals(""))
                {
                    c = OrderTreeViewerSettings.getTacticsbackcolor();
                }
                break;
            case EXECUTION_BALANCE:
                if (info.executionBalance == SpreadStrategy.UnBalanced.getIntegerValue() ||
                    info.executionBalance == SpreadStrategy.Legged.getIntegerValue())
                {
                    c = OrderTreeViewerSettings.COMBO_UN_BALANCED_BACKGROUND_COLOR;
                }
                break;
            case CLIENT_STATUS:
            case CLIENT_MODALITY:
                if (OrderActions.isStrategyOrder(q))
                {
                    c = getStatusBackground((OrderNode) q);
                }
                break;
        }
        return c;
    }

    @Override
    protected final Color getRowBackground(JTable table, int row)
    {
        Color c = null;
        OrderHolder q = ((OrderBookTable) table).getHolderAt(row);
        // Background counterpart of the row foreground: NONE gives white, and BUYSELL falls back
        // to black for an unknown side. A mode not listed here leaves null.
        switch (settings.getColoringMode())
        {
            case NONE:
                c = Color.WHITE;
                break;
            case ALTERNATE:
                if (row % 2 == 0)
                {
                    c = settings.getBlotterBackgroundHighlightColor();
                }
                else
                {
                    c = settings.getBlotterBackgroundLowlightColor();
                }
                break;
            case BUYSELL:
                c = pickByBuySell(q, settings.getBlotterBuyBackgroundColor(),
                    settings.getBlotterSellBackgroundColor(), Color.BLACK);
                break;
            case STATUS:
                if (isStatusColoured(q))
                {
                    // The same STATUS rule as the foreground: workflow colours for qualifying
                    // strategy orders, otherwise the order-status background.
                    c = getStatusBackground((OrderNode) q);
                }
                else
                {
                    c = getRowBackground(q);
                }
                break;
        }
        return c;
    }

    /**
     * Colours orders whose lot count reaches the threshold, inclusive. With a threshold of 50, an
     * order of 50 lots is coloured and one of 49 is not. A null holder or a disabled setting gives
     * null.
     */
    private Color getQuantityForeground(final OrderHolder q)
    {
        Color c = null;
        if (q != null)
        {
            OrderNode v = q.getOrder();
            if (settings.isQuantityColorEnabled() && v.getOrderLots() >= settings.getVolumeColorThreshold())
            {
                c = settings.getQuantityForegroundColor();
            }
        }
        return c;
    }

    /**
     * Same test as getQuantityForeground, returning the background setting instead.
     */
    private Color getQuantityBackground(final OrderHolder q)
    {
        Color c = null;
        if (q != null)
        {
            OrderNode v = q.getOrder();
            if (settings.isQuantityColorEnabled() && v.getOrderLots() >= settings.getVolumeColorThreshold())
            {
                c = settings.getQuantityBackgroundColor();
            }
        }
        return c;
    }

    /**
     * Colours rows that carry a special instruction. A lone "-" counts as none, as does any value
     * rejected by Values.isNotBlank.
     */
    private Color getInstructionForeground(final OrderHolder q)
    {
        Color c = null;
        if (q != null)
        {
            OrderNode v = q.getOrder();
            if (settings.isInstructionColorEnabled() && Values.isNotBlank(v.getSpecial()) &&
                !v.getSpecial().equals("-"))
            {
                c = settings.getInstructionForegroundColor();
            }
        }
        return c;
    }

    /**
     * Same instruction test as getInstructionForeground, returning the background setting.
     */
    private Color getInstructionBackground(final OrderHolder q)
    {
        Color c = null;
        if (q != null)
        {
            OrderNode v = q.getOrder();
            if (settings.isInstructionColorEnabled() && Values.isNotBlank(v.getSpecial()) &&
                !v.getSpecial().equals("-"))
            {
                c = settings.getInstructionBackgroundColor();
            }
        }
        return c;
    }

    /**
     * Only good-till-date and good-till-cancel orders are coloured; any other validity gives null.
     */
    private Color getValidityForeground(final OrderHolder q)
    {
        Color c = null;
        if (q != null)
        {
            OrderNode v = q.getOrder();
            if (settings.isValidityColorEnabled() &&
                (v.getOrderInfo().getOrderValidity() == OrderValidity.GOOD_TILL_DATE ||
                    v.getOrderInfo().getOrderValidity() == OrderValidity.GOOD_TILL_CANCEL))
            {
                c = settings.getValidityForegroundColor();
            }
        }
        return c;
    }

    /**
     * Same validity test as getValidityForeground, returning the background setting.
     */
    private Color getValidityBackground(final OrderHolder q)
    {
        Color c = null;
        if (q != null)
        {
            OrderNode v = q.getOrder();
            if (settings.isValidityColorEnabled() &&
                (v.getOrderInfo().getOrderValidity() == OrderValidity.GOOD_TILL_DATE ||
                    v.getOrderInfo().getOrderValidity() == OrderValidity.GOOD_TILL_CANCEL))
            {
                c = settings.getValidityBackgroundColor();
            }
        }
        return c;
    }

    /**
     * Takes the maturity background already chosen and picks readable text for it. It returns
     * null, not black, when maturity colouring is off.
     */
    private Color getMaturityForeground(Color background)
    {
        Color c = null;
        if (settings.isMaturityColorEnabled())
        {
            // white text on dark maturity backgrounds, black otherwise
            if (Values.equalsNullSafe(background, ThemePalette.navyColor) ||
                Values.equalsNullSafe(background, ThemePalette.darkRedColor) ||
                Values.equalsNullSafe(background, Color.red) ||
                Values.equalsNullSafe(background, Color.blue))
            {
                c = Color.white;
            }
            else
            {
                c = Color.black;
            }
        }
        return c;
    }

    /**
     * Maps the client order status code through CodeKindDomain to a WorkflowStatus, and colours
     * only submitting, dealing and complete; any other status gives null. The cast needs
     * lookupEnum to return a WorkflowStatus, and requireTrue is passed the condition that v is
     * null or a parent order.
     */
    private Color getStatusForeground(OrderNode v)
    {
        Color c = null;
        AppUtils.requireTrue(v == null || OrderActions.isParentOrder(v));
        if (v != null)
        {
            WorkflowStatus k =
                (WorkflowStatus) CodeKindDomain.getInstance().lookupEnum(v.getOrderInfo().clientOrderStatus);
            if (k == WorkflowStatus.Submitting)
            {
                c = settings.getSubmittingForegroundColor();
            }
            else if (k == WorkflowStatus.Dealing)
            {
                c = settings.getDealingForegroundColor();
            }
            else if (k == WorkflowStatus.Complete)
            {
                c = settings.getCompletedForegroundColor();
            }
        }
        return c;
    }

    /**
     * Background twin of getStatusForeground, with the same precondition and the same three
     * statuses.
     */
    private Color getStatusBackground(OrderNode v)
    {
        Color c = null;
        AppUtils.requireTrue(v == null || OrderActions.isParentOrder(v));
        if (v != null)
        {
            WorkflowStatus k =
                (WorkflowStatus) CodeKindDomain.getInstance().lookupEnum(v.getOrderInfo().clientOrderStatus);
            if (k == WorkflowStatus.Submitting)
            {
                c = settings.getSubmittingBackgroundColor();
            }
            else if (k == WorkflowStatus.Dealing)
            {
                c = settings.getDealingBackgroundColor();
            }
            else if (k == WorkflowStatus.Complete)
            {
                c = settings.getCompletedBackgroundColor();
            }
        }
        return c;
    }

    /**
     * True only when parent colours are enabled and a strategy order is in one of the three
     * statuses the status helpers map to a colour. STATUS mode therefore calls those helpers only
     * for rows they handle.
     */
    private boolean isStatusColoured(OrderHolder q)
    {
        boolean isStatusColoured = false;
        if (OrderActions.isStrategyOrder(q) && settings.isParentColorsEnabled())
        {
            OrderNode v = (OrderNode) q;
            WorkflowStatus k =
                (WorkflowStatus) CodeKindDomain.getInstance().lookupEnum(v.getOrderInfo().clientOrderStatus);
            if (k == WorkflowStatus.Submitting ||
                k == WorkflowStatus.Dealing ||
                k == WorkflowStatus.Complete)
            {
                isStatusColoured = true;
            }
        }
        return isStatusColoured;
    }

    /**
     * A leg row reports its own leg's side; any other holder reports the side of its order. q must
     * not be null, or getOrder throws.
     */
    private static BuySell getBuySell(final OrderHolder q)
    {
        BuySell buysell = null;
        if (q instanceof LegRow)
        {
            buysell = ((LegRow) q).getLegBuySell();
        }
        else
        {
            buysell = q.getOrder().getBuySell();
        }
        return buysell;
    }

    /**
     * Returns the buy or sell colour by side, and def for any other value, including null.
     */
    private Color pickByBuySell(OrderHolder q, Color buy, Color sell, Color def)
    {
        Color c = null;
        BuySell buysell = getBuySell(q);
        if (buysell == BuySell.BS_BUY)
        {
            c = buy;
        }
        else if (buysell == BuySell.BS_SELL)
        {
            c = sell;
        }
        else
        {
            c = def;
        }
        return c;
    }

    /**
     * Fill highlighting takes priority over plain fill colouring. With highlighting on, a limit
     * price present and an average fill price that differs from the limit, a buy filled below its
     * limit or a sell filled above it counts as better, and anything else as worse. Example: a buy
     * with limit 100 and average 99.5 gives compare -1, so better; a sell at the same prices is
     * worse. Otherwise fill colouring, if enabled, goes by side and treats every non-buy as a
     * sell.
     */
    private Color getFillColour(Object value, final OrderHolder q, final boolean background)
    {
        Color c = null;
        if (q != null && value != null)
        {
            OrderNode v = q.getOrder();
            double avgPrice = v.getOrderInfo().avgFillPrice;
            // Leg rows treat a zero leg limit price as no price; other rows check whether the
            // order's limit price text is empty.
            boolean hasLimitPrice = (q instanceof LegRow) ? ((LegRow) q).getLeg().limitPrice != 0 :
                !ContractPrice.isEmptyText(q.getOrder().getLimitPrice());
            BuySell buysell = getBuySell(q);
            // The comparison uses the order's limit price value, even for leg rows.
            int compare = AppUtils.compareNullable(avgPrice, v.getLimitPriceValue());
            if (settings.isFillHighlightEnabled() && hasLimitPrice && compare != 0)
            {
                if ((compare == -1 && buysell == BuySell.BS_BUY) ||
                    (compare == 1 && buysell == BuySell.BS_SELL))
                {
                    c = background ? settings.getBetterFillHighlightBackColour() :
                        settings.getBetterFillHighlightForeColour();
                }
                else
                {
                    c = background ? settings.getWorseFillHighlightBackColour() :
                        settings.getWorstFillHighlightForeColour();
                }
            }
            else if (settings.isFillColourEnabled())
            {
                if (BuySell.BS_BUY == buysell)
                {
                    c = background ? settings.getBuyFillBackgroundColour() :
                        settings.getBuyFillForegroundColour();
                }
                else
                {
                    c = background ? settings.getSellFillBackgroundColour() :
                        settings.getSellFillForegroundColour();
                }
            }
        }
        return c;
    }

    /**
     * Returns the colour held by the order's leg 1 when maturity colouring is on and the cell has
     * a value, else null.
     */
    private Color getMaturityColour(Object value, final OrderHolder q)
    {
        Color c = null;
        if (q != null && value != null)
        {
            OrderNode v = q.getOrder();
            LegRow h = v.getLeg(1);
            if (settings.isMaturityColorEnabled())
            {
                c = h.getColor();
            }
        }
        return c;
    }

    /**
     * Order-status text colour, tested in priority order: pending approval, filled, part-filled,
     * cancelled with nothing filled, balance-cancelled, rejected, inactive, sent, and open for
     * anything left. Cumulative quantity splits cancellations: cancelled with 0 filled gets the
     * cancel colour, while cancelled with 10 filled gets the balance-cancelled colour. A working
     * order with 0 filled falls through to the inactive, sent and open checks.
     */
    private Color getRowForeground(final OrderHolder q)
    {
        Color c = null;
        if (q != null)
        {
            OrderNode v = q.getOrder();
            OrderStatus status = v.getOrderStatus();
            int cumQty = v.getOrderInfo().getCumulQty();
            if (OrderActions.isPendingApproval(v))
            {
                c = settings.getPendingRowForegroundColor();
            }
            else if (status.equals(OrderStatus.OS_FILLED))
            {
                c = settings.getFilledForegroundColor();
            }
            else if (status.equals(OrderStatus.OS_WORK) &&
                cumQty > 0)
            {
                c = settings.getPartFilledForegroundColor();
            }
            else if (status.equals(OrderStatus.OS_CANCELLED) &&
                cumQty == 0)
            {
                c = settings.getCancelForegroundColor();
            }
            else if (status.equals(OrderStatus.OS_BALANCE_CANCELLED) ||
                (status.equals(OrderStatus.OS_CANCELLED) && cumQty > 0))
            {
                c = settings.getBalanceCancelledForegroundColor();
            }
            else if (status.equals(OrderStatus.OS_REJECT))
            {
                c = settings.getRejectForegroundColor();
            }
            else if (v.getOrderInfo().isInactive())
            {
                c = settings.getInactiveRowForegroundColor();
            }
            else if (status.equals(OrderStatus.OS_SENT))
            {
                c = settings.getSentForegroundColor();
            }
            else
            {
                c = settings.getOpenForegroundColor();
            }
        }
        return c;
    }

    /**
     * Background twin of the order-status foreground, with the same priority order and branches.
     */
    private Color getRowBackground(final OrderHolder q)
    {
        Color c = null;
        if (q != null)
        {
            OrderNode v = q.getOrder();
            OrderStatus status = v.getOrderStatus();
            int cumQty = v.getOrderInfo().getCumulQty();
            if (OrderActions.isPendingApproval(v))
            {
                c = settings.getPendingRowBackgroundColor();
            }
            else if (status.equals(OrderStatus.OS_FILLED))
            {
                c = settings.getFilledBackgroundColor();
            }
            else if (status.equals(OrderStatus.OS_WORK) &&
                cumQty > 0)
            {
                c = settings.getPartFilledBackgroundColor();
            }
            else if (status.equals(OrderStatus.OS_CANCELLED) &&
                cumQty == 0)
            {
                c = settings.getCancelBackgroundColor();
            }
            else if (status.equals(OrderStatus.OS_BALANCE_CANCELLED) ||
                (status.equals(OrderStatus.OS_CANCELLED) && cumQty > 0))
            {
                c = settings.getBalanceCancelledBackgroundColor();
            }
            else if (status.equals(OrderStatus.OS_REJECT))
            {
                c = settings.getRejectBackgroundColor();
            }
            else if (v.getOrderInfo().isInactive())
            {
                c = settings.getInactiveRowBackgroundColor();
            }
            else if (status.equals(OrderStatus.OS_SENT))
            {
                c = settings.getSentBackgroundColor();
            }
            else
            {
                c = settings.getOpenBackgroundColor();
            }
        }
        return c;
    }

    /**
     * For the ORDER column, any single trade report, cross trade report or flex trade counts. For
     * TYPE it also needs a nonzero orderTypeByOrig, and any other column returns false.
     */
    private static boolean isTradeReport(ColumnType lc, OrderInfo info)
    {
        boolean result = false;
        boolean isReport = false;
        switch (lc)
        {
            case ORDER:
                isReport = true;
                break;
            case TYPE:
                isReport = info.orderTypeByOrig != 0;
                break;
        }
        if (isReport)
        {
            result = info.isTradeReportSingle() || info.isTradeReportCross() || info.isFlexTrade();
        }
        return result;
    }
}
