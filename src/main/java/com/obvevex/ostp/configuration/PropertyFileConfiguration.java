/*
 * Builds a BaseConfiguration from key=value text taken from command-line style arguments, a file
 * path or an input stream. The file and stream forms share loadStream, which parses with
 * parseStream, logs the description and closes the stream in a finally block. The file-path form
 * uses the absolute path as its description.
 */
package com.obvevex.ostp.configuration;

import app.ui.ConfigurationException;
import app.ui.LogSanitizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Property file-based configuration. Properties must be specified with
 * equals sign separator ("="), colon will not be recognized, i.e. system
 * property names containing colons must not be given a value in a
 * properties file.
 *
 */
public class PropertyFileConfiguration extends BaseConfiguration {

    /**
     * Each argument is read as key=value, split on the first "=" as in a file, so "a=b=c" stores a
     * with "b=c". An argument with no "=" maps its key to "".
     */
    public PropertyFileConfiguration(final String[] arguments) {
        super("", PropertyFileConfiguration.parseArguments(arguments));
    }

    /**
     * Keys are not trimmed here, unlike in parseStream, so " a=b" stores the key " a"; blank and
     * "#" arguments are not skipped either.
     */
    private static Properties parseArguments(final String[] arguments) {
        final Properties properties = new Properties();
        for (String line : arguments) {
            final String[] tokens = line.split("=", 2);
            properties.setProperty(tokens[0], tokens.length == 2 ? tokens[1] : "");
        }

        return properties;
    }

    /**
     * Create configuration with values read from supplied file.
     *
     * @param fileName configuration file to read
     * @throws ConfigurationException if error occurs
     */
    public PropertyFileConfiguration(final String fileName)
            throws ConfigurationException {
        this(new File(fileName).getAbsolutePath(), PropertyFileConfiguration.openFile(fileName));
    }

    /**
     * Create configuration with values read from supplied stream.
     *
     * @param description description to use as 'source name'
     * @param configStream configuration properties file to read
     * @throws ConfigurationException if error occurs
     */
    public PropertyFileConfiguration(final String description,
                                     final InputStream configStream) throws ConfigurationException {
        super("", description, PropertyFileConfiguration.loadStream(description, configStream));
    }

    /**
     * Any failure opening the file, such as FileNotFoundException, becomes a
     * ConfigurationException with ErrorCode.OTHER and the original message.
     */
    private static InputStream openFile(final String fileName)
            throws ConfigurationException {
        if (fileName == null) {
            throw new NullPointerException("config file name is null");
        }

        try {
            final File file = new File(fileName);
            return new FileInputStream(file);
        } catch (Exception ex) {
            throw new ConfigurationException(ErrorCode.OTHER,
                    ex.getMessage(), ex);
        }
    }

    /**
     * Reads with InputStreamReader's default charset. Any parse or I/O error, including a
     * duplicate key, is rewrapped with the description; errors while closing are only logged at
     * debug level.
     */
    private static Properties loadStream(final String description,
                                         final InputStream configStream) throws ConfigurationException {
        if (configStream == null) {
            throw new NullPointerException("input stream is null");
        }

        try {
            final Properties properties = PropertyFileConfiguration.parseStream(new InputStreamReader(configStream));
            logger.info("Property file read: " + description);
            return properties;
        } catch (Exception ex) {
            throw new ConfigurationException(ErrorCode.OTHER,
                    "Error occured reading property file: " + description, ex);
        } finally {
            try {
                configStream.close();
            } catch (Exception ex) {
                logger.debug("Error closing config file, ignoring.", ex);
            }
        }
    }

    /**
     * Line rules: each line is trimmed; blank and "#" lines are skipped; a line without "=" is
     * skipped with a warning. Key and value are split at the first "=" and trimmed, so "a = b=c"
     * gives key a and value b=c. A line with an empty key or value is skipped with a warning.
     */
    private static Properties parseStream(final Reader configReader)
            throws ConfigurationException, IOException {
        String line;
        final BufferedReader reader = new BufferedReader(configReader);
        final Properties props = new Properties();
        // Counts every physical line, blank and comment lines included, so the logged numbers
        // match the file.
        int lineNum = 0;

        while ((line = reader.readLine()) != null) {
            ++lineNum;
            line = line.trim();

            if (line.length() == 0) {
                continue;
            }
            if (line.startsWith("#")) {
                if (PropertyFileConfiguration.debugEnabled) {
                    PropertyFileConfiguration.logger.debug("[" + lineNum + "] Skipping comment line");
                }

                continue;
            }

            final int idx = line.indexOf('=');
            if (idx == -1) {
                PropertyFileConfiguration.logger.warn("[" + lineNum
                        + "] Invalid line in configuration file");
                continue;
            }

            final String key = line.substring(0, idx).trim();
            final String value = line.substring(idx + 1).trim();

            if (key.length() == 0) {
                PropertyFileConfiguration.logger.warn("[" + lineNum
                        + "] Skipping line with empty key");
                continue;
            }

            // Because empty values are dropped here, "a=" followed by "a=1" is not treated as a
            // duplicate.
            if (value.length() == 0) {
                PropertyFileConfiguration.logger.warn("[" + lineNum
                        + "] Skipping line with empty value");
                continue;
            }

            if (PropertyFileConfiguration.debugEnabled) {
                PropertyFileConfiguration.logger.debug("[" + lineNum + "] Read property from file, key: "
                        + LogSanitizer.sanitizeString(key));
            }

            // Properties.setProperty returns the prior value, so a second non-empty entry, for
            // example a=1 then a=2, fails at the second line's number instead of overriding the
            // first.
            final Object previous = props.setProperty(key, value);
            if (previous != null) {
                final String message = "["
                        + lineNum
                        + "] "
                        + "Configuration file contains multiple entries for key: "
                        + LogSanitizer.sanitizeString(key);
                PropertyFileConfiguration.logger.error("\n\n" + message + "\n");
                throw new ConfigurationException(ErrorCode.OTHER, message);
            }
        }

        if (PropertyFileConfiguration.debugEnabled) {
            PropertyFileConfiguration.logger.debug("Property entries read: " + props.size());
        }
        return props;
    }
}
