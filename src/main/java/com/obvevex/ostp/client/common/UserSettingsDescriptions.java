/*
 * Holds a flat set of public static final String constants, each a human-readable description of
 * one user setting, grouped loosely by feature area with blank lines and a few section comments.
 * The class has no state besides these constants and no behaviour. Nothing here reads, validates
 * or links settings, so the value formats and dependencies spelled out in the texts are
 * documentation only. Every value is a compile-time constant, so the Java compiler copies the text
 * into each class that references it; after rewording a description, those classes must be
 * recompiled to pick up the new text.
 */
package com.obvevex.ostp.client.common;

/**
 * Class provides access to fields describing UserSettings
 *
 */
public final class UserSettingsDescriptions {
    /**
     * The private constructor is the only constructor and the class is final, so no instance or
     * subclass can be created outside this class, and the constants are reached only through the
     * static fields.
     */
    private UserSettingsDescriptions() {}

    /**
     * The field name is the identifier that referencing code compiles against, while the value is
     * free text. Renaming a field breaks its callers at compile time; editing only the text
     * changes nothing but the string those callers receive.
     */
    public static final String ORDER_TICKET_MENU_ENABLED = "Enable/Disable Order Ticket Menu Item";
    /**
     * String literals joined with + form one constant expression that the compiler folds into a
     * single string, so a long description can be split across source lines at no run-time cost.
     * The trailing space inside the first literal is what keeps the joined words apart.
     */
    public static final String PREMATURE_RFQ_EXPIRE_SECONDS = "How long to wait before an RFQ received prematurely expires, " +
        "i.e. no longer monitored";
    /**
     * Read together with PREMATURE_RFQ_EXPIRE_SECONDS, which gives the lifetime of a prematurely
     * received RFQ, this text gives the check interval, both in seconds. For example, a check of 5
     * and an expiry of 60 would mean about twelve checks before such an RFQ stops being monitored.
     */
    public static final String PREMATURE_RFQ_CHECK_SECONDS = "How often to check premature RFQs";
    /**
     * Units differ between similar refresh settings. This one is in seconds, while
     * MARKET_WATCH_REFRESH_MILLIS below is in milliseconds, as the name suffixes and the texts
     * both state. A value of 2 here means two seconds, but 500 for the Market Watch means half a
     * second.
     */
    public static final String EXECUTION_BOOK_REFRESH_SECONDS = "Execution book refresh interval in seconds";
    public static final String MARKET_WATCH_REFRESH_MILLIS = "Market Watch refresh interval in milli-seconds";
    public static final String LOG_V5_MESSAGES_ENABLED = "Log received V5 messages - may impact performance";
    public static final String COMBO_CREATOR_FX_ENABLED = "Enables/disables combo creator FX trading";
    public static final String COMBO_DEPTH_ENABLED = "Enables/disables combo depth of market calculation";
    /**
     * Both create-market timeouts, this one and CREATE_MARKET_REQUEST_TIMEOUT_SEC, are stated in
     * seconds, and the _SEC suffix in each name matches that unit.
     */
    public static final String CREATE_MARKET_DB_POLLING_TIMEOUT_SEC = "Set the create market Database polling timeout in seconds";
    public static final String CREATE_MARKET_REQUEST_TIMEOUT_SEC = "Set the create market request timeout in seconds";
    public static final String DEPTH_LEVEL_MAX = "Set Max Depth level";
    public static final String ORDER_BOOK_AMEND_POPUP_ENABLED = "Enables/disables Amend popup";
    public static final String CARE_ORDER_SUPERVISION_ENABLED = "Enables/disables full care order supervision";
    public static final String COMBO_CREATE_MARKET_ENABLED = "Enables/disables Combo Creator";
    /**
     * One of several per-window instance caps, along with TRADE_TICKER_WINDOW_MAX,
     * DEPTH_VIEW_WINDOW_MAX and LADDER_WINDOW_MAX further down. Each text describes a count of
     * simultaneously open windows, not a size.
     */
    public static final String EXECUTION_BOOK_WINDOW_MAX = "Max Execution Book windows instances count";
    public static final String COMBO_TRADING_ENABLED = "Enables/disables combo trading";
    public static final String COMBO_BOUNDS_CONTROL_ENABLED = "Enables/disables combo bounds control";

    public static final String COMBO_CREATE_MARKET_ORACLE = "Enables/disables creating market in oracle";
    /**
     * The mapping-file and rules-template URL descriptions carry the same warning sentence about
     * custom files, each built from two joined literals.
     */
    public static final String CREATE_MARKET_MAPPING_URL = "Url of volatilities underlying instruments mapping file. " +
        "Custom file is not supported, only to be used in emergency. [12.7]";
    public static final String CREATE_MARKET_RULES_URL = "Url for create market rules template. " +
        "Custom file is not supported, only to be used in emergency. [12.7]";
    /**
     * Describes a list value. Unlike most list settings below, this text does not name the
     * delimiter.
     */
    public static final String CREATE_MARKET_EXCHANGES = "List containg supported create market exchanges. [12.5]";

