package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * ExchangeId holds an exchange code and name together with the list of
 * contracts added to it. It also keeps static lists of exchange codes by kind,
 * which can be replaced through the static setters.
 *
 */
public abstract class ExchangeId {
    /**
     * Static code lists below are shared by all instances and are matched against upper-cased
     * input.
     */
    private static final Logger log = LoggerFactory.getLogger(ExchangeId.class);

    /** Market Identification */
    private String exchangeCode;
    /**
     * Stays null only if null is passed in; equals then throws NullPointerException.
     */
    private String exchangeName;
    /** List of primary exchanges shipped with the application. */
    private static transient List<String> primaryExchanges = new ArrayList<String>(Arrays.asList("AEX", "E-CBOT", "EEX", "EUNXBE", "EUNXL", "ELPAD", "EUREX", "EUREXUS", "GLOBEX", "IDEM",
            "MTRL", "XLME", "VIENNA", "COPENHAGEN", "VIRTEX", "PARIS", "LSE-SETS", "MIB", "AMSTERDAM", "SAX", "SETS", "SGX-STOCK", "SGX"));
    /** List of derivative exchanges shipped with the application. */
    private static transient List<String> derivativeExchanges = new ArrayList<String>(Arrays.asList("MTRL", "XLME", "AEX", "E-CBOT", "EEX", "EUNXL", "EUREX", "EUREXUS", "GLOBEX", "IDEM"));
    /** List of restricted exchanges shipped with the application. */
    private static transient List<String> restrictedExchanges = new ArrayList<String>(
            Arrays.asList("AEX", "E-CBOT", "EEX", "EUNXBE", "EUNXL", "ELPAD", "EUREX", "EUREXUS", "GLOBEX", "IDEM", "MTRL", "NZFO", "SFE", "XLME", "SGX"));
    /** List of xlme exchanges shipped with the application. */
    private static transient List<String> xlmeExchanges = new ArrayList<String>(Arrays.asList("XLME"));
    /** List of stock exchanges shipped with the application. */
    private static transient List<String> stockExchanges = new ArrayList<String>(Arrays.asList("EUREX", "MTRL", "XLME", "VIENNA", "COPENHAGEN", "VIRTEX", "PARIS", "LSE-SETS", "MIB", "AMSTERDAM",
            "SAX", "IDEM", "SETS", "SGX-STOCK"));
    /** List of meff exchanges shipped with the application. */
    private static transient List<String> meffExchanges = new ArrayList<String>(Arrays.asList("MEFF"));
    /** List of excluded exchanges shipped with the application. */
    private static transient List<String> excludedExchanges = new ArrayList<String>();
    /** List of contracts for this feed */
    protected final List<Contract> contracts = new CopyOnWriteArrayList<Contract>();
    /**
     * Short level handed to each contract as it is added, and again to every contract through
     * setFeedLevel.
     */
    protected short feedLevel = 2;
    // Listener
    private OrderActionListener sink;

    /**
     * The _sink argument is ignored; sink always starts null until setSink is called.
     */
    private ExchangeId(final String _code, final String _name, final OrderActionListener _sink) {
        exchangeCode = _code;
        exchangeName = _name;
        // Listener
        sink = null;
    }

    /**
     * The description argument is discarded.
     */
    public ExchangeId(String _code, String _name, String description) {
        this(_code, _name, (OrderActionListener) null);
    }

    /**
     * Sets the sink that is handed to contracts added later.
     */
    public final void setSink(OrderActionListener _sink) {
        // Affects only contracts added afterwards; existing contracts keep their old sink.
        sink = _sink;
    }

    /**
     * @return Returns the exchange
     */
    public final String getExchangeCode() {
        return exchangeCode;
    }

    /**
     * @return Returns the exchangeName.
     */
    public final String getExchangeName() {
        return exchangeName;
    }

    /**
     * Sets the feed level and passes it on to all contracts.
     */
    public void setFeedLevel(final short level, final boolean isShort) {
        // Member vars.
        feedLevel = level;
        // Update contracts
        for (Contract c : contracts) {
            // Call contracts.
            c.setShortFlag(feedLevel, isShort);
        }
    }

