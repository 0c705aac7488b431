/*
 * Holds the contract infos loaded for one subscription along with their load time.
 * ContractRepository2 compares that time with its last refresh time to decide when to reload.
 * Reads and additions lock the instance, and the HashSet drops duplicates.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class CachedContracts {

    private final Date loadedAt;
    private final Set infos = new HashSet();

    public CachedContracts(final GLContractInfo[] infos) {
        for (final GLContractInfo info : infos) {
            this.infos.add(info);
        }
        // The timestamp is taken once, after the initial infos, and later additions through
        // addInfo do not change it.
        this.loadedAt = new Date();
    }

    public Date getLoadedAt() {
        return loadedAt;
    }

    public synchronized GLContractInfo[] getInfos() {
        // Returns a new array each call, so callers can iterate it while broadcasts add infos.
        return (GLContractInfo[]) infos.toArray(new GLContractInfo[infos.size()]);
    }

    public synchronized boolean addInfo(final GLContractInfo info) {
        return infos.add(info);
    }
}
