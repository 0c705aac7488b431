/*
 * Reads the client's settings from a Configuration2 once, in the constructor, into public fields.
 * Each value is read with a fallback default, some numbers go through range or inequality
 * validators, and contradictory flags are rejected with ConfigurationException. From those values
 * it derives parsed maps for exchange stops, modalities, strike precision and stop reference
 * prices, a map from tactic key to exchange list, and four ordered tactic groups that loadTactics
 * and the update methods later reorder or replace. Construction also sets global state:
 * PriceHelper's shared instance, static ExchangeId lists and the Swing tooltip delay. initialise
 * must run before getInstance, and destroy clears the singleton and resets ConfigManager.
 */
package com.obvevex.ostp.client.common;

import app.ui.AppUtils;
import app.ui.AppletUrlConfigurator;
import app.ui.CrossType;
import app.ui.DailyTime;
import app.ui.ExchangeId;
import app.ui.ExchangePriceFeed;
import app.ui.Inequality;
import app.ui.InequalityValidator;
import app.ui.LogSanitizer;
import app.ui.ModalityValues;
import app.ui.OrderType;
import app.ui.ClearingKeys;
import app.ui.PriceFeedManager;
import app.ui.RangeType;
import app.ui.RangeValidator;
import app.ui.RuntimeState;
import app.ui.SpreadType;
import app.ui.Strings;
import app.ui.Toggle2;
import app.ui.Validators;
import app.ui.ValueValidator;
import app.ui.Values;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.dictionary.util.TradeReportLicenceRegistry;
import com.syvaren.dictionary.util.TradeReportType;
import com.google.common.collect.ObjectArrays;
import com.obvevex.ostp.clientserver.datamodel.types.AllocationMethod;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerPriceType;
import com.obvevex.ostp.clientserver.failover.FailOverConfig;
import com.obvevex.ostp.clientserver.price.PriceServiceConfig;
import com.obvevex.ostp.clientserver.staticdata.InstrumentBucket;
import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ConfigManager;
import app.ui.ConfigurationException;
import com.obvevex.ostp.configuration.ErrorCode;
import com.obvevex.ostp.configuration.PropertyFileConfiguration;
import com.obvevex.ostp.frontend.ExchangeStop;
import com.obvevex.ostp.frontend.ExchangeStopProvider;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ToolTipManager;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the user settings read from the configuration.
 */
public final class UserSettings implements ExchangeStopProvider {

    private static final Logger logger = LoggerFactory.getLogger(UserSettings.class);

    // - BEGIN config values ------------------------------------------------------

    public final boolean ORDER_TICKET_MENU_ENABLED;
    public final int PREMATURE_RFQ_EXPIRE_SECONDS;
    public final int PREMATURE_RFQ_CHECK_SECONDS;
    public final int EXECUTION_BOOK_REFRESH_SECONDS;
    public final int MARKET_WATCH_REFRESH_MILLIS;
    public final boolean LOG_V5_MESSAGES_ENABLED;
    public final boolean COMBO_CREATOR_FX_ENABLED;
    public final boolean COMBO_DEPTH_ENABLED;
    public final int CREATE_MARKET_DB_POLLING_TIMEOUT_SEC;
    public final int CREATE_MARKET_REQUEST_TIMEOUT_SEC;
    public final int DEPTH_LEVEL_MAX;
    public final boolean ORDER_BOOK_AMEND_POPUP_ENABLED;
    public final boolean CARE_ORDER_SUPERVISION_ENABLED;
    public final boolean COMBO_CREATE_MARKET_ENABLED;
    public final int EXECUTION_BOOK_WINDOW_MAX;
    public final boolean CANCEL_VIEWER_ENABLED;
    /**
     * Not read from configuration: the constructor sets it to false, and unlike most flags here it
     * is not final, so code holding the instance can change it afterwards.
     */
    public boolean REPEAT_ORDER_ENABLED;
    public final boolean COMBO_TRADING_ENABLED;
    public final boolean COMBO_BOUNDS_CONTROL_ENABLED;
    public final boolean COMBO_CREATE_MARKET_ORACLE;
    public final String CREATE_MARKET_MAPPING_URL;
    public final String CREATE_MARKET_RULES_URL;
    /**
     * Copied into an ArrayList, so this list accepts add and remove. The lists in this class built
     * only with Arrays.asList are fixed-size and throw UnsupportedOperationException on those
     * calls.
     */
    public final List CREATE_MARKET_EXCHANGES;
    public final boolean ACCOUNT_MANDATORY_ENABLED;
    public final boolean ALL_EXCHANGES_ENABLED;
    public final boolean MEMORY_MONITORING_ENABLED;
    public final boolean ALWAYS_DEFAULT_VOLUME;
    public final String APP_TITLE;
    public final String ABOUT_MENU_COMPANY_NAME;
    public final boolean ARCHIVEVIEWER_ALLOW_TODAY;
    public final int ARCHIVE_VIEWER_MAX_DAYS;
    public final int MAX_WL;
    public final boolean AUTO_STOP_ENABLED;
    public final boolean BOOK_ORDERS;
    public final boolean BUNDLES_ENABLED;
    public final boolean BULK_ORDERS_ENABLED;
    public final boolean CLIENTACC_ENABLED;
    public final boolean CLOCK_ENABLED;
    public final boolean CONDOR_ENABLED;
    public final int CONTRACT_BATCH_SIZE;
    public final boolean CSV_REPORTS;
    public final boolean DEBUG_ORDER_ENABLED;
    public final boolean DEBUG_POSITION_VIEWER;
    public final boolean DEBUG_PRICEFEED;
    public final Color DEFAULT_ETICKET_BACKGROUND_RGB;
    public final Color DEFAULT_ETICKET_RGB;
    /**
     * Maps ObvevexExchange to Modality, built by parseDefaultMarketModality from EXCHANGE=code
     * entries, where a LIMIT modality is refused.
     */
    public final Map DEFAULT_EXCHANGE_MARKET_MODALITIES;
    public final int DEPTH_VIEW_WINDOW_MAX;
    public final Color DESKTOP_BACKGROUND_COLOR;
    /**
     * Holds the fail-over config loaded for a non-blank BROADCASTER_SERVICE name, otherwise null;
     * isBroadcasterEnabled tests exactly that.
     */
    public final FailOverConfig BROADCASTER_SERVICE;
    public final String[] ECBOT_128TH_INSTRUMENTS;
    public final boolean PARENT_CHILD_STRATEGY_ENABLED;
    public final boolean MULTI_PARENT_ENABLED;
    public final boolean ETICKET_EXTERNAL_WINDOW_ENABLED;
    public final boolean ETICKET_TOOLTIP_ENABLED;
    /**
     * Raw stop rule text that parseExchangeStopsParam turns into exchangeStops; when the key is
     * unset, the default is generated per exchange in the constructor.
     */
    public final String EXCHANGE_STOPS;
    public final String STOP_REFERENCE_PRICE;
    public final boolean EXECUTION_BOOK_ENABLED;
    public final boolean FILTER_EXCHANGE_VALIDITIES_ENABLED;
    /**
     * Comma-separated EXCH:D or M:O, P, OP or PO entries, or null; parseStrikePrecisionParams
     * turns it into strikePrecisionMap.
     */
    public final String FORMAT_STRIKE_EXCHANGES;
    /**
     * Each list holds trimmed SimpleDateFormat patterns that passed the check in parseDateFormat;
     * a semicolon in the setting separates alternative patterns.
     */
    public final List FORMAT_DATE;
    public final List FORMAT_TIME;
    public final List FORMAT_DATE_TIME;
    public final boolean FUTURES_CONTRACTS_ONLY;
    /**
     * Fixed text, never read from configuration even though it is an instance field.
     */
    public final String GATEWAY_IN_USE_MESSAGE = "Gateway is being used by ImportOrderManager.";
    public final String HELP_URL;
    public final boolean HISTORIC_POSITION_ENABLED;
    public final boolean HOTKEY_ACCOUNT_CHOOSER_ENABLED;
    public final boolean CLEARING_KEYS_CHOOSER_ENABLED;
    public final boolean HTML_REPORTS;
    public final List ICEBERG_ORDERS_EXCHANGES;
    public final List ICEBERG_RANDOMIZE_EXCHANGES;
    public final List ICEBERG_TIMER_EXCHANGES;
    public final List ICEBERG_INIT_EXCHANGES;
    public final String ICON_IMAGE;
    public final List IMPLIED_PRICE_EXCHANGES_STRATEGY_TYPES;
    public final boolean IMPORT_ORDER_VIEWER_ENABLED;
    public final boolean MARKET_WATCH_ENABLED;
    public final boolean MARKET_WATCH_AUTO_UNSUBSCRIBE;
    public final int MARKET_WATCH_AUTO_UNSUBSCRIBE_DELAY;
    public final boolean MARKET_WATCH_FUTURES_ENABLED;
    public final boolean MARKET_WATCH_OPTIONS_ENABLED;
    public final boolean MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED;
    public final boolean MARKET_WATCH_MATRIX_ENABLED;
    public final boolean MARKET_WATCH_HIDE_EMPTY_ENABLED;
    public final boolean MARKET_WATCH_ICONS_ENABLED;
    public final boolean LADDER_ENABLED;
    public final int LADDER_WINDOW_MAX;
    public final int LADDER_REFRESH_MILLIS;
    public final boolean LADDER_ORDER_MODULE_ENABLED;
    public final boolean LADDER_LOGIN_ENABLED;
    public final boolean LIGHT_SELECTION_BACKGROUND;
    public final boolean LIMIT_TO_MARKET_ENABLED;
    public final List LIMIT_TO_MARKET_EXCHANGES;
    public final List LIMIT_TO_MARKET_STOP_EXCHANGES;
    public final List LIMIT_TO_MARKET_STOP_LIMIT_EXCHANGES;
    public final boolean FIXATDL_ENABLED;
    public final int FIXATDL_TIME_FIELDS[];
    public final int FIXATDL_FIELDS[];
    public final String FIXATDL_XML_URL;
    public final boolean FIX_REJECT_REASON_ENABLED;
    public final boolean FIX_REJECT_FREETEXT_ENABLED;
    public final boolean LOCAL_ORDER_ENABLED;
    public final boolean MANUAL_FILL_ENABLED;
    public final DailyTime LOGOUT_TRADER_TIME;
    public final int LOGOUT_TRADER_TIMEOUT;
    public final List LOGOUT_TRADER_SNOOZE_TIMES;
    public final boolean MODIFY_ORDERS;
    public final boolean MSG_VIEWER_POPUP_ENABLED;
    public final boolean NON_ORIGINATOR_ADOPTION_ENABLED;
    public final String NON_PRICE_CHANGE_EXCHANGES[];
    public final String NON_VOL_RAISE_EXCHANGES[];
    /**
     * Integer code to display text, parsed from comma-separated code=text pairs by
     * parseOpenCloseValues.
     */
    public final Map OPEN_CLOSE_FIELD_VALUES;
    public final boolean OPTION_STRATEGIES_ENABLED;
    public final boolean ORDER_DETAILS_VIEWER_ENABLED;
    public final int ORDER_PULL_REQUEST_TIMEOUT;
    public final Color ORIGINATOR_ETICKET_RGB;
    public final boolean PACK_SPREADS_ENABLED;
    public final boolean PACKS_ENABLED;
    public final List PARENT_CHILD_EXCHANGES;
    public final List AUTO_CREATE_CLIENT_ORDER_EXCHANGES;
    public final boolean PARENT_CHILD_BULK_ALLOCATION_ENABLED;
    public final boolean PARENT_VALIDITY_AMEND_ENABLED;
    public final boolean ALLOW_REPARENT_ENABLED;
    public final boolean AMEND_ACCOUNT_ENABLED;
    public final List AMEND_ACCOUNT_EXCHANGES;
    public final List RFQ_ACCOUNT_EXCHANGES;
    public final List BULK_MODES;
    public final boolean SIMPLE_PARENT_ALLOC_ENABLED;
    public final boolean PL_CSV_EXPORT;
    public final boolean POLLING_LOGOUT_ON_FATAL;
    public final int POLLING_TIMER_DELAY;
    public final int POPUP_AUTO_CLOSE_TIMEOUT;
    public final boolean POST_TRADE_ALLOCATION_ENABLED;
    public final List POST_TRADE_ALLOCATION_EXCHANGE_LIMITS;
    public final boolean POST_TRADE_ALLOCATION_EXCHANGE_LIMITS_ENABLED;
    public final boolean POST_TRADE_ALLOCATION_EXPORT_ENABLED;
    public final boolean POST_TRADE_ALLOCATION_VOLUME_CAPTURE_ENABLED;
    public final boolean POST_TRADE_ALLOCATION_TRUE_AVERAGE_ENABLED;
    public final boolean POST_TRADE_ALLOCATION_PROFILES_ENABLED;
    public final boolean POST_TRADE_ALLOCATION_AMEND_ENABLED;
    public final boolean PRICE_ALERTS_ENABLED;
    /**
     * Not final; assigned in the constructor and registered at the same time through
     * PriceHelper.setInstance, so the static instance and this field start as the same object.
     */
    public PriceHelper PRICE_HELPER;
    public final int PRICESERVER_POLLING_TIMER_DELAY;
    public final PriceServiceConfig PRICE_SERVICE;
    public final boolean USE_PARENT_CLEARING_KEYS_FOR_CHILD_ENALBED;
    public final boolean RELEASE_VIEWER_ENABLED;
    public final int RELEASE_VIEWER_SEND_DELAY_MILLIS;
    public final boolean REVERSE_TRADE_CLICK;
    public final List RFQ_UNDERLYING_REQUEST;
    public final List RFX_VALID_EXCHANGES;
    public final boolean RISK_CHECK_DIALOG_MESSAGE_ON;
    public final boolean RISK_CHECK_FULL_DETAILS;
    public final boolean SAVE_WORKSPACE_ON_EXIT_ENABLED;
    public final int SERVER_MESSAGES_MAX_WIDTH;
    public final String SERVER_MESSAGES_TITLE;
    public final boolean SOUNDS_ENABLED;
    public final boolean SPEC_INST_LIST_ENABLED;
    public final int STATIC_DATA_ACCOUNTS_BATCH_SIZE;
    public final int STRATEGY_MATRIX_GRID_MAX;
    public final boolean SEND_FILLS_PARENT_STRATEGY_ORDER;
    public final int TOOLTIP_DISPLAY_TIME;
    public final boolean TRADER_LIMITS;
    public final boolean TRADER_LIMITS_WARNING_CHECKBOX_ENABLED;
    public final boolean TRADER_LIMITS_DICTIONARY;
    public final boolean TRADER_LIMITS_PRICEFEED;
    public final boolean PARENT_ORDER_TRADER_LIMITS_ENABLED;
    public final boolean OTC_TRADER_LIMITS_ENABLED;
    public final boolean TRADE_TICKER_ENABLED;
    public final int TRADE_TICKER_WINDOW_MAX;
    public final boolean ENABLE_BLOOMBERG_COLUMN;
    public final boolean FAST_ORDER_ENTRY_ENABLED;
    /**
     * Starts equal to FAST_ORDER_ENTRY_ENABLED; the final field keeps the configured value while
     * this public one can be changed at runtime.
     */
    public boolean FAST_ORDER_ENTRY_ENABLED_RUNTIME;
    public final Color KOE_BUY_COLOUR;
    /**
     * Runtime buy colour behind getKOEBuyColour and setKOEBuyColour; KOE_BUY_COLOUR keeps the
     * configured value.
     */
    private Color KOE_BUY_COLOUR_RUNTIME;
    public final Color KOE_SELL_COLOUR;
    /**
     * Runtime sell colour behind getKOESellColour and setKOESellColour; KOE_SELL_COLOUR keeps the
     * configured value.
     */
    private Color KOE_SELL_COLOUR_RUNTIME;
    public final boolean CHROME_ENABLED;
    public final String VFIX_BASE_URL;
    public final boolean VFIX_ARCHIVE_ENABLED;
    public final String VFIX_ARCHIVE_PATH;
    public final boolean VFIX_AUDIT_ENABLED;
    public final String VFIX_AUDIT_PATH;
    public final boolean VFIX_POSITION_ENABLED;
    public final String VFIX_POSITION_PATH;
    public final boolean MEME_POSITION_VIEWER_ENABLED;
    public final boolean ORDER_BOOK_ARCHIVE_ENABLED;
    public final boolean ORDER_BOOK_MULTIPLE_ARCHIVE_ENABLED;
    public final boolean MEME_AUDIT_TRAIL_ENABLED;
    public final boolean MATURITY_OLD_FORMAT_ENABLED;
    public final List BROKER_FILTER;
    public final boolean ALWAYS_ON_TOP_DEFAULT_VALUE;
    /**
     * Filled by parsePriceServerParam from a PriceFeedManager; destroy calls clearExchanges on
     * each entry of the singleton's array.
     */
    private ExchangePriceFeed[] exchangeIdPriceFeeds;
    /**
     * Kept after construction so that getSetting, getEducationDescription and getConfiguration can
     * read further keys.
     */
    private final Configuration2 mConfig;
    /**
     * Exchange name, with the case written in EXCHANGE_STOPS, to ExchangeStop; filled by
     * parseExchangeStopsParam.
     */
    private Map exchangeStops;
    /**
     * Stays null when FORMAT_STRIKE_EXCHANGES is unset; otherwise maps an upper-case exchange to
     * its joined type codes, for example "DOP".
     */
    private Map strikePrecisionMap;
    /**
     * Compile-time constants, not read from configuration.
     */
    public static final boolean PRICE_VALIDATION = false;
    public static final String SUPPORT_HELPDESK_NAME = "Helpdesk";

