/*
 * Static lookups of instruments, maturities, strikes, outrights and strategies on top of a
 * contract repository and a static data service, both fetched once in the static initializer. Most
 * searches filter contracts by type with a ContractFilter2, then convert the first hit into a
 * Contract. Failures are logged and give null, or the shared one-element "None" array for list
 * lookups. matchesLegs is the test behind LegsFilter during findStrategy, and it can flip the
 * sides of the caller's EditableLeg objects.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.contract.ContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ContractFinder {
    /**
     * Package-visible so StrikeComparator can log through it as well.
     */
    static final Logger log = LoggerFactory.getLogger(ContractFinder.class);
    private static final ContractRepository2 contractSearch;
    /**
     * The provider instance itself, used to turn GLContract entries into Contract objects and to
     * list maturities.
     */
    private static final StaticDataService contractConverter;
    /**
     * Returned whenever a lookup finds nothing or fails; the same array instance is handed out
     * each time, so a caller that writes into it changes later results.
     */
    private static String[] noneOnly;

    private ContractFinder() {
    }

    public static SLCInstrumentInfo[] getInstruments(ObvevexExchange exchange, StrategyGroup category) {
        // Futures map to 'F' and every other group to 'O' before the code is turned into market
        // symbols.
        char code = category == StrategyGroup.FUTURE ? 'F' : 'O';
        return StaticDataProviderHolder.getInstance().getInstruments(exchange, SecurityType.marketLicsymsFor(code));
    }

    /**
     * Returns the first contract matching put/call, maturity and, if strikeIncluded, the exact
     * strike; null when nothing matches or the search throws.
     */
    public static Contract findOutright(SLCInstrumentInfo instrument, char putCall, String maturity, double strike, boolean strikeIncluded) {
        try {
            ContractFilter maturityFilter = new ContractFilter(putCall, maturity, strikeIncluded, strike);
            GLContract[] results; 
            if (Values.isNotEmpty(results = contractSearch.getContractsByType(instrument, putCall, maturityFilter))) {
                return contractConverter.getContract(results[0]);
            }
        } catch (Exception e) {
            log.error("No future or option outright found : ", e);
        }

        return null;
    }

    public static String[] getMaturities(SLCInstrumentInfo instrument, char strategy) {
        
        try {
            String[] maturities;
            // An empty maturity list is replaced by {"None"}, so callers never get a zero-length
            // array.
            if ((maturities = contractConverter.getMaturitiesByType(instrument, SecurityType.fromChar(strategy))).length == 0) {
                return noneOnly;
            } else {
                return maturities;
            }
        } catch (Exception e) {
            log.error("Maturites by instrument : ", e);
        }

        return noneOnly;
    }

    public static String[] getStrikes(SLCInstrumentInfo instrument, char putCall, String maturity) {
        try {
            GLContract[] contracts;

            // Contracts are searched by full maturity and their infos fetched; strikes are read by
            // the same index, so infos must hold one entry per contract in the same order.
            GLContractInfo[] infos = contractSearch.getContractInfos(contracts = contractSearch.getContractsByType(instrument, putCall, new FullMaturityFilter(maturity)));
            String[] strikes = new String[contracts.length];

            for (int i = 0; i < strikes.length; i++) {
                strikes[i] = ContractUtil.formatNumber(infos[i].getStrike());
            }

            if (strikes.length == 0) {
                return noneOnly;
            } else {
                // Sorted numerically, so "9.5" comes before "10" even though plain string order
                // would put "10" first.
                Arrays.sort(strikes, new StrikeComparator());
                return strikes;
            }
        } catch (Exception e) {
            log.error("Strike by Maturity : ", e);
        }

        return noneOnly;
    }

    public static Contract findContract(SLCInstrumentInfo instrument, String maturity, char putcall, double strike) {
        try {
            // Stock legs ('S') ignore the caller's maturity and search under
            // ContractInfo.STOCK_MATURITY.
            String fullMaturity = putcall == 'S' ? ContractInfo.STOCK_MATURITY : maturity;
            GLContract[] contracts = contractSearch.getContractsByType(instrument, putcall, new FullMaturityFilter(fullMaturity));
            
            // Futures carry no strike, so the first match, or null, is returned at once.
            if (putcall == 'F') {
                return Values.isNotEmpty(contracts) ? contractConverter.getContract(contracts[0]) : null;
            }
            
            GLContract[] candidates;
            int count = (candidates = contracts).length;

            // Returns the first contract whose leg value equals the strike exactly; with no exact
            // hit, the first contract found is returned below as a fallback.
            for (int i = 0; i < count; ++i) {
                GLContract contract = candidates[i];
                Contract c = contractConverter.getContract(contract);
                if (contractConverter.getContract(contract).getLegValue() == strike) {
                    return c;
                }
            }

            if (Values.isNotEmpty(contracts)) {
                return contractConverter.getContract(contracts[0]);
            }
        } catch (Exception e) {
            log.error("Match contract : ", e);
        }

        return null;
    }

    public static ContractStrategy findStrategy(List Legs) {
        AppUtils.requireNonNull(Legs);
        // The first leg supplies instrument and strategy type; an empty list throws here, outside
        // the try, instead of returning null.
        EditableLeg leg = (EditableLeg) Legs.get(0);
        try {
            LegsFilter legsFilter = new LegsFilter(Legs);
            GLContract[] result; 
            if ((result = contractSearch.getContractsByTradeType(leg.getSlcInstrumentInfo(), leg.getStrategyType(), legsFilter, true)) != null && result.length > 0) {
                return (ContractStrategy) contractConverter.getContract(result[0]);
            }
        } catch (Exception e) {
            log.error("Searching for strategy : ", e);
        }

        return null;
    }

    /**
     * Side effect: if the first pass fails, every leg's side is flipped, and the flip stays only
     * when the retry matches. The retry accepts a strategy quoted from the opposite side.
     */
    public static boolean matchesLegs(List Legs, GLContractInfo info) {
        GLContractInfoLeg[] infoLegs;
        // A leg-count mismatch is rejected before any side flipping takes place.
        if ((infoLegs = info.getGlContractInfoLegs()).length != Legs.size()) {
            return false;
        } else if (matchLegs(Legs, info, infoLegs)) {
            return true;
        } else {
            // Retry with every leg's side flipped
            flipSides(Legs);

            boolean matched = matchLegs(Legs, info, infoLegs);
            if (!matched) {
                // Restore the original sides when the retry does not match
                flipSides(Legs);
            }

            return matched;
        }
    }

    private static void flipSides(List legs) {
        for (Object o : legs) {
            EditableLeg editable = (EditableLeg) o;
            editable.setSide(editable.getSide().getOpposite());
        }
    }

    /**
     * Succeeds when every editable leg finds at least one info leg that matches it; info legs can
     * be reused, so with two identical editable legs and info legs A and B, both can match A as
     * long as the counts checked by the caller agree.
     */
    private static boolean matchLegs(List Legs, GLContractInfo info, GLContractInfoLeg[] infoLegs) {
        for (int i = 0; i < Legs.size(); ++i) {
            // Underlying price and ratio come from the converted strategy contract, not from the
            // info leg being compared.
            ContractStrategy order = (ContractStrategy) contractConverter.getContract(info.getGlContract());
            EditableLeg current = (EditableLeg) Legs.get(i);
            double underlyingPrice = order.getUnderlyingPrice();
            double ratio = order.getRatio();
            
            if (!Arrays.stream(infoLegs).anyMatch(leg -> {
            	GLContractInfoLeg legCopy = leg;
            	boolean result;
            	EditableLeg editable = current;
                double ratioCopy = ratio;
                double priceCopy = underlyingPrice;
                
                GLContractInfo legInfo = legCopy.getGlContractInfo();
                
                // Underlying legs compare price with the strategy's underlying price and ratio
                // with the strategy's double ratio; other legs compare strike and the info leg's
                // integer ratio instead.
                if (editable.isUnderlyingLeg()) {
                    if (legCopy.getSide() != editable.getSide() || legInfo.getPutCall() != editable.getFcp()
                            || !legInfo.getFullMaturity().equals(editable.getMaturity()) || priceCopy != editable.getPrice()
                            || ratioCopy != editable.getRatio()) {
                        result = false;
                        return result;
                    }

                    result = true;
                } else {
                	if (!(legCopy.getSide() == editable.getSide() && legInfo.getPutCall() == editable.getFcp()
                            && legInfo.getFullMaturity().equals(editable.getMaturity())
                            && legInfo.getStrike() == editable.getStrike() && legCopy.getRatioInt() == editable.getRatio())) {
                		result = false;
                		return result;
                	}

                    result = true;
                }

                return result;
                
            })) {
                return false;
            }
        }

        return true;
    }

    /**
     * A null instrument is logged and yields an empty code rather than throwing.
     */
    public static String getInstrumentCode(SLCInstrumentInfo instrument) {
        if (instrument == null) {
            log.error("cannot get instrument code");
            return "";
        } else {
            return instrument.getInstrumentCode();
        }
    }

    static {
        // Runs once at class load; if the provider throws here, the class fails to initialise and
        // every later use of ContractFinder fails.
        contractSearch = StaticDataProviderHolder.getInstance().getContractLoader();
        contractConverter = StaticDataProviderHolder.getInstance();
        noneOnly = new String[]{"None"};
    }


}