    // General Front End Settings
    public static final String ACCOUNT_MANDATORY_ENABLED = "If enabled the frontend will only allow traders with account(s) allocated to login.";
    /**
     * The settings from here on form the general front-end group named by the comment above. Their
     * texts mostly follow an "Enables/disables ..." pattern for on/off flags, or a "comma
     * delimited list of exchanges" pattern for per-exchange switches.
     */
    public static final String ADVANCED_ACCOUNT_CHOOSER_ENABLED = "Enables/disables the advanced account chooser.";
    public static final String ALL_EXCHANGES_ENABLED = "If disabled the frontend will only allow trading on exchanges for which there is a price feed.";
    /**
     * The second sentence of this description says the user cannot turn the default-volume option
     * off while the setting is enabled. That restriction lives only in the text; nothing in this
     * class applies it.
     */
    public static final String ALWAYS_DEFAULT_VOLUME = "Enables/disables forcing order entry screens to use the order confirmation default volume. " +
        "The user is unable to turn use default volume off.";
    public static final String AMEND_ACCOUNT_ENABLED = "Enables/disables the account amend from the blotter.";
    /**
     * AMEND_ACCOUNT_EXCHANGES and RFQ_ACCOUNT_EXCHANGES have nearly identical texts, so only the
     * field names tell the two apart when they are shown.
     */
    public static final String AMEND_ACCOUNT_EXCHANGES = "Enables/disables amend account for the specified exchanges";
    public static final String RFQ_ACCOUNT_EXCHANGES = "Enables/disables account for the specified exchanges";
    public static final String SIMPLE_PARENT_ALLOC_ENABLED = "Enables/disables the account amend from the blotter for EDA orders.";
    public static final String APP_TITLE = "The text to be displayed on the Trader window title bar.";
    public static final String ABOUT_MENU_COMPANY_NAME = "The company name to be displayed on the about dialog message.";
    public static final String ARCHIVEVIEWER_ALLOW_TODAY = "Enables/disables including the current day in archive criteria selection.";
    /**
     * Works alongside ARCHIVEVIEWER_ALLOW_TODAY above. This text caps the length of the selected
     * date range, so a value of 7 would allow a range of at most seven days, and the other flag
     * decides whether the current day may be part of it.
     */
    public static final String ARCHIVE_VIEWER_MAX_DAYS = "The maximum number of days allowed in a date range in archive criteria selection.";
    public static final String MAX_WL = "The maximum number of working legs in the combo.";

    public static final String AUTO_REFRESH_ENABLED = "Enables/disables the auto refresh checkbox on the blotter.";
    public static final String AUTO_STOP_ENABLED = "Enables/disables the auto stop manager on the KOE.";
    public static final String BOOK_ORDERS = "Enables/disables the book button on the KOE.";
    public static final String BUNDLES_ENABLED = "Enables/disables trading of bundles.";
    public static final String BULK_ORDERS_ENABLED = "Enables/disables sending Bulk Orders.";
    public static final String CHAT_ENABLED = "Enables/disables the chat client.";
    public static final String CANCEL_VIEWER_ENABLED = "Enables/disables Cancel Viewer.";
    public static final String REPEAT_ORDER_ENABLED = "Enables/disables Repeat Orders function.";
    public static final String CLIENTACC_ENABLED = "Enables/disables loading client accounts from the database.";
    public static final String CLOCK_ENABLED = "Enables/disables the digital clock displayed on the application status bar.";
    public static final String CONDOR_ENABLED = "Enables/disables trading of condors.";
    /**
     * A batch-size count. STATIC_DATA_ACCOUNTS_BATCH_SIZE further down describes the same idea for
     * client accounts, so a value of 500 here would mean contracts are loaded at most 500 per
     * batch.
     */
    public static final String CONTRACT_BATCH_SIZE = "The maximum number of contracts to load when batching.";
    public static final String CSV_REPORTS = "Enables/disables the generation blotter of csv reports.";
    public static final String TRADE_TICKER_ENABLED = "Enables/disables the Trade Ticker viewer.";
    public static final String TRADE_TICKER_WINDOW_MAX = "The maximum number of Trade Ticker viewers which may be displayed at any one time.";
    public static final String DEBUG_ORDER_ENABLED = "Enables/disables debug functions on the Blotter Order Menu.";
    /**
     * Besides the on/off meaning, this text documents a user gesture: double-clicking the position
     * viewer forces a table update when the setting is on.
     */
    public static final String DEBUG_POSITION_VIEWER = "Enables/disables debug functions on the position viewer. DblClicking the PositionViewer will force a table update.";
    public static final String DEBUG_PRICEFEED = "Enables/disables output of debug messages generated by frontend price connectivity.";
    /**
     * The foreground and background colour texts for the Eticket viewer do not state how a colour
     * value is written.
     */
    public static final String DEFAULT_ETICKET_BACKGROUND_RGB = "The default background colour to use for the Eticket viewer.";
    public static final String DEFAULT_ETICKET_RGB = "The default foreground colour to use for the Eticket viewer.";
    /**
     * The text describes a per-exchange value, one default market modality for each exchange, not
     * a single global default.
     */
    public static final String DEFAULT_EXCHANGE_MARKET_MODALITIES = "The default market modality to be used for each specific exchange";
    public static final String DEPTH_VIEW_WINDOW_MAX = "The maximum number of depth, at best and market depth windows which can be displayed at any one time.";
    public static final String DESKTOP_BACKGROUND_COLOR = "The background colour to be used for the desktop.";

