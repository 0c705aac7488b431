package com.obvevex.ostp.configuration;

import app.ui.ConfigurationException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Configuration read from a properties file in the XML form of java.util.Properties
 * ({@code <properties><entry key="...">value</entry></properties>}).
 */
final class XmlConfiguration extends BaseConfiguration {

    XmlConfiguration(final String path) throws ConfigurationException {
        // The file is read before the base is built, so a read or parse failure throws before any
        // state exists.
        super("", path, XmlConfiguration.load(path));
    }

    private static Properties load(final String path) throws ConfigurationException {
        final Properties properties = new Properties();
        // try-with-resources closes the file on both success and failure.
        try (InputStream in = new FileInputStream(path)) {
            properties.loadFromXML(in);
        } catch (IOException ex) {
            // Malformed XML raises InvalidPropertiesFormatException, which is an IOException, so
            // parse errors also get ErrorCode.OTHER.
            throw new ConfigurationException(ErrorCode.OTHER,
                    "Error occured reading XML configuration: " + path, ex);
        }
        logger.info("XML configuration read: " + path);
        return properties;
    }
}
