/*
 * Looks up exchanges, instruments, contract types, trade types, option maturities and contract
 * lists for a contract-type selector panel, all through two static-data services taken from the
 * provider holder when the class loads. The parameter types chain the calls: an ExchangeInfo
 * yields instruments, an SLCInstrumentInfo yields contract types and trade types, and a
 * ContextInfo holding the instrument yields maturities and contracts. Instance methods report
 * failures through showError and then return an empty array. Static methods have no panel, so they
 * only log failures and return whatever list they built.
 */
package com.obvevex.ostp.client.frontend.contracttypeselector;

import app.ui.AcceptAllFilter;
import app.ui.StaticDataService;
import app.ui.StaticDataProviderHolder;
import app.ui.ContractRepository2;
import app.ui.ErrorDialog;
import app.ui.FullMaturityFilter;
import app.ui.InstrumentLookup;
import app.ui.LogSanitizer;
import app.ui.Values;
import app.ui.WindowUtils;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContextInfo;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContractType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ContractLookup {

    private static final Logger log = LoggerFactory.getLogger(InstrumentLookup.class);

    /**
     * Both services are resolved once, during class initialisation, and shared by every instance
     * and every static method.
     */
    private static final ContractRepository2 contractFacade = StaticDataProviderHolder.getInstance().getContractLoader();
    private static final StaticDataService exchangeService = StaticDataProviderHolder.getInstance();

    /**
     * Used only to find the window that parents error dialogs.
     */
    private final JPanel panel;

    public ContractLookup(JPanel panel) {
        this.panel = panel;
    }

    public static ExchangeInfo[] getExchangeInfos() {
        return exchangeService.getFilteredExchanges();
    }

    /**
     * A failure is either shown in a dialog (mode 0) parented to the panel's window or, when no
     * Window encloses the panel, logged with a sanitized message and stack trace, never both.
     */
    private void showError(String message, Exception e) {
        Container container = WindowUtils.getDialogParent(panel);
        if (container instanceof Window) {
            ErrorDialog.showErrorWithMode((Window) container, null, message, e, 0);
            return;
        }
        log.error(LogSanitizer.sanitizeString(message), e);
    }

	/**
	 * Only five market kinds are requested: futures, index futures, options, options on futures
	 * and strategies. On any failure the user sees an error and gets an empty array, not null.
	 */
	public final SLCInstrumentInfo[] getInstruments(ExchangeInfo info) {
		try {
			MarketLicsym[] licsyms = new MarketLicsym[] { MarketLicsym.FUTURE,
					 MarketLicsym.FUTURE_INDEX, MarketLicsym.OPTION,
					 MarketLicsym.OPTION_FUTURE, MarketLicsym.STRATEGY };
			return exchangeService.getInstruments(info.getObvevexExchange(),
					 licsyms);
		} catch (Exception e) {
            showError("Error retreiving instruments", e);
		}
		return new SLCInstrumentInfo[0];
	}

	/**
	 * Maps each market of the instrument to contract types. A set collapses duplicates, so markets
	 * FUTURE and FUTURE_INDEX both yield a single TFUTURE. An empty market array, which
	 * getMarketLicsyms returns on failure, gives an empty result.
	 */
	public final ContractType[] getContractTypes(SLCInstrumentInfo info) {
		MarketLicsym[] licsyms = getMarketLicsyms(info);
		Set set = new HashSet();
		for (MarketLicsym licsym : licsyms) {
			if (MarketLicsymUtils.isFuture(licsym)) {
			    set.add(ContractType.TFUTURE);
			} else if (MarketLicsymUtils.isOption(licsym)) {
				set.add(ContractType.TOPTION);
			} else if (MarketLicsymUtils.isStrategy(licsym)) {
			    // A strategy market adds the generic group type and then one type per strategy
			    // group the exchange reports for this instrument.
			    set.add(ContractType.TSTRATEGY_GROUP);
				try {
					TradeType[] types = exchangeService.getGLStrategyTypes(info
					        .getObvevexExchange(), info.getInstrumentCode());
					for (TradeType type : types) {
						StrategyGroup group = type.getStrategyGroup();
						switch (group) {
						case FUTURE:
							set.add(ContractType.TFUTURE_STRATEGY);
							break;
						// COMBO strategy groups add no contract type.
						case COMBO:
							break;
						case OPTION:
							set.add(ContractType.TOPION_STRATEGY);
							break;
						case USER_DEFINED:
							set.add(ContractType.TUSER_DEFINED_STRATEGY);
							break;
						case VOLATILITY:
							set.add(ContractType.TVOLATILITY_STRATEGY);
							break;
						// The exception is thrown inside the try, so the catch below shows "Failed
						// to load Strategy Groups". Types added before the unknown group stay in
						// the set, and the remaining trade types for that market are skipped.
						default:
							throw new IllegalArgumentException("unknown : "
							        + type.getStrategyGroup());
						}
					}
				} catch (Exception e) {
                    showError("Failed to load Strategy Groups", e);
				}
			}
		}
		List list = new ArrayList();
		list.addAll(set);
		// The raw list holds enum constants, so sorting follows ContractType declaration order,
		// giving callers a stable order despite the HashSet.
		Collections.sort(list);
		return (ContractType[]) list.toArray(new ContractType[list.size()]);
	}

	/**
	 * Returns an empty array after showing an error, so getContractTypes then produces no types.
	 */
	private MarketLicsym[] getMarketLicsyms(SLCInstrumentInfo info) {
		try {
			return exchangeService.getGLMarkets(info.getObvevexExchange(), 
					info.getInstrumentCode());
		} catch (Exception e) {
            showError("Error retreiving MarketLicsym for "
                    + info.getObvevexExchange() + " - " + info, e);
		}
		return new MarketLicsym[0];
	}

	/**
	 * Finds contracts of type code 'F' with an accept-all filter, then resolves them through
	 * getContracts and copies the result into the list. An empty or failed lookup leaves the list
	 * empty.
	 */
	public static List getFutureContracts(ContextInfo info) {
	    List list = new ArrayList();
        try {
            GLContract[] contracts = contractFacade.getContractsByType(info.getSlcInstrumentInfo(),
            		'F', new AcceptAllFilter());
            if (Values.isNotEmpty(contracts)) {
            	list.addAll(Arrays.asList(contractFacade.getContracts(contracts)));
            }
        } catch (Exception e) {
            log.error("Error retreiving Future Contracts", e);
        }
        return list;
	}

	/**
	 * Like getFutureContracts but with type code 'O', and FullMaturityFilter keeps only contracts
	 * for the given maturity string.
	 */
	public static List getOptionContractsByMaturity(ContextInfo info, String maturity) {
	    List list = new ArrayList();
        try {
            GLContract[] contracts = contractFacade.getContractsByType(info.getSlcInstrumentInfo(),
            		'O', new FullMaturityFilter(maturity));
            if (Values.isNotEmpty(contracts)) {
            	list.addAll(Arrays.asList(contractFacade.getContracts(contracts)));
            }
        } catch (Exception e) {
            log.error("Error retreiving Options Contracts By Maturity", e);
        }
        return list;
	}

	/**
	 * Looks contracts up by the exact trade type. The last flag is true here and false in
	 * getStrategyGroupContracts.
	 */
	public static List getTradeTypeContracts(ContextInfo info, TradeType type) {
	    List list = new ArrayList();
        try {
            GLContract[] contracts = contractFacade.getContractsByTradeType(info.getSlcInstrumentInfo(),
					type, new AcceptAllFilter(), true);
            if (Values.isNotEmpty(contracts)) {
            	list.addAll(Arrays.asList(contractFacade.getContracts(contracts)));
            }
        } catch (Exception e) {
            log.error("Error retreiving Strategy Contracts", e);
        }
        return list;
	}

	/**
	 * Looks contracts up by the whole strategy group rather than by a single trade type.
	 */
	public static List getStrategyGroupContracts(ContextInfo info, StrategyGroup group) {
	    List list = new ArrayList();
        try {
            GLContract[] contracts = contractFacade.getContractsByGroup(info.getSlcInstrumentInfo(),
            		group, new AcceptAllFilter(), false);
            if (Values.isNotEmpty(contracts)) {
            	list.addAll(Arrays.asList(contractFacade
                            .getContracts(contracts)));
            }
        } catch (Exception e) {
            log.error("Error retreiving Strategy Contracts", e);
        }
        return list;
	}

	/**
	 * Maturities are requested for the OPTION security type only, with an empty array after a
	 * shown error.
	 */
	public final String[] getMaturities(ContextInfo info) {
		try {
			return exchangeService.getMaturitiesByType(info.getSlcInstrumentInfo(), SecurityType.OPTION);
		} catch (Exception e) {
            showError("Error retreiving Maturities", e);
		}
		return new String[0];
	}

	/**
	 * Keeps only the strategy types whose group equals the group of the chosen contract type. If
	 * the loop fails part-way, the error is shown and the types collected so far are returned.
	 */
	public final TradeType[] getTradeTypes(SLCInstrumentInfo info, 
			ContractType contractType) {
		List list = new ArrayList();
		try {
			TradeType[] types = exchangeService.getGLStrategyTypes(info
					.getObvevexExchange(), info.getInstrumentCode());
            for (TradeType type : types) {
                if (type.getStrategyGroup() == contractType.getGroup()) {
                    list.add(type);
                }
            }
		} catch (Exception e) {
            showError("Error retreiving TradeType", e);
		}
        return (TradeType[]) list.toArray(new TradeType[list.size()]);
	}

	/**
	 * Same as getOptionContractsByMaturity but with an accept-all filter, so every maturity is
	 * included.
	 */
	public static List getOptionContracts(ContextInfo info) {
	    List list = new ArrayList();
        try {
            GLContract[] contracts = contractFacade.getContractsByType(info.getSlcInstrumentInfo(),
            		'O', new AcceptAllFilter());
            if (Values.isNotEmpty(contracts)) {
            	list.addAll(Arrays.asList(contractFacade.getContracts(contracts)));
            }
        } catch (Exception e) {
            log.error("Error retreiving Options Contracts", e);
        }
        return list;
	}

    /**
     * Linear, case-sensitive match against getExchange, the exchange's toString and not its DB
     * name. Returns null when no filtered exchange matches.
     */
    public static ExchangeInfo getExchangeInfo(String exchange) {
        ExchangeInfo[] all = exchangeService.getFilteredExchanges();
        for (ExchangeInfo info : all) {
            if (info.getExchange().equals(exchange)) {
                return info;
            }
        }
        return null;
    }

}
