/*
 * Defines a fixed set of keys, each pairing a Zone with a string name and an optional nonzero
 * field number, and builds two lookup tables from them when the enum class is initialized. The
 * static initializer groups the constants into one set per Zone and collects the nonzero field
 * numbers into a map. It also checks that the declaration order equals the order KeyComparator
 * produces, and any failed check throws during class initialization, so the enum cannot load at
 * all. After that, findByZoneAndName resolves a zone and name pair to its constant by scanning
 * that zone's set, and containsFieldNumber reports whether any key declared a given number. Both
 * lookups read only tables filled once in the static block, and no shown code changes them
 * afterwards.
 */
package app.ui;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A constant's identifier and its name string are separate things. Several identifiers carry a
 * suffix while reusing a name string from another zone: N_TIMEZONE in Zone.InternalInfo and
 * N_TIMEZONE_M in Zone.MarketSpecificities are both named "N_TIMEZONE", and
 * BMP_TRADABLE_MARKET_ON_ASSET_ALLOCATION_1 shares its name with
 * BMP_TRADABLE_MARKET_ON_ASSET_ALLOCATION. So the name alone does not pick out a key; the zone and
 * name pair does.
 */
public enum PlaceNegoKey {
	/**
	 * Constants are declared zone by zone, and a new one must go at the position KeyComparator
	 * assigns it, or the order check in the static block throws when the class loads. A third
	 * constructor argument gives the key a field number, which must differ from every other
	 * nonzero field number in the whole enum, not only in its zone.
	 */
	BMP_ASSET_ALLOCATION_OPTIONAL_CHECKS(Zone.AssetAllocation,
			"BMP_ASSET_ALLOCATION_OPTIONAL_CHECKS"), BMP_TRADABLE_MARKET_ON_ASSET_ALLOCATION_1(
			Zone.AssetAllocation, "BMP_TRADABLE_MARKET_ON_ASSET_ALLOCATION"), B_ASSET_ALLOCATION_TRADE_TYPE(
			Zone.AssetAllocation, "B_ASSET_ALLOCATION_TRADE_TYPE"), CLEARING_ACCOUNT(
			Zone.CLEARING, "CLEARING_ACCOUNT"), CLEARING_ACCOUNT_CLIENT_ID(
			Zone.CLEARING, "CLEARING_ACCOUNT_CLIENT_ID"), CLEARING_ACCOUNT_MANDATOR(
			Zone.CLEARING, "CLEARING_ACCOUNT_MANDATOR"), CLEARING_ACCOUNT_TYPE(
			Zone.CLEARING, "CLEARING_ACCOUNT_TYPE"), CLEARING_ALLOCATION_ACCOUNT(
			Zone.CLEARING, "CLEARING_ALLOCATION_ACCOUNT"), CLEARING_CAPACITY(
			Zone.CLEARING, "CLEARING_CAPACITY"), CLEARING_CLIENT_REFERENCE(
			Zone.CLEARING, "CLEARING_CLIENT_REFERENCE"), CLEARING_COVERED(
			Zone.CLEARING, "CLEARING_COVERED"), CLEARING_CTI(Zone.CLEARING,
			"CLEARING_CTI"), CLEARING_CUSTOM(Zone.CLEARING, "CLEARING_CUSTOM"), CLEARING_DESTINATION(
			Zone.CLEARING, "CLEARING_DESTINATION"), CLEARING_FEE_CURRENCY(
			Zone.CLEARING, "CLEARING_FEE_CURRENCY"), CLEARING_FINALCLIENTACCOUNT(
			Zone.CLEARING, "CLEARING_FINALCLIENTACCOUNT"), CLEARING_FLOOR_TRADER_ID(
			Zone.CLEARING, "CLEARING_FLOOR_TRADER_ID"), CLEARING_FREETEXT3(
			Zone.CLEARING, "CLEARING_FREETEXT3"), CLEARING_FREETEXT4(
			Zone.CLEARING, "CLEARING_FREETEXT4"), CLEARING_MARGIN(
			Zone.CLEARING, "CLEARING_MARGIN"), CLEARING_MEMBER(Zone.CLEARING,
			"CLEARING_MEMBER"), CLEARING_MEMO(Zone.CLEARING, "CLEARING_MEMO"), CLEARING_MODE(
			Zone.CLEARING, "CLEARING_MODE"), CLEARING_ORDER_SOURCE(
			Zone.CLEARING, "CLEARING_ORDER_SOURCE"), CLEARING_ORIGIN(
			Zone.CLEARING, "CLEARING_ORIGIN"), CLEARING_ORIGINATOR_ORIGIN(
			Zone.CLEARING, "CLEARING_ORIGINATOR_ORIGIN"), CLEARING_ORIGINATOR_TYPE(
			Zone.CLEARING, "CLEARING_ORIGINATOR_TYPE"), CLEARING_OTC_PARTY_IDS(
			Zone.CLEARING, "CLEARING_OTC_PARTY_IDS"), CLEARING_OWN_BROKER_ID(
			Zone.CLEARING, "CLEARING_OWN_BROKER_ID"), CLEARING_PASSWORD(
			Zone.CLEARING, "CLEARING_PASSWORD"), CLEARING_POSTING_MODE(
			Zone.CLEARING, "CLEARING_POSTING_MODE", 118), CLEARING_PURPOSE(
			Zone.CLEARING, "CLEARING_PURPOSE"), CLEARING_RECEPTOR_ALLOCATION_CODE(
			Zone.CLEARING, "CLEARING_RECEPTOR_ALLOCATION_CODE"), CLEARING_SHARED_GROUP_ID(
			Zone.CLEARING, "CLEARING_SHARED_GROUP_ID"), CLEARING_SHORT_SELL(
			Zone.CLEARING, "CLEARING_SHORT_SELL"), CLEARING_SMATCH_PREVENTION_ID(
			Zone.CLEARING, "CLEARING_SMATCH_PREVENTION_ID"), CLEARING_SUB_ACCOUNT(
			Zone.CLEARING, "CLEARING_SUB_ACCOUNT"), CLEARING_SUB_CLIENT_CODE_TYPE(
			Zone.CLEARING, "CLEARING_SUB_CLIENT_CODE_TYPE"), CLEARING_TYPE(
			Zone.CLEARING, "CLEARING_TYPE"), B_ANSWER_RFQ(Zone.Commands,
			"B_ANSWER_RFQ"), B_BASKET(Zone.Commands, "B_BASKET"), B_BID_ASK(
			Zone.Commands, "B_BID_ASK"), B_BOOK_TRANSFERT(Zone.Commands,
			"B_BOOK_TRANSFERT"), B_BULK_TRADE_UPDATE(Zone.Commands,
			"B_BULK_TRADE_UPDATE"), B_BUY(Zone.Commands, "B_BUY"), B_CANCEL(
			Zone.Commands, "B_CANCEL"), B_CMTA_TRADE_UPDATE(Zone.Commands,
			"B_CMTA_TRADE_UPDATE"), B_CROSS(Zone.Commands, "B_CROSS"), B_IMMEDIATE_BUY(
			Zone.Commands, "B_IMMEDIATE_BUY"), B_IMMEDIATE_SELL(Zone.Commands,
			"B_IMMEDIATE_SELL"), B_MODIF(Zone.Commands, "B_MODIF"), B_MODIF_CLOSED_ORDERS_COMMANDS(
			Zone.Commands, "B_MODIF_CLOSED_ORDERS"), B_MODIF_REFERENCE_PRICE(
			Zone.Commands, "B_MODIF_REFERENCE_PRICE"), B_ORIENTED_CROSS(
			Zone.Commands, "B_ORIENTED_CROSS"), B_OTC(Zone.Commands, "B_OTC"), B_PHASE_CHANGE(
			Zone.Commands, "B_PHASE_CHANGE"), B_QUOTE(Zone.Commands, "B_QUOTE"), B_RFQ(
			Zone.Commands, "B_RFQ"), B_RFX(Zone.Commands, "B_RFX"), B_SELL(
			Zone.Commands, "B_SELL"), B_STRATEGIES_CROSS(Zone.Commands,
			"B_STRATEGIES_CROSS"), B_STRATEGIES_QUOTE(Zone.Commands,
			"B_STRATEGIES_QUOTE"), B_STRATEGIES_RFQ(Zone.Commands,
			"B_STRATEGIES_RFQ"), B_TRADE_CANCEL(Zone.Commands,
			"B_TRADE_CANCEL"), B_TRADE_UPDATE(Zone.Commands, "B_TRADE_UPDATE"), B_CODE_SLE(
			Zone.EuroliffeOptionOnly, "B_CODE_SLE"), B_AON_MODALITY(
			Zone.Functionalities, "B_AON_MODALITY"), B_AUTOMATIC_STATION_TIMESTAMP(
			Zone.Functionalities, "B_AUTOMATIC_STATION_TIMESTAMP"), B_BARGAIN_SUB_FORM_ID(
			Zone.Functionalities, "B_BARGAIN_SUB_FORM_ID"), B_BLOCK_LOT(
			Zone.Functionalities, "B_BLOCK_LOT"), B_BOOK_TYPE(
			Zone.Functionalities, "B_BOOK_TYPE"), B_BROKER_HIDDEN_IN_MO(
			Zone.Functionalities, "B_BROKER_HIDDEN_IN_MO"), B_CHINESE_REGULATION(
			Zone.Functionalities, "B_CHINESE_REGULATION"), B_CLEARING_BY_LEG(
			Zone.Functionalities, "B_CLEARING_BY_LEG"), B_CLIP(
			Zone.Functionalities, "B_CLIP"), B_CMO(Zone.Functionalities,
			"B_CMO"), B_COMPLIANCE_FIELDS(Zone.Functionalities,
			"B_COMPLIANCE_FIELDS"), B_CONFIRMATION(Zone.Functionalities,
			"B_CONFIRMATION"), B_CONFIRMATION_FOR_COLLAR(Zone.Functionalities,
			"B_CONFIRMATION_FOR_COLLAR"), B_CONFIRMATION_FOR_VALUE(
			Zone.Functionalities, "B_CONFIRMATION_FOR_VALUE"), B_CONFIRMATION_FOR_VOLUME(
			Zone.Functionalities, "B_CONFIRMATION_FOR_VOLUME"), B_COUNTERPART_ORIGINATOR_CODE(
			Zone.Functionalities, "B_COUNTERPART_ORIGINATOR_CODE"), B_CROSS_ON_BID_ASK(
			Zone.Functionalities, "B_CROSS_ON_BID_ASK"), B_CROSS_STRAT_PRICES_ON_LEGS(
			Zone.Functionalities, "B_CROSS_STRAT_PRICES_ON_LEGS"), B_DEFAULT_SETTLEMENT_MULTIPLE(
			Zone.Functionalities, "B_DEFAULT_SETTLEMENT_MULTIPLE"), B_DELTA_PROTECTION(
			Zone.Functionalities, "B_DELTA_PROTECTION"), B_DISPLAY_FAK_INSTEAD_OF_EOE(
			Zone.Functionalities, "B_DISPLAY_FAK_INSTEAD_OF_EOE"), B_FREE_CLIENT_SECTION(
			Zone.Functionalities, "B_FREE_CLIENT_SECTION"), B_GOOD_AFTER_LOGOUT(
			Zone.Functionalities, "B_GOOD_AFTER_LOGOUT"), B_HEDGE_RATIO_PERCENT(
			Zone.Functionalities, "B_HEDGE_RATIO_PERCENT"), B_INACTIVE(
			Zone.Functionalities, "B_INACTIVE"), B_INSTRUCTION(
			Zone.Functionalities, "B_INSTRUCTION"), B_INVESTOR_ID(
			Zone.Functionalities, "B_INVESTOR_ID"), B_LOCATION_CODE_AND_COUNTRY(
			Zone.Functionalities, "B_LOCATION_CODE_AND_COUNTRY"), B_MARKET_MAKER(
			Zone.Functionalities, "B_MARKET_MAKER"), B_MARK_AS_AUTOMATED_APPLICATION(
			Zone.Functionalities, "B_MARK_AS_AUTOMATED_APPLICATION"), B_MARK_AS_AUTOMATED_ORDER(
			Zone.Functionalities, "B_MARK_AS_AUTOMATED_ORDER"), B_MEMBER_CODE(
			Zone.Functionalities, "B_MEMBER_CODE"), B_MINIMUM_QUANTITY(
			Zone.Functionalities, "B_MINIMUM_QUANTITY"), B_MODIF_CLOSED_ORDERS(
			Zone.Functionalities, "B_MODIF_CLOSED_ORDERS"), B_NATURE(
			Zone.Functionalities, "B_NATURE"), B_ORDER_MASS(
			Zone.Functionalities, "B_ORDER_MASS"), B_ORDER_PURPOSE(
			Zone.Functionalities, "B_ORDER_PURPOSE"), B_ORDER_TYPE(
			Zone.Functionalities, "B_ORDER_TYPE"), B_ORIGINATOR_CODE(
			Zone.Functionalities, "B_ORIGINATOR_CODE"), B_POSTING_MODE_BY_LEG(
			Zone.Functionalities, "B_POSTING_MODE_BY_LEG"), B_PRICE_CONTROL(
			Zone.Functionalities, "B_PRICE_CONTROL"), B_PRICE_STABILIZATION(
			Zone.Functionalities, "B_PRICE_STABILIZATION"), B_RDDP_BY_BID_ASK(
			Zone.Functionalities, "B_RDDP_BY_BID_ASK"), B_REPLY_RFX_OTC_BUY(
			Zone.Functionalities, "B_REPLY_RFX_OTC_BUY"), B_SECURE_MODIF_ON_EXCHANGE(
			Zone.Functionalities, "B_SECURE_MODIF_ON_EXCHANGE"), B_SEND_CLIENT_IP_ADDRESS_F(
			Zone.Functionalities, "B_SEND_CLIENT_IP_ADDRESS"), B_SEND_CLIENT_MAC_ADDRESS_F(
			Zone.Functionalities, "B_SEND_CLIENT_MAC_ADDRESS"), B_SETTLEMENT_PERIOD(
			Zone.Functionalities, "B_SETTLEMENT_PERIOD"), B_SETTLEMENT_TYPE(
			Zone.Functionalities, "B_SETTLEMENT_TYPE"), B_SHORT_SELL(
			Zone.Functionalities, "B_SHORT_SELL"), B_SIZE_LOT(
			Zone.Functionalities, "B_SIZE_LOT"), B_SLC_AUCTION_NUMBER(
			Zone.Functionalities, "B_SLC_AUCTION_NUMBER"), B_SLC_DISCRETION_POINTS(
			Zone.Functionalities, "B_SLC_DISCRETION_POINTS"), B_SLC_GROUP(
			Zone.Functionalities, "B_SLC_GROUP"), B_SLC_MARKET_SELECTOR_CODE(
			Zone.Functionalities, "B_SLC_MARKET_SELECTOR_CODE"), B_SLC_NBDEC(
			Zone.Functionalities, "B_SLC_NBDEC"), B_SLC_NEGOTIATION_CODE(
			Zone.Functionalities, "B_SLC_NEGOTIATION_CODE"), B_SLC_ORIGINAL_PLACE(
			Zone.Functionalities, "B_SLC_ORIGINAL_PLACE"), B_SLC_QUOTA_IN_NMS(
			Zone.Functionalities, "B_SLC_QUOTA_IN_NMS"), B_SLC_SESSION_ID(
			Zone.Functionalities, "B_SLC_SESSION_ID"), B_SLC_SESSION_ID_EXCEPT_VALID_SESSION(
			Zone.Functionalities, "B_SLC_SESSION_ID_EXCEPT_VALID_SESSION"), B_SLC_TICKSIZE(
			Zone.Functionalities, "B_SLC_TICKSIZE"), B_SLC_TICK_DENOMINATOR(
			Zone.Functionalities, "B_SLC_TICK_DENOMINATOR"), B_SLC_TYPE_EXPRESSION_UNIT(
			Zone.Functionalities, "B_SLC_TYPE_EXPRESSION_UNIT"), B_SLC_TYPE_VALUE(
			Zone.Functionalities, "B_SLC_TYPE_VALUE"), B_SLC_UNDERLYING(
			Zone.Functionalities, "B_SLC_UNDERLYING"), B_SMATCH_PREVENTION_ID(
			Zone.Functionalities, "B_SMATCH_PREVENTION_ID"), B_TRADING_PHASE(
			Zone.Functionalities, "B_TRADING_PHASE"), B_TRUSTEE_ID(
			Zone.Functionalities, "B_TRUSTEE_ID"), B_USE_MO_FOR_COMPUTE_SIMUL(
			Zone.Functionalities, "B_USE_MO_FOR_COMPUTE_SIMUL"), B_VALIDITY_FAK_ON_CROSS(
			Zone.Functionalities, "B_VALIDITY_FAK_ON_CROSS"), B_VALIDITY_FOK_SIMULATED(
			Zone.Functionalities, "B_VALIDITY_FOK_SIMULATED"), B_VWAP(
			Zone.Functionalities, "B_VWAP"), B_ZERO_PRICE_ON_OPTIONS(
			Zone.Functionalities, "B_ZERO_PRICE_ON_OPTIONS"), C_SLC_TYPE_NEGOTIATION_CODE(
			Zone.Functionalities, "C_SLC_TYPE_NEGOTIATION_CODE"), N_TYPE_SECURE_MODIF(
			Zone.Functionalities, "N_TYPE_SECURE_MODIF"), S_DEFAULT_SETTLEMENT_GROUP(
			Zone.Functionalities, "S_DEFAULT_SETTLEMENT_GROUP"), B_V3_PROTOCOL_AVAILABLE(
			Zone.InternalInfo, "B_V3_PROTOCOL_AVAILABLE"), L_COUNTRY_FLAG(
			Zone.InternalInfo, "L_COUNTRY_FLAG"), N_TIMEZONE(
			Zone.InternalInfo, "N_TIMEZONE"), N_TYPE_CODE(
			Zone.InternalInfo, "N_TYPE_CODE"), S_NEGOTIATION_PLACE_NAME(
			Zone.InternalInfo, "S_NEGOTIATION_PLACE_NAME"), BMP_MODALITY(
			Zone.MarketSpecificities, "BMP_MODALITY"), BMP_MODALITY_CROSS(
			Zone.MarketSpecificities, "BMP_MODALITY_CROSS"), BMP_TRADABLE_MARKET(
			Zone.MarketSpecificities, "BMP_TRADABLE_MARKET"), BMP_TRADABLE_MARKET_ON_ASSET_ALLOCATION(
			Zone.MarketSpecificities, "BMP_TRADABLE_MARKET_ON_ASSET_ALLOCATION"), BMP_UNDO_MODALITY(
			Zone.MarketSpecificities, "BMP_UNDO_MODALITY"), BMP_UNDO_MODALITY_OTC(
			Zone.MarketSpecificities, "BMP_UNDO_MODALITY_OTC"), BMP_UNDO_VALIDITY(
			Zone.MarketSpecificities, "BMP_UNDO_VALIDITY"), BMP_VALIDITY(
			Zone.MarketSpecificities, "BMP_VALIDITY"), B_SEND_CLIENT_IP_ADDRESS(
			Zone.MarketSpecificities, "B_SEND_CLIENT_IP_ADDRESS"), B_SEND_CLIENT_MAC_ADDRESS(
			Zone.MarketSpecificities, "B_SEND_CLIENT_MAC_ADDRESS"), N_TIMEZONE_M(
			Zone.MarketSpecificities, "N_TIMEZONE"),

