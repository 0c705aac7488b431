/*
 * Locates an XML configuration file named by the config.file system property, defaulting to
 * config.xml, and builds one XmlConfiguration from it at construction. Every getConfiguration call
 * returns that same instance, whatever the key.
 */
package com.obvevex.ostp.configuration;

import app.ui.ConfigurationException;
import app.ui.PathValidator;

import java.io.File;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XMLConfigurationFactory implements ConfigurationFactory {
    private static final Logger logger = LoggerFactory.getLogger(XMLConfigurationFactory.class);

    private final XmlConfiguration configuration;

    XMLConfigurationFactory() throws ConfigurationException {
        String fileName = null;

        try {
            // A value that PathValidator rejects is logged and replaced by config.xml rather than
            // failing.
            fileName = new PathValidator().validateUrl(System.getProperty("config.file"));
        } catch (Exception ex) {
            logger.error(ex.getMessage() + ", default config will be used.", ex);
            fileName = "config.xml"; // default
        }

        String path = null;
        {
            if (fileName == null) {
                fileName = "config.xml";
            }

            // A file on disk is preferred and used by its canonical path; otherwise the name is
            // looked up as a system class loader resource and its URL file part is used.
            File file = new File(fileName);
            if (file.exists()) {
                try {
                    path = file.getCanonicalPath();
                } catch (Exception ex) {
                }
            }

            URL url;
            if ((path == null) && (url = ClassLoader.getSystemResource(fileName)) != null) {
                path = url.getFile();
            }
        }

        // Reached when neither the disk nor the class path has the file, even if config.file was
        // set.
        if (path == null) {
            throw new ConfigurationException(ErrorCode.OTHER,
                    "System property not set: config.file");
        }

        try {
            this.configuration = new XmlConfiguration(path);
        } catch (Exception ex) {
            throw new ConfigurationException(ErrorCode.OTHER,
                    "Error occured reading configuration specified by system property [config.file="+path+"]");
        }
    }

    @Override
    public final Configuration2 getConfiguration() {
        return this.configuration;
    }

    @Override
    public final Configuration2 getConfiguration(Object key) {
        return this.configuration;
    }

    @Override
    public final void validate() {
    }

    @Override
    public final void setConfiguration(Configuration2 configuration) {
    }

    @Override
    public final void refresh() {
    }
}
