/*
 * Process-wide entry point for contract resolution. Each static method checks its arguments,
 * fetches the one shared instance and forwards the call to that instance's ContractResolver.
 * setRetriever must run before any lookup, because until then every static call that passes its
 * null checks throws IllegalStateException. Calling setRetriever again swaps in a fresh resolver
 * tree, so mappings cached by the previous tree are no longer consulted.
 */
package app.ui;

import static app.ui.AppUtils.requireNonNull;
import static app.ui.Values.isNotEmpty;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.staticdata.ContractRetrieverCleNego;
import com.caldalix.sclib.codec.Record;

public final class ContractRegistry {
    private static final ContractRegistry instance = new ContractRegistry();

    /**
     * Volatile so that a resolver installed by setRetriever on one thread is seen by lookups on
     * other threads; it is null until setRetriever runs.
     */
    private volatile ContractResolver delegate;

    private ContractRegistry() {
    }

    public static ContractRegistry getInstance() {
        return instance;
    }

    /**
     * Builds a new nego-aware resolver around the retriever, with one per-nego resolver for each
     * nego and an empty cache in each.
     */
    public final void setRetriever(ContractRetrieverCleNego retriever) {
        delegate = new NegoAwareContractResolver(retriever);
    }

    private ContractResolver resolver() {
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate;
    }


    public static GLContract getContract(V5DecodedMessage sleMessage) {
        requireNonNull(sleMessage);

        final Record v5Msg;
        return getContract(v5Msg = sleMessage.getFirstField());
    }

    public static GLContract getContract(Record v5Msg) {
        requireNonNull(v5Msg);
        final ContractResolver registry;
        return (registry = getInstance().resolver()).getContract(v5Msg);
    }

    public static void mapContract(Record v5Msg, GLContractInfo contractInfo) {
        requireNonNull(v5Msg);
        requireNonNull(contractInfo);
        final ContractResolver registry;
        (registry = getInstance().resolver()).mapContract(v5Msg, contractInfo);
    }

    public static void mapContractId(Record record1, Record record2) {
        requireNonNull(record1);
        requireNonNull(record2);
        final ContractResolver registry;
        (registry = getInstance().resolver()).mapContractId(record1, record2);
    }

    public static void updateContract(GLContractInfo contractInfo) {
        requireNonNull(contractInfo);
        final ContractResolver registry;
        (registry = getInstance().resolver()).updateContract(contractInfo);
    }

    public static GLContract lookupContract(ExchangeLicsym licsym, String symbol) {
        // The key is the exchange licsym value followed by three -1 entries, plus the symbol. The
        // lookup always goes through SYMBOL resolution, and the answer is the first returned
        // contract or null.
        final GLContract key =
            GLContract.parseGLContract(new int[] {licsym.getValue(), -1, -1, -1}, symbol);

        GLContract[] contracts = lookupContracts(new GLContract[] {key});
        return isNotEmpty(contracts) ? contracts[0] : null;
    }

    public static GLContract[] lookupContracts(GLContract[] keys) {
        return lookupContracts(keys, CleNego.SYMBOL);
    }

    /**
     * Returns whatever the resolver for the nego returns; empty or null keys yield null there
     * rather than an exception.
     */
    private static GLContract[] lookupContracts(GLContract[] keys, CleNego nego) {
        requireNonNull(nego);

        final ContractResolver registry;
        return (registry = getInstance().resolver()).getContracts(keys, nego);
    }
}
