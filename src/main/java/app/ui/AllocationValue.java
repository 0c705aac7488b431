/*
 * Wraps a required Allocation so it can go through the Visitor interface: accept passes this
 * wrapper to the visit overload for allocations and returns that call's decoded message.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.allocation.Allocation;

public final class AllocationValue implements Visitable
{
    private final Allocation allocation;

    public AllocationValue(Allocation allocationParam)
    {
        AppUtils.requireNonNull(allocationParam);

        this.allocation = allocationParam;
    }

    public final Allocation getAllocation()
    {
        return allocation;
    }

    @Override
    public final V5DecodedMessage accept(Visitor visitor)
    {
        return visitor.visit(this);
    }
}