    /**
     * Returns a unique key identifier for this feed.
     *
     * @return A unique key identifier for this feed.
     */
    public String getKey() {
        // For example, code "EUREX" and name "Eurex" give "EUREX:Eurex".
        return exchangeCode + ":" + exchangeName;
    }

    /**
     * Identity
     */

    @Override
    public int hashCode() {
        // Hash on code and name, matching the fields compared in equals.
        return Objects.hash(exchangeCode, exchangeName);
    }

    /**
     * Checks for equality to this feed.
     *
     * @param obj Object to check equality to.
     *
     * @return <code>true</code> if this feeds labels and exchanges equate.
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ExchangeId) {
            // Compares code and name only; contracts and sink are ignored.
            if (((ExchangeId) obj).exchangeCode.equals(exchangeCode) && ((ExchangeId) obj).exchangeName.equals(exchangeName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Contract List
     */

    /**
     * Returns and array with all the contracts for this viewer.
     *
     * @return An array with all the contracts for this viewer.
     */
    public final Contract[] getContracts() {
        // Gives a snapshot; the copy-on-write list makes iterating while adding safe.
        return contracts.toArray(new Contract[contracts.size()]);
    }

    /**
     * Inserts a contract object into this viewers contract list.
     *
     * @param contract The contract to insert into this viewers contract list.
     */
    public final void addContract(final Contract contract) {
        // Member var.
        contracts.add(contract);

        // The contract's getGlContract value is passed through LogSanitizer before it is logged.
        log.debug(LogSanitizer.sanitizeObject(contract.getGlContract()) + " added to " + getKey() + " market feed contract list");

        // The contract receives whatever sink is set at this moment, which may be null.
        contract.getTreeNode().setListener(sink);
        // set the feed short level
        contract.setShortValue(feedLevel);
    }

    public static boolean isPrimary(String exchange) {
        // The lookup upper-cases the argument but not the list, so codes in the list must already
        // be upper case. A null argument throws.
        return primaryExchanges.contains(exchange.toUpperCase());
    }

    public static boolean isStockExchange(String exchange) {
        return stockExchanges.contains(exchange.toUpperCase());
    }

    public static final boolean isDerivative(final String exchange) {
        return derivativeExchanges.contains(exchange.toUpperCase());
    }

    public static final boolean isExcluded(final String exchange) {
        return excludedExchanges.contains(exchange.toUpperCase());
    }

    public static final boolean isRestricted(final String exchange) {
        return restrictedExchanges.contains(exchange.toUpperCase());
    }

    public static final boolean isXlme(final String exchange) {
        return xlmeExchanges.contains(exchange.toUpperCase());
    }

    public static final boolean isMeff(final String exchange) {
        return meffExchanges.contains(exchange.toUpperCase());
    }

    /**
     * Destroys every contract, then drops them and the sink. An exception stops the loop partway
     * and is only logged.
     */
    public final void destroy() {
        try {
            for (Contract c : contracts) {
                c.destroy();
            }
            contracts.clear();
            sink = null;
        } catch (Exception ex) {
            log.error("Error calling ExchangeId.destroy_(): " + ex.getLocalizedMessage(), ex);
        }
    }

    public static final void setXlmeExchanges(final String[] list) {
        // Replaces the list with a fixed-size view of the array, so later changes to the caller's
        // array show through.
        xlmeExchanges = Arrays.asList(list);
    }

    public static final void setRestrictedExchanges(final String[] list) {
        restrictedExchanges = Arrays.asList(list);
    }

    public static final void setDerivativeExchanges(final String[] list) {
        derivativeExchanges = Arrays.asList(list);
    }

    public static final void setExcludedExchanges(final String[] list) {
        excludedExchanges = Arrays.asList(list);
    }

    public static final void setPrimaryExchanges(final String[] list) {
        primaryExchanges = Arrays.asList(list);
    }

    public static final void setStockExchanges(String[] list) {
        stockExchanges = Arrays.asList(list);
    }

    public static final void setMeffExchanges(final String[] list) {
        meffExchanges = Arrays.asList(list);
    }

    /**
     * By default every licence symbol applies; LicensedExchangeId narrows this set.
     */
    public Set<MarketLicsym> getLicsyms() {
        return new HashSet<MarketLicsym>(Arrays.asList(MarketLicsym.values()));
    }

}