    public static final String BROADCASTER_SERVICE = "Broadcaster Service connection";
    public static final String DISPLAY_SERVER_COMPONENT_STATUS = "Enables/disables the display of the status of server components";
    /**
     * The text depends on another setting, PRICESERVER_SLC, which it refers to by name. Only the
     * wording links the two, so renaming either setting means updating this string by hand.
     */
    public static final String ECBOT_128TH_INSTRUMENTS = "A comma delimited list of ECBOT instruments to adjust " +
        "when PRICESERVER_SLC is in use";
    public static final String PARENT_CHILD_STRATEGY_ENABLED = "Enables/disables sending parent for strategy.";
    public static final String MULTI_PARENT_ENABLED = "Enables/disables Multi Parent Selection";
    public static final String ETICKET_EXTERNAL_WINDOW_ENABLED = "Enables/disables the external ETicket window.";
    public static final String ETICKET_TOOLTIP_ENABLED = "Enables/disables tooltips on the eticket window.";

    /**
     * The text defines an entry format: entries separated by commas, with colons separating the
     * exchange from its two YES/NO flags. For example, "A:MKT=YES:LMT=NO,B:MKT=NO:LMT=YES"
     * describes two exchanges, A supporting only market stops and B only limit stops.
     */
    public static final String EXCHANGE_STOPS = "A comma delimited list of [EXCHANGE]:MKT=[YES|NO]:LMT=[YES|NO] " +
        "settings defining which exchanges support stops and whether the exchange supports market or limit stops.";

    /**
     * Each comma-separated entry pairs an exchange with D (divide) or M (multiply), and the list
     * may mix both. For example, "A:D,B:M" divides strike prices for exchange A and multiplies
     * them for B. The text does not state the factor.
     */
    public static final String FORMAT_STRIKE_EXCHANGES = "comma separated list of <ExchangeName>:D or <ExchangeName>:M params " +
        "or a mixture, to specify whether to mulitply or divide strike prices for this exchange";
    /**
     * These three format descriptions say their values are separated by semicolons, unlike the
     * comma delimited exchange lists elsewhere in this class, so anyone writing such a value must
     * use the semicolon.
     */
    public static final String FORMAT_DATE = "String format used to format Date. Values are separated by semicolon. [14.3]";
    public static final String FORMAT_TIME = "String format used to format Time. Values are separated by semicolon. [14.3]";
    public static final String FORMAT_DATE_TIME = "String format used to format Date/Time. Values are separated by semicolon. [14.3]";
    public static final String EXECUTION_BOOK_ENABLED = "Enables/disables the execution book.";
    public static final String FAST_ORDER_ENTRY_ENABLED = "Enables/disables the fast order entry panel on the Contract Viewer.";
    public static final String FILTER_EXCHANGE_VALIDITIES_ENABLED = "Enables/disables loading of trade validities from the database.";
    public static final String FUTURES_CONTRACTS_ONLY = "Enables/disables forcing the application to only load futures contracts.";
    /**
     * Describes free text shown to the user when the gateway is locked for order entry, not an
     * on/off flag.
     */
    public static final String GATEWAY_IN_USE_MESSAGE = "The default message to display when the gateway has been locked for order entry.";
    public static final String HELP_URL = "The url of the web page to show for Trader help.";
    public static final String HISTORIC_POSITION_ENABLED = "Enables/disables displaying the Historic PnL columns on the profit and loss viewer.";
    public static final String HOTKEY_ACCOUNT_CHOOSER_ENABLED = "Enables/disables the Hot Key account chooser.";

    public static final String CLEARING_KEYS_CHOOSER_ENABLED = "Enables/disables the Clearing Keys chooser on the Order Ticket.";
    public static final String HTML_REPORTS = "Enables/disables the output of blotter html reports.";
    /**
     * The iceberg settings are four independent exchange lists: plain, randomised volume, timer
     * and init display. Per the texts, one exchange can appear in several of them to enable each
     * iceberg variant separately.
     */
    public static final String ICEBERG_ORDERS_EXCHANGES = "A comma delimited list of exchanges for which iceberg trades are enabled.";
    public static final String ICEBERG_RANDOMIZE_EXCHANGES = "A comma delimited list of exchanges for which " +
        "randomised volume iceberg trades are enabled.";
    public static final String ICEBERG_TIMER_EXCHANGES = "A comma delimited list of exchanges for which timer iceberg trades are enabled.";
    public static final String ICEBERG_INIT_EXCHANGES = "A comma delimited list of exchanges for which init display iceberg trades are enabled.";
    /**
     * The text requires an absolute URL and lists jpg, jpeg, png and gif as the accepted image
     * formats. The bracketed host in its example is a placeholder for the reader to replace.
     */
    public static final String ICON_IMAGE = "The absolute url (e.g. http://[yourhost]/images/company-icon.gif) of the icon image to display on the Trader windows. Supported image formats: [ jpg, jpeg, png, gif ]";
    /**
     * The text describes a nested format: commas between entries, a semicolon between the exchange
     * and its strategy types, and colons between strategy types. For example, "A;T1:T2,B;T3" gives
     * exchange A two strategy types and exchange B one.
     */
    public static final String IMPLIED_PRICE_EXCHANGES_STRATEGY_TYPES = "A comma delimited list of " +
        "<ExchangeName>;<StrategyType>:<StrategyType> ... which will calculate Calendar implied INS.";
    public static final String IMPORT_ORDER_VIEWER_ENABLED = "Enables/disables the import order viewer.";

