/*
 * Reads typed configuration values from a source supplied by a subclass. Keys and raw strings are
 * trimmed, then looked up first in the values map and then through fetchRawValue. Each value is
 * passed through a ValueSource resolver, converted with a Converter (looked up in
 * ConverterRegistry when a Class is given) and optionally validated. The getValue overloads that
 * take a default go through readValue, which turns any lookup failure into that default and logs
 * why; the overloads without a default go through getRequiredValue and throw
 * ConfigurationException. Subclasses must call init once their entries are available, because
 * every lookup uses the resolver init creates.
 */
package com.obvevex.ostp.configuration;

import app.ui.ConfigurationException;
import app.ui.Converter;
import app.ui.ConverterRegistry;
import app.ui.LogSanitizer;
import app.ui.ValueValidator;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractConfiguration implements Configuration2 {
    protected static final Logger logger = LoggerFactory.getLogger("Configuration");

    /**
     * Captured once when the class loads, so later changes to the logger level do not affect the
     * guards that test this flag.
     */
    protected static final boolean debugEnabled = logger.isDebugEnabled();

    static {
        Pattern.compile(",");
    }

    /**
     * Holds raw values keyed by ConfigKey; getRawValue checks this map before fetchRawValue and
     * casts each entry to String, so only strings may be stored here.
     */
    protected final Map values = Collections.synchronizedMap(new HashMap());

    /**
     * ConfigKey entries built from Configuration.MaskKeys; init fills this set and maskValue reads
     * it.
     */
    private final Set maskedKeys = Collections.synchronizedSet(new HashSet());

    /**
     * Either empty or " - name"; it is appended directly to log messages, so an unnamed
     * configuration adds nothing to them.
     */
    private final String configName;

    /**
     * Set by init and null until then, so any lookup made before init fails.
     */
    private ValueSource resolver;

    protected AbstractConfiguration() {
        this("");
    }

    protected AbstractConfiguration(String configName) {
        if (configName == null) {
            throw new NullPointerException("Null configName param");
        }
        if (configName.length() > 0) {
            this.configName = " - " + configName;
        } else {
            this.configName = "";
        }
    }

    /**
     * Order matters: the resolver is created before MaskKeys is read, because that read goes
     * through getValue and so through the resolver. maskedKeys is still empty while MaskKeys
     * itself is logged, so only the password rule can hide its value. getEntries is called here,
     * so the subclass must be able to answer it by this point.
     */
    protected final void init() {
        this.resolver = new ValueSource(this, this.getEntries());

        // If the key is missing, the empty-array default applies and no key is masked.
        final String[] maskKeys = (String[]) this.getValue(String[].class, "Configuration.MaskKeys", new String[0]);
        for (String key : maskKeys) {
            this.maskedKeys.add(new ConfigKey(key));
        }
    }

    public abstract Map getEntries();

    /**
     * Returns the placeholder when the key is listed in MaskKeys or its name contains "password"
     * in any case, as db.Password does. Otherwise an array becomes a bracketed list of sanitized
     * elements such as [a, b], any other value is sanitized, and null stays null.
     */
    protected final String maskValue(final String key, final Object value) {
        String maskedValue = null;
        final ConfigKey configKey = new ConfigKey(key);

        if (this.maskedKeys.contains(configKey)
                || configKey.getName().toLowerCase().contains("password")) {
            maskedValue = "*** SECRET ***";
        } else if ((value != null) && value.getClass().isArray()) {
            List values = new ArrayList();
            for (int i = 0, length = Array.getLength(value); i < length; ++i) {
                values.add(LogSanitizer.sanitizeObject(Array.get(value, i)));
            }

            maskedValue = values.toString();
        } else if (value != null) {
            maskedValue = LogSanitizer.sanitizeObject(value);
        }

        return maskedValue;
    }

    /**
     * Builds "[key=value]" with the key sanitized and the value masked; describeEntry wraps this
     * for single log messages.
     */
    private void appendEntry(String key, Object value, StringBuilder buf) {
        buf.append("[").append(LogSanitizer.sanitizeString(key))
                .append("=").append(this.maskValue(key, value))
                .append("]");
    }

    private String describeEntry(String key, Object value) {
        StringBuilder sb = new StringBuilder();
        this.appendEntry(key, value, sb);
        return sb.toString();
    }

    /**
     * The defaulting lookups log through the "Configuration" logger unless a logger name is given,
     * and return defaultValue whenever reading, converting or validating fails.
     */
    @Override
    public final Object getValue(Class asClass, String key, Object defaultValue) {
        return this.getConvertedValue(asClass, null, key, defaultValue,
                "Configuration");
    }

    @Override
    public final Object getValue(Converter converter, String key, Object defaultValue) {
        return this.readValue(converter, null, key, defaultValue, "Configuration");
    }

    @Override
    public final Object getValue(Class asClass,
                                 String key, Object defaultValue, String loggerName) {
        return this.getConvertedValue(asClass, null, key, defaultValue,
                loggerName);
    }

    @Override
    public final Object getValue(Class asClass,
                                 ValueValidator validator, String key, Object defaultValue) {
        return this.getConvertedValue(asClass, validator, key, defaultValue,
                "Configuration");
    }

    @Override
    public final Object getValue(Converter converter, ValueValidator validator, String key, Object defaultValue) {
        return this.readValue(converter, validator, key, defaultValue, "Configuration");
    }

    /**
     * Gets the Converter for asClass from ConverterRegistry; a registry failure becomes
     * IllegalArgumentException with its cause kept, apart from the read failures that readValue
     * absorbs.
     */
    private Object getConvertedValue(Class asClass,
                                     ValueValidator validator, String key, Object defaultValue,
                                     String loggerName) {
        if (asClass == null) {
            throw new NullPointerException("Null clazz param");
        }
        final Converter converter;
        try {
            converter = ConverterRegistry.getInstance()
                    .getConverter(asClass);
        } catch (Exception ex) {
            throw new IllegalArgumentException(
                    "invalid class param supplied, no converter for class: "
                            + asClass, ex);
        }
        return this.readValue(converter, validator, key, defaultValue,
                loggerName);
    }

    /**
     * Argument errors (a null or blank key, a null converter, a primitive target with a null
     * default) are thrown before the lookup starts; after that, every failure yields defaultValue.
     */
    private Object readValue(Converter converter, ValueValidator validator, String key, Object defaultValue, String loggerName) {
        if (key == null) {
            throw new NullPointerException("Null key param");
        }
        if (key.trim().length() == 0) {
            throw new IllegalArgumentException("Empty key param");
        }
        if (converter == null) {
            throw new NullPointerException("Null converter param");
        }
        // A primitive result cannot be null, so without a default there would be nothing to return
        // when the read fails.
        if ((converter.getTargetClass().isPrimitive())
                && (defaultValue == null)) {
            throw new IllegalArgumentException(
                    "Cannot default to null for primitive type: "
                            + converter.getTargetClass());
        }

        Object value;
        key = key.trim();
        final Logger effectiveLogger =
                loggerName == null ? null : LoggerFactory.getLogger(loggerName);
        try {
            // Passes a null logger name so getRequiredValue does not log; this method logs either
            // the value read or the reason for the fallback, once.
            value = this.getRequiredValue(converter, validator, key, null);
            if (effectiveLogger != null) {
                effectiveLogger.info("Read property "
                        + LogSanitizer.sanitizeString(this.describeEntry(key, value))
                        + this.configName);
            }
        } catch (ConfigurationException ex) {
            String message;
            // Example: if neither the map nor fetchRawValue has key "port", the code is
            // VALUE_NOT_SET, "Missing property, using default value [port=8080]" is logged and
            // 8080 is returned.
            if (ex.getErrorCode() == ErrorCode.VALUE_NOT_SET) {
                message = "Missing property, using default value "
                        + this.describeEntry(key, defaultValue);
            } else if (ex.getErrorCode() == ErrorCode.CONVERSION_FAILED) {
                message = "Invalid format, using default value "
                        + this.describeEntry(key, defaultValue)
                        + ", reason: " + ex.getMessage();
            } else if (ex.getErrorCode() == ErrorCode.VALIDATION_FAILED) {
                message = "Validation failed, using default value "
                        + this.describeEntry(key, defaultValue)
                        + ", reason: " + ex.getMessage();
            } else {
                message = "Error occured reading configuration value, using default value "
                        + this.describeEntry(key, defaultValue)
                        + ", reason: " + ex.getMessage();
            }

            if (effectiveLogger != null) {
                effectiveLogger.info(message + this.configName);
            }
            value = defaultValue;
        } catch (Exception ex) {
            if (effectiveLogger != null) {
                effectiveLogger.info("Error reading property, using default value "
                        + this.describeEntry(key, defaultValue) + ", reason: "
                        + ex.getMessage() + this.configName);
            }
            value = defaultValue;
        }
        return value;
    }

    /**
     * Lookups without a default throw ConfigurationException when the value is missing, cannot be
     * converted or fails validation, and log the value they read through the named logger on
     * success.
     */
    @Override
    public final Object getValue(Class asClass, String key) {
        return this.getRequiredValue(asClass, (ValueValidator) null,
                key, "Configuration");
    }

    @Override
    public final Object getRequiredProperty(Class asClass, String key,
                                 String loggerName) {
        return this.getRequiredValue(asClass, (ValueValidator) null,
                key, loggerName);
    }

    @Override
    public final Object getValue(Converter converter,
                                 ValueValidator validator, String key) {
        return this.getRequiredValue(converter, validator, key, "Configuration");
    }

    private Object getRequiredValue(Class asClass,
                                    ValueValidator validator, String key,
                                    String loggerName) {
        if (asClass == null) {
            throw new NullPointerException("Null clazz param");
        }
        final Converter converter;
        try {
            converter = ConverterRegistry.getInstance()
                    .getConverter(asClass);
        } catch (Exception ex) {
            throw new IllegalArgumentException(
                    "invalid class param supplied, no converter for class: "
                            + asClass, ex);
        }
        return this.getRequiredValue(converter, (ValueValidator) null, key, loggerName);
    }

    /**
     * Order of steps: raw value, then resolver, then the emptiness check, then trim, convert and
     * validate. The resolver gets the named logger, or the class logger when no name is given, so
     * it always has one to log to.
     */
    private Object getRequiredValue(Converter converter, ValueValidator validator, String key, String loggerName) {
        if (key == null) {
            throw new NullPointerException("Null key param");
        }
        if (key.trim().length() == 0) {
            throw new NullPointerException("Empty key param");
        }
        if (converter == null) {
            throw new NullPointerException("Null converter param");
        }

        final String trimmedKey = key.trim();
        Logger effectiveLogger = loggerName == null ? null
                : LoggerFactory.getLogger(loggerName);

        String value = this.getRawValue(trimmedKey);
        final Logger logger = effectiveLogger != null ? effectiveLogger : AbstractConfiguration.logger;
        value = this.resolver.resolve(trimmedKey, value, logger);
        // This check comes after resolve, so the resolver's result, not the raw string, decides
        // whether the value counts as set.
        if (value == null || value.trim().length() == 0) {
            throw new ConfigurationException(ErrorCode.VALUE_NOT_SET,
                    "Value not set for key: " + key);
        }
        value = value.trim();

        final Object convertedValue;
        try {
            convertedValue = converter.convert(value);
            if (validator != null) {
                validator.check(convertedValue);
            }
        } catch (ConfigurationException ex) {
            throw new ConfigurationException(ex.getErrorCode(),
                    "Config key: " + trimmedKey + ", " + ex.getMessage());
        }

        if (effectiveLogger != null) {
            effectiveLogger.info("Read property "
                    + LogSanitizer.sanitizeString(this.describeEntry(key, convertedValue))
                    + this.configName);
        }
        return convertedValue;
    }

    /**
     * A stored entry takes precedence over fetchRawValue. Only fetched values are tested for null
     * or blank here; stored values are simply returned trimmed.
     */
    private String getRawValue(String key) {
        String value = (String) this.values.get(new ConfigKey(key));
        if (value == null) {
            try {
                value = this.fetchRawValue(key);
            } catch (ConfigurationException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new ConfigurationException(ErrorCode.OTHER,
                        "Error reading value for key: " + key
                                + ", err message: " + ex.getMessage(), ex);
            }
            if (value == null || value.trim().length() == 0) {
                throw new ConfigurationException(ErrorCode.VALUE_NOT_SET,
                        "Value not set for key: " + key);
            }
        }
        return value.trim();
    }

    protected abstract String fetchRawValue(String key);

    @Override
    public final Configuration2 withPrefix(String prefix) {
        return new PrefixedConfiguration(this, prefix);
    }

    @Override
    public final Configuration2 getRoot() {
        return this;
    }

    @Override
    public final String getSourceName() {
        return "";
    }
}
