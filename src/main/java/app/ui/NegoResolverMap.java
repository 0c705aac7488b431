/*
 * Builds one NegoContractResolver for every CleNego constant at construction, all sharing the same
 * retriever, and keeps them in an unmodifiable map. resolverFor returns the same instance for a
 * nego on every call, so that resolver's cache persists. A nego without an entry fails the null
 * check.
 */
package app.ui;

import static app.ui.AppUtils.requireNonNull;

import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;
import com.obvevex.ostp.clientserver.staticdata.ContractRetrieverCleNego;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class NegoResolverMap implements NegoResolverRegistry {
    private final Map resolvers;

    public NegoResolverMap(ContractRetrieverCleNego retriever) {
        requireNonNull(retriever);

        Map temp = new HashMap<>();

        CleNego[] cleNegos;
        for (int i = 0, iMax = (cleNegos = CleNego.values()).length; i < iMax; i++) {
            final CleNego nego;
            temp.put(nego = cleNegos[i], new NegoContractResolver(retriever, nego));
        }

        resolvers = Collections.unmodifiableMap(temp);
    }

    @Override
    public final ContractResolver resolverFor(final CleNego nego) {
        requireNonNull(nego);
        final ContractResolver resolver;
        requireNonNull(resolver = (ContractResolver) resolvers.get(nego));
        return resolver;
    }
}
