package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;

import java.rmi.RemoteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instantiates <code>Contract</code> objects from contract info.
 * 
 */
final class ContractFactory
{
    private static final Logger logger = LoggerFactory.getLogger(ContractFactory.class);
    /**
     * Read once at class load, so a later change of log level does not turn debug output on or off
     * here.
     */
    private static final boolean debugEnabled = logger.isDebugEnabled();

    private ContractFactory()
    {
    }

    /**
     * Creates a <code>Contract</code> from contract head data.
     * 
     * @param gci
     *            the data to use.
     * @param contractLookup
     *            the lookup interface for strategy legs.
     */
    public static Contract create(GLContractInfo gci, ContractLookup2 contractLookup) throws RemoteException
    {
        return create(gci, contractLookup, false);
    }

    /**
     * Creates a <code>Contract</code> from contract head data.
     * 
     * @param gci
     *            the data to use.
     * @param contractLookup
     *            the lookup interface for strategy legs.
     * @param silent
     *            if true, strategy legs that cannot be looked up are created as well.
     * @return the contract, or <code>null</code> if a strategy leg could not be loaded.
     */
    public static Contract create(GLContractInfo gci, ContractLookup2 contractLookup, final boolean silent)
            throws RemoteException
    {
        GLContract glContract = gci.getGlContract();

        TradableContract output;

        // Looked up once per head contract; legs created below get their own limit through their
        // own create call.
        TraderLimit limit = Config.getAppConfig().findLimit(gci);

        // Only strategies are built from legs; every other market becomes a single instrument.
        if (glContract.getMarketLicsym() == MarketLicsym.STRATEGY)
        {
            if (debugEnabled)
            {
                logger.debug("creating contract as normal strategy: " + LogSanitizer.sanitizeObject(glContract));
            }

            int numLegs = gci.getGlContractInfoLegs().length;

            Contract[] strategyLegs = new Contract[numLegs];
            boolean success = true;
            for (int i = 0; i < numLegs; i++)
            {
                // The leg array is fetched on every pass; a different array between passes would
                // misalign legs and indices.
                GLContractInfoLeg contractLeg = gci.getGlContractInfoLegs()[i];
                GLContract legContract = contractLeg.getGlContract();

                Contract leg = contractLookup.getContract(contractLeg);

                // In silent mode a leg missing from the lookup is built recursively and marked
                // expired, so the strategy still loads.
                if (leg == null && silent)
                {
                    // build the missing leg from its own contract info
                    leg = ContractFactory.create(contractLeg.getGlContractInfo(), contractLookup, silent);
                    // Passes silent, which is always true on this path, so such a leg always shows
                    // as expired.
                    leg.setExpired(silent);
                }
                // A null leg aborts the whole strategy: the method returns null rather than a
                // partial leg array.
                if (leg == null)
                {
                    success = false;
                    logger.error("failed to load contract: " + LogSanitizer.sanitizeObject(glContract) + " - leg [" + i
                            + "]" + LogSanitizer.sanitizeObject(legContract));
                    break;
                }
                strategyLegs[i] = leg;
            }

            if (!success)
                output = null;
            else
                output = new ContractStrategy(gci, strategyLegs, limit);
        }
        else
        {
            output = new ComboInstrument(gci, limit);
        }
        return output;
    }
}