    public static final boolean EDIT_ACCOUNT_LIST = false;

    /**
     * Separator shared by both parseDateFormat methods, both for splitting the setting and for
     * rejoining validated patterns.
     */
    private static final String DATE_PARSE_SEP = ";";

    /**
     * Fallback for MIFID2_EXCHANGES when the key is absent; because it has entries,
     * isMifid2Enabled returns true unless the key is configured empty.
     */
    private static final String[] MIFID2_DEFAULT_EXCHANGES = {ObvevexExchange.AEX.getDbName(),
            ObvevexExchange.ELPAD.getDbName(), ObvevexExchange.EUNXL.getDbName(), ObvevexExchange.EUNXBE.getDbName(),
            ObvevexExchange.EUREX.getDbName(), ObvevexExchange.EEX.getDbName(), ObvevexExchange.ICEEUE.getDbName(),
            ObvevexExchange.ICEEUL.getDbName(), ObvevexExchange.ICEEUX.getDbName(), ObvevexExchange.IDEM.getDbName(),
            ObvevexExchange.LME.getDbName(), ObvevexExchange.MEFF.getDbName(), ObvevexExchange.WSE.getDbName()};

    // ---------------------------------------------------------------
    // Order Types Configuration

    public final String[] FOK_VALID_EXCHANGES;
    public final String[] FAK_VALID_EXCHANGES;
    public final String[] IOC_VALID_EXCHANGES;
    public final String[] GTC_VALID_EXCHANGES;
    public final String[] GTD_VALID_EXCHANGES;
    public final String[] CLS_VALID_EXCHANGES;
    public final String[] PREOPEN_VALID_EXCHANGES;

    public final boolean AUTO_REFRESH_ENABLED;
    
    public final boolean TACTICS_DEFAULT_ALL_EXCHANGES;
    
    public final List TACTICS_USE_LOCAL_TIME;

    public final List TACTICS_STOP_EXCHANGES;
	public final List TACTICS_GHOST_EXCHANGES;
	public final List TACTICS_MIT_EXCHANGES;
	public final List TACTICS_WITH_A_TICK_EXCHANGES;
	public final List TACTICS_TWAP_EXCHANGES;
	public final List TACTICS_VWAP_EXCHANGES;
	public final List TACTICS_OCOSINGLE_EXCHANGES;
	public final List TACTICS_OCO_EXCHANGES;
	public final List TACTICS_PEG_EXCHANGES;
	public final List TACTICS_LINKED_PEG_EXCHANGES;
    public final List TACTICS_LINKED_INSTRUMENT_EXCHANGES;
    public final List TACTICS_OPENTS_LINKED_INSTRUMENT_EXCHANGES;
	public final List TACTICS_PERCENT_VOLUME_EXCHANGES;
    public final List TACTICS_UNRELEASED_EXCHANGES;
    public final List TACTICS_COUNTDOWN_EXCHANGES;
    public final List TACTICS_MARKET_PHASE_EXCHANGES;
    public final List MLM_VALID_EXCHANGES;
    public final List TACTICS_AGAINST_ACTUAL_EXCHANGES;
    public final List TACTICS_EXCHANGE_FOR_SWAP_EXCHANGES;
    public final List TACTICS_BASIS_EXCHANGES;
    public final List TACTICS_BLOCK_EXCHANGES;
    public final List TACTICS_GUARANTEED_CROSS_EXCHANGES;
    public final List TACTICS_IOC_CROSS_EXCHANGES;
    public final List TACTICS_EXCHANGE_CROSS_EXCHANGES;
    public final List TACTICS_ALGO_EXCHANGES;
    public final List TACTICS_PROFESSIONAL_EXCHANGES;
    public final List TACTICS_CROSS_EXCHANGES;
    public final List TACTICS_ASSET_ALLOCATION_EXCHANGES;
    public final List TACTICS_TRADE_REPORT_SINGLE_EXCHANGES;
    public final List TACTICS_TRADE_REPORT_SHOW_FIELDS_EXCHANGES;
    public final List TACTICS_TRADE_REPORT_CROSS_EXCHANGES;
    public final List FLEX_CONTRACT_EXCHANGES;
    public final List OFF_EXCHANGE_RFX_INITIATOR_EXCHANGES;
    public final List OFF_EXCHANGE_RFX_REACTOR_EXCHANGES;
    public final List LOCATION_CODE_AND_COUNTRY_EXCHANGES;
    public final List MIFID2_EXCHANGES;
    public final List FACTOR_PRICE_EXCHANGES;

    /**
     * Read with a default of 10 and no validator.
     */
    public final int PRICE_FORMAT_MAX_DECIMALS;
    // ---------------------------------------------------------------
    
    private final Map tacticsExchanges = new HashMap();
	/**
	 * First tactic group; starts as defaultTactics plus the keys whose exchange lists are
	 * non-empty, then is reordered by loadTactics or replaced by updateAllTactics.
	 */
	private final List allTactics = new ArrayList();
	/**
	 * Second tactic group, built by setAllOtherTactics and later reordered or replaced the same
	 * way.
	 */
	private final List allOtherTactics = new ArrayList();
	/**
	 * Holds just the NONE key, written only by setDefaultTactics; loadAllTactics depends on NONE
	 * being present in its result.
	 */
	private final List defaultTactics = new ArrayList();
    /**
     * Wholesale group; IOC_CROSS is not put here at startup because setAllTactics places it in
     * allTactics.
     */
    private final List wholesaleTactics = new ArrayList();
    /**
     * SpreadType descriptions for the trade report tactics.
     */
    private final List tradeReportTactics = new ArrayList();
    public final List HANDLING_INSTRUCTION_EXCHANGES;
    /**
     * ObvevexExchange to a set of Modality, parsed from semicolon-separated entries by
     * parseModalityFilter.
     */
    public final Map MODALITY_EXCHANGE_FILTER;
    /**
     * ObvevexExchange to a set of TriggerPriceType, parsed from STOP_REFERENCE_PRICE.
     */
    private final Map refPriceMap;

    // - END config values --------------------------------------------------------
    private static UserSettings INSTANCE;
    public final boolean ENABLE_PRICE_INDICATORS;

    /**
     * Used by initialise; passes logConfigErrors false, so a ConfigurationException reaches the
     * caller without being logged here, while other exceptions are still logged when wrapped.
     */
    private UserSettings(Configuration2 config) {
        this(config, false, false);
    }

    /**
     * Used by getDefaultUserSettings; passes logConfigErrors true so a ConfigurationException is
     * logged before it is rethrown.
     */
    private UserSettings(Configuration2 config, boolean allowDefaults) {
        this(config, allowDefaults, true);
    }