    /**
     * The buy and sell colour texts both say the colour applies unless the user has changed it, so
     * each describes only a default.
     */
    public static final String KOE_BUY_COLOUR = "Colour of the KOE when buy is selected (unless changed by the user)";
    public static final String KOE_SELL_COLOUR = "Colour of the KOE when sell is selected (unless changed by the user)";
    public static final String LADDER_ENABLED = "Enables/disables the ladder viewer.";
    /**
     * Ladder refresh is in milliseconds, like the Market Watch refresh, so 250 means a quarter of
     * a second.
     */
    public static final String LADDER_REFRESH_MILLIS = "Ladder refresh interval in milli-seconds";
    public static final String LADDER_WINDOW_MAX = "Max Ladder windows instances count";
    public static final String LADDER_ORDER_MODULE_ENABLED = "Send order from Ladder using the Order Sender Module";
    public static final String LADDER_LOGIN_ENABLED = "Enables/disables the ladder login screen.";

    public static final String LIGHT_SELECTION_BACKGROUND = "Enables/disables using a lighter colour for row selection on the Trader's various tables.";
    public static final String LIMIT_TO_MARKET_ENABLED = "Enables/disables the order amend 'limit to market' option.";
    /**
     * Limit-to-market availability is split into three exchange lists, for plain orders, stops and
     * stop limits. Enabling an exchange for stops does not, by these texts, enable it in the other
     * two lists.
     */
    public static final String LIMIT_TO_MARKET_EXCHANGES = "A comma delimited list of available exchanges the limit to market feature.";
    public static final String LIMIT_TO_MARKET_STOP_EXCHANGES = "A comma delimited list of available exchanges the limit to market feature for stops.";
    public static final String LIMIT_TO_MARKET_STOP_LIMIT_EXCHANGES = "A comma delimited list of available exchanges the limit to market feature for stops limits.";
    //Fixatdl fields and definitions
    public static final String FIXATDL_ENABLED = "FIXATDL_ENABLED";
    /**
     * Part of the FIXATDL group marked by the comment above. These texts are shorter labels rather
     * than full sentences.
     */
    public static final String FIXATDL_TIME_FIELDS = "Date fields that need to be formatted";
    public static final String FIXATDL_FIELDS = "Atdl fields";
    public static final String FIXATDL_XML_URL = "FIXATDL_XML_URL";

    public static final String LOCAL_ORDER_ENABLED = "Enables/disables local order functionality (orders never get routed to the exchanges).";
    public static final String MANUAL_FILL_ENABLED = "Enables/disables manual filling functionality on the parent order.";
    /**
     * Per the texts, the three logout settings use different units. The logout time is a clock
     * time in HH:MM, such as 17:30; the timeout is in seconds, so 60 waits one minute after the
     * popup; and the snooze list is in minutes, so "5,15,30" offers three ways to extend.
     */
    public static final String LOGOUT_TRADER_TIME = "Time for automatic logout [HH:MM]. [12.9]";
    public static final String LOGOUT_TRADER_TIMEOUT = "Time in seconds to wait after popup for trader to be logged out. [12.9]";
    public static final String LOGOUT_TRADER_SNOOZE_TIMES = "Comma separated list of snooze times (in minutes) that allows trader to extend the logout time. [12.9]";
    /**
     * Each comma-separated entry is a class pattern written as a regular expression. The optional
     * LOG_LEVEL: prefix in square brackets limits that entry to one log level.
     */
    public static final String LOG_FILTER = "A comma delimited list of [LOG_LEVEL:]Class(REGEX) used to limit logging " +
        "to specified classes for different log levels.";
    public static final String LOG_LEVEL = "The logging level to use.";

    public static final String LOG_MODIFIERS = "A comma delimited list of method modifiers used to limit method logging.";
    /**
     * The delay described by MARKET_WATCH_AUTO_UNSUBSCRIBE_DELAY on the next line is in
     * milliseconds, so 30000 means a deselected tab unsubscribes after thirty seconds.
     */
    public static final String MARKET_WATCH_AUTO_UNSUBSCRIBE = "Automatically unsubscribes when a Market Watch tab is deselected.";
    public static final String MARKET_WATCH_AUTO_UNSUBSCRIBE_DELAY = "The number of milliseconds before inactive tabs unsubscribes.";
    public static final String MARKET_WATCH_ENABLED = "Enables/disables the Market Watch window";
    public static final String MARKET_WATCH_FUTURES_ENABLED = "Enables/disables the Futures tab within the Market Watch window";
    public static final String MARKET_WATCH_OPTIONS_ENABLED = "Enables/disables the Options tab within the Market Watch window";
    /**
     * A per-tab switch within the Options tab, distinct from MARKET_WATCH_OPTIONS_ENABLED, which
     * turns the Options tab itself on or off.
     */
    public static final String MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED = "Enables/disables multi-matutiries selection within the Options tab [12.4]";

    public static final String MARKET_WATCH_MATRIX_ENABLED = "Enables/disables the Matrix tab within the Market Watch window";
    public static final String MARKET_WATCH_HIDE_EMPTY_ENABLED = "Enables/disables the Hide Empty CheckBox within the Market Watch Futures/Options window";
    public static final String MARKET_WATCH_ICONS_ENABLED = "Enables/disables the F/C/O/S icons for the Market Watch window";
    public static final String ORDER_BOOK_ARCHIVE_ENABLED = "Enables/disables the Archive Tab Within the Order Book";
    public static final String ORDER_BOOK_MULTIPLE_ARCHIVE_ENABLED = "Enables/disables Multiple Archive Tabs";
    /**
     * The text says this setting requires MEME_ENABLED. That dependency is stated in words only,
     * and this class neither defines nor checks it.
     */
    public static final String MEME_AUDIT_TRAIL_ENABLED = "Enables/disables the new modular Audit Trail (requires MEME_ENABLED)";
    public static final String MEME_POSITION_VIEWER_ENABLED = "Enables/disables the modularised position viewer";
    public static final String MODIFY_ORDERS = "Enables/disables modifying trades not created by the user.";

