/*
 * Resolves contracts for one nego and caches key-to-contract-id mappings in a concurrent map. A
 * lookup serves cached keys from the map and sends only the misses to the retriever in one batch.
 * Each returned mapping is then recorded through logMapping, which both logs it and fills the
 * cache. updateContract and mapContract take the mnemo from the contract info according to the
 * nego; mapContractId copies a record's contract into another record without touching the cache.
 */
package app.ui;

import static app.ui.AppUtils.readContract;
import static app.ui.AppUtils.requireNonEmptyArray;
import static app.ui.AppUtils.requireNonNull;
import static app.ui.AppUtils.requireTrue;
import static app.ui.AppUtils.writeContractFields;
import static app.ui.AppUtils.writeGlidAndMnemo;
import static app.ui.LogSanitizer.sanitizeObject;
import static app.ui.LogSanitizer.sanitizeString;
import static app.ui.Values.equalsNullSafe;
import static app.ui.Values.isNotBlank;
import static app.ui.Values.isNotEmpty;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.staticdata.ContractRetrieverCleNego;
import com.caldalix.sclib.codec.Record;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class NegoContractResolver implements ContractResolver {
    private static final Logger logger =
        LoggerFactory.getLogger(NegoContractResolver.class);

    /**
     * Maps a lookup key to its resolved contract id; written only in logMapping, and null ids are
     * never stored.
     */
    private final Map contractIds = new ConcurrentHashMap<>();

    private final ContractRetrieverCleNego retriever;
    private final CleNego nego;

    NegoContractResolver(final ContractRetrieverCleNego retriever, final CleNego nego) {
        requireNonNull(retriever);
        requireNonNull(nego);
        this.retriever = retriever;
        this.nego = nego;
    }

    @Override
    public final void updateContract(GLContractInfo contractInfo) {
        final String mnemo = mnemoFor(contractInfo);

        // The key is built from the info's contract and the nego-specific mnemo and is mapped to
        // the info's contract itself. logMapping stores that mapping, so later lookups for the key
        // skip the retriever.
        final GLContract glContract = GLContract.parseGLContract(contractInfo.getGlContract(), mnemo);
        logMapping("Cache Update", glContract, contractInfo.getGlContract());
    }

    @Override
    public final GLContract getContract(Record v5Msg) {
        final GLContract key = readContract(v5Msg);

        // Fallback across negos is enabled only when field 20024 of the record holds 82; otherwise
        // only this resolver's nego is queried.
        final int orderType = v5Msg.getInt(20024);
        final boolean mapContractToOrderType = orderType == 82;

        GLContract[] contracts;
        return isNotEmpty(contracts = lookupContracts(new GLContract[] {key},
            mapContractToOrderType)) ? contracts[0] : null;
    }

    private String mnemoFor(GLContractInfo contractInfo) {
        final GLContract glContract = contractInfo.getGlContract();
        final String mnemo;
        // Chooses which identifier of the contract serves as the mnemo for this nego; a blank
        // result is rejected below with IllegalArgumentException.
        switch (nego) {
            case ISIN:
                mnemo = contractInfo.getISIN();
                break;
            case SYMBOL:
                mnemo = glContract.getMnemo();
                break;
            case LOCALCODE:
                mnemo = contractInfo.getLocalCode();
                break;
            default:
                throw new IllegalArgumentException("Unknown CleNego: " + nego);
        }
        if (!isNotBlank(mnemo)) {
            throw new IllegalArgumentException("No mnemo (" + nego + ") for contract: "
                + glContract);
        }
        return mnemo;
    }

    @Override
    public final void mapContract(final Record v5Msg, final GLContractInfo contractInfo) {
        final String mnemo = mnemoFor(contractInfo);

        // Writes the contract's SCLib glid and the nego-specific mnemo into the record.
        writeGlidAndMnemo(contractInfo.getGlContract().getSCLibGlid(), mnemo, v5Msg);
    }

    @Override
    public final void mapContractId(final Record v5Msg, final Record contractId) {
        final GLContract key;
        writeContractFields(key = readContract(v5Msg), contractId);
    }

    @Override
    public final GLContract[] getContracts(GLContract[] keys, CleNego nego) {
        // Accepts only calls for the nego this resolver was built for, and never applies the
        // cross-nego fallback.
        requireTrue(equalsNullSafe(this.nego, nego));
        return lookupContracts(keys, false);
    }

    @SneakyThrows
    private GLContract[] lookupContracts(GLContract[] keys, boolean mapContractToOrderType) {
        requireNonEmptyArray(keys);

        // Cache hits are added first and resolved misses are appended after them, so when both
        // occur the result positions need not line up with the input keys.
        final List keyList = new ArrayList<>();
        final List unknownKeys = new ArrayList<>();
        for (GLContract key : keys) {
            GLContract newContract;
            if ((newContract = (GLContract) contractIds.get(key)) == null) {
                unknownKeys.add(key);
            } else {
                keyList.add(newContract);
            }
        }

        if (isNotEmpty(unknownKeys)) {
            final GLContract[] toLookup =
                (GLContract[]) unknownKeys.toArray(new GLContract[unknownKeys.size()]);

            try {
                GLContract[] contractIds;

                // when allowed, fall back to SYMBOL and then ISIN if this resolver's key finds nothing
                GLContract[] resolvedKeys;
                // Every fetch receives the same batch of misses and the first non-empty answer
                // wins. If every answer is empty, nothing is appended and those keys are missing
                // from the result.
                if (isNotEmpty(resolvedKeys = mapContractToOrderType ? (
                        isNotEmpty(contractIds = fetchContractIds(toLookup, nego)) ? contractIds :
                            isNotEmpty(
                                fetchContractIds(toLookup, CleNego.SYMBOL)) ? fetchContractIds(toLookup, CleNego.SYMBOL) :
                                fetchContractIds(toLookup, CleNego.ISIN)) :
                    fetchContractIds(toLookup, nego))) {
                    // Null entries from the retriever are dropped from the result. The unfiltered
                    // array still goes to logMappings, where null ids are logged but not cached.
                    keyList.addAll(Arrays.asList(resolvedKeys).stream().
                        filter(Objects::nonNull).
                        collect(Collectors.toList()));
                    // logMappings pairs keys and ids by index, so the retriever's answer must be
                    // as long as the batch that was sent.
                    logMappings("Database Lookup", toLookup, resolvedKeys);
                }
            } catch (final Exception ex) {
                // Any failure in fetching or caching, including the length check, is rethrown as a
                // checked Exception naming the nego and the missed keys; SneakyThrows lets it
                // escape undeclared.
                throw new Exception("failed to lookup (" + nego + "): "
                    + unknownKeys, ex);
            }
        }
        return (GLContract[]) keyList.toArray(new GLContract[keyList.size()]);
    }

    private GLContract[] fetchContractIds(GLContract[] keys, CleNego nego) throws SQLException {
        return retriever.getDicoContractId(keys, nego);
    }

    private void logMappings(String source, GLContract[] keys, GLContract[] keyIds) {
        requireNonEmptyArray(keys);
        requireNonEmptyArray(keyIds);

        requireTrue(keys.length == keyIds.length);

        for (int i = 0; i < keys.length; i++) {
            logMapping(source, keys[i], keyIds[i]);
        }
    }

    private void logMapping(String source, GLContract key, GLContract keyId) {
        logger.info("Adding contract id mapping [" + sanitizeString(source) + " (" + nego + ")]: "
            + sanitizeObject(key) + " -> " + sanitizeObject(keyId));

        if (keyId != null) {
            this.contractIds.put(key, keyId);
        }
    }
}
