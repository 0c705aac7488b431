/*
 * Holds one routing destination: its name, firm and alias, its priority and routing type, and the
 * criteria a contract must meet to be sent there (exchanges, SLE code, instrument-code include and
 * exclude patterns). Instances come from a named configuration section through create, which feeds
 * the validating constructor. DestinationRegistry indexes them by type and name and sorts matches
 * with compareTo, while RoutingMatcher reads the getters to test a contract. Pattern strings are
 * split and syntax-checked once at construction, so matching sees only pattern lists that
 * compiled.
 */
package com.syvaren.ostp.ordermanager.routing;

import app.ui.AccountNames;
import app.ui.AppUtils;
import app.ui.DelimitedArrayConverter;
import app.ui.FirmNameSetter;
import app.ui.LogSanitizer;
import app.ui.Values;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.configuration.ConfigManager;
import app.ui.ConfigurationException;
import com.obvevex.ostp.configuration.Configuration2;

import java.io.Serializable;
import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routing destination with its matching criteria.
 */
public final class RoutingDestination implements Serializable, Comparable<RoutingDestination> {
    private static final long serialVersionUID = -606176614169859253L;

    private static final Logger logger = LoggerFactory.getLogger(RoutingDestination.class);

    private static final String INCLUDE_FIELD = "IncludeInstrumentCode";
    private static final String EXCLUDE_FIELD = "ExcludeInstrumentCode";

    private String name;
    private String firmName;
    private String alias;
    private int priority;
    private RoutingType type;
    /**
     * A null array means no exchange restriction: create stores null for the ALL setting, and the
     * matcher skips the exchange test when this is null.
     */
    private ObvevexExchange[] exchanges;
    private Character sleCode;
    /**
     * Each pattern list is empty when not configured and null when any of its patterns failed to
     * compile.
     */
    private String[] includedInstrumentCodeRegex;
    private String[] excludedInstrumentCodeRegex;

    /**
     * Leaves every field null and skips all the checks done by the main constructor.
     */
    @Deprecated
    public RoutingDestination() {}

    public RoutingDestination(final String name, final String firmName, final String alias, final int priority,
                              final Character sleCode, final RoutingType type, final String includedInstrumentCodeRegex,
                              final String excludedInstrumentCodeRegex, final ObvevexExchange[] exchanges) {
        AppUtils.requireVisibleTextWithMessage(name, "connection name empty");
        AppUtils.requireVisibleTextWithMessage(alias, "connection alias empty");
        AppUtils.requireNonNullWithMessage(type, "connection type empty");
        ObvevexExchange.validateObvevexExchanges(exchanges);

        // The name is assigned before the patterns are validated because validateRegexFormat puts
        // it in its error log.
        this.name = name;
        this.firmName = firmName;
        this.priority = priority;
        this.type = type;
        this.exchanges = exchanges;

        this.alias = alias;
        this.sleCode = sleCode;

        this.includedInstrumentCodeRegex = validateRegexFormat(includedInstrumentCodeRegex);
        this.excludedInstrumentCodeRegex = validateRegexFormat(excludedInstrumentCodeRegex);

        // These warnings run last because toDetailString reads every field. If both lists are set
        // on an EXCHANGE destination, only a warning results: the matcher tests the include list
        // first and never reaches the exclude list. On other types the lists are kept, but the
        // matcher only consults them for EXCHANGE.
        if (Values.isNotEmpty(this.includedInstrumentCodeRegex) || Values.isNotEmpty(this.excludedInstrumentCodeRegex)) {
            if (Values.equalsNullSafe(type, RoutingType.EXCHANGE)) {
                if (Values.isNotEmpty(this.includedInstrumentCodeRegex) && Values.isNotEmpty(this.excludedInstrumentCodeRegex)) {
                    logger.warn(new StringBuilder("Both parameters ").append(INCLUDE_FIELD).append(" / ").append(EXCLUDE_FIELD).append(" cannot be set. Just ").append(INCLUDE_FIELD).append(" will be used for : ").append(LogSanitizer.sanitizeString(toDetailString())).toString());
                }
            } else {
                logger.warn(new StringBuilder()
                        .append("IncludeInstrumentCode / ExcludeInstrumentCode parameters should be used just with \"Exchange\" type not for [")
                        .append(type)
                        .append("] in destination ")
                        .append(LogSanitizer.sanitizeString(toDetailString()))
                        .toString());
            }
        }
    }

    /**
     * Trims the whole string and splits on semicolons with any surrounding spaces, so " AB.* ;
     * CD[0-9]+ " becomes [AB.*, CD[0-9]+]; null gives an empty array. Each piece is compiled only
     * to check its syntax and the Pattern is thrown away. One bad piece makes the whole result
     * null, and the error is logged.
     */
    private String[] validateRegexFormat(final String regex) {
        String[] regexList;
        try {
            regexList = regex == null ? new String[0] : regex.trim().split("\\s*;\\s*"); // To remove lead/trail spaces and split to the list
            Arrays.stream(regexList).forEach(pattern -> Pattern.compile(pattern));
        } catch (PatternSyntaxException e) {
            regexList = null;
            logger.error(new StringBuilder("Invalid Regex, syntaxe error :").append(LogSanitizer.sanitizeString(regex))
                    .append(" for destination : ").append(LogSanitizer.sanitizeString(name)).toString(), e);
        }

        return regexList;
    }