    @SneakyThrows
    private UserSettings(Configuration2 config, boolean allowDefaults, boolean logConfigErrors) {
        // Assigned first because every getConfigValue call below reads mConfig.
        mConfig = config;

        try {
            // Each call hands the key and its fallback to Configuration2.getValue and casts the
            // result to the requested type.
            ALWAYS_ON_TOP_DEFAULT_VALUE = getConfigValue(Boolean.class, "ALWAYS_ON_TOP_DEFAULT_VALUE", true);
            USE_PARENT_CLEARING_KEYS_FOR_CHILD_ENALBED = getConfigValue(Boolean.class, "USE_PARENT_CLEARING_KEYS_FOR_CHILD_ENALBED", true);
            ORDER_TICKET_MENU_ENABLED = getConfigValue(Boolean.class, "ORDER_TICKET_MENU_ENABLED", true);
            PREMATURE_RFQ_EXPIRE_SECONDS = getConfigValue(Integer.class, "PREMATURE_RFQ_EXPIRE_SECONDS", 60);
            PREMATURE_RFQ_CHECK_SECONDS = getConfigValue(Integer.class, "PREMATURE_RFQ_CHECK_SECONDS", 20);
            EXECUTION_BOOK_REFRESH_SECONDS = getConfigValue(Integer.class, "EXECUTION_BOOK_REFRESH_SECONDS", 2);
            MARKET_WATCH_REFRESH_MILLIS = getConfigValue(Integer.class, "MARKET_WATCH_REFRESH_MILLIS", 500);
            LOG_V5_MESSAGES_ENABLED = getConfigValue(Boolean.class, "LOG_V5_MESSAGES_ENABLED", true);

            COMBO_CREATOR_FX_ENABLED = getConfigValue(Boolean.class, "COMBO_CREATOR_FX_ENABLED", false); 
            COMBO_DEPTH_ENABLED = getConfigValue(Boolean.class, "COMBO_DEPTH_ENABLED", false); 
            CREATE_MARKET_DB_POLLING_TIMEOUT_SEC = getConfigValue(Integer.class, "CREATE_MARKET_DB_POLLING_TIMEOUT_SEC", 30); 
            CREATE_MARKET_REQUEST_TIMEOUT_SEC = getConfigValue(Integer.class, "CREATE_MARKET_REQUEST_TIMEOUT_SEC", 30); 
    
            // The validator overload goes through getValidatedValue; DEPTH_LEVEL_MAX is checked
            // against 5..20 inclusive, with 10 as default.
            DEPTH_LEVEL_MAX = getConfigValue(Integer.class, new RangeValidator(RangeType.INSIDE_INCLUSIVE, 5, 20), "DEPTH_LEVEL_MAX", 10);
            ORDER_BOOK_AMEND_POPUP_ENABLED = getConfigValue(Boolean.class, "ORDER_BOOK_AMEND_POPUP_ENABLED", false);
            CARE_ORDER_SUPERVISION_ENABLED = getConfigValue(Boolean.class, "CARE_ORDER_SUPERVISION_ENABLED", false);
            COMBO_CREATE_MARKET_ENABLED = getConfigValue(Boolean.class, "COMBO_CREATE_MARKET_ENABLED", false);

            // int.class is typed Class<Integer>, so both forms yield an Integer that is unboxed
            // into the field; a null result would throw NullPointerException here and be wrapped
            // by the generic catch.
            EXECUTION_BOOK_WINDOW_MAX = getConfigValue(int.class, "EXECUTION_BOOK_WINDOW_MAX", 2);
            COMBO_TRADING_ENABLED = getConfigValue(Boolean.class, "COMBO_TRADING_ENABLED", false);
            COMBO_BOUNDS_CONTROL_ENABLED = getConfigValue(Boolean.class, "COMBO_BOUNDS_CONTROL_ENABLED", true);
            COMBO_CREATE_MARKET_ORACLE = getConfigValue(Boolean.class, "COMBO_CREATE_MARKET_ORACLE", true);
            CREATE_MARKET_EXCHANGES = new ArrayList(Arrays.asList(getConfigValue(String[].class, "CREATE_MARKET_EXCHANGES", new String[]{})));
            ACCOUNT_MANDATORY_ENABLED = getConfigValue(Boolean.class, "ACCOUNT_MANDATORY_ENABLED", true);
            ALL_EXCHANGES_ENABLED = getConfigValue(Boolean.class, "ALL_EXCHANGES_ENABLED", true);
            ALWAYS_DEFAULT_VOLUME = getConfigValue(Boolean.class, "ALWAYS_DEFAULT_VOLUME", false); // when true, each order ticket will be opened with the default volume value
            APP_TITLE = getConfigValue(String.class, "APP_TITLE", "Valdi Trader Lite");
            ABOUT_MENU_COMPANY_NAME = getConfigValue(String.class, "ABOUT_MENU_COMPANY_NAME", "Example Holdings and/or its subsidiaries"); // appears on about page menu
            ARCHIVEVIEWER_ALLOW_TODAY = getConfigValue(Boolean.class, "ARCHIVEVIEWER_ALLOW_TODAY", false); // ability to request 'today' in archive viewer
            ARCHIVE_VIEWER_MAX_DAYS = getConfigValue(Integer.class, "ARCHIVE_VIEWER_MAX_DAYS", 5); // max number of days Order archive can search back
            MAX_WL = getConfigValue(Integer.class, "MAX_WL", 2);
            AUTO_REFRESH_ENABLED = getConfigValue(Boolean.class, "AUTO_REFRESH_ENABLED", true);
            AUTO_STOP_ENABLED = getConfigValue(Boolean.class, "AUTO_STOP_ENABLED", false);
            BOOK_ORDERS = getConfigValue(Boolean.class, "BOOK_ORDERS", true);
            BUNDLES_ENABLED = getConfigValue(Boolean.class, "BUNDLES_ENABLED", false);
            BULK_ORDERS_ENABLED = getConfigValue(Boolean.class, "BULK_ORDERS_ENABLED", false);
            CANCEL_VIEWER_ENABLED = getConfigValue(Boolean.class, "CANCEL_VIEWER_ENABLED", true);
            CLIENTACC_ENABLED = getConfigValue(Boolean.class, "CLIENTACC_ENABLED", true);
            CLOCK_ENABLED = getConfigValue(Boolean.class, "CLOCK_ENABLED", true);
            CONDOR_ENABLED = getConfigValue(Boolean.class, "CONDOR_ENABLED", true);
            // Checked by Validators.greaterThanZero; default 100.
            CONTRACT_BATCH_SIZE = getConfigValue(int.class, Validators.greaterThanZero, "CONTRACT_BATCH_SIZE", 100);
            CSV_REPORTS = getConfigValue(Boolean.class, "CSV_REPORTS", true); // Generate CSV reports
            DEBUG_PRICEFEED = getConfigValue(Boolean.class, "DEBUG_PRICEFEED", false); // flag to turn on price update debugging
            DEBUG_ORDER_ENABLED = getConfigValue(boolean.class, "DEBUG_ORDER_ENABLED", false); // flag to turn on order update debugging
            DEBUG_POSITION_VIEWER = getConfigValue(boolean.class, "DEBUG_POSITION_VIEWER", true);
            DEFAULT_ETICKET_BACKGROUND_RGB = getConfigValue(Color.class, "DEFAULT_ETICKET_BACKGROUND_RGB", new Color(0xc0, 0xc0, 0xc0));
            DEFAULT_ETICKET_RGB = getConfigValue(Color.class, "DEFAULT_ETICKET_RGB", Color.BLACK);
            // Each entry is EXCHANGE=code; parseDefaultMarketModality resolves the exchange and
            // the modality code and checks the entry's shape.
            String[] defaultModalities = {"CME=12", "E-CBOT=12", "EUREX=2", "IPE=2"};
            DEFAULT_EXCHANGE_MARKET_MODALITIES = parseDefaultMarketModality(getConfigValue(String[].class, "DEFAULT_EXCHANGE_MARKET_MODALITIES", defaultModalities));
            // Checked against 2..99 inclusive.
            DEPTH_VIEW_WINDOW_MAX = getConfigValue(Integer.class, new RangeValidator(RangeType.INSIDE_INCLUSIVE, 2, 99),
                    "DEPTH_VIEW_WINDOW_MAX", 10);
            DESKTOP_BACKGROUND_COLOR = getConfigValue(Color.class, "DESKTOP_BACKGROUND_COLOR", Color.BLACK);
            // A non-blank name is loaded through AppUtils.loadFailOverConfig; otherwise
            // BROADCASTER_SERVICE is null and isBroadcasterEnabled returns false.
            final String brokerService = getConfigValue(String.class, "BROADCASTER_SERVICE", "-");
            BROADCASTER_SERVICE = Values.isNotBlank(brokerService) ? AppUtils.loadFailOverConfig(brokerService) : null;    // Initialize the Broadcaster service configuration

            ECBOT_128TH_INSTRUMENTS = getConfigValue(String[].class, "ECBOT_128TH_INSTRUMENTS",
                    new String[]{"ZB", "ZN", "ZF", "SR", "SA", "I3", "7I", "OSA", "OZF", "OZB", "OZN", "OSR", "OZT"});

            PARENT_CHILD_STRATEGY_ENABLED = getConfigValue(Boolean.class, "PARENT_CHILD_STRATEGY_ENABLED", false);
            MULTI_PARENT_ENABLED = getConfigValue(Boolean.class, "MULTI_PARENT_ENABLED", false);

            ETICKET_EXTERNAL_WINDOW_ENABLED = getConfigValue(Boolean.class, "ETICKET_EXTERNAL_WINDOW_ENABLED", false);
            ETICKET_TOOLTIP_ENABLED = getConfigValue(Boolean.class, "ETICKET_TOOLTIP_ENABLED", true);

            EXECUTION_BOOK_ENABLED = getConfigValue(Boolean.class, "EXECUTION_BOOK_ENABLED", true);
            ENABLE_BLOOMBERG_COLUMN = getConfigValue(Boolean.class, "ENABLE_BLOOMBERG_COLUMN", false);
            FAST_ORDER_ENTRY_ENABLED = getConfigValue(Boolean.class, "FAST_ORDER_ENTRY_ENABLED", true);
            // Runtime copy of the configured flag, so it can be flipped without losing the
            // original.
            FAST_ORDER_ENTRY_ENABLED_RUNTIME = FAST_ORDER_ENTRY_ENABLED;

            FILTER_EXCHANGE_VALIDITIES_ENABLED= getConfigValue(Boolean.class, "FILTER_EXCHANGE_VALIDITIES_ENABLED", false);

            FUTURES_CONTRACTS_ONLY = getConfigValue(Boolean.class, "FUTURES_CONTRACTS_ONLY", true);

            FORMAT_STRIKE_EXCHANGES = getConfigValue(String.class, "FORMAT_STRIKE_EXCHANGES", null);

            // The default is built by the String[] overload, which validates "dd-MMM" and returns
            // "dd-MMM;". The String overload then splits, revalidates and trims it, giving the
            // one-element list ["dd-MMM"]; a configured "dd-MMM;HH:mm" gives two patterns.
            FORMAT_DATE = Arrays.asList(parseDateFormat(getConfigValue(String.class, "FORMAT_DATE", parseDateFormat(new String[]{"dd-MMM"}))));

            FORMAT_TIME = Arrays.asList(parseDateFormat(getConfigValue(String.class,"FORMAT_TIME", parseDateFormat(new String[]{"HH:mm:ss"}))));

            FORMAT_DATE_TIME = Arrays.asList(parseDateFormat(getConfigValue(String.class,"FORMAT_DATE_TIME", parseDateFormat(new String[] {"yyyy/MM/dd-HH:mm:ss"}))));

            HELP_URL = getConfigValue(String.class, "HELP_URL", AppletUrlConfigurator.buildUri("/downloads/Valdi Trader Lite - Front End User Guide.pdf"));

            HISTORIC_POSITION_ENABLED = getConfigValue(Boolean.class, "HISTORIC_POSITION_ENABLED", false);

            HOTKEY_ACCOUNT_CHOOSER_ENABLED = getConfigValue(Boolean.class, "HOTKEY_ACCOUNT_CHOOSER_ENABLED", false);

            CLEARING_KEYS_CHOOSER_ENABLED = getConfigValue(Boolean.class, "CLEARING_KEYS_CHOOSER_ENABLED", false);

            HTML_REPORTS = getConfigValue(Boolean.class, "HTML_REPORTS", true);

            ICON_IMAGE = getConfigValue(String.class, "ICON_IMAGE", null);

            // Kept as an array because PRICE_HELPER is built from it near the end of the
            // constructor, besides the list view stored in the field.
            final String[] impliedPriceStrategies = getConfigValue(String[].class, "IMPLIED_PRICE_EXCHANGES_STRATEGY_TYPES", new String[]{});
            IMPLIED_PRICE_EXCHANGES_STRATEGY_TYPES = Arrays.asList(impliedPriceStrategies);

            IMPORT_ORDER_VIEWER_ENABLED = getConfigValue(Boolean.class, "IMPORT_ORDER_VIEWER_ENABLED", false);

            KOE_BUY_COLOUR = getConfigValue(Color.class, "KOE_BUY_COLOUR", Color.blue);
            KOE_SELL_COLOUR = getConfigValue(Color.class, "KOE_SELL_COLOUR", Color.red);
            // Runtime colours start at the configured ones; setKOEBuyColour and setKOESellColour
            // change only these copies.
            KOE_BUY_COLOUR_RUNTIME = KOE_BUY_COLOUR;
            KOE_SELL_COLOUR_RUNTIME = KOE_SELL_COLOUR;

            LADDER_ENABLED = getConfigValue(Boolean.class, "LADDER_ENABLED", false);
            // Must be at least 100 ms; default 500.
            LADDER_REFRESH_MILLIS = getConfigValue(Integer.class, new InequalityValidator(Inequality.GREATER_OR_EQUALS, 100), "LADDER_REFRESH_MILLIS", 500);
            LADDER_WINDOW_MAX = getConfigValue(int.class, "LADDER_WINDOW_MAX", 3);
            LADDER_ORDER_MODULE_ENABLED = getConfigValue(Boolean.class, "LADDER_ORDER_MODULE_ENABLED", false);
            LADDER_LOGIN_ENABLED = getConfigValue(Boolean.class, "LADDER_LOGIN_ENABLED", true);

            LIGHT_SELECTION_BACKGROUND = getConfigValue(Boolean.class, "LIGHT_SELECTION_BACKGROUND", true);

            LIMIT_TO_MARKET_ENABLED = getConfigValue(Boolean.class, "LIMIT_TO_MARKET_ENABLED", false);
            LIMIT_TO_MARKET_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "LIMIT_TO_MARKET_EXCHANGES", new String[]{}));
            LIMIT_TO_MARKET_STOP_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "LIMIT_TO_MARKET_STOP_EXCHANGES", new String[]{}));
            LIMIT_TO_MARKET_STOP_LIMIT_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "LIMIT_TO_MARKET_STOP_LIMIT_EXCHANGES", new String[]{}));

            FIXATDL_ENABLED = getConfigValue(Boolean.class, "FIXATDL_ENABLED", false);
            FIXATDL_TIME_FIELDS = getConfigValue(int[].class, "FIXATDL_TIME_FIELDS", new int[]{375, 376});
            FIXATDL_FIELDS = getConfigValue(int[].class, "FIXATDL_FIELDS", new int[]{});
            FIXATDL_XML_URL = getConfigValue(String.class, "FIXATDL_XML_URL", AppletUrlConfigurator.buildUri("/VTL-FIXatdl.xml"));

            CREATE_MARKET_MAPPING_URL = getConfigValue(String.class, "CREATE_MARKET_MAPPING_URL", null);
            CREATE_MARKET_RULES_URL = getConfigValue(String.class, "CREATE_MARKET_RULES_URL", null);

            LOCAL_ORDER_ENABLED = getConfigValue(Boolean.class, "LOCAL_ORDER_ENABLED", false);

            MANUAL_FILL_ENABLED = getConfigValue(Boolean.class, "MANUAL_FILL_ENABLED", false);
            
            // Defaults to null, so code using the field must handle a missing time.
            LOGOUT_TRADER_TIME = getConfigValue(DailyTime.class, "LOGOUT_TRADER_TIME", null);
            LOGOUT_TRADER_TIMEOUT = getConfigValue(Integer.class, "LOGOUT_TRADER_TIMEOUT", 60);
            // Integer[].class keeps the elements boxed, so Arrays.asList yields a list of three
            // Integers by default instead of a one-element list holding an int[].
            LOGOUT_TRADER_SNOOZE_TIMES = Arrays.asList(getConfigValue(Integer[].class, "LOGOUT_TRADER_SNOOZE_TIMES", new Integer[] {5, 10, 20}));
            MEMORY_MONITORING_ENABLED = getConfigValue(Boolean.class, "MEMORY_MONITORING_ENABLED", true);
            
            MATURITY_OLD_FORMAT_ENABLED = getConfigValue(Boolean.class, "MATURITY_OLD_FORMAT_ENABLED", true);

            MARKET_WATCH_AUTO_UNSUBSCRIBE = getConfigValue(Boolean.class, "MARKET_WATCH_AUTO_UNSUBSCRIBE", false); // automatically unsubscribe from market data after a delay
            MARKET_WATCH_AUTO_UNSUBSCRIBE_DELAY = getConfigValue(Integer.class, "MARKET_WATCH_AUTO_UNSUBSCRIBE_DELAY", 10000);
            MARKET_WATCH_ENABLED = getConfigValue(Boolean.class, "MARKET_WATCH_ENABLED", true);
            MARKET_WATCH_FUTURES_ENABLED = getConfigValue(Boolean.class, "MARKET_WATCH_FUTURES_ENABLED", false); // shows a futures tab in the market watch view
            MARKET_WATCH_OPTIONS_ENABLED = getConfigValue(Boolean.class, "MARKET_WATCH_OPTIONS_ENABLED", false); // shows an options tab in the market watch view
            MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED = getConfigValue(Boolean.class, "MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED", false);
            MARKET_WATCH_MATRIX_ENABLED = getConfigValue(Boolean.class, "MARKET_WATCH_MATRIX_ENABLED", false); // shows a matrix tab in the market watch view
            MARKET_WATCH_HIDE_EMPTY_ENABLED = getConfigValue(Boolean.class, "MARKET_WATCH_HIDE_EMPTY_ENABLED", false); // hide rows with no prices in market watch panels
            MARKET_WATCH_ICONS_ENABLED = getConfigValue(Boolean.class, "MARKET_WATCH_ICONS_ENABLED", true); // display an exchange icon in market watch panels
            
            MODIFY_ORDERS = getConfigValue(Boolean.class, "MODIFY_ORDERS", false);
            MSG_VIEWER_POPUP_ENABLED = getConfigValue(Boolean.class, "MSG_VIEWER_POPUP_ENABLED", true);

            NON_VOL_RAISE_EXCHANGES = getConfigValue(String[].class, "NON_VOL_RAISE_EXCHANGES", new String[]{});
            NON_PRICE_CHANGE_EXCHANGES = getConfigValue(String[].class, "NON_PRICE_CHANGE_EXCHANGES", new String[]{});
            NON_ORIGINATOR_ADOPTION_ENABLED = getConfigValue(Boolean.class, "NON_ORIGINATOR_ADOPTION_ENABLED", false);

            ORDER_DETAILS_VIEWER_ENABLED = getConfigValue(Boolean.class, "ORDER_DETAILS_VIEWER_ENABLED", true);
            // Values below 5000 fail the validator; default 65000.
            ORDER_PULL_REQUEST_TIMEOUT = getConfigValue(Integer.class, new InequalityValidator(Inequality.GREATER_OR_EQUALS, 5000), "ORDER_PULL_REQUEST_TIMEOUT", 65000);
            ORIGINATOR_ETICKET_RGB = getConfigValue(Color.class, "ORIGINATOR_ETICKET_RGB", new Color(0, 0x8c, 0x3c));
            
            // The default maps -1 to "-", 1 to "O" and so on; parseOpenCloseValues holds the parse
            // rules.
            OPEN_CLOSE_FIELD_VALUES = parseOpenCloseValues(getConfigValue(String.class, "OPEN_CLOSE_FIELD_VALUES", "-1=-,1=O,2=C,3=OOOC,4=OOCO,5=OOCC,6=OCOO,7=OCOC,8=OCCO,9=OCCC,10=COOO,11=COOC,12=COCO,13=COCC,14=CCOO,15=CCOC,16=CCCO,17=D,18=X,19=OC,20=CO,21=OOC,22=COC,23=OCC,24=COO,25=CCO,26=OCO"));

            OPTION_STRATEGIES_ENABLED = getConfigValue(Boolean.class, "OPTION_STRATEGIES_ENABLED", false);
            PACK_SPREADS_ENABLED = getConfigValue(Boolean.class, "PACK_SPREADS_ENABLED", false);
            PACKS_ENABLED = getConfigValue(Boolean.class, "PACKS_ENABLED", false); // allows trading packs

            // Must be assigned before PARENT_VALIDITY_AMEND_ENABLED, whose value comes from
            // isParentChildEnabled, which tests this list for emptiness.
            PARENT_CHILD_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "PARENT_CHILD_EXCHANGES", new String[]{}));
            
            AUTO_CREATE_CLIENT_ORDER_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "AUTO_CREATE_CLIENT_ORDER_EXCHANGES", new String[]{}));
            
            PARENT_CHILD_BULK_ALLOCATION_ENABLED = getConfigValue(Boolean.class, "PARENT_CHILD_BULK_ALLOCATION_ENABLED", false);
            // With no parent/child exchanges the key is not read and the flag is false; with
            // exchanges configured it defaults to true.
            PARENT_VALIDITY_AMEND_ENABLED = isParentChildEnabled() ? getConfigValue(Boolean.class, "PARENT_VALIDITY_AMEND_ENABLED", true) : false;
            ALLOW_REPARENT_ENABLED =getConfigValue(Boolean.class, "ALLOW_REPARENT_ENABLED", false);
            
            PL_CSV_EXPORT = getConfigValue(Boolean.class, "PL_CSV_EXPORT", false);  // Allows PNL data export to csv format

            POLLING_LOGOUT_ON_FATAL = getConfigValue(Boolean.class, "POLLING_LOGOUT_ON_FATAL", true);
            // Read before PRICESERVER_POLLING_TIMER_DELAY, which takes it as its default and
            // checks the same 1..60000 range.
            POLLING_TIMER_DELAY = getConfigValue(Integer.class, new RangeValidator(RangeType.INSIDE_INCLUSIVE, 1, 60000), "POLLING_TIMER_DELAY", 5000);
            POPUP_AUTO_CLOSE_TIMEOUT = getConfigValue(Integer.class, "POPUP_AUTO_CLOSE_TIMEOUT", 60);

            PRICE_ALERTS_ENABLED = getConfigValue(Boolean.class, "PRICE_ALERTS_ENABLED", false); // enables price alerts
            ENABLE_PRICE_INDICATORS = getConfigValue(Boolean.class, "ENABLE_PRICE_INDICATORS", false);
            
            // defaults to the general polling delay
            PRICESERVER_POLLING_TIMER_DELAY = getConfigValue(Integer.class, new RangeValidator(RangeType.INSIDE_INCLUSIVE, 1, 60000), "PRICESERVER_POLLING_TIMER_DELAY", POLLING_TIMER_DELAY);

            RELEASE_VIEWER_ENABLED = getConfigValue(Boolean.class, "RELEASE_VIEWER_ENABLED", true); // allow release viewer on GUI
            RELEASE_VIEWER_SEND_DELAY_MILLIS = getConfigValue(Integer.class, "RELEASE_VIEWER_SEND_DELAY_MILLIS", 100); // delay between submissions of order releases
            REPEAT_ORDER_ENABLED = false; // allow repeat order function
            REVERSE_TRADE_CLICK = getConfigValue(Boolean.class, "REVERSE_TRADE_CLICK", true); // transpose bid/ask
            RFQ_UNDERLYING_REQUEST = Arrays.asList(getConfigValue(String[].class, "RFQ_UNDERLYING_REQUEST", 
            		new String[]{ObvevexExchange.ICEEUE.getDbName(), ObvevexExchange.ICEEUL.getDbName(), ObvevexExchange.ICEEUX.getDbName(), ObvevexExchange.ICEEUO.getDbName(), ObvevexExchange.ICECAN.getDbName(), ObvevexExchange.ICEUS.getDbName(), ObvevexExchange.ICEENDEX.getDbName(), ObvevexExchange.AEX.getDbName(), ObvevexExchange.ELPAD.getDbName(), ObvevexExchange.EUNXBE.getDbName(), ObvevexExchange.EUNXL.getDbName()}));
           
            RFX_VALID_EXCHANGES = new ArrayList(Arrays.asList(getConfigValue(String[].class, "RFX_VALID_EXCHANGES", new String[]{ObvevexExchange.EUREX.getDbName()})));
            RISK_CHECK_DIALOG_MESSAGE_ON = getConfigValue(Boolean.class, "RISK_CHECK_DIALOG_MESSAGE_ON", false); // enable or disable Risk check errors popup dialog
            RISK_CHECK_FULL_DETAILS = getConfigValue(Boolean.class, "RISK_CHECK_FULL_DETAILS", false); // show full risk check details in server messages
            SAVE_WORKSPACE_ON_EXIT_ENABLED = getConfigValue(Boolean.class, "SAVE_WORKSPACE_ON_EXIT_ENABLED", true); // if true, pop up a dialog asking whether to save workspace when user exits the application
            SERVER_MESSAGES_MAX_WIDTH = getConfigValue(Integer.class, "SERVER_MESSAGES_MAX_WIDTH", 30);
            SERVER_MESSAGES_TITLE = getConfigValue(String.class, "SERVER_MESSAGES_TITLE", "Message from Server");
            SOUNDS_ENABLED = getConfigValue(Boolean.class, "SOUNDS_ENABLED", true);
            SPEC_INST_LIST_ENABLED = getConfigValue(Boolean.class, "SPEC_INST_LIST_ENABLED", false);

            STATIC_DATA_ACCOUNTS_BATCH_SIZE = getConfigValue(Integer.class, "STATIC_DATA_ACCOUNTS_BATCH_SIZE", 500);
            STRATEGY_MATRIX_GRID_MAX = getConfigValue(Integer.class, new RangeValidator(RangeType.INSIDE_INCLUSIVE, 4, 99),
                    "STRATEGY_MATRIX_GRID_MAX", 10);
            SEND_FILLS_PARENT_STRATEGY_ORDER = getConfigValue(boolean.class, "SEND_FILLS_PARENT_STRATEGY_ORDER", false);

            // -----------------------------------------------------------------------------------------------------------
            // Order Types Configuration
            
            TACTICS_DEFAULT_ALL_EXCHANGES = getConfigValue(boolean.class, "TACTICS_DEFAULT_ALL_EXCHANGES", false);
            
            TACTICS_USE_LOCAL_TIME = Arrays.asList(getConfigValue(String[].class, "TACTICS_USE_LOCAL_TIME", new String[]{}));
            
			// default valid exchanges for the off-exchange RFX tactics
			String[] offExchangeTradeDefaultExchanges = new String[] {
					ObvevexExchange.ELPAD.getDbName(),
					ObvevexExchange.EUNXL.getDbName(),
					ObvevexExchange.EUNXBE.getDbName(),
					ObvevexExchange.AEX.getDbName()
				};

            // With TACTICS_DEFAULT_ALL_EXCHANGES false, every list that defaults to allExchanges
            // or allOtcExchanges is empty unless configured, which later keeps that tactic out of
            // the tactic groups. With it true, the defaults become every db name from
            // getDbNamesArr(false), and the OTC defaults become the registry's unreported names.
            String[] allExchanges = TACTICS_DEFAULT_ALL_EXCHANGES ? ObvevexExchange.getDbNamesArr(false) : new String[]{};
            String[] allOtcExchanges = TACTICS_DEFAULT_ALL_EXCHANGES ? TradeReportLicenceRegistry.getInstance().getUnreportedDbNames() : new String[]{};
            // The off-exchange RFX lists fall back to four fixed exchanges instead of an empty
            // list when the all-exchanges switch is off.
            String[] offExchangeDefaults =  TACTICS_DEFAULT_ALL_EXCHANGES ? allExchanges : offExchangeTradeDefaultExchanges;
            
            // The iceberg lists are copied into ArrayList and so accept add and remove, unlike the
            // tactic lists below built with Arrays.asList alone.
            ICEBERG_ORDERS_EXCHANGES = new ArrayList(Arrays.asList(getConfigValue(String[].class, "ICEBERG_ORDERS_EXCHANGES", allExchanges)));
            ICEBERG_RANDOMIZE_EXCHANGES = new ArrayList(Arrays.asList(getConfigValue(String[].class, "ICEBERG_RANDOMIZE_EXCHANGES", allExchanges)));
            ICEBERG_TIMER_EXCHANGES = new ArrayList(Arrays.asList(getConfigValue(String[].class, "ICEBERG_TIMER_EXCHANGES", allExchanges)));
            ICEBERG_INIT_EXCHANGES = new ArrayList(Arrays.asList(getConfigValue(String[].class, "ICEBERG_INIT_EXCHANGES", allExchanges)));
            
			TACTICS_GHOST_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_GHOST_EXCHANGES", allExchanges));
			TACTICS_ALGO_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_ALGO_EXCHANGES", allExchanges));
			
			TACTICS_STOP_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_STOP_EXCHANGES", allExchanges));
			TACTICS_MIT_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_MIT_EXCHANGES", allExchanges));
			TACTICS_WITH_A_TICK_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_WITH_A_TICK_EXCHANGES", allExchanges));              

			TACTICS_TWAP_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_TWAP_EXCHANGES", allExchanges));
			TACTICS_VWAP_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_VWAP_EXCHANGES", allExchanges));
			// OCO single has its own fixed default of EUREX and EEX, independent of
			// TACTICS_DEFAULT_ALL_EXCHANGES.
			TACTICS_OCOSINGLE_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_OCOSINGLE_EXCHANGES", new String[]{
			        ObvevexExchange.EUREX.getDbName(),
			        ObvevexExchange.EEX.getDbName()
			}));
			TACTICS_OCO_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_OCO_EXCHANGES", allExchanges));
			TACTICS_PEG_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_PEG_EXCHANGES", allExchanges));

			TACTICS_LINKED_PEG_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_LINKED_PEG_EXCHANGES", allExchanges));
            TACTICS_LINKED_INSTRUMENT_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_LINKED_INSTRUMENT_EXCHANGES", allExchanges));
            TACTICS_OPENTS_LINKED_INSTRUMENT_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_OPENTS_LINKED_INSTRUMENT_EXCHANGES", allExchanges));
            
			TACTICS_PERCENT_VOLUME_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_PERCENT_VOLUME_EXCHANGES", allExchanges));

			TACTICS_UNRELEASED_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_UNRELEASED_EXCHANGES", allExchanges));
			TACTICS_COUNTDOWN_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_COUNTDOWN_EXCHANGES", allExchanges));
			TACTICS_MARKET_PHASE_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_MARKET_PHASE_EXCHANGES", allExchanges));
			
            //otc exchanges
            TACTICS_AGAINST_ACTUAL_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_AGAINST_ACTUAL_EXCHANGES", allOtcExchanges));
            // These OTC lists pass through setWholesaleExchange below, which fails construction
            // when TradeReportLicenceRegistry.anyDbNameReported(null, list) is true for a list.
            TACTICS_EXCHANGE_FOR_SWAP_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_EXCHANGE_FOR_SWAP_EXCHANGES", allOtcExchanges));
            TACTICS_BASIS_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_BASIS_EXCHANGES", allOtcExchanges));
            TACTICS_BLOCK_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_BLOCK_EXCHANGES", allOtcExchanges));
            TACTICS_GUARANTEED_CROSS_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_GUARANTEED_CROSS_EXCHANGES", allOtcExchanges));
            TACTICS_IOC_CROSS_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_IOC_CROSS_EXCHANGES", allOtcExchanges));
            
            TACTICS_EXCHANGE_CROSS_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_EXCHANGE_CROSS_EXCHANGES", allExchanges));
            TACTICS_PROFESSIONAL_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_PROFESSIONAL_EXCHANGES", allExchanges));
            TACTICS_CROSS_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_CROSS_EXCHANGES", allExchanges));
            TACTICS_ASSET_ALLOCATION_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_ASSET_ALLOCATION_EXCHANGES", allExchanges));
            
            FLEX_CONTRACT_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "FLEX_CONTRACT_EXCHANGES", new String[]{ObvevexExchange.EUREX.getDbName()}));
            
            OFF_EXCHANGE_RFX_INITIATOR_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "OFF_EXCHANGE_RFX_INITIATOR_EXCHANGES", offExchangeDefaults));
            OFF_EXCHANGE_RFX_REACTOR_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "OFF_EXCHANGE_RFX_REACTOR_EXCHANGES", offExchangeDefaults));
            // The default comes from ClearingKeys' functional exchange names, so
            // ClearingKeys.getInstance is called during construction and must be usable by then.
            LOCATION_CODE_AND_COUNTRY_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "LOCATION_CODE_AND_COUNTRY_EXCHANGES", ClearingKeys.getInstance().getFunctionalExchangeNames()));
            MIFID2_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "MIFID2_EXCHANGES", MIFID2_DEFAULT_EXCHANGES));
            FACTOR_PRICE_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "FACTOR_PRICE_EXCHANGES", new String[]{ExchangeLicsym.CME.name()}));

            // Price format decimal
            PRICE_FORMAT_MAX_DECIMALS = getConfigValue(Integer.class, "PRICE_FORMAT_MAX_DECIMALS", 10);

            //default exchanges for Trade Report Single
            final String[] tradeReportSingle = TradeReportLicenceRegistry.getInstance().getDbNames(TradeReportType.TRADE_REPORT_SINGLE);

            //default exchanges for Trade Report Cross
            final String[] tradeReportCross = TradeReportLicenceRegistry.getInstance().getDbNames(TradeReportType.TRADE_REPORT_CROSS);

            // The defaults are the registry's own db names for each trade report type;
            // setTradeReportExchange later requires every listed name to be reported for the
            // matching type.
            TACTICS_TRADE_REPORT_SINGLE_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_TRADE_REPORT_SINGLE_EXCHANGES", tradeReportSingle));
            TACTICS_TRADE_REPORT_SHOW_FIELDS_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_TRADE_REPORT_SHOW_FIELDS_EXCHANGES", new String[]{
                    ObvevexExchange.OSE.getDbName()
            }));
            TACTICS_TRADE_REPORT_CROSS_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "TACTICS_TRADE_REPORT_CROSS_EXCHANGES", tradeReportCross));
            
			// tacticsExchanges maps OrderType or CrossType keys, and SpreadType descriptions, to
			// the exchange list that getTacticsExchanges returns for that key; a later put with an
			// equal key replaces the earlier list.
			tacticsExchanges.put(OrderType.GHOST.getKey(), TACTICS_GHOST_EXCHANGES);

			tacticsExchanges.put(OrderType.STOP.getKey(), TACTICS_STOP_EXCHANGES);
			tacticsExchanges.put(OrderType.MIT.getKey(), TACTICS_MIT_EXCHANGES);
			tacticsExchanges.put(OrderType.WITH_A_TICK.getKey(), TACTICS_WITH_A_TICK_EXCHANGES);

			tacticsExchanges.put(OrderType.TWAP.getKey(), TACTICS_TWAP_EXCHANGES);
			tacticsExchanges.put(OrderType.VWAP.getKey(), TACTICS_VWAP_EXCHANGES);
			tacticsExchanges.put(OrderType.OCO.getKey(), TACTICS_OCO_EXCHANGES);
			tacticsExchanges.put(OrderType.OCO_SINGLE.getKey(), TACTICS_OCOSINGLE_EXCHANGES);
			tacticsExchanges.put(OrderType.PEG.getKey(), TACTICS_PEG_EXCHANGES);
            tacticsExchanges.put(OrderType.LINKED_PEG.getKey(), TACTICS_LINKED_PEG_EXCHANGES);
            tacticsExchanges.put(OrderType.LINKED_INSTRUMENT.getKey(), TACTICS_LINKED_INSTRUMENT_EXCHANGES);
            tacticsExchanges.put(OrderType.OPENTS_LINKED_INSTRUMENT.getKey(), TACTICS_OPENTS_LINKED_INSTRUMENT_EXCHANGES);
			tacticsExchanges.put(OrderType.PERCENT_VOLUME.getKey(), TACTICS_PERCENT_VOLUME_EXCHANGES);

            // Wholesale entries go through a check instead of a direct put, so an OTC tactic
            // listing a trade report exchange stops construction with VALIDATION_FAILED.
            setWholesaleExchange(tacticsExchanges, CrossType.AGAINST_ACTUAL.getKey(), TACTICS_AGAINST_ACTUAL_EXCHANGES);
            setWholesaleExchange(tacticsExchanges, CrossType.EXCHANGE_FOR_SWAP.getKey(), TACTICS_EXCHANGE_FOR_SWAP_EXCHANGES);
            setWholesaleExchange(tacticsExchanges,CrossType.BASIS.getKey(), TACTICS_BASIS_EXCHANGES);
            setWholesaleExchange(tacticsExchanges,CrossType.BLOCK.getKey(), TACTICS_BLOCK_EXCHANGES);
            setWholesaleExchange(tacticsExchanges, CrossType.GUARANTEED_CROSS.getKey(), TACTICS_GUARANTEED_CROSS_EXCHANGES);
            setWholesaleExchange(tacticsExchanges, CrossType.IOC_CROSS.getKey(), TACTICS_IOC_CROSS_EXCHANGES);
            // The RFX and exchange cross lists are put directly, without the trade report check.
            tacticsExchanges.put(CrossType.RFX_INITIATOR.getKey(), OFF_EXCHANGE_RFX_INITIATOR_EXCHANGES);
            tacticsExchanges.put(CrossType.RFX_REACTOR.getKey(), OFF_EXCHANGE_RFX_REACTOR_EXCHANGES);
            tacticsExchanges.put(CrossType.EXCHANGE_CROSS.getKey(), TACTICS_EXCHANGE_CROSS_EXCHANGES);

            tacticsExchanges.put(OrderType.ALGO.getKey(), TACTICS_ALGO_EXCHANGES);
            tacticsExchanges.put(OrderType.PROFESSIONAL.getKey(), TACTICS_PROFESSIONAL_EXCHANGES);
            tacticsExchanges.put(OrderType.CROSS.getKey(), TACTICS_CROSS_EXCHANGES);
            tacticsExchanges.put(OrderType.ASSET_ALLOCATION.getKey(), TACTICS_ASSET_ALLOCATION_EXCHANGES);

            // loading the trade report for single and cross trades
            setTradeReportExchange(tacticsExchanges, SpreadType.SINGLE, TACTICS_TRADE_REPORT_SINGLE_EXCHANGES);
            // Trade report lists are keyed by SpreadType description, not by an OrderType or
            // CrossType key.
            setTradeReportExchange(tacticsExchanges, SpreadType.CROSS, TACTICS_TRADE_REPORT_CROSS_EXCHANGES);

            // Read just before the groups are built because setAllTactics checks this list and the
            // map needs its entry.
            MLM_VALID_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "MLM_VALID_EXCHANGES", new String[] {ObvevexExchange.SFE.getDbName()}));
            tacticsExchanges.put(OrderType.MLM.getKey(), MLM_VALID_EXCHANGES);

            // setDefaultTactics must run before setAllTactics, which copies defaultTactics in as
            // its first entries; the other setters only read exchange lists already assigned
            // above.
            setDefaultTactics();
            setAllTactics();
            setAllOtherTactics();
            setWholesaleTactics();
            // setting Trade Report Tactics
            setTradeReportTactics();

            // Seconds; converted to milliseconds for Swing near the end of the constructor.
            TOOLTIP_DISPLAY_TIME = getConfigValue(Integer.class, "TOOLTIP_DISPLAY_TIME", 4); // time in seconds to display tooltips for

            TRADER_LIMITS = getConfigValue(Boolean.class, "TRADER_LIMITS", false); // enable or disable Trader Limits
            TRADER_LIMITS_WARNING_CHECKBOX_ENABLED = getConfigValue(Boolean.class, "TRADER_LIMITS_WARNING_CHECKBOX_ENABLED", true); // show/hide checkbox to disable warnings on risk checks module
            TRADER_LIMITS_DICTIONARY = getConfigValue(Boolean.class, "TRADER_LIMITS_DICTIONARY", false); // enable or disable Trader Limits Dictionary
            // Cross-field rule: the dictionary and price feed sub-flags require TRADER_LIMITS. A
            // violation throws ConfigurationException, which the catch below rethrows unchanged.
            if (TRADER_LIMITS_DICTIONARY && !TRADER_LIMITS) {
                throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Can not have TRADER_LIMITS_DICTIONARY=true when TRADER_LIMITS=false");
            }
            TRADER_LIMITS_PRICEFEED = getConfigValue(Boolean.class, "TRADER_LIMITS_PRICEFEED", false); // enable or disable Trader Limits PriceFeed
            if (TRADER_LIMITS_PRICEFEED && !TRADER_LIMITS) {
                throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Can not have TRADER_LIMITS_PRICEFEED=true when TRADER_LIMITS=false");
            }

            PARENT_ORDER_TRADER_LIMITS_ENABLED = getConfigValue(Boolean.class, "PARENT_ORDER_TRADER_LIMITS_ENABLED", true); // enable or disable Trader Limits for parent orders
            OTC_TRADER_LIMITS_ENABLED = getConfigValue(Boolean.class, "OTC_TRADER_LIMITS_ENABLED", true); // enable or disable Trader Limits for OTC trades

            TRADE_TICKER_ENABLED = getConfigValue(Boolean.class, "TRADE_TICKER_ENABLED", true);
            // Checked by Validators.greaterThanZero; default 1.
            TRADE_TICKER_WINDOW_MAX = getConfigValue(Integer.class, Validators.greaterThanZero, "TRADE_TICKER_WINDOW_MAX", 1);

            CHROME_ENABLED = getConfigValue(Boolean.class, "CHROME_ENABLED", false);

            VFIX_BASE_URL = getConfigValue(String.class, "VFIX_BASE_URL", "");
            VFIX_ARCHIVE_ENABLED = getConfigValue(Boolean.class, "VFIX_ARCHIVE_ENABLED", false);
            VFIX_ARCHIVE_PATH = getConfigValue(String.class, "VFIX_ARCHIVE_PATH", "/yo/dist/index.html#/archiveViewer");
            VFIX_AUDIT_ENABLED = getConfigValue(Boolean.class, "VFIX_AUDIT_ENABLED", false);
            VFIX_AUDIT_PATH = getConfigValue(String.class, "VFIX_AUDIT_PATH", "/yo/dist/index.html#/auditViewer+{orderId}");
            VFIX_POSITION_ENABLED = getConfigValue(Boolean.class, "VFIX_POSITION_ENABLED", false);
            VFIX_POSITION_PATH = getConfigValue(String.class, "VFIX_POSITION_PATH", "/yo/dist/index.html#/positionViewer");

            FIX_REJECT_REASON_ENABLED = getConfigValue(Boolean.class, "FIX_REJECT_REASON_ENABLED", true);
            FIX_REJECT_FREETEXT_ENABLED = getConfigValue(Boolean.class, "FIX_REJECT_FREETEXT_ENABLED", true);

            // list of exchanges for which the "Handling instructions" are included. Default none
            HANDLING_INSTRUCTION_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "HANDLING_INSTRUCTION_EXCHANGES", new String[0]));
            
            // define default exchange's stop requirements
            final StringBuilder stopSettingsBuilder = new StringBuilder();
            // Builds the EXCHANGE_STOPS default as DBNAME:LMT=YES:MKT=YES entries joined by ", ",
            // skipping NONE and obsolete exchanges; LME alone gets "LME:LMT=YES:MKT=NO".
            final int nbrExch = ObvevexExchange.values().length;
            for (int i = 0; i < nbrExch; i++) {
                final ObvevexExchange exch = ObvevexExchange.values()[i];
                if (exch == ObvevexExchange.NONE || exch.isObsoleteExchange()) {
                    continue;
                }
                // default is LMT=YES:MKT=YES except for LME
                final String mkt;
                if (exch == ObvevexExchange.LME) {
                    mkt = ":LMT=YES:MKT=NO";
                } else {
                    mkt = ":LMT=YES:MKT=YES";
                }
                stopSettingsBuilder.append(exch.getDbName()).append(mkt);
                // The separator test uses the enum index, so ", " follows every appended entry
                // except one for the last enum value.
                if (i < nbrExch - 1) {
                    stopSettingsBuilder.append(", ");
                }
            }

            final String stopSettings = stopSettingsBuilder.toString();
            // A configured value replaces the whole generated default, so exchanges it omits get
            // no ExchangeStop.
            EXCHANGE_STOPS = getConfigValue(String.class, "EXCHANGE_STOPS", stopSettings);

            POST_TRADE_ALLOCATION_ENABLED = getConfigValue(Boolean.class, "POST_TRADE_ALLOCATION_ENABLED", false);
            // Each POST_TRADE_ALLOCATION sub-flag is false, and its key unread, unless
            // POST_TRADE_ALLOCATION_ENABLED is true.
            POST_TRADE_ALLOCATION_VOLUME_CAPTURE_ENABLED = POST_TRADE_ALLOCATION_ENABLED ? getConfigValue(Boolean.class, "POST_TRADE_ALLOCATION_VOLUME_CAPTURE_ENABLED", false) : false;
            POST_TRADE_ALLOCATION_EXCHANGE_LIMITS_ENABLED = POST_TRADE_ALLOCATION_ENABLED ? getConfigValue(Boolean.class, "POST_TRADE_ALLOCATION_EXCHANGE_LIMITS_ENABLED", false) : false;
            // The limits list also needs POST_TRADE_ALLOCATION_EXCHANGE_LIMITS_ENABLED; otherwise
            // it is an empty ArrayList rather than null.
            POST_TRADE_ALLOCATION_EXCHANGE_LIMITS = POST_TRADE_ALLOCATION_EXCHANGE_LIMITS_ENABLED ? new ArrayList(Arrays.asList(getConfigValue(String[].class, "POST_TRADE_ALLOCATION_EXCHANGE_LIMITS", new String[]{}))) : new ArrayList();
            POST_TRADE_ALLOCATION_TRUE_AVERAGE_ENABLED = POST_TRADE_ALLOCATION_ENABLED ? getConfigValue(Boolean.class, "POST_TRADE_ALLOCATION_TRUE_AVERAGE_ENABLED", false) : false;
            POST_TRADE_ALLOCATION_PROFILES_ENABLED = POST_TRADE_ALLOCATION_ENABLED ? getConfigValue(Boolean.class, "POST_TRADE_ALLOCATION_PROFILES_ENABLED", false) : false;
            POST_TRADE_ALLOCATION_EXPORT_ENABLED = POST_TRADE_ALLOCATION_ENABLED ? getConfigValue(Boolean.class, "POST_TRADE_ALLOCATION_EXPORT_ENABLED", false) : false;
            POST_TRADE_ALLOCATION_AMEND_ENABLED = POST_TRADE_ALLOCATION_ENABLED ? getConfigValue(Boolean.class, "POST_TRADE_ALLOCATION_AMEND_ENABLED", false) : false;

            MEME_POSITION_VIEWER_ENABLED = getConfigValue(Boolean.class, "MEME_POSITION_VIEWER_ENABLED", false);

            // A null name gives a null PRICE_SERVICE, which newSLCPricesEnabled reports as false;
            // any non-null name, including "-", is passed with mConfig to loadPriceServiceConfig.
            String priceServiceName = getConfigValue(String.class,"PRICE_SERVICE", "-");
            if (priceServiceName != null) {
                // Initialize the PriceService configuration
                PRICE_SERVICE = AppUtils.loadPriceServiceConfig(priceServiceName, mConfig);
            } else {
                PRICE_SERVICE = null;
            }

            // Initialize the PriceHelper object
            PRICE_HELPER = new PriceHelper(impliedPriceStrategies, DEBUG_PRICEFEED, mConfig, PRICE_SERVICE);
            // Publishes the helper as PriceHelper's shared instance, so every construction,
            // including those from getDefaultUserSettings, replaces it.
            PriceHelper.setInstance(PRICE_HELPER);

            // Each validity array stays null when its key is unset, and ExchangeId is then left
            // untouched; a set array is handed to the matching static ExchangeId setter, state
            // that outlives this instance.
            FOK_VALID_EXCHANGES = getConfigValue(String[].class, "FOK_VALID_EXCHANGES", null);
            if ( FOK_VALID_EXCHANGES != null ) {
                ExchangeId.setStockExchanges (FOK_VALID_EXCHANGES);
            }

            FAK_VALID_EXCHANGES = getConfigValue(String[].class, "FAK_VALID_EXCHANGES", null);      
            if ( FAK_VALID_EXCHANGES != null ) {
                ExchangeId.setXlmeExchanges (FAK_VALID_EXCHANGES);
            }

            IOC_VALID_EXCHANGES = getConfigValue(String[].class, "IOC_VALID_EXCHANGES", null);
            if ( IOC_VALID_EXCHANGES != null ) {
                ExchangeId.setPrimaryExchanges (IOC_VALID_EXCHANGES);
            }

            GTC_VALID_EXCHANGES = getConfigValue(String[].class, "GTC_VALID_EXCHANGES", null);
            if ( GTC_VALID_EXCHANGES != null ) {
                ExchangeId.setRestrictedExchanges (GTC_VALID_EXCHANGES);
            }

            GTD_VALID_EXCHANGES = getConfigValue(String[].class, "GTD_VALID_EXCHANGES", null);
            if ( GTD_VALID_EXCHANGES != null ) {
                ExchangeId.setDerivativeExchanges (GTD_VALID_EXCHANGES);
            }

            CLS_VALID_EXCHANGES = getConfigValue(String[].class, "CLS_VALID_EXCHANGES", null);
            if ( CLS_VALID_EXCHANGES != null ) {
                ExchangeId.setExcludedExchanges (CLS_VALID_EXCHANGES);
            }
            
            PREOPEN_VALID_EXCHANGES = getConfigValue(String[].class, "PREOPEN_VALID_EXCHANGES", null);
            if ( PREOPEN_VALID_EXCHANGES != null ) {
                ExchangeId.setMeffExchanges (PREOPEN_VALID_EXCHANGES);
            }

            ORDER_BOOK_ARCHIVE_ENABLED = getConfigValue(Boolean.class, "ORDER_BOOK_ARCHIVE_ENABLED", false);
            ORDER_BOOK_MULTIPLE_ARCHIVE_ENABLED = getConfigValue(Boolean.class, "ORDER_BOOK_MULTIPLE_ARCHIVE_ENABLED", false);
            MEME_AUDIT_TRAIL_ENABLED = getConfigValue(Boolean.class, "MEME_AUDIT_TRAIL_ENABLED", true);

            // Seconds times 1000 must fit in an int: 2147483 gives 2147483000 ms, just under
            // Integer.MAX_VALUE 2147483647, while 2147484 would overflow. Larger values therefore
            // use MAX_VALUE directly.
            if (TOOLTIP_DISPLAY_TIME > 2147483) {   // more than approx 25 days, would overflow in milliseconds
                // set never dismiss
                ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
            } else {
                // Sets the delay on Swing's shared ToolTipManager, which affects every tooltip in
                // the JVM; the default 4 gives 4000 ms.
                ToolTipManager.sharedInstance().setDismissDelay(TOOLTIP_DISPLAY_TIME * 1000);
            }
            
            // parse price server feeds
            parsePriceServerParam();
            // parse Exchanges Stops
            parseExchangeStopsParam();
            // Determine input format for strike price for proper parsing
            parseStrikePrecisionParams();

            // Read straight from mConfig instead of through getConfigValue; for a boolean the two
            // give the same result.
            AMEND_ACCOUNT_ENABLED = mConfig.getValue(boolean.class, "AMEND_ACCOUNT_ENABLED", false);
            AMEND_ACCOUNT_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "AMEND_ACCOUNT_EXCHANGES", new String[]{ObvevexExchange.MEFF.getDbName()}));
            
            RFQ_ACCOUNT_EXCHANGES = Arrays.asList(getConfigValue(String[].class, "RFQ_ACCOUNT_EXCHANGES", new String[] { ObvevexExchange.ICECAN.getDbName(),ObvevexExchange.ICEENDEX.getDbName(),
                    ObvevexExchange.ICEEUE.getDbName(), ObvevexExchange.ICEEUL.getDbName(), ObvevexExchange.ICEEUO.getDbName(), ObvevexExchange.ICEEUX.getDbName(), ObvevexExchange.ICEUS.getDbName() }));
            
            // Integer codes that getAllocationType resolves through AllocationMethod; the default
            // holds the PRO_RATA code.
            BULK_MODES = Arrays.asList(getConfigValue(Integer[].class, "BULK_MODES", new Integer[]{AllocationMethod.PRO_RATA.getNumericValue()}));

            SIMPLE_PARENT_ALLOC_ENABLED = mConfig.getValue(boolean.class, "SIMPLE_PARENT_ALLOC_ENABLED", false);
            BROKER_FILTER = Arrays.asList(getConfigValue(String[].class, "BROKER_FILTER", new String[]{}));

            //parse MODALITY_EXCHANGE_FILTER
            MODALITY_EXCHANGE_FILTER = parseModalityFilter(getConfigValue(String.class, "MODALITY_EXCHANGE_FILTER", ""));

            //parse STOP_REFERENCE_PRICE
            STOP_REFERENCE_PRICE = getConfigValue(String.class, "STOP_REFERENCE_PRICE", "MEFF=Ask,Bid,Last,Bid_Last,Ask_Last,Bid_Ask");
            // The raw string stays in STOP_REFERENCE_PRICE; getRefPriceMap returns this parsed
            // map.
            refPriceMap = parseStopReferencePriceFilter(STOP_REFERENCE_PRICE);
        } catch (ConfigurationException ex) {
            // anticipated error - log error message
            if (logConfigErrors) {
                logger.error(ex.getLocalizedMessage(), ex);
            }
            // Rethrown unchanged so callers see the original error code; whether it was logged
            // depends on the constructor variant.
            throw ex;
        } catch (Exception ex) {
            // Any other failure, such as NumberFormatException or IllegalArgumentException from
            // the parse helpers, is logged in every case and wrapped as VALIDATION_FAILED with the
            // original as cause.
            logger.error(ex.getLocalizedMessage(), ex);
            throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Stores a wholesale tactic's exchange list only when the registry reports none of its names
     * for a null type; otherwise throws ConfigurationException naming the tactic and listing the
     * registry's db names for a null type.
     */
    @SneakyThrows
    private void setWholesaleExchange(Map exchanges, String tactic, List allowedExchanges) {
        if (TradeReportLicenceRegistry.getInstance().anyDbNameReported(null, allowedExchanges)) {
            throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Error loading settings: " + tactic
                    + " tactics is not allowed for Trade Report Exchanges : " + Arrays.toString(TradeReportLicenceRegistry.getInstance().getDbNames(null)));
        } else {
            exchanges.put(tactic, allowedExchanges);
        }
    }

    /**
     * The reverse rule of setWholesaleExchange: the list is stored under
     * spreadType.getDescription() only when allDbNamesReported is true for the TradeReportType
     * mapped from the spread type; otherwise ConfigurationException lists the allowed names.
     */
    @SneakyThrows
    private void setTradeReportExchange(Map exchangeForTradeReport, SpreadType spreadType, List allowedExchangesTradeReport) {
        if (TradeReportLicenceRegistry.getInstance().allDbNamesReported(TradeReportType.fromTradeReportType(spreadType), allowedExchangesTradeReport)) {
            exchangeForTradeReport.put(spreadType.getDescription(), allowedExchangesTradeReport);
        } else {
            throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Error loading settings: " + spreadType
                    + " tactics is just allowed for Trade Report Exchanges : " + Arrays.toString(TradeReportLicenceRegistry.getInstance().getDbNames(TradeReportType.fromTradeReportType(spreadType))));
        }
    }

    /**
     * Parses date formats, data passed is a semicolon separated list
     * returns array of date formats
     * throws exception if any of the formats are invalid
     */
    private String[] parseDateFormat(String dateFormat) throws Exception {

        // String.split drops trailing empty strings, so a trailing ';' adds no candidate pattern.
        String[] splitDateArray = dateFormat.split(DATE_PARSE_SEP);

        // Validation returns the accepted patterns rejoined with ';' or throws on the first bad
        // one, so a partial list is never returned.
        String validatedDateString = parseDateFormat(splitDateArray);

        String dateListArray[] = validatedDateString.split(DATE_PARSE_SEP);

        // Trimming comes after validation, so surrounding spaces are checked as literal text but
        // not kept: "dd-MMM; HH:mm" yields "dd-MMM" and "HH:mm".
        for (int i = 0; i < dateListArray.length; i++) {
            dateListArray[i] = Values.trimToNull(dateListArray[i]);
        }

        return dateListArray;
    }

    /**
     * Validates an array of date formats
     * returns them as a semicolon separated list
     * throws exception if any of the formats are invalid
     */
    private String parseDateFormat(String[] validations) throws Exception {
        AppUtils.requireNonEmptyArray(validations);
        StringBuilder dateBuilder = new StringBuilder();

        for (String val : validations) {
            try {
                // SimpleDateFormat throws IllegalArgumentException for a letter it does not know,
                // such as 'q'; the catch below logs and rethrows it.
                SimpleDateFormat sdf = new SimpleDateFormat(val);
                String sdfDate = sdf.format(new Date());
                // A pattern whose formatted output equals its own text holds no date letters, such
                // as "---" or an empty entry between two semicolons, and is rejected; "dd-MMM"
                // formats to a day and a month abbreviation and is kept.
                if (!Values.equalsNullSafe(sdfDate, val)) {
                   dateBuilder.append(val).append(DATE_PARSE_SEP);
                } else {
                    throw new Exception("Invalid format pattern " + val);
                }
            } catch (Exception e) {
                // Logs the pattern through LogSanitizer and rethrows, which ends construction
                // through the generic catch.
                logger.error("failed to validate format pattern " + LogSanitizer.sanitizeString(val), e.getMessage());
                throw e;
            }
        }
        return dateBuilder.toString();
    }

    /**
     * Splits on ',' then '=' and maps the trimmed integer code to the trimmed text, so "1=O, 2=C"
     * gives {1="O", 2="C"}. A pair without exactly one '=' throws IllegalArgumentException,
     * including the single empty pair of an empty string; a non-integer code throws
     * NumberFormatException; a repeated code keeps the last text.
     */
    private Map parseOpenCloseValues(String openCloseFieldValues) {
        Map ret = new HashMap();
        String[] pairs = openCloseFieldValues.split(",");
        for (String pair : pairs) {
            final String[] keyValue = pair.split("=");
            if (keyValue.length != 2) {
                throw new IllegalArgumentException("Wrong open close parameter value format: " + openCloseFieldValues);
            }
            ret.put(Integer.parseInt(keyValue[0].trim()), keyValue[1].trim());
        }
        return ret;
    }

    /**
     * Rebuilds allTactics from defaultTactics, then appends GHOST, ALGO, STOP, MLM and IOC_CROSS
     * in that order, each only when its exchange list is non-empty.
     */
    private void setAllTactics() {
        allTactics.clear();
        for (Object s : defaultTactics) {
            allTactics.add((String) s);
        }
        
        if (TACTICS_GHOST_EXCHANGES.size() > 0) {
            allTactics.add(OrderType.GHOST.getKey());
        }
        if (TACTICS_ALGO_EXCHANGES.size() > 0) {
            allTactics.add(OrderType.ALGO.getKey());
        }

        // specific exchanges
        if (TACTICS_STOP_EXCHANGES.size() > 0) {
            allTactics.add(OrderType.STOP.getKey());
        }
        if (MLM_VALID_EXCHANGES.size() > 0) {
            allTactics.add(OrderType.MLM.getKey());
        }
        // IOC_CROSS belongs to this group, which is why loadTactics strips it from the wholesale
        // list it receives.
        if (TACTICS_IOC_CROSS_EXCHANGES.size() > 0) {
            allTactics.add(CrossType.IOC_CROSS.getKey());
        }
    }

    /**
     * Clears and refills the second group in a fixed order, adding each order type only when its
     * exchange list is non-empty; with every list empty the group stays empty.
     */
    private void setAllOtherTactics() {
        allOtherTactics.clear();
        if (TACTICS_MIT_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.MIT.getKey());
        }
        if (TACTICS_WITH_A_TICK_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.WITH_A_TICK.getKey());
        }
        if (TACTICS_TWAP_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.TWAP.getKey());
        }
        if (TACTICS_VWAP_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.VWAP.getKey());
        }
        if (TACTICS_OCO_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.OCO.getKey());
        }
        if (TACTICS_OCOSINGLE_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.OCO_SINGLE.getKey());
        }
        if (TACTICS_PEG_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.PEG.getKey());
        }
        if (TACTICS_LINKED_PEG_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.LINKED_PEG.getKey());
        }
        if (TACTICS_LINKED_INSTRUMENT_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.LINKED_INSTRUMENT.getKey());
        }
        if (TACTICS_OPENTS_LINKED_INSTRUMENT_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.OPENTS_LINKED_INSTRUMENT.getKey());
        }
        if (TACTICS_PERCENT_VOLUME_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.PERCENT_VOLUME.getKey());
        }
        if (TACTICS_CROSS_EXCHANGES.size() > 0) {
            allOtherTactics.add(OrderType.CROSS.getKey());
        }

    }

    /**
     * Wholesale group: the OTC cross types, exchange cross, professional, asset allocation and
     * both RFX sides, each present only when its list is non-empty.
     */
    private void setWholesaleTactics() {
        wholesaleTactics.clear();
        if (TACTICS_AGAINST_ACTUAL_EXCHANGES.size() > 0) {
            wholesaleTactics.add(CrossType.AGAINST_ACTUAL.getKey());
        }
        if (TACTICS_EXCHANGE_FOR_SWAP_EXCHANGES.size() > 0) {
            wholesaleTactics.add(CrossType.EXCHANGE_FOR_SWAP.getKey());
        }
        if (TACTICS_BASIS_EXCHANGES.size() > 0) {
            wholesaleTactics.add(CrossType.BASIS.getKey());
        }
        if (TACTICS_BLOCK_EXCHANGES.size() > 0) {
            wholesaleTactics.add(CrossType.BLOCK.getKey());
        }
        if (TACTICS_GUARANTEED_CROSS_EXCHANGES.size() > 0) {
            wholesaleTactics.add(CrossType.GUARANTEED_CROSS.getKey());
        }
        if (TACTICS_EXCHANGE_CROSS_EXCHANGES.size() > 0) {
            wholesaleTactics.add(CrossType.EXCHANGE_CROSS.getKey());
        }
        if (TACTICS_PROFESSIONAL_EXCHANGES.size() > 0) {
            wholesaleTactics.add(OrderType.PROFESSIONAL.getKey());
        }
        if (TACTICS_ASSET_ALLOCATION_EXCHANGES.size() > 0) {
            wholesaleTactics.add(OrderType.ASSET_ALLOCATION.getKey());
        }
        if (OFF_EXCHANGE_RFX_INITIATOR_EXCHANGES.size() > 0) {
            wholesaleTactics.add(CrossType.RFX_INITIATOR.getKey());
        }
        if (OFF_EXCHANGE_RFX_REACTOR_EXCHANGES.size() > 0) {
            wholesaleTactics.add(CrossType.RFX_REACTOR.getKey());
        }
    }

    /**
     * Adds the SINGLE and CROSS descriptions, matching the keys setTradeReportExchange used in
     * tacticsExchanges.
     */
    private void setTradeReportTactics() {
        tradeReportTactics.clear();
        if (TACTICS_TRADE_REPORT_SINGLE_EXCHANGES.size() > 0) {
            tradeReportTactics.add(SpreadType.SINGLE.getDescription());
        }
        if (TACTICS_TRADE_REPORT_CROSS_EXCHANGES.size() > 0) {
            tradeReportTactics.add(SpreadType.CROSS.getDescription());
        }
    }

    /**
     * NONE is the one default tactic; loadAllTactics later swaps it to index 0.
     */
    private void setDefaultTactics() {
        defaultTactics.clear();
        defaultTactics.add(OrderType.NONE.getKey());
    }

    // exchange lists that name GLOBEX also get CME
    private <T> T getConfigValue(Class<T> valueType, String key, Object defaultValue) {
        Object value;
        value = mConfig.getValue(valueType, key, defaultValue);
        // Applies to String arrays whether configured or taken from the default:
        // {"GLOBEX","EUREX"} becomes {"GLOBEX","EUREX","CME"}. CME is appended even when it is
        // already listed.
        if (value instanceof String[] && value != null) {
            List stringAsList = Arrays.asList((String[]) value);
            if (stringAsList.contains("GLOBEX")) {
                String[] toAdd = {"CME"}; 
                value = ObjectArrays.concat((String[])value, toAdd, String.class);
            }
        }
        // Unchecked cast: because of erasure, a value of the wrong type only fails with
        // ClassCastException where the caller assigns it.
        return (T) value;
    }

    /**
     * Reads through getValidatedValue with the given validator and does not apply the GLOBEX rule.
     */
    private <T> T getConfigValue(Class<T> valueType, ValueValidator validator, String key, Object defaultValue) {
        Object value;
        value = mConfig.getValidatedValue(valueType, validator, key, defaultValue);
        return (T) value;
    }
    
    /**
     * Leaves strikePrecisionMap null when FORMAT_STRIKE_EXCHANGES is null. Each comma-separated
     * entry must match EXCH:D or M:O, P, OP or PO using upper-case letters and digits, so
     * "EUREX:D:OP" stores EUREX to "DOP". Entries are not trimmed, so a space after a comma fails
     * the match; one bad entry throws IllegalArgumentException and fails construction.
     */
    private void parseStrikePrecisionParams() {
        if (null != FORMAT_STRIKE_EXCHANGES) {
            String entry = FORMAT_STRIKE_EXCHANGES;
            strikePrecisionMap = new HashMap();
            // parse
            for (String str : entry.split(",")) {
                // regex check
                if (!str.matches("[A-Z0-9]*:[DM]:(OP|PO|O|P)")) {
                    throw new IllegalArgumentException(
                            "Incorrect param FORMAT_STRIKE_EXCHANGES " + entry
                                    + " must be of format <Exchange>:<M or D>:<O or P or both>");
                } else {
                    // parse
                    String[] values = str.split(":");
                    String exch = values[0];
                    String mtype = values[1];
                    String cpType = values[2];
                    // Type and option codes are joined without a separator, e.g. "M" and "P" give
                    // "MP".
                    strikePrecisionMap.put(exch.toUpperCase(), (mtype + cpType));
                }
            }
        }
    }

    /**
     * Must run after PRICE_SERVICE is assigned; the manager builds the per-exchange feeds from it
     * and logs through this class's logger.
     */
    private void parsePriceServerParam() {
        PriceFeedManager mgr = new PriceFeedManager(PRICE_SERVICE, logger);
        exchangeIdPriceFeeds = mgr.getFeeds();
    }

    /**
     * Returns the field's own array, so changes made by a caller are seen here too.
     */
    public final ExchangePriceFeed[] getExchangeIdPriceFeeds() {
        return exchangeIdPriceFeeds;
    }

    /**
     * Returns null when FORMAT_STRIKE_EXCHANGES is unset.
     */
    public final Map getStrikePrecisionMap() {
        return strikePrecisionMap;
    }

    /**
     * Looks up "EDU_" plus the table name, so "ORDERS" reads "EDU_ORDERS", falling back to
     * "UNKNOWN".
     */
    public final synchronized String getEducationDescription(String tableName) {
        String defaultDescription = "UNKNOWN";
        String description = mConfig.getValue(String.class, "EDU_" + tableName, defaultDescription);
        return description;
    }

    /**
     * Get the singleton instance. UserSettings must be initialised first or an error is
     * thrown.
     *
     * @return the instance
     */
    public static synchronized UserSettings getInstance() {
        // Throws an Error rather than an Exception, so ordinary catch (Exception) blocks do not
        // intercept it.
        if (INSTANCE == null) {
            throw new ExceptionInInitializerError("UserSettings must be initialised before use");
        }
        return INSTANCE;
    }

    /**
     * Creates the singleton instance of UserSettings if it does not exist yet.
     */
    public static synchronized void initialise() {
        // A second call keeps the existing instance and its configuration; call destroy first to
        // load again.
        if (INSTANCE == null) {
            // The configuration comes from ConfigManager.load with a fresh RuntimeState.
            Configuration2 config = ConfigManager.load(new RuntimeState());
            INSTANCE = new UserSettings(config);
        }
    }

    /**
     * Creates an instance of UserSettings from the default configuration.
     *
     * @return the default user settings
     */
    public static UserSettings getDefaultUserSettings() {
        // create the default configuration.
        Configuration2 config = new PropertyFileConfiguration(new String[0]);
        // Builds a separate instance from an empty property file list. It is not stored as the
        // singleton, but its constructor still replaces PriceHelper's shared instance and may set
        // ExchangeId lists.
        return new UserSettings(config, true);
    }

    /**
     * Creates an instance of UserSettings from the given configuration.
     *
     * @param pConfig configuration to use
     * @return the user settings based on the passed in configuration
     */
    public static UserSettings getDefaultUserSettings(Configuration2 pConfig) {
        // Not stored as the singleton; construction has the same global side effects as the other
        // factory.
        return new UserSettings(pConfig, true);
    }

    /**
     * Destroys the singleton.
     */
    public static synchronized void destroy() {
        // Does nothing when no singleton exists; instances made by getDefaultUserSettings are not
        // touched.
        if (INSTANCE != null) {            
            // clear the price feeds
            if (INSTANCE.exchangeIdPriceFeeds != null) {
                // Clears the exchanges held by each of the singleton's price feeds before the
                // singleton is dropped.
                for (ExchangePriceFeed feed : INSTANCE.exchangeIdPriceFeeds) {
                    feed.clearExchanges();
                }
            }
            INSTANCE = null;
            // Resets ConfigManager so the next initialise loads the configuration anew.
            ConfigManager.reset();    
        }
    }
         
    /**
     * Changes only the runtime colour, while KOE_BUY_COLOUR keeps the configured one; the setter
     * is not synchronized.
     */
    public final void setKOEBuyColour(Color buyColour){
        KOE_BUY_COLOUR_RUNTIME = buyColour;
    }

    /**
     * Returns the configured colour until setKOEBuyColour has been called.
     */
    public final Color getKOEBuyColour(){
        return KOE_BUY_COLOUR_RUNTIME;
    }
    
    /**
     * Changes only the runtime colour, while KOE_SELL_COLOUR keeps the configured one.
     */
    public final void setKOESellColour(Color sellColour){
        KOE_SELL_COLOUR_RUNTIME = sellColour;
    }

    public final Color getKOESellColour(){
        return KOE_SELL_COLOUR_RUNTIME;
    }
    
    // Support for exchange stops
    private void parseExchangeStopsParam() {
        // Any exception while parsing is logged and swallowed, so a malformed EXCHANGE_STOPS
        // leaves exchangeStops holding the entries parsed so far instead of failing construction.
        try {
            exchangeStops = new HashMap();
            InstrumentBucket config = new InstrumentBucket();
            if (EXCHANGE_STOPS != null) {
                String[] exStopsArr = Strings.splitTrimmed(EXCHANGE_STOPS, ",");
                for (String exStop : exStopsArr) {
                    String[] exStopFields = Strings.splitTrimmed(exStop, ":");
                    // An entry without a ':' part, such as a bare "EUREX", is skipped and gets no
                    // ExchangeStop.
                    if(exStopFields.length > 1) {                        
                        config = new InstrumentBucket();
                        String exchStr = exStopFields[0];
                        // The label is upper-cased, but the map key stored at the end keeps the
                        // case written in the setting, so getExchangeStop must be called with that
                        // exact case.
                        config.label = exchStr.toUpperCase();
                        // Both flags start DISABLED, so a missing MKT or LMT field means NO; MKT
                        // drives primary and LMT drives secondary.
                        config.primary = Toggle2.DISABLED;     // MKT
                        config.secondary = Toggle2.DISABLED;   // LMT
                        // The fields after the exchange are KEY=VALUE, compared
                        // case-insensitively; fields without '=' and keys other than MKT and LMT
                        // are ignored. "LME:LMT=YES:MKT=NO" gives secondary ENABLED and primary
                        // DISABLED.
                        for (int i = 1; i < exStopFields.length; i++) {
                            String[] params = Strings.splitTrimmed(exStopFields[i], "=");
                            if(params.length > 1) {
                                String paramKey = params[0];
                                String paramValue = params[1];
                                // set the value according to the key
                                if (Values.equalsIgnoreCaseNullSafe(paramKey, "mkt")) {
                                    if (Values.equalsIgnoreCaseNullSafe(paramValue, "yes")) {
                                        config.primary = Toggle2.ENABLED;
                                    }
                                    // mkt = no (default)
                                    else if (Values.equalsIgnoreCaseNullSafe(paramValue, "no")) {
                                        config.primary = Toggle2.DISABLED;
                                    }
                                    // unknown value {default handling}
                                    else {
                                        // A value other than yes or no is warned about and treated
                                        // as NO.
                                        logger.warn("Invalid MKT value '" + LogSanitizer.sanitizeString(paramValue) + "' in EXCHANGE_STOPS for exchange "
                                                + LogSanitizer.sanitizeString(config.label) + " - defaulting to NO");
                                        config.primary = Toggle2.DISABLED;
                                    }
                                } else if (Values.equalsIgnoreCaseNullSafe(paramKey, "lmt")) {
                                    if (Values.equalsIgnoreCaseNullSafe(paramValue, "yes")) {
                                        config.secondary = Toggle2.ENABLED;
                                    }
                                    // lmt = no (default)
                                    else if (Values.equalsIgnoreCaseNullSafe(paramValue, "no")) {
                                        config.secondary = Toggle2.DISABLED;
                                    }
                                    // unknown value {default handling}
                                    else {
                                        logger.warn("Invalid LMT value '" + LogSanitizer.sanitizeString(paramValue) + "' in EXCHANGE_STOPS for exchange "
                                                + LogSanitizer.sanitizeString(config.label) + " - defaulting to NO");
                                        config.secondary = Toggle2.DISABLED;
                                    }
                                }
                            }
                        }
                        // A repeated exchange replaces its earlier entry.
                        exchangeStops.put(exchStr, new ExchangeStop(config));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Unable to parse EXCHANGE_STOPS", e);
        }
    }

    /**
     * @param exchangeName DB name of an exchange
     * @return the exchange stop configuration
     */
    @Override
    public final ExchangeStop getExchangeStop(String exchangeName) {
        // Returns null for an exchange that has no parsed entry.
        return (ExchangeStop) exchangeStops.get(exchangeName);
    }
    
    /**
     * Each entry must be EXCHANGE=code. The AppUtils require helpers are given messages for a
     * wrong shape, an exchange unknown to fromDbName, a code unknown to ModalityValues and a LIMIT
     * modality; a non-integer code throws NumberFormatException from parseInt. A repeated exchange
     * keeps its last modality.
     */
    private Map parseDefaultMarketModality(String[] defaultMarketModalities) {
        Map exchangeModalities = new HashMap();
        for (String exchangeModality : defaultMarketModalities) {
            String[] exchModality;
            // The assignment inside the check splits the entry so that exchModality can be used
            // afterwards.
            AppUtils.requireTrueWithMessage((exchModality = exchangeModality.split("=")).length == 2,
                "Default market exchange modality wrong format: " + exchangeModality);
            ObvevexExchange exchange;
            AppUtils.requireNonNullWithMessage(exchange = ObvevexExchange.fromDbName(exchModality[0].trim()),
                "Default market modality exchange unknown: " + exchModality[0]);
            Modality modality;
            AppUtils.requireNonNullWithMessage(modality = (Modality) ModalityValues.getInstance().lookupEnum(Integer.parseInt(exchModality[1].trim())),
                "Default market exchange modality unknown: " + exchModality[1]);
            AppUtils.requireTrueWithMessage(modality != Modality.LIMIT, "Default market exchange modality cannot be LIMIT");
            exchangeModalities.put(exchange, modality);
        }
        return exchangeModalities;
    }

    /**
     * Splits on ';' into EXCHANGE=c1,c2 entries and maps the exchange to the set of modalities
     * looked up from the trimmed integer codes, so "EUREX=1,2" yields one set of two lookups.
     * Entries with no '=' or a blank right-hand side add nothing; a non-integer code throws
     * NumberFormatException.
     */
    private Map parseModalityFilter (String param) {
        Map values = new HashMap();
        String[] exchModalityArr = param.split(";");
        for (String exchModality : exchModalityArr) {
            String[] exchMod = exchModality.split("=");
            ObvevexExchange obvevexExch = ObvevexExchange.fromDbName(exchMod[0].trim());
            if (exchMod.length > 1 && Values.isNotBlank(exchMod[1]))  {
                String[] modStr = exchMod[1].split(",");
                Set modalities = new HashSet();
                for (String mod : modStr) {
                    Modality modality = (Modality) ModalityValues.getInstance().lookupEnum(Integer.parseInt(mod.trim()));
                    modalities.add(modality);
                }
                values.put(obvevexExch, modalities);
            }
        }
        return values;
    }

    /**
     * Same shape as parseModalityFilter, but the values are TriggerPriceType descriptions: the
     * default MEFF entry maps MEFF to up to six types, one for each description fromDescription
     * knows. Descriptions are not trimmed, and any for which fromDescription returns null are
     * dropped. Static, so it can parse a string without an instance.
     */
    public static Map parseStopReferencePriceFilter (String param) {
        Map values = new HashMap();
        String[] exchModalityArr = param.split(";");
        for (String exchModality : exchModalityArr) {
            String[] exchMod = exchModality.split("=");
            ObvevexExchange obvevexExch = ObvevexExchange.fromDbName(exchMod[0].trim());
            if (exchMod.length > 1 && Values.isNotBlank(exchMod[1]))  {
                String[] modStr = exchMod[1].split(",");
                Set modalities = new HashSet();
                for (String mod : modStr) {
                    TriggerPriceType refPrice = TriggerPriceType.fromDescription(mod);
                    if (null != refPrice) {
                        modalities.add(refPrice);
                    }
                }
                values.put(obvevexExch, modalities);
            }
        }
        return values;
    }
    /**
     * Passes straight to mConfig, so unlike getConfigValue it adds no CME entry for GLOBEX.
     */
    public final Object getSetting(Class valueType, String key, Object defaultValue) {
        return mConfig.getValue(valueType, key, defaultValue);
    }

    /**
     * Reads the configuration of the singleton from getInstance, not this instance's mConfig, so
     * it throws ExceptionInInitializerError before initialise has run.
     */
    public  final Configuration2 getConfiguration(){
        return getInstance().mConfig;
    }

    /**
     * True exactly when a PRICE_SERVICE config was loaded, which the constructor does for any
     * non-null PRICE_SERVICE name.
     */
    public final boolean newSLCPricesEnabled() {
        if (null != PRICE_SERVICE) {
            return true;
        }
        return false;
    }

    /**
     * True when any of the futures, options or matrix tabs is enabled.
     */
    public final boolean marketWatchExtraTabsEnabled() {
        // if any of the extra tabs are enabled
        return MARKET_WATCH_FUTURES_ENABLED || MARKET_WATCH_OPTIONS_ENABLED || MARKET_WATCH_MATRIX_ENABLED;
    }

    /**
     * Applies a saved ordering. IOC_CROSS is first removed from the caller's wholesale list, which
     * mutates that list. Then all four new lists are computed before any group is cleared, because
     * each load method reads the current allTactics, allOtherTactics, wholesaleTactics and
     * tradeReportTactics; clearing first would discard every tactic.
     */
    public final void loadTactics(List exchangesAllTactics, List exchangesAllOtherTactics, List exchangesWholesaleTactics, List exhanceTradeReportTactics){
       // IOC CROSS is kept in the all tactics list, so it is dropped from the wholesale list
       if(exchangesWholesaleTactics.contains(CrossType.IOC_CROSS.getKey())){
           exchangesWholesaleTactics.remove(CrossType.IOC_CROSS.getKey());
       }

        List tempTactics = loadAllTactics(exchangesAllTactics, exchangesAllOtherTactics, exchangesWholesaleTactics, exhanceTradeReportTactics);
        List tempOtherTactics = loadAllOtherTactics(exchangesAllTactics, exchangesAllOtherTactics, exchangesWholesaleTactics, exhanceTradeReportTactics);
        List tempWholesale = loadWholesaleTactics(exchangesAllTactics, exchangesAllOtherTactics, exchangesWholesaleTactics, exhanceTradeReportTactics);
        List tempTradeReport = loadTradeReportTactics(exchangesAllTactics, exchangesAllOtherTactics, exchangesWholesaleTactics, exhanceTradeReportTactics);

        // Only after all four results exist are the groups cleared and refilled in place, keeping
        // the same list objects.
        allTactics.clear();
        allOtherTactics.clear();
        wholesaleTactics.clear();
        tradeReportTactics.clear();

        for (Object tempTactic : tempTactics) {
            allTactics.add((String) tempTactic);
        }

        for (Object tempOtherTactic : tempOtherTactics) {
            allOtherTactics.add((String) tempOtherTactic);
        }

        for (Object tempWholesaleTactic : tempWholesale) {
            wholesaleTactics.add((String) tempWholesaleTactic);
        }

        for (Object tempTradeReportTactic : tempTradeReport) {
            tradeReportTactics.add((String) tempTradeReportTactic);
        }
    }

    /**
     * First keeps the saved entries that are still known in any current group, in saved order, so
     * a tactic can move between groups and a disabled one is dropped; then appends current
     * allTactics entries missing from all four saved lists. Example: current [NONE, GHOST, STOP]
     * and saved [STOP, MIT], with MIT in allOtherTactics, give [STOP, MIT, NONE, GHOST], and the
     * swap makes it [NONE, MIT, STOP, GHOST].
     */
    public final List loadAllTactics(List exchangesAllTactics, List exchangesAllOtherTactics, List exchangesWholesaleTactics, List exhanceTradeReportTactics) {
        List temp = new ArrayList();
        for (Object tactic : exchangesAllTactics) {
            if (allTactics.contains((String) tactic)
                    || allOtherTactics.contains((String) tactic)
                    || wholesaleTactics.contains((String) tactic)
                    || tradeReportTactics.contains((String) tactic)) {
                temp.add((String) tactic);
            }
        }

        for (Object able_tactic : allTactics) {
            if (!exchangesAllTactics.contains((String) able_tactic)
                    && !exchangesAllOtherTactics.contains((String) able_tactic)
                    && !exchangesWholesaleTactics.contains((String) able_tactic)
                    && !exhanceTradeReportTactics.contains((String) able_tactic)) {
                temp.add((String) able_tactic);
            }
        }

        // NONE must be in the result, since indexOf returns -1 otherwise and swap throws
        // IndexOutOfBoundsException. The swap moves the former first element to NONE's old place
        // rather than shifting the others.
        Collections.swap(temp, 0, temp.indexOf(OrderType.NONE.getKey()));
        return temp;

    }

    /**
     * Same merge for the second group: saved entries known in any group, then current
     * allOtherTactics entries absent from every saved list, with no reordering afterwards.
     */
    public final List loadAllOtherTactics(List exchangesAllTactics, List exchangesAllOtherTactics, List exchangesWholesaleTactics, List exhanceTradeReportTactics) {
        List temp = new ArrayList();

        for (Object tactic : exchangesAllOtherTactics) {
            if (allOtherTactics.contains((String) tactic)
                    || allTactics.contains((String) tactic)
                    || wholesaleTactics.contains((String) tactic)
                    || tradeReportTactics.contains((String) tactic)) {
                temp.add((String) tactic);
            }
        }

        for (Object able_tactic : allOtherTactics) {
            if (!exchangesAllTactics.contains((String) able_tactic)
                    && !exchangesAllOtherTactics.contains((String) able_tactic)
                    && !exchangesWholesaleTactics.contains((String) able_tactic)
                    && !exhanceTradeReportTactics.contains((String) able_tactic)) {
                temp.add((String) able_tactic);
            }
        }

        return temp;
    }

    /**
     * Same merge for the wholesale group, starting from the saved wholesale list.
     */
    public final List loadWholesaleTactics(List exchangesAllTactics, List exchangesAllOtherTactics, List exchangesWholesaleTactics, List exhanceTradeReportTactics) {
        List temp = new ArrayList();

        for (Object tactic : exchangesWholesaleTactics) {
            if (wholesaleTactics.contains((String) tactic)
                    || allOtherTactics.contains((String) tactic)
                    || allTactics.contains((String) tactic)
                    || tradeReportTactics.contains((String) tactic)) {
                temp.add((String) tactic);
            }
        }

        for (Object wholesale_tactic : wholesaleTactics) {
            if (!exchangesAllTactics.contains((String) wholesale_tactic)
                    && !exchangesAllOtherTactics.contains((String) wholesale_tactic)
                    && !exchangesWholesaleTactics.contains((String) wholesale_tactic)
                    && !exhanceTradeReportTactics.contains((String) wholesale_tactic)) {
                temp.add((String) wholesale_tactic);
            }
        }

        return temp;
    }

    /**
     * Same merge for the trade report group, starting from the saved trade report list.
     */
    public final List loadTradeReportTactics(List exchangesAllTactics, List exchangesAllOtherTactics, List exchangesWholesaleTactics, List exhanceTradeReportTactics) {
        List temp = new ArrayList();

        for (Object tactic : exhanceTradeReportTactics) {
            if (wholesaleTactics.contains((String) tactic)
                    || allOtherTactics.contains((String) tactic)
                    || allTactics.contains((String) tactic)
                    || tradeReportTactics.contains((String) tactic)) {
                temp.add((String) tactic);
            }
        }

        for (Object wholesale_tactic : tradeReportTactics) {
            if (!exchangesAllTactics.contains((String) wholesale_tactic)
                    && !exchangesAllOtherTactics.contains((String) wholesale_tactic)
                    && !exchangesWholesaleTactics.contains((String) wholesale_tactic)
                    && !exhanceTradeReportTactics.contains((String) wholesale_tactic)) {
                temp.add((String) wholesale_tactic);
            }
        }

        return temp;
    }

    /**
     * Replaces the group with the given keys in the given order; each element must be a String or
     * the cast throws ClassCastException.
     */
    public final void updateAllTactics(List tacticsToSave) {
        allTactics.clear();
        for (Object tactic : tacticsToSave) {
            allTactics.add((String) tactic);
        }
    }


    /**
     * Replaces the second group under the same rules as updateAllTactics.
     */
    public final void updateAllOtherTactics(List otherTacticsToSave) {
        allOtherTactics.clear();
        for (Object otherTactic : otherTacticsToSave) {
            allOtherTactics.add((String) otherTactic);
        }
    }


    /**
     * Replaces the wholesale group under the same rules as updateAllTactics.
     */
    public final void updateWholesaleTactics(List wholesaleTacticsToSave) {
        wholesaleTactics.clear();
        for (Object wholesaleTactic : wholesaleTacticsToSave) {
            wholesaleTactics.add((String) wholesaleTactic);
        }
    }


    /**
     * Replaces the trade report group under the same rules as updateAllTactics.
     */
    public final void updateTradeReportTactics(List tradeReportsToSave) {
        tradeReportTactics.clear();
        for (Object tradeReportTactic : tradeReportsToSave) {
            tradeReportTactics.add((String) tradeReportTactic);
        }
    }

    /**
     * Returns a new array, so callers cannot change the group through it.
     */
    public final String[] getAllTactics(){
        return (String[]) allTactics.toArray(new String[allTactics.size()]);
    }

    public final String[] getAllOtherTactics(){
        return (String[]) allOtherTactics.toArray(new String[allOtherTactics.size()]);
    }

    public final String[] getWholesaleTactics(){
        return (String[]) wholesaleTactics.toArray(new String[wholesaleTactics.size()]);
    }

    public final String[] getTradeReportTactics(){
        return (String[]) tradeReportTactics.toArray(new String[tradeReportTactics.size()]);
    }

    /**
     * Copy of defaultTactics, which holds the NONE key.
     */
    public final String[] getDefaultTactics() {
        return (String[]) defaultTactics.toArray(new String[defaultTactics.size()]);
    }


    /**
     * Keys are OrderType or CrossType keys or SpreadType descriptions; an unknown key returns
     * null, and most returned lists are fixed-size.
     */
    public final List getTacticsExchanges(String orderTypeDefaultVal){
        return (List) tacticsExchanges.get(orderTypeDefaultVal);
    }

    /**
     * True when PARENT_CHILD_EXCHANGES is non-empty; the constructor calls this, so that list must
     * be assigned first.
     */
    public final boolean isParentChildEnabled() {
        if(!PARENT_CHILD_EXCHANGES.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
	
    /**
     * True when BROADCASTER_SERVICE was loaded, which the constructor does for a non-blank
     * configured name.
     */
    public final boolean isBroadcasterEnabled() {
	if(BROADCASTER_SERVICE != null){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Matches the exchange's db name against the configured list; a null exchange throws
     * NullPointerException.
     */
    public final boolean isAutoCreateClientOrderEnabled(ObvevexExchange exchangeId) {
        return Values.containsItem(AUTO_CREATE_CLIENT_ORDER_EXCHANGES, exchangeId.getDbName());
    }

    /**
     * Matches the exchange's db name against MIFID2_EXCHANGES; a null exchange throws
     * NullPointerException.
     */
    public final boolean isMifid2Exchange(ObvevexExchange exchangeId) {
        return Values.containsItem(MIFID2_EXCHANGES, exchangeId.getDbName());
    }

    /**
     * True when MIFID2_EXCHANGES is non-empty, which holds by default because
     * MIFID2_DEFAULT_EXCHANGES has entries.
     */
    public final boolean isMifid2Enabled() {
        if(!MIFID2_EXCHANGES.isEmpty()) {
            return true;
        } else{
            return false;
        }
    }

    /**
     * Returns the map built from STOP_REFERENCE_PRICE at construction, the same object on every
     * call.
     */
    public final Map getRefPriceMap() {
        return refPriceMap;
    }

    /**
     * Maps each BULK_MODES code through AllocationMethod.fromValue to its description, keeping
     * order; the default yields one description, PRO_RATA's.
     */
    public final List getAllocationType(){
        List newAllocationTypes = new ArrayList();
        for (int i = 0; i < BULK_MODES.size(); i++) {
            // A code that fromValue resolves to null makes the getDescription call throw
            // NullPointerException.
            AllocationMethod allocationType = AllocationMethod.fromValue((Integer) BULK_MODES.get(i));
            newAllocationTypes.add(allocationType.getDescription());
        }
        return newAllocationTypes;
    }
}
