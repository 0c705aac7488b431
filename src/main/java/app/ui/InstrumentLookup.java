package app.ui;

import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.syvaren.dictionary.util.GLContract;

import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maturities and strikes of an instrument, read from the static data, for editing strategy legs.
 * Lookups that fail are logged and give an empty list.
 */
public final class InstrumentLookup {

    private static final Logger log = LoggerFactory.getLogger(InstrumentLookup.class);

    private InstrumentLookup() {
    }

    /**
     * The maturities of the instrument's contracts of type fcp (F, C, P, ...).
     */
    public static String[] getMaturities(final SLCInstrumentInfo instrument, final char fcp) {
        return StaticDataProviderHolder.getInstance().getMaturitiesByType(instrument, SecurityType.fromChar(fcp));
    }

    /**
     * The strikes, in ascending order, of the instrument's contracts of type fcp that mature on
     * the maturity.
     */
    public static String[] getStrikes(final SLCInstrumentInfo instrument, final char fcp, final String maturity) {
        // Strikes are kept as Double, so they sort by number and not as text ("9" before "10"). A
        // strike shared by several contracts appears once.
        final Set<Double> strikes = new TreeSet<>();
        try {
            final ContractRepository2 repository = StaticDataProviderHolder.getInstance().getContractLoader();
            final GLContract[] contracts = repository.getContractsByType(instrument, fcp, new AcceptAllFilter());
            for (final GLContractInfo info : repository.getContractInfos(contracts)) {
                if (info != null && Values.equalsNullSafe(info.getMaturity(), maturity)) {
                    strikes.add(Double.valueOf(info.getStrike()));
                }
            }
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        final String[] result = new String[strikes.size()];
        int i = 0;
        for (final Double strike : strikes) {
            // Formatting happens only after sorting, so the format chosen cannot change the order.
            result[i++] = ContractUtil.formatNumber(strike.doubleValue());
        }
        return result;
    }
}