    /**
     * Reads the configuration section named after the destination. An Exchanges value of ALL, in
     * any letter case, yields null, meaning no exchange restriction; any other value is converted
     * as a delimited list of exchanges. Alias defaults to the name, and SleCode and both pattern
     * settings default to null.
     */
    public static RoutingDestination create(final String name, final FirmNameSetter firmNameSetter) throws ConfigurationException {
        AppUtils.requireVisibleText(name);

        final Configuration2 config = ConfigManager.getInstance().getConfiguration(name);
        final String exchanges = config.getValue(String.class, "Exchanges");
        final ObvevexExchange[] obvevexExchanges = (Values.equalsIgnoreCaseNullSafe(exchanges, "ALL") ? null : (ObvevexExchange[]) (new DelimitedArrayConverter(ObvevexExchange.class)).convert(exchanges));

        return new RoutingDestination(name, AccountNames.getFirmName(config, firmNameSetter), config.getValue(String.class, "Alias", name),
                config.getValue(Integer.class, "Priority"),  config.getValue(Character.class, "SleCode", null),
                config.getValue(RoutingType.class, "Type"), config.getValue(String.class, INCLUDE_FIELD, null),
                config.getValue(String.class,  EXCLUDE_FIELD, null), obvevexExchanges);
    }

    public final String getName() {
        return name;
    }

    public final String getFirmName() {
        return firmName;
    }

    public final String getAlias() {
        return alias;
    }

    public final int getPriority() {
        return priority;
    }

    public final Character getSleCode() {
        return sleCode;
    }

    public final RoutingType getType() {
        return type;
    }

    public final ObvevexExchange[] getExchanges() {
        return exchanges;
    }

    public final String[] getIncludedInstrumentCodeRegex() {
        return includedInstrumentCodeRegex;
    }

    public final String[] getExcludedInstrumentCodeRegex() {
        return excludedInstrumentCodeRegex;
    }

    /**
     * The two pattern arrays that equals also compares are left out here. Objects that are equal
     * under equals still hash alike, since they agree on every field used here.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((alias == null) ? 0 : alias.hashCode());
        result = prime * result + Arrays.hashCode(exchanges);
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((firmName == null) ? 0 : firmName.hashCode());
        result = prime * result + priority;
        result = prime * result + ((sleCode == null) ? 0 : sleCode.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RoutingDestination other = (RoutingDestination) obj;
        if (!Values.equalsNullSafe(alias, other.alias) ||
                !Values.equalsNullSafe(name, other.name) ||
                !Values.equalsNullSafe(firmName, other.firmName) ||
                !Values.equalsNullSafe(priority, other.priority) ||
                !Values.equalsNullSafe(sleCode, other.sleCode) ||
                !Values.equalsNullSafe(type, other.type) ||
                !Arrays.equals(exchanges, other.exchanges) ||
                !Arrays.equals(includedInstrumentCodeRegex, other.includedInstrumentCodeRegex) ||
                !Arrays.equals(excludedInstrumentCodeRegex, other.excludedInstrumentCodeRegex)) {
            return false;
        }
        return true;
    }

    /**
     * Orders by firm name, then priority, then alias. DestinationRegistry sorts its matches this
     * way, and findDestination returns the first. For two destinations of the same firm with
     * priorities 1 and 5, priority alone decides the order; alias only breaks ties between equal
     * priorities.
     */
    public final int compareTo(final RoutingDestination o) {
        int result;
        result = AppUtils.compareNullable(firmName, o.firmName);
        if (result == 0) {
            result = AppUtils.compareInts(priority, o.priority);
        }
        if (result == 0) {
            result = AppUtils.compareNullable(alias, o.alias);
        }
        return result;
    }

    /**
     * Dumps every field for logging, unlike toString, which gives only the alias.
     */
    public final String toDetailString() {
        final StringBuilder s = new StringBuilder();
        s.append("[");
        s.append("name: ").append(name);
        s.append(", firmName: ").append(firmName);
        s.append(", alias: ").append(alias);
        s.append(", type: ").append(type);
        s.append(", priority: ").append(priority);
        s.append(", type: ").append(type);
        s.append(", exchanges: ").append(Arrays.toString(exchanges));
        s.append(", ").append(INCLUDE_FIELD).append(": ").append(Arrays.toString(includedInstrumentCodeRegex));
        s.append(", ").append(EXCLUDE_FIELD).append(": ").append(Arrays.toString(excludedInstrumentCodeRegex));
        s.append("]");
        return s.toString();
    }

    @Override
    public final String toString() {
        return alias;
    }
}
