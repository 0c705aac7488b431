/*
 * Holds the execution book's filter settings: boolean flags, a set of fill ids to hide, and a
 * pilot selection made of a mode, an order and a leg. It publishes them to Glazed Lists as
 * matchers. Each accepted change builds a new ExecutionBookFilterMatcher from a snapshot of the
 * current state and passes it to fireChanged, so a list filtered by this editor re-evaluates its
 * fills. The flag setters and the id methods always fire. The three pilot setters fire only when
 * the other pilot values they depend on are present.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ExecutionBookFilterEditor extends AbstractMatcherEditor
{
    /**
     * Fill ids that the matcher rejects. It is filled from fills, from rows' exec ids or from a
     * given list.
     */
    private final Set selectedIds;
    private boolean filterOriginator;
    private boolean filterToday;
    private boolean filterDesk;
    private boolean filterHub;
    private boolean filterCompleted;
    private boolean filterChildren;
    private boolean filterParents;
    private boolean excludeFlagged;
    private boolean requireOwnerFlag;
    private boolean requireContractFlag;
    private boolean excludeParents;
    private boolean allowChildAlgos;
    private boolean excludeLegs;
    private boolean excludeOwnerFlagged;
    /**
     * Despite its name, this holds the pilot order. The mode is kept in pilotPilotMode and the leg
     * in pilotFilterOrder.
     */
    private OrderNode pilotMode;
    private LegRow pilotFilterOrder;
    private PilotMode pilotPilotMode;

    public ExecutionBookFilterEditor()
    {
        selectedIds = new HashSet();
    }

    /**
     * Copies every field into locals and copies the id set into a new HashSet. A matcher already
     * handed out is therefore not affected by later setter calls or id changes.
     */
    private void fireFilterChanged()
    {
        final boolean filterOriginator = this.filterOriginator;
        final boolean filterToday = this.filterToday;
        final boolean filterDesk = this.filterDesk;
        final boolean filterHub = this.filterHub;
        final boolean filterCompleted = this.filterCompleted;
        final boolean filterChildren = this.filterChildren;
        final boolean filterParents = this.filterParents;
        final boolean excludeFlagged = this.excludeFlagged;
        final boolean requireOwnerFlag = this.requireOwnerFlag;
        final boolean requireContractFlag = this.requireContractFlag;
        final boolean excludeParents = this.excludeParents;
        final boolean allowChildAlgos = this.allowChildAlgos;
        final boolean excludeLegs = this.excludeLegs;
        final boolean excludeOwnerFlagged = this.excludeOwnerFlagged;
        final Set selectedIds = new HashSet(this.selectedIds);
        final PilotMode pGroup = pilotPilotMode;
        final OrderNode pFilter = this.pilotMode;
        final LegRow pHeader = pilotFilterOrder;
        // The mode, order and leg are passed to the matcher's pilotMode, pilotFilterOrder and
        // pilotOrder parameters, in that order.
        this.fireChanged(new ExecutionBookFilterMatcher(filterOriginator, filterToday, filterDesk, filterHub, filterCompleted, filterChildren, filterParents, excludeFlagged, requireOwnerFlag, requireContractFlag, excludeParents, allowChildAlgos, excludeLegs, excludeOwnerFlagged, selectedIds, pGroup, pFilter, pHeader));
    }

    /**
     * Always stores the mode, but publishes only if a pilot order is already set. Setting a mode
     * before any order therefore has no effect until setPilotOrder is called.
     */
    public final void setPilotMode(PilotMode pGroup)
    {
        pilotPilotMode = pGroup;
        if (pilotMode != null)
        {
            fireFilterChanged();
        }
    }

    /**
     * The same reference returns early without firing. A change fires only once a mode is set.
     * Passing null while a mode is set publishes a matcher with no pilot order, which skips pilot
     * filtering.
     */
    public final void setPilotOrder(OrderNode pFilter)
    {
        if (pilotMode == pFilter)
        {
            return;
        }
        pilotMode = pFilter;
        if (pilotPilotMode != null)
        {
            fireFilterChanged();
        }
    }

    /**
     * Publishes only when the new leg is non-null. Clearing the leg stores null without firing, so
     * the current matcher keeps the old leg until another change fires.
     */
    public final void setPilotLeg(LegRow header)
    {
        if (pilotFilterOrder == header)
        {
            return;
        }
        pilotFilterOrder = header;
        if (header != null)
        {
            fireFilterChanged();
        }
    }

    /**
     * Reads the event list under its read lock, with the unlock in finally so an exception cannot
     * leave the list locked. The filter is fired only after the lock is released. Elements are
     * cast to FillView.
     */
    public final void addFills(final EventList data)
    {
        AppUtils.lockForRead(data);
        try
        {
            for (final FillView fill : (EventList<FillView>) data)
            {
                selectedIds.add(fill.getFillId());
            }
        }
        finally
        {
            AppUtils.unlockForRead(data);
        }
        fireFilterChanged();
    }

    /**
     * Each OrderRow adds its own exec ids to the set. Rows are cast from a raw list, and no lock
     * is taken here.
     */
    public final void addRows(final List rows)
    {
        for (OrderRow orderRow : (List<OrderRow>) rows)
        {
            orderRow.collectExecIds(selectedIds);
        }
        fireFilterChanged();
    }

    /**
     * Replaces the set's contents. A null or empty list leaves the set empty and still publishes a
     * new matcher.
     */
    public final void setSelectedIds(final List ids)
    {
        selectedIds.clear();
        if (Values.isNotEmpty(ids))
        {
            selectedIds.addAll(ids);
        }
        fireFilterChanged();
    }

    /**
     * Returns a copy, so callers cannot change the set without firing.
     */
    public final List getSelectedIds()
    {
        return new ArrayList(selectedIds);
    }

    public final void clearSelectedIds()
    {
        selectedIds.clear();
        fireFilterChanged();
    }

    /**
     * This and the other flag setters fire even when the value does not change.
     */
    public final void setFilterOriginator(final boolean filterOriginator)
    {
        this.filterOriginator = filterOriginator;
        fireFilterChanged();
    }

    public final void setFilterToday(final boolean filterToday)
    {
        this.filterToday = filterToday;
        fireFilterChanged();
    }

    public final void setFilterDesk(final boolean filterDesk)
    {
        this.filterDesk = filterDesk;
        fireFilterChanged();
    }

    public final void setFilterHub(final boolean filterHub)
    {
        this.filterHub = filterHub;
        fireFilterChanged();
    }

    public final void setFilterCompleted(final boolean filterCompleted)
    {
        this.filterCompleted = filterCompleted;
        fireFilterChanged();
    }

    public final void setFilterChildren(final boolean filterChildren)
    {
        this.filterChildren = filterChildren;
        fireFilterChanged();
    }

    public final void setFilterParents(final boolean filterParents)
    {
        this.filterParents = filterParents;
        fireFilterChanged();
    }

    public final void setExcludeFlagged(final boolean excludeFlagged)
    {
        this.excludeFlagged = excludeFlagged;
        fireFilterChanged();
    }

    public final void setRequireOwnerFlag(final boolean requireOwnerFlag)
    {
        this.requireOwnerFlag = requireOwnerFlag;
        fireFilterChanged();
    }

    public final void setRequireContractFlag(final boolean requireContractFlag)
    {
        this.requireContractFlag = requireContractFlag;
        fireFilterChanged();
    }

    public final void setExcludeParents(final boolean excludeParents)
    {
        this.excludeParents = excludeParents;
        fireFilterChanged();
    }

    public final void setAllowChildAlgos(final boolean allowChildAlgos)
    {
        this.allowChildAlgos = allowChildAlgos;
        fireFilterChanged();
    }

    public final void setExcludeLegs(final boolean excludeLegs)
    {
        this.excludeLegs = excludeLegs;
        fireFilterChanged();
    }

    public final void setExcludeOwnerFlagged(final boolean b)
    {
        excludeOwnerFlagged = b;
        fireFilterChanged();
    }

    @Override
    public final Matcher getMatcher()
    {
        return super.getMatcher();
    }

    /**
     * Returns "-" unless both the mode and the pilot order are set. Only the five modes listed
     * have a label; any other mode throws.
     */
    public final String getPilotLabel()
    {
        if (pilotPilotMode != null && pilotMode != null)
        {
            switch (pilotPilotMode)
            {
                case ORDER:
                    return pilotMode.getLabel();
                case CLIENT:
                    return pilotMode.getInstitution();
                case ACCOUNT:
                    return pilotMode.getAccount();
                case INSTRUMENT:
                    return pilotMode.getContractSource().getCodeLabel();
                case CONTRACT:
                    return pilotMode.getContractSource().getDisplayName();
                default:
                    throw new IllegalArgumentException("invalid mode: " + pilotPilotMode);
            }
        }
        return "-";
    }

    public final int getSelectedCount()
    {
        return selectedIds.size();
    }

    /**
     * Tells the filtered list that nothing matches, without changing any stored state. The next
     * setter that fires publishes a real matcher again.
     */
    public final void clearMatches()
    {
        fireMatchNone();
    }
}
