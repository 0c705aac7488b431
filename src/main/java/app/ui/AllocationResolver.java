package app.ui;

import com.obvevex.ostp.clientserver.allocation.Allocation;

/**
 * Resolves an {@link Allocation} from an allocation key id.
 */
public interface AllocationResolver {

    /**
     * @param allocKeyId the allocation key id to look up
     * @return the allocation for the given key id
     */
    Allocation findAllocation(String allocKeyId);
}