	/**
	 * Only three constants pass a field number: CLEARING_POSTING_MODE with 118,
	 * TL_VALUES_TRADING_PHASE with 112 and TL_VALUES_ORDER_TYPE with 113. These are the only
	 * values containsFieldNumber currently reports as present.
	 */
	TC_VALUES_TRADING_PHASE(Zone.MarketSpecificities, "TC_VALUES_TRADING_PHASE"), TL_VALUES_ALL_OR_NONE(
			Zone.MarketSpecificities, "TL_VALUES_ALL_OR_NONE"), TL_VALUES_BIG_VOLUME_QTY(
			Zone.MarketSpecificities, "TL_VALUES_BIG_VOLUME_QTY"), TL_VALUES_COMMODITY_RISK_INDICATOR(
			Zone.MarketSpecificities, "TL_VALUES_COMMODITY_RISK_INDICATOR"), TL_VALUES_CONFIRMATION(
			Zone.MarketSpecificities, "TL_VALUES_CONFIRMATION"), TL_VALUES_CONFIRMATION_FOR_COLLAR(
			Zone.MarketSpecificities, "TL_VALUES_CONFIRMATION_FOR_COLLAR"), TL_VALUES_CONFIRMATION_FOR_VALUE(
			Zone.MarketSpecificities, "TL_VALUES_CONFIRMATION_FOR_VALUE"), TL_VALUES_CONFIRMATION_FOR_VOLUME(
			Zone.MarketSpecificities, "TL_VALUES_CONFIRMATION_FOR_VOLUME"), TL_VALUES_CONTRACT_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_CONTRACT_TYPE"), TL_VALUES_CROSS_ORDER_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_CROSS_ORDER_TYPE"), TL_VALUES_DELAY_PUBLICATION(
			Zone.MarketSpecificities, "TL_VALUES_DELAY_PUBLICATION"), TL_VALUES_FEE_VALUE_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_FEE_VALUE_TYPE"), TL_VALUES_GIVE_UP(
			Zone.MarketSpecificities, "TL_VALUES_GIVE_UP"), TL_VALUES_HIDDEN_REBOOK(
			Zone.MarketSpecificities, "TL_VALUES_HIDDEN_REBOOK"), TL_VALUES_LIQUIDITY_INDICATOR(
			Zone.MarketSpecificities, "TL_VALUES_LIQUIDITY_INDICATOR"), TL_VALUES_LOCAL_ORDER(
			Zone.MarketSpecificities, "TL_VALUES_LOCAL_ORDER"), TL_VALUES_ME_ORDER_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_ME_ORDER_TYPE"), TL_VALUES_MIDPOINT(
			Zone.MarketSpecificities, "TL_VALUES_MIDPOINT"), TL_VALUES_MIFID_CLIENTCLASS(
			Zone.MarketSpecificities, "TL_VALUES_MIFID_CLIENTCLASS"), TL_VALUES_MIFID_CLIENT_ORDER_QUALIFIER(
			Zone.MarketSpecificities, "TL_VALUES_MIFID_CLIENT_ORDER_QUALIFIER"), TL_VALUES_MIFID_DIRECTED_ORDER(
			Zone.MarketSpecificities, "TL_VALUES_MIFID_DIRECTED_ORDER"), TL_VALUES_MIFID_EXECCRITERIA(
			Zone.MarketSpecificities, "TL_VALUES_MIFID_EXECCRITERIA"), TL_VALUES_MIFID_EXECUTION_DECISION_MAKER_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_MIFID_EXECUTION_DECISION_MAKER_TYPE"), TL_VALUES_MIFID_EXEC_EXCHANGE(
			Zone.MarketSpecificities, "TL_VALUES_MIFID_EXEC_EXCHANGE"), TL_VALUES_MIFID_INTERN(
			Zone.MarketSpecificities, "TL_VALUES_MIFID_INTERN"), TL_VALUES_MIFID_INVESTMENT_DECISION_MAKER_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_MIFID_INVESTMENT_DECISION_MAKER_TYPE"), TL_VALUES_MIFID_OVERNIGHT(
			Zone.MarketSpecificities, "TL_VALUES_MIFID_OVERNIGHT"), TL_VALUES_MIFID_SPLIT(
			Zone.MarketSpecificities, "TL_VALUES_MIFID_SPLIT"), TL_VALUES_MULTIPLERESTRICTION(
			Zone.MarketSpecificities, "TL_VALUES_MULTIPLERESTRICTION"), TL_VALUES_ORDER_PRIORITY(
			Zone.MarketSpecificities, "TL_VALUES_ORDER_PRIORITY"), TL_VALUES_ORDER_PURPOSE(
			Zone.MarketSpecificities, "TL_VALUES_ORDER_PURPOSE"), TL_VALUES_ORDER_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_ORDER_TYPE", 113), TL_VALUES_OTC_ACCOUNT_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_ACCOUNT_TYPE"), TL_VALUES_OTC_ANONYMOUS_FLAG(
			Zone.MarketSpecificities, "TL_VALUES_OTC_ANONYMOUS_FLAG"), TL_VALUES_OTC_AVAILABLE_SIDE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_AVAILABLE_SIDE"), TL_VALUES_OTC_CAPACITY(
			Zone.MarketSpecificities, "TL_VALUES_OTC_CAPACITY"), TL_VALUES_OTC_CLEARING_HOUSE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_CLEARING_HOUSE"), TL_VALUES_OTC_CLEARING_MODE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_CLEARING_MODE"), TL_VALUES_OTC_COMPLEMENT_TRADE_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_COMPLEMENT_TRADE_TYPE"), TL_VALUES_OTC_CONTRACT_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_CONTRACT_TYPE"), TL_VALUES_OTC_DELAY_PUBLICATION(
			Zone.MarketSpecificities, "TL_VALUES_OTC_DELAY_PUBLICATION"), TL_VALUES_OTC_EXERCISE_STYLE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_EXERCISE_STYLE"), TL_VALUES_OTC_INSTRUCTION(
			Zone.MarketSpecificities, "TL_VALUES_OTC_INSTRUCTION"), TL_VALUES_OTC_ORDER_PURPOSE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_ORDER_PURPOSE"), TL_VALUES_OTC_ORDER_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_ORDER_TYPE"), TL_VALUES_OTC_ORIGIN(
			Zone.MarketSpecificities, "TL_VALUES_OTC_ORIGIN"), TL_VALUES_OTC_POSTINGMODE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_POSTINGMODE"), TL_VALUES_OTC_POST_TRADE_INDICATOR(
			Zone.MarketSpecificities, "TL_VALUES_OTC_POST_TRADE_INDICATOR"), TL_VALUES_OTC_PRICE_CONTROL(
			Zone.MarketSpecificities, "TL_VALUES_OTC_PRICE_CONTROL"), TL_VALUES_OTC_SETTLEMENT_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_SETTLEMENT_TYPE"), TL_VALUES_OTC_TRADING_PHASE(
			Zone.MarketSpecificities, "TL_VALUES_OTC_TRADING_PHASE"), TL_VALUES_PRICE_CONTROL(
			Zone.MarketSpecificities, "TL_VALUES_PRICE_CONTROL"), TL_VALUES_REF_PRICE_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_REF_PRICE_TYPE"), TL_VALUES_RESTRICTION(
			Zone.MarketSpecificities, "TL_VALUES_RESTRICTION"), TL_VALUES_SHORT_SELL(
			Zone.MarketSpecificities, "TL_VALUES_SHORT_SELL"), TL_VALUES_SINGLE_FILL_MIN_ORD_QUANTITY(
			Zone.MarketSpecificities, "TL_VALUES_SINGLE_FILL_MIN_ORD_QUANTITY"), TL_VALUES_SMATCH_PREVENTION_BEHAVIOUR(
			Zone.MarketSpecificities, "TL_VALUES_SMATCH_PREVENTION_BEHAVIOUR"), TL_VALUES_SOLICITATION(
			Zone.MarketSpecificities, "TL_VALUES_SOLICITATION"), TL_VALUES_TRADING_PHASE(
			Zone.MarketSpecificities, "TL_VALUES_TRADING_PHASE", 112), TL_VALUES_UDI_COMMAND(
			Zone.MarketSpecificities, "TL_VALUES_UDI_COMMAND"), TL_VALUES_UPDATE_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_UPDATE_TYPE"), TL_VALUES_VALIDITY_TYPE(
			Zone.MarketSpecificities, "TL_VALUES_VALIDITY_TYPE"), TL_VALUES_WORKPRICE_GAPTYPE(
			Zone.MarketSpecificities, "TL_VALUES_WORKPRICE_GAPTYPE"), W_TRADING_PHASE_TABLE(
			Zone.MarketSpecificities, "W_TRADING_PHASE_TABLE"), B_OTC_ASSET_ALLOCATION(
			Zone.OTC, "B_OTC_ASSET_ALLOCATION"), B_OTC_BUNDLE_ORDERS(Zone.OTC,
			"B_OTC_BUNDLE_ORDERS"), B_OTC_BUY(Zone.OTC, "B_OTC_BUY"), B_OTC_CANCEL(
			Zone.OTC, "B_OTC_CANCEL"), B_OTC_CANCEL_CLOSED_ORDER(Zone.OTC,
			"B_OTC_CANCEL_CLOSED_ORDER"), B_OTC_CANCEL_CROSS(Zone.OTC,
			"B_OTC_CANCEL_CROSS"), B_OTC_CANCEL_WCX_ORDER(Zone.OTC,
			"B_OTC_CANCEL_WCX_ORDER"), B_OTC_CROSS(Zone.OTC, "B_OTC_CROSS"), B_OTC_EXERCICE_BUY(
			Zone.OTC, "B_OTC_EXERCICE_BUY"), B_OTC_EXERCICE_SELL(Zone.OTC,
			"B_OTC_EXERCICE_SELL"), B_OTC_FEE(Zone.OTC, "B_OTC_FEE"), B_OTC_HEDGE_RATIO(
			Zone.OTC, "B_OTC_HEDGE_RATIO"), B_OTC_MODIF2(Zone.OTC,
			"B_OTC_MODIF"), B_OTC_NOTIFICATION_REPLY(Zone.OTC,
			"B_OTC_NOTIFICATION_REPLY"), B_OTC_NO_TICK_SIZE_CHECK(Zone.OTC,
			"B_OTC_NO_TICK_SIZE_CHECK"), B_OTC_REFUSAL(Zone.OTC,
			"B_OTC_REFUSAL"), B_OTC_RFN(Zone.OTC, "B_OTC_RFN"), B_OTC_SELL(
			Zone.OTC, "B_OTC_SELL"), B_OTC_SETTLEMENT_DATE(Zone.OTC,
			"B_OTC_SETTLEMENT_DATE"), B_OTC_SETTLEMENT_TYPE(Zone.OTC,
			"B_OTC_SETTLEMENT_TYPE"), B_OTC_THIRD_EXCHANGE_ORDER_ID(Zone.OTC,
			"B_OTC_THIRD_EXCHANGE_ORDER_ID"), B_OTC_VALIDITY_DAY(Zone.OTC,
			"B_OTC_VALIDITY_DAY"), TL_VALUES_CHANGE_TRADING_PHASE(
			Zone.PhaseChange, "TL_VALUES_CHANGE_TRADING_PHASE"), B_PROFTRADE_ACCOUNT_TYPE(
			Zone.ProfTrade, "B_PROFTRADE_ACCOUNT_TYPE"), B_PROFTRADE_COUNTERPARTY(
			Zone.ProfTrade, "B_PROFTRADE_COUNTERPARTY"), B_PROFTRADE_DEFERRED_PUBLICATION(
			Zone.ProfTrade, "B_PROFTRADE_DEFERRED_PUBLICATION"), B_PROFTRADE_LIQUIDITY_PROVISION(
			Zone.ProfTrade, "B_PROFTRADE_LIQUIDITY_PROVISION"), B_QUOTE_CANCEL_DOUBLE(
			Zone.Quote, "B_QUOTE_CANCEL_DOUBLE"), B_QUOTE_CREATE_DOUBLE(
			Zone.Quote, "B_QUOTE_CREATE_DOUBLE"), B_QUOTE_MASS(Zone.Quote,
			"B_QUOTE_MASS"), B_QUOTE_MODIF_DOUBLE(Zone.Quote,
			"B_QUOTE_MODIF_DOUBLE"), B_QUOTE_ON_STRATEGIES(Zone.Quote,
			"B_QUOTE_ON_STRATEGIES"), B_QUOTE_SEND_UNDERLYING(Zone.Quote,
			"B_QUOTE_SEND_UNDERLYING"), C_TYPE_MESSAGE_QUOTE(Zone.Quote,
			"C_TYPE_MESSAGE_QUOTE"), B_OTC_RFN_ORDER_TYPE(Zone.RFN,
			"B_OTC_RFN_ORDER_TYPE"), B_OTC_RFN_THIRD_EXCHANGE_ORDER_ID(
			Zone.RFN, "B_OTC_RFN_THIRD_EXCHANGE_ORDER_ID"), N_RFQ_ANONYMOUS(
			Zone.RFQ, "N_RFQ_ANONYMOUS"), N_RFQ_EVENT_TYPE(Zone.RFQ,
			"N_RFQ_EVENT_TYPE"), N_RFQ_PRICE(Zone.RFQ, "N_RFQ_PRICE"), N_RFQ_QUANTITY(
			Zone.RFQ, "N_RFQ_QUANTITY"), N_RFQ_SIDE(Zone.RFQ, "N_RFQ_SIDE"), N_RFQ_TRADING_PHASE(
			Zone.RFQ, "N_RFQ_TRADING_PHASE"), N_RFX_QUANTITY(Zone.RFX,
			"N_RFX_QUANTITY"), N_RFX_SIDE(Zone.RFX, "N_RFX_SIDE"), B_STRATCREATION_CALLPUT_TO_TYPE_VALUE(
			Zone.StratCreation, "B_STRATCREATION_CALLPUT_TO_TYPE_VALUE"), B_STRATCREATION_CODE_GL_TO_ORDER_TYPE(
			Zone.StratCreation, "B_STRATCREATION_CODE_GL_TO_ORDER_TYPE"), B_STRATCREATION_DELTA_TO_QTY(
			Zone.StratCreation, "B_STRATCREATION_DELTA_TO_QTY"), B_STRATCREATION_MARKET_TO_TYPE_VALUE(
			Zone.StratCreation, "B_STRATCREATION_MARKET_TO_TYPE_VALUE"), B_STRATCREATION_RATIO_TO_HEDGERATIOPCT(
			Zone.StratCreation, "B_STRATCREATION_RATIO_TO_HEDGERATIOPCT"), B_STRATCREATION_RFQ_DIALOG(
			Zone.StratCreation, "B_STRATCREATION_RFQ_DIALOG"), B_STRATCREATION_RFQ_SIDE(
			Zone.StratCreation, "B_STRATCREATION_RFQ_SIDE"), B_NUM_TON(
			Zone.TON, "B_NUM_TON"), B_TON_IN_NUMBANK(Zone.TON,
			"B_TON_IN_NUMBANK"), N_TYPE_TON(Zone.TON, "N_TYPE_TON"), B_TRADE_UPDATE_CLEARINGMEMBER(
			Zone.TradeUpdate, "B_TRADE_UPDATE_CLEARINGMEMBER"), B_TRADE_UPDATE_CTI(
			Zone.TradeUpdate, "B_TRADE_UPDATE_CTI"), B_TRADE_UPDATE_MEMO(
			Zone.TradeUpdate, "B_TRADE_UPDATE_MEMO"), B_TRADE_UPDATE_NON_EDITABLE_ORIGIN(
			Zone.TradeUpdate, "B_TRADE_UPDATE_NON_EDITABLE_ORIGIN"), B_TRADE_UPDATE_ORIGIN(
			Zone.TradeUpdate, "B_TRADE_UPDATE_ORIGIN"), B_TRADE_UPDATE_SUBACCOUNT(
			Zone.TradeUpdate, "B_TRADE_UPDATE_SUBACCOUNT");

	/**
	 * Maps each nonzero field number, boxed to Integer, to the single key that declares it. Keys
	 * left at DEFAULT_FIELD_NUMBER are never stored, so 0 is never a key of this map.
	 */
	private static final Map FIELD_NUMBER_MAP = new HashMap();
	/**
	 * Maps every Zone returned by Zone.values() to the set of keys declared with that zone,
	 * including an empty set for a zone with no keys. So get returns a set, never null, for any
	 * such zone.
	 */
	private static Map zoneKeyMap = new HashMap();
	static {
		// Runs after every constant exists, because enum constants are created before the
		// remaining static initializers, which run in textual order. The two maps above are
		// declared earlier, so they are already allocated when this loop fills them.
		for (Zone zone : Zone.values()) {
			// The outer loop over zones and the inner loop over all constants together visit each
			// constant once per zone, and each constant is added only under the zone it was
			// declared with.
			Set keys = new HashSet();
			for (PlaceNegoKey key : PlaceNegoKey.values()) {
				// Zones are compared by identity. A constant declared with a null zone would match
				// no zone here, land in no set and so never be found by findByZoneAndName.
				if (key.zone == zone) {
					// Any exception thrown in this block surfaces as ExceptionInInitializerError
					// on first use of the enum, and every later use fails with
					// NoClassDefFoundError, so the message text is the main clue when diagnosing
					// it.
					if (!keys.add(key))
						throw new IllegalArgumentException(
								"duplicate place nego key specified: " + key
										+ " for zone: " + zone);
					// All zones share one field-number map, so two keys in different zones with
					// the same nonzero number also fail. put returns the earlier key for a
					// repeated number, and that non-null result triggers the exception. Each key
					// matches exactly one zone and is reached once, so it never collides with
					// itself.
					if (key.getFieldNumber() != PlaceNegoKey.DEFAULT_FIELD_NUMBER)
						if (FIELD_NUMBER_MAP.put(key.getFieldNumber(), key) != null)
							throw new IllegalArgumentException(
									"duplicate field number : "
											+ key.getFieldNumber()
											+ " for place nego key : " + key);
				}
			}
			// The set is stored even when empty, so a lookup in a zone without keys ends in
			// IllegalArgumentException from findByZoneAndName rather than failing on a missing
			// set.
			zoneKeyMap.put(zone, keys);
		}

		// the declaration order must match the comparator's order
		PlaceNegoKey[] sorted = PlaceNegoKey.values();
		// values() returns a fresh array on every call, so sorting this copy leaves the
		// declaration order intact in the arrays fetched for comparison below.
		Arrays.sort(sorted, new KeyComparator());

		// Compares the sorted and declared arrays position by position and stops class loading at
		// the first slot where they differ. For example, if a new constant belongs between two
		// existing ones but is appended at the end, the first mismatch appears at the slot it
		// should have occupied.
		for (int i = 0; i < sorted.length; i++) {
			PlaceNegoKey sortedKey = sorted[i];
			PlaceNegoKey enumKey = PlaceNegoKey.values()[i];
			if (sortedKey != enumKey) {
				// The message names the key expected by sort order first and the declared key
				// second.
				throw new RuntimeException("keys not sorted: " + sortedKey
						+ "/" + enumKey);
			}
		}

		// Arrays.equals compares elements with equals, which for enum constants is the same
		// identity test the loop above applies, over the whole array at once.
		if (!Arrays.equals(sorted, PlaceNegoKey.values())) {
			throw new RuntimeException("keys not sorted");
		}
	}

	/**
	 * Must stay a compile-time constant. The delegating constructor below reads it inside an enum
	 * constructor, where Java allows only constant static fields. The static block also reads it
	 * before this declaration, which works only because the value is inlined.
	 */
	public static final int DEFAULT_FIELD_NUMBER = 0;

	private final Zone zone;
	/**
	 * The string that findByZoneAndName matches and getName returns. It usually equals the
	 * constant's identifier but not always; for example, B_OTC_MODIF2 carries the name
	 * "B_OTC_MODIF".
	 */
	private final String name;
	/**
	 * Set only by the constructor. DEFAULT_FIELD_NUMBER (0) means the key has no field number and
	 * keeps it out of FIELD_NUMBER_MAP.
	 */
	private int fieldNumber;

	/**
	 * Used by almost every constant. The key gets DEFAULT_FIELD_NUMBER and is therefore invisible
	 * to containsFieldNumber.
	 */
	PlaceNegoKey(Zone zone, String name) {
		this(zone, name, DEFAULT_FIELD_NUMBER);
	}

	/**
	 * The static block registers any fieldNumber other than 0. A negative value is accepted as
	 * well, since only equality with DEFAULT_FIELD_NUMBER is tested.
	 */
	PlaceNegoKey(Zone zone, String name, int fieldNumber) {
		this.zone = zone;
		this.name = name;
		this.fieldNumber = fieldNumber;
	}

	/**
	 * The zone selects which set in zoneKeyMap holds this key, and it is the first half of the
	 * pair findByZoneAndName needs.
	 */
	public final Zone getZone() {
		return zone;
	}

	/**
	 * Can differ from the enum's own name(): N_TIMEZONE_M.name() is "N_TIMEZONE_M" but getName()
	 * is "N_TIMEZONE". To resolve a key again through findByZoneAndName, pass this value together
	 * with getZone().
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Returns 0 for keys without a field number; 112, 113 and 118 are the only nonzero values
	 * currently declared.
	 */
	public final int getFieldNumber() {
		return fieldNumber;
	}

	/**
	 * Scans the set for the given zone and returns the first key whose name equals the argument,
	 * so the cost grows linearly with that zone's size. For example, (Zone.InternalInfo,
	 * "N_TIMEZONE") returns N_TIMEZONE while (Zone.MarketSpecificities, "N_TIMEZONE") returns
	 * N_TIMEZONE_M. A null zone has no entry in the HashMap, so get returns null and the loop
	 * throws NullPointerException; a null name equals nothing and ends in
	 * IllegalArgumentException.
	 */
	public static PlaceNegoKey findByZoneAndName(Zone zone, String name) {
		// The cast is unchecked because the maps are raw; it holds because the static block stores
		// only sets of keys. HashSet iteration order is unspecified, so if two keys in one zone
		// ever shared a name, either of them could be returned.
		for (PlaceNegoKey key : (Set<PlaceNegoKey>) zoneKeyMap.get(zone)) {
			if (key.name.equals(name)) {
				return key;
			}
		}
		// Reached when no key in the zone matches. The message prints the name, then a fragment in
		// the form of a constant declaration, built from the zone's string form and the quoted
		// name.
		throw new IllegalArgumentException(
				"Unknown place nego key name, missing:\n" + name + "  (Zone." + zone
						+ ", \"" + name + "\"),");
	}

	/**
	 * Boxes the argument and checks FIELD_NUMBER_MAP. containsFieldNumber(118) is true, while
	 * containsFieldNumber(0) is false because default-numbered keys are never stored.
	 */
	public static boolean containsFieldNumber(int fieldNumber) {
		return FIELD_NUMBER_MAP.containsKey(fieldNumber);
	}

}
