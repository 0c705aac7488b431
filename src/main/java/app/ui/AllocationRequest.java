package app.ui;

import com.obvevex.ostp.clientserver.allocation.Allocation;

/**
 * The allocation of one order, as handed to an order split.
 */
public final class AllocationRequest {

    private final Allocation allocation;

    public AllocationRequest(final Allocation allocation) {
        this.allocation = allocation;
    }
}