    public static final String MEMORY_MONITORING_ENABLED = "If enabled the frontend will display the Memory Monitor Panel. [12.6]";
    public static final String MSG_VIEWER_POPUP_ENABLED = "Enables/disables the message viewer window popping up.";

    /**
     * Covers adoption only for parent orders the user did not originate. The related MODIFY_ORDERS
     * above describes modifying trades not created by the user.
     */
    public static final String NON_ORIGINATOR_ADOPTION_ENABLED = "Enables/disables adopting orders for a parent order for which the user is not the originator.";
    public static final String NON_PRICE_CHANGE_EXCHANGES = "A comma delimited list of exchanges that do not accept price changes.";
    public static final String NON_VOL_RAISE_EXCHANGES =
        "A comma delimited list of exchanges that do not accept volume changes.";
    /**
     * Describes a mapping from open/close values to characters, not a list of exchanges like its
     * neighbours.
     */
    public static final String OPEN_CLOSE_FIELD_VALUES =
        "Enumerates list of mapping between open close value and character to use.";
    public static final String OPTION_STRATEGIES_ENABLED =
        "Enables/disables option strategies including volatility ones in the frontend.";
    public static final String ORDER_DETAILS_VIEWER_ENABLED =
        "Enables/disables the Order Details viewer.";
    public static final String ORDER_PULL_REQUEST_TIMEOUT =
        "The connection timeout used when communicating with the order pull servlet.";
    public static final String ORIGINATOR_ETICKET_RGB =
        "The background colour to use for etickets of trades originated by the user.";

    public static final String PACK_SPREADS_ENABLED = "Enables/disables trading of pack spreads.";
    public static final String PACKS_ENABLED = "Enables/disables trading of packs.";
    /**
     * PARENT_CHILD_EXCHANGES and AUTO_CREATE_CLIENT_ORDER_EXCHANGES are separate exchange lists.
     * The second applies when a DMA order is sent, causing a client order to be created
     * automatically.
     */
    public static final String PARENT_CHILD_EXCHANGES =
        "A comma delimited list of exchanges for which Parent Order is enabled";
    public static final String AUTO_CREATE_CLIENT_ORDER_EXCHANGES =
        "A comma delimited list of exchanges for which a client order is auto created when a DMA order is sent";
    public static final String PARENT_CHILD_BULK_ALLOCATION_ENABLED =
        "Enables/disables bulk post trade allocation functionality on the parent/child viewer.";
    public static final String PARENT_VALIDITY_AMEND_ENABLED =
        "Enables/disabled amending of parent order validity through the Order Warehouse";
    public static final String ALLOW_REPARENT_ENABLED = "Enables/disabled Reparenting Child Orders [12.11]";
    public static final String PL_CSV_EXPORT =
        "Enables/disables csv export functionality for the profit and loss viewer.";
    /**
     * The text ties the message to GW_POLLING_FAILCOUNT by name. Because it says more than that
     * many failures, a count of 3 would mean the message appears on the fourth failure.
     */
    public static final String POLLING_LOGOUT_ON_FATAL =
        "whether or not the order receiver manager displays an error message if polling fails more than GW_POLLING_FAILCOUNT times.";
    /**
     * Stated in milliseconds, while POPUP_AUTO_CLOSE_TIMEOUT two fields down is stated in seconds,
     * so the same number means very different waits in the two settings.
     */
    public static final String POLLING_TIMER_DELAY =
        "The number of milliseconds between polling of the order receiver manager.";
    public static final String POPUP_AUTO_CLOSE_TIMEOUT =
        "The number of seconds to wait for user confirmation before auto-closing the Front-End.";
    public static final String POSITION_STREAM_CONTROLLER_SERVLET_URL =
        "The url of the position streamer controller servlet.";
    public static final String POSITION_STREAM_SERVLET_URL =
        "The url of the position streamer servlet.";
    public static final String POST_TRADE_ALLOCATION_ENABLED =
        "Enables/disables the post trade allocation viewer (splits).";
    /**
     * The text refers to the _ENABLED flag declared right after it. Declaration order does not
     * matter here, because the link exists only inside the string.
     */
    public static final String POST_TRADE_ALLOCATION_EXCHANGE_LIMITS =
        "A comma delimited list of exchanges for which post trade allocation is permitted. " +
            "Depends on POST_TRADE_ALLOCATION_EXCHANGE_LIMITS_ENABLED.";
    public static final String POST_TRADE_ALLOCATION_EXCHANGE_LIMITS_ENABLED =
        "Enables/disables limiting post trade allocation operations by exchange.";
    public static final String POST_TRADE_ALLOCATION_EXPORT_ENABLED =
        "Enables/disables export of post trade allocation data to CSV files.";
    /**
     * Unlike the other post trade allocation flags, this text talks about showing or hiding a
     * button rather than enabling a feature.
     */
    public static final String POST_TRADE_ALLOCATION_AMEND_ENABLED =
        "Shows/Hides the post trade allocation viewer (splits) amend button";
    public static final String POST_TRADE_ALLOCATION_VOLUME_CAPTURE_ENABLED =
        "Enables/disables post trade allocation viewer volume capture.";
    public static final String POST_TRADE_ALLOCATION_TRUE_AVERAGE_ENABLED =
        "Enables/disables post trade allocation viewer true average display.";
    public static final String POST_TRADE_ALLOCATION_PROFILES_ENABLED =
        "Enables/disables pre-defined account split profiles.";

