/*
 * Decides whether one fill stays visible in the execution book. It runs a fixed sequence of
 * checks, and the first check that fails returns false. First come the boolean flag filters, which
 * compare against the context's user, desk and hub where needed. Then fills whose id is in the
 * hidden-id set are rejected. Last, when a pilot mode and a pilot order are both set, the pilot
 * comparison for that mode is applied. All inputs are captured in the constructor.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;

import java.util.Set;

final class ExecutionBookFilterMatcher implements Matcher
{
    private final Set selectedIds;
    private final boolean filterOriginator;
    private final boolean filterToday;
    private final boolean filterDesk;
    private final boolean filterHub;
    private final boolean filterCompleted;
    private final boolean filterChildren;
    private final boolean filterParents;
    private final boolean excludeFlagged;
    private final boolean requireOwnerFlag;
    private final boolean requireContractFlag;
    private final boolean excludeParents;
    private final boolean allowChildAlgos;
    private final boolean excludeLegs;
    private final boolean excludeOwnerFlagged;
    private final PilotMode pilotMode;
    private final OrderNode pilotFilterOrder;
    /**
     * Not final, but assigned only in the constructor. Used only by the ORDER_CONTRACT pilot mode.
     */
    private LegRow pilotOrder;

    ExecutionBookFilterMatcher(boolean filterOriginator, boolean filterToday, boolean filterDesk, boolean filterHub, boolean filterCompleted, boolean filterChildren, boolean filterParents, boolean excludeFlagged, boolean requireOwnerFlag, boolean requireContractFlag, boolean excludeParents, boolean allowChildAlgos, boolean excludeLegs, boolean excludeOwnerFlagged, Set selectedIds, PilotMode pilotMode, OrderNode pilotFilterOrder, LegRow pilotOrder)
    {
        this.filterOriginator = filterOriginator;
        this.filterToday = filterToday;
        this.filterDesk = filterDesk;
        this.filterHub = filterHub;
        this.filterCompleted = filterCompleted;
        this.filterChildren = filterChildren;
        this.filterParents = filterParents;
        this.excludeFlagged = excludeFlagged;
        this.requireOwnerFlag = requireOwnerFlag;
        this.requireContractFlag = requireContractFlag;
        this.excludeParents = excludeParents;
        this.allowChildAlgos = allowChildAlgos;
        this.excludeLegs = excludeLegs;
        this.excludeOwnerFlagged = excludeOwnerFlagged;

        // Kept by reference. The editor passes a fresh copy for each matcher.
        this.selectedIds = selectedIds;
        this.pilotMode = pilotMode;
        this.pilotFilterOrder = pilotFilterOrder;
        this.pilotOrder = pilotOrder;
    }

    @Override
    public final boolean matches(final Object o)
    {
        // Elements must be FillView; any other type throws ClassCastException.
        final FillView fill = (FillView) o;

        final OrderNode order = fill.getOrder();
        if (order == null)
        {  // invalid order
            return false;
        }

        if (this.filterOriginator && !Values.equalsNullSafe((Object) ContextHolder.getContext().getUserName(), (Object) order.getOriginator()))
        {
            return false;
        }
        if (this.filterToday && !OrderNode.isToday(fill.getFillInfo().getChangeTimestamp()))
        {
            return false;
        }
        if (this.filterDesk && !Values.equalsNullSafe((Object) ContextHolder.getContext().getDeskDescription(), (Object) order.getOrderInfo().getDeskDescription()))
        {
            return false;
        }
        if (this.filterHub && !Values.equalsNullSafe((Object) ContextHolder.getContext().getSettingsProperties().getProperty("HUB"), (Object) AppUtils.extractHubName(order.getOrderInfo().hubRef)))
        {
            return false;
        }
        // A fill passes only if its order has cumulative quantity above zero and a final status.
        // For example, a cancelled order with cumulative quantity 0 is rejected.
        if (this.filterCompleted && ((order.getOrderInfo().getCumulQty() <= 0) || !order.getOrderStatus().hasFinalStatus()))
        {
            return false;
        }
        if (this.filterChildren && !order.getOrderInfo().isChild())
        {
            return false;
        }
        if (this.filterParents && !order.getOrderInfo().isParent())
        {
            return false;
        }
        if (this.excludeFlagged && order.getContractSource().isSpreadLeg())
        {
            return false;
        }
        if (this.requireOwnerFlag && !fill.getOwner().isSpreadLeg())
        {
            return false;
        }
        if (this.requireContractFlag && !order.getContractSource().isSpreadLeg())
        {
            return false;
        }
        if (this.excludeParents && order.getOrderInfo().isParent())
        {
            return false;
        }
        // Fills of child-algo orders are rejected unless allowChildAlgos is set, but leg-of-leg
        // fills are not rejected by this check.
        if (!this.allowChildAlgos && OrderActions.isChildAlgo(order) && !OrderActions.isLegOfLegFill(fill))
        {
            return false;
        }
        // As coded, leg-of-leg fills pass only when excludeLegs is true and are rejected when it
        // is false.
        if (!this.excludeLegs && OrderActions.isLegOfLegFill(fill))
        {
            return false;
        }
        if (this.excludeOwnerFlagged && fill.getOwner().isSpreadLeg())
        {
            return false;
        }

        // Ids in the set are hidden, not selected. An empty set hides nothing.
        if (Values.isNotEmpty(selectedIds) && this.selectedIds.contains(fill.getFillId()))
        {
            return false;
        }

        // With either the mode or the pilot order null, the pilot filter is skipped entirely.
        if (pilotMode != null && pilotFilterOrder != null)
        {
            switch (pilotMode)
            {
                case HEADER:
                    // HEADER requires both the order label and the fill owner's contract to match
                    // the pilot order.
                    if (!Values.equalsNullSafe((Object) order.getLabel(), (Object) pilotFilterOrder.getLabel()) || !Values.equalsNullSafe(fill.getOwner().getGlContract(), pilotFilterOrder.getContractSource().getGlContract()))
                    {
                        return false;
                    }
                    break;
                case ORDER:
                    // ORDER keeps the pilot order and its children. With pilot label L, a fill of
                    // order L passes, and so does a fill whose order has parentOrderId L.
                    if (!Values.equalsNullSafe((Object) order.getLabel(), (Object) pilotFilterOrder.getLabel()) && !Values.equalsNullSafe((Object) order.getOrderInfo().parentOrderId, (Object) pilotFilterOrder.getLabel()))
                    {
                        return false;
                    }
                    break;
                case CLIENT:
                    if (!Values.equalsNullSafe((Object) order.getInstitution(), (Object) pilotFilterOrder.getInstitution()))
                    {
                        return false;
                    }
                    break;
                case ORDER_CONTRACT:
                    // ORDER_CONTRACT compares against the pilot leg's model contract, and applies
                    // no restriction while the leg is null.
                    if (pilotOrder != null && (!Values.equalsNullSafe((Object) order.getLabel(), (Object) pilotFilterOrder.getLabel()) || !Values.equalsNullSafe(fill.getOwner().getGlContract(), pilotOrder.getModel().getGlContract())))
                    {
                        return false;
                    }
                    break;
                case ACCOUNT:
                    if (!Values.equalsNullSafe((Object) order.getAccount(), (Object) pilotFilterOrder.getAccount()))
                    {
                        return false;
                    }
                    break;
                case CONTRACT:
                    if (!Values.equalsNullSafe(order.getContractSource().getGlContract(), pilotFilterOrder.getContractSource().getGlContract()))
                    {
                        return false;
                    }
                    break;
                case INSTRUMENT:
                    if (!Values.equalsNullSafe((Object) order.getContractSource().getInstrument(), (Object) pilotFilterOrder.getContractSource().getInstrument()))
                    {
                        return false;
                    }
                    break;
                default:
                    // Any mode without a case throws instead of passing everything.
                    throw new IllegalArgumentException("invalid mode: " + pilotMode);
            }
        }

        return true;
    }

}
