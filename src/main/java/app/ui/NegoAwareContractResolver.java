/*
 * Routes each contract operation to the resolver for the right nego. The nego comes from the
 * exchange licsym through LicsymNegoMap, with the licsym taken from the contract info or read from
 * the record; batch lookups receive the nego directly. The per-nego resolver then comes from the
 * registry. getContract is the only method with behaviour of its own: it logs an error when no
 * contract is found.
 */
package app.ui;

import static app.ui.AppUtils.getStringFieldOrDefault;
import static app.ui.AppUtils.readExchangeLicsym;
import static app.ui.AppUtils.requireNonNull;
import static app.ui.Values.isNotEmpty;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.LicsymNegoMap;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.staticdata.ContractRetrieverCleNego;
import com.caldalix.sclib.codec.Record;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class NegoAwareContractResolver implements ContractResolver {
    private static final Logger logger =
        LoggerFactory.getLogger(NegoAwareContractResolver.class);

    /**
     * Holds one resolver per nego, and each of those resolvers keeps its own mapping cache.
     */
    private final NegoResolverRegistry negoResolvers;

    NegoAwareContractResolver(final  ContractRetrieverCleNego contractRetriever) {
        this(new NegoResolverMap(contractRetriever));
    }

    private NegoAwareContractResolver(final NegoResolverRegistry resolvers) {
        requireNonNull(resolvers);
        negoResolvers = resolvers;
    }

    @Override
    public final void updateContract(GLContractInfo contractInfo) {
        requireNonNull(contractInfo);
        final ContractResolver resolver;
        (resolver = resolverFor(contractInfo.getExchangeLicsym())).updateContract(contractInfo);
    }

    @Override
    public final GLContract getContract(Record v5Msg) {
        requireNonNull(v5Msg);
        final ContractResolver resolver;

        final GLContract contract;
        // A null result goes back to the caller as is; the log line carries field 0 of the record
        // and its full dump to identify the order.
        if (null == (contract = (resolver = resolverFor(v5Msg)).getContract(v5Msg))) {
            logger.error("Failed to load contract for order: "
                + getStringFieldOrDefault(v5Msg, 0, null) + "\n" + v5Msg.dump());
        }
        return contract;
    }

    @Override
    public final void mapContract(Record v5Msg, GLContractInfo contractInfo) {
        requireNonNull(v5Msg);
        requireNonNull(contractInfo);
        final ContractResolver resolver;
        (resolver = resolverFor(contractInfo.getExchangeLicsym())).mapContract(v5Msg, contractInfo);
    }

    @Override
    public final void mapContractId(Record v5Msg, Record contractId) {
        requireNonNull(v5Msg);
        requireNonNull(contractId);
        final ContractResolver resolver;
        (resolver = resolverFor(v5Msg)).mapContractId(v5Msg, contractId);
    }

    @Override
    public final GLContract[] getContracts(GLContract[] keys, CleNego nego) {
        // Empty or null keys return null before the nego is checked, so a null nego is accepted in
        // that case.
        if (!isNotEmpty(keys)) {
            return null;
        }
        requireNonNull(nego);
        final ContractResolver resolver;
        return (resolver = resolverFor(nego)).getContracts(keys, nego);
    }

    private ContractResolver resolverFor(Record v5Msg) {
        return resolverFor(readExchangeLicsym(v5Msg));
    }

    private ContractResolver resolverFor(ExchangeLicsym licsym) {
        final CleNego nego;
        // A licsym with no nego in LicsymNegoMap fails here, before the registry is consulted.
        requireNonNull(nego = LicsymNegoMap.getNego(licsym));
        return resolverFor(nego);
    }

    private ContractResolver resolverFor(CleNego cleNego) {
        return negoResolvers.resolverFor(cleNego);
    }
}