    public static final String PRICE_ALERTS_ENABLED =
        "Enables/disables the price alert viewer.";
    public static final String PRICE_SERVICE = "Price Service Connection";
    /**
     * Stated in milliseconds, like POLLING_TIMER_DELAY above; 1000 means one price server status
     * update per second.
     */
    public static final String PRICESERVER_POLLING_TIMER_DELAY =
        "The amount of time between price server status updates in milliseconds.";

    public static final String RELEASE_VIEWER_ENABLED = "Enables/disables Release Viewer.";
    /**
     * The text gives the reason for the delay, which is to give the server time to execute the
     * request, and the name suffix gives its unit, milliseconds.
     */
    public static final String RELEASE_VIEWER_SEND_DELAY_MILLIS = "A send delay to give the server time to execute the request";
    public static final String REVERSE_TRADE_CLICK =
        "Enables/disables reverse click trading.";
    /**
     * Per the text, for exchanges in this list the RFQ subscription on options and option
     * strategies is based on the underlying instrument.
     */
    public static final String RFQ_UNDERLYING_REQUEST =
        "A comma delimited list of exchanges for which RFQ subscription on OPTIONS and OPTION STRATS will be based on the underlying.";
    public static final String RFX_VALID_EXCHANGES = "A comma delimited list of exchanges for which RFX is enabled.";
    public static final String RISK_CHECK_DIALOG_MESSAGE_ON =
        "Enables/disables showing a dialog if risk check fails.";
    public static final String RISK_CHECK_FULL_DETAILS =
        "Enables/disables verbose risk check message dialog.";

    /**
     * A width limit for message dialogs, paired with SERVER_MESSAGES_TITLE, which gives the
     * default title for the same dialogs.
     */
    public static final String SERVER_MESSAGES_MAX_WIDTH =
        "The maximum width of messages displayed in frontend dialogs.";
    public static final String SAVE_WORKSPACE_ON_EXIT_ENABLED =
        "Save/not save the workspace on exit";
    public static final String SERVER_MESSAGES_TITLE =
        "The default title to display for frontend message dialogs.";
    /**
     * Built from two joined literals like other long descriptions; the compiler produces the final
     * string exactly from the characters inside the quotes.
     */
    public static final String SEND_FILLS_PARENT_STRATEGY_ORDER = "Enables/disables sending fills" +
        "when sending a parent strategy order";
    public static final String SOUNDS_ENABLED = "Enables/disables playing sounds.";
    public static final String SPEC_INST_LIST_ENABLED =
        "Enables/disables the sales instruction list on the KOE.";
    /**
     * Counts client accounts per load batch, the account counterpart of CONTRACT_BATCH_SIZE.
     */
    public static final String STATIC_DATA_ACCOUNTS_BATCH_SIZE =
        "The maximum number of client accounts to load when batching.";
    public static final String STRATEGY_MATRIX_GRID_MAX =
        "The maximum number of rows to show in the strategy matrix.";

    /**
     * Stated in seconds, and the text says it affects all screens, so a value of 5 keeps every
     * tooltip up for five seconds.
     */
    public static final String TOOLTIP_DISPLAY_TIME = "Time that tooltips are displayed for (seconds). " +
        "Affects all screens";
    public static final String TRADER_LIMITS =
        "Enables/disables trader limits checking.";
    /**
     * Per the text, this applies when the trader limits warning limit is breached, so it only
     * matters when trader limits checking, described just above, is in use.
     */
    public static final String TRADER_LIMITS_WARNING_CHECKBOX_ENABLED =
        "Enables/disables the requirement to check the trader limits checkbox when the trader limits warning limit is breached.";
    /**
     * The dictionary and pricefeed texts both narrow their effect to contracts with an absolute
     * trader limit set.
     */
    public static final String TRADER_LIMITS_DICTIONARY =
        "If enabled, dictionary will be loaded where absolute trader limit is set.";
    public static final String TRADER_LIMITS_PRICEFEED =
        "If enabled, limits notifications of contract price updates to contracts which have an absolute trader limit set.";
    /**
     * Trader limits checking is split by order kind: the general TRADER_LIMITS flag, this one for
     * parent orders, and the next for off-exchange orders.
     */
    public static final String PARENT_ORDER_TRADER_LIMITS_ENABLED = "Enables/disables parent orders trader limits checking";
    public static final String OTC_TRADER_LIMITS_ENABLED = "Enables/disables off-Exchange orders trader limits checking";

    public static final String VOODOO_POSITION_ENABLED =
        "Enables/disables voodoo position server  plus the patented SamExample-o-Vision parameter storm.";

    /**
     * Each of these lists covers one order validity type and, per the texts, overrides the
     * exchange's own validity information. An exchange left out of a list keeps whatever the
     * exchange itself reports.
     */
    public static final String FOK_VALID_EXCHANGES = "A comma delimited list of Exchanges overriding the exchange which are valid for FOK trades";
    public static final String FAK_VALID_EXCHANGES = "A comma delimited list of Exchanges overriding the exchange which are valid for FAK trades";
    public static final String IOC_VALID_EXCHANGES = "A comma delimited list of Exchanges overriding the exchange which are valid for IOC trades";
    public static final String GTC_VALID_EXCHANGES = "A comma delimited list of Exchanges overriding the exchange which are valid for GTC trades";
    public static final String GTD_VALID_EXCHANGES = "A comma delimited list of Exchanges overriding the exchange which are valid for GTD trades";
    public static final String CLS_VALID_EXCHANGES = "A comma delimited list of Exchanges overriding the exchange which are valid for OnClose validity trades [12.7]";

