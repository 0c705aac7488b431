/*
 * Reacts to broadcast contract updates by resolving each contract through the shared static data
 * provider's contract loader. It then adds the contract info to every matching subscription entry
 * already held in the repository's subscriptionCache. Keys without an entry are skipped, and any
 * exception is logged rather than passed to the caller.
 */
package app.ui;

import static app.ui.ContractRepository2.logger;
import static app.ui.LogSanitizer.sanitizeObject;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

final class BroadcastContractHandler implements ContractUpdateListener {

    /**
     * The handler reads this repository's package-visible subscriptionCache directly; it never
     * creates entries, it only adds to existing ones.
     */
    private ContractRepository2 contractCache;

    BroadcastContractHandler(final ContractRepository2 contractCache) {
        this.contractCache = contractCache;
    }

    @Override
    public void onContractUpdate(final GLContract contract) {
        try {
            final Contract lookedUp = StaticDataProviderHolder.getInstance().getContractLoader().loadContract(contract);
            // A failed lookup ends handling with a warning and leaves the cache unchanged.
            if (null == lookedUp) {
                logger.warn("failed to lookup broadcasted contract: " + sanitizeObject(contract));
                return;
            }
            // add the contract info to every cached subscription it belongs to
            final GLContractInfo info = lookedUp.getContractInfo();
            // One contract info can belong to several subscription keys, so each key is checked on
            // its own.
            final DictionarySubscriptionInfo[] keys = DictionarySubscriptionInfo.getKeys(info);
            for (int i = 0; i < keys.length; i++) {
                final DictionarySubscriptionInfo key = keys[i];
                final CachedContracts cached = (CachedContracts) contractCache.subscriptionCache.get(key);
                if (cached != null) {
                    final GLContract legContract = lookedUp.getGlContract();
                    // addInfo returns false when an equal info is already in the set, so only the
                    // log message differs.
                    if (cached.addInfo(info)) {
                        logger.info("Updating contract " + sanitizeObject(legContract) +
                                        " in cache for key: " + key);
                    } else {
                        logger.info("Received contract already in the cache: " + sanitizeObject(legContract));
                    }
                }
            }
        } catch (Exception e) {
            // Catching Exception keeps a failure on one broadcast from reaching whoever delivers
            // the update.
            logger.error("Exception when trying to add broadcasted contract: " + sanitizeObject(contract) +
                                ", " + e.getMessage(), e);
        }
    }

}