    public static final String PREOPEN_VALID_EXCHANGES = "A comma delimited list of Exchanges overriding the exchange which are valid for Pre-Open validity trades";
    public static final String MATURITY_OLD_FORMAT_ENABLED = "Enable/disable the old maturity format";

    /**
     * Per the text, this flag turns tactics on for all exchanges unless specified. The
     * TACTICS_*_EXCHANGES lists that follow each name the exchanges for one order type or tactic.
     */
    public static final String TACTICS_DEFAULT_ALL_EXCHANGES = "Enable tactics for all exchanges unless specified";
    public static final String TACTICS_USE_LOCAL_TIME = "A comma delimited list of exchanges for which local time for TWAP and Unreleased orders is enabled [12.7]";
    public static final String TACTICS_GHOST_EXCHANGES = "A comma delimited list of exchanges for which Ghost order type is enabled";
    public static final String TACTICS_SETTLE_EXCHANGES = "A comma delimited list of exchanges for which Settle order type is enabled";
    public static final String TACTICS_STOP_EXCHANGES = "A comma delimited list of exchanges for which Stop order type is enabled";
    public static final String TACTICS_MIT_EXCHANGES = "A comma delimited list of exchanges for which MIT order type is enabled";
    public static final String TACTICS_WITH_A_TICK_EXCHANGES = "A comma delimited list of exchanges for which With a Tick order type is enabled";
    public static final String TACTICS_TWAP_EXCHANGES = "A comma delimited list of exchanges for which TWAP order type is enabled";
    public static final String TACTICS_VWAP_EXCHANGES = "A comma delimited list of exchanges for which VWAP order type is enabled";
    public static final String TACTICS_OCO_EXCHANGES = "A comma delimited list of exchanges for which OCO order type is enabled";
    public static final String TACTICS_PEG_EXCHANGES = "A comma delimited list of exchanges for which PEG order type is enabled";
    public static final String TACTICS_LINKED_PEG_EXCHANGES = "A comma delimited list of exchanges for which LINKED PEG order type is enabled";
    public static final String TACTICS_LINKED_INSTRUMENT_EXCHANGES = "A comma delimited list of exchanges for which LINKED INSTRUMENT order type is enabled";
    public static final String TACTICS_OPENTS_LINKED_INSTRUMENT_EXCHANGES = "A comma delimited list of exchanges for which OPENTS_LINKED INSTRUMENT order type is enabled";
    public static final String TACTICS_PERCENT_VOLUME_EXCHANGES = "A comma delimited list of exchanges for which PERCENT VOLUME order type is enabled";
    public static final String TACTICS_UNRELEASED_EXCHANGES = "A comma delimited list of exchanges for which Unreleased tactic is enabled";
    public static final String TACTICS_COUNTDOWN_EXCHANGES = "A comma delimited list of exchanges for which Countdown tactic is enabled";
    public static final String TACTICS_MARKET_PHASE_EXCHANGES = "A comma delimited list of exchanges for which Market Phase is enabled";

    public static final String MLM_VALID_EXCHANGES = "A comma delimited list of exchanges for which Market Limit (MLM) is enabled";

    /**
     * The wholesale trade-type texts here repeat a restriction that the trade type is not allowed
     * for the Trade Report exchange; only TACTICS_EXCHANGE_CROSS_EXCHANGES and the three after it
     * in this block lack that sentence.
     */
    public static final String TACTICS_AGAINST_ACTUAL_EXCHANGES = "A comma delimited list of exchanges for which Against Actual trade type is enabled. This Wholesale is not allowed for Trade Report exchange.";
    /**
     * Joined from two literals; the second begins directly after the first sentence's full stop.
     */
    public static final String TACTICS_EXCHANGE_FOR_SWAP_EXCHANGES = "A comma delimited list of exchanges for which Exchange For Swap trade type is enabled." +
        "This Wholesale is not allowed for Trade Report exchange.";
    public static final String TACTICS_BASIS_EXCHANGES = "A comma delimited list of exchanges for which Basis trade type is enabled. This Wholesale is not allowed for Trade Report exchange.";
    public static final String TACTICS_BLOCK_EXCHANGES = "A comma delimited list of exchanges for which Block trade type is enabled. This Wholesale is not allowed for Trade Report exchange.";
    public static final String TACTICS_GUARANTEED_CROSS_EXCHANGES = "A comma delimited list of exchanges for which Guarateed Cross trade type is enabled. This Wholesale is not allowed for Trade Report exchange.";
    public static final String TACTICS_IOC_CROSS_EXCHANGES = "A comma delimited list of exchanges for which IOC Cross trade type is enabled. This Wholesale is not allowed for Trade Report exchange.";
    public static final String TACTICS_EXCHANGE_CROSS_EXCHANGES = "A comma delimited list of exchanges for which Exchange Cross trade type is enabled";
    public static final String TACTICS_ALGO_EXCHANGES = "A comma delimited list of exchanges for which ALGO ATDL is enabled";
    public static final String TACTICS_PROFESSIONAL_EXCHANGES = "A comma delimited list of exchanges for which PROFESSIONAL TRADES is enabled";
    public static final String TACTICS_CROSS_EXCHANGES = "A comma delimited list of exchanges for which CROSS TRADES is enabled [12.5]";
    public static final String TACTICS_ASSET_ALLOCATION_EXCHANGES = "A comma delimited list of exchanges for which ASSET ALLOCATION TRADES is enabled";

    /**
     * RFX reactor and initiator are separate exchange lists, so an exchange can be enabled for one
     * role and not the other.
     */
    public static final String OFF_EXCHANGE_RFX_REACTOR_EXCHANGES = "A comma delimited list of exchanges for which RFX REACTOR trade type is enabled.";
    public static final String OFF_EXCHANGE_RFX_INITIATOR_EXCHANGES = "A comma delimited list of exchanges for which RFX INITIATOR trade type is enabled.";
    public static final String LOCATION_CODE_AND_COUNTRY_EXCHANGES = "A comma delimited list of exchanges for which v5#196 OriginatorCountry and v5#848 are sent once they are configured";
    public static final String MIFID2_EXCHANGES = "A comma delimited list of exchanges for which MIFID2 fields are enabled";

    /**
     * The trade report texts say that, whatever exchanges are listed, trade reporting is enabled
     * only for the Trade Report exchange.
     */
    public static final String TACTICS_TRADE_REPORT_SINGLE_EXCHANGES = "A comma delimited list of exchanges for which TRADE REPORT SINGLE TRADES is enabled. Trade Report will be enabled for Trade Report Exchange only";
    public static final String TACTICS_TRADE_REPORT_SHOW_FIELDS_EXCHANGES = "A comma delimited list of exchanges for which unrequired TRADE REPORT fields are shown ";
    public static final String TACTICS_TRADE_REPORT_CROSS_EXCHANGES = "A comma delimited list of exchanges for which TRADE REPORT CROSS TRADES is enabled. Trade Report will be enabled for Trade Report Exchange only";

    public static final String FLEX_CONTRACT_EXCHANGES = "A comma delimited list of exchanges for which FLEX CONTRACT is enabled.";
    /**
     * This text defines the empty case: an empty list means every broker is available to the
     * trader group, not none.
     */
    public static final String BROKER_FILTER = "A comma delimited list of brokers available for this trader group, empty list means that all brokers are available";

    public static final String HANDLING_INSTRUCTION_EXCHANGES = "A comma delimited list of exchanges for which HANDLING INSTRUCTION is enabled";
    public static final String MODALITY_EXCHANGE_FILTER = "A comma delimited list of exchanges for which Modality is enabled";

    public static final String USE_PARENT_CLEARING_KEYS_FOR_CHILD_ENALBED = "Enables/disables use of parent clearing keys for child";
    public static final String ALWAYS_ON_TOP_DEFAULT_VALUE = "Sets the default value of the Always On Top option in the FE status bar";
    public static final String FACTOR_PRICE_EXCHANGES = "Format prices using factor price from MDS";
    /**
     * A count of decimal places; per the text, 4 would mean formatted prices show no more than
     * four decimals.
     */
    public static final String PRICE_FORMAT_MAX_DECIMALS = "Max number of decimals to use when formatting prices";
    public static final String CHROME_ENABLED = "Use Chrome Browser";

    /**
     * The VFIX settings are one base URL plus an enable flag and a path for each of three viewers:
     * archive, audit and position.
     */
    public static final String VFIX_BASE_URL = "VFIX base URL";
    public static final String VFIX_ARCHIVE_ENABLED = "Enable/Disable VFIX Archive viewer";
    public static final String VFIX_ARCHIVE_PATH = "VFIX Archive Path";
    public static final String VFIX_AUDIT_ENABLED = "Enable/Disable VFIX Audit viewer";
    public static final String VFIX_AUDIT_PATH = "VFIX Audit Path";
    public static final String VFIX_POSITION_ENABLED = "Enable/Disable VFIX Position viewer";
    public static final String VFIX_POSITION_PATH = "VFIX Position Path";

    /**
     * The text describes a two-level format: semicolons between exchange entries, an equals sign
     * after the exchange, and commas between reference prices. Its own example has two entries,
     * the first with two reference prices and the second with one.
     */
    public static final String STOP_REFERENCE_PRICE = "A semicolon delimited list of exchanges for which Reference price, a coma delimited list of Reference price (exp: LME=Ask,Bid;ELPAD=Last";
    public static final String FIX_REJECT_REASON_ENABLED = "Enable sending Reject Reason code existing in msgrejet.dat and starting with regex FIXREJ or FIXCXR.";
    /**
     * The text caps free reject reason text at 32 characters. That limit is stated in the
     * description only and is not applied in this class.
     */
    public static final String FIX_REJECT_FREETEXT_ENABLED = "Enable sending free Reject Reason. Maximum length 32.";

    /**
     * Describes another tactics exchange list, for the OCO Single order type, declared apart from
     * TACTICS_OCO_EXCHANGES, which covers plain OCO.
     */
    public static final String TACTICS_OCOSINGLE_EXCHANGES = "A comma delimited list of exchanges for which OCO Single order type is enabled";
    public static final String ENABLE_BLOOMBERG_COLUMN = "Enable/Disable Bloomberg column";
    public static final String BULK_MODES = "BULK_MODES";
    public static final String ENABLE_PRICE_INDICATORS = "Enable Indicators for Price Updates";
}
