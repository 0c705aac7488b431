package com.obvevex.ostp.configuration;

import app.ui.ConfigurationException;
import app.ui.PathValidator;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration factory reading a properties file named by system property
 * config.file, falling back to the resource path and to obvevex.properties.
 * This configuration does not expect a prefix.
 */
public class StandaloneConfigurationFactory implements ConfigurationFactory {
    private static final Logger logger = LoggerFactory.getLogger(StandaloneConfigurationFactory.class);

    private final BaseConfiguration configuration;

    /**
     * Lookup order: config.file on disk, then the same name on the class path, then as a URL, then
     * obvevex.properties in the working directory, then the class path default or
     * config.file.resource. The first source that loads wins.
     */
    public StandaloneConfigurationFactory() throws ConfigurationException {
        PropertyFileConfiguration config = null;
        String fileName = null;
        final String resourceFile = System.getProperty("config.file.resource");

        try {
            // A rejected or absent config.file leaves fileName null, which skips every config.file
            // branch below.
            fileName = new PathValidator().validateUrl(System.getProperty("config.file"));
        } catch (Exception ex) {
            logger.error(ex.getMessage() + ", will try to get the file from working directory or resource path.", ex);
            fileName = null;
        }

        if (fileName != null) // look in file system
        {
            {
                File file = new File(fileName);
                if (file.exists()) {
                    try {
                        // Failures reading the file are swallowed so the class path and URL
                        // attempts still run.
                        fileName = file.getCanonicalPath();
                        config = new PropertyFileConfiguration(fileName);
                    } catch (Exception ex) {
                    }
                }
            }

            if ((config == null)) // try to find in class path
            {
                // The URL is looked up only for the source name; the stream decides whether the
                // resource exists.
                URL url = ClassPathResource.findUrl(fileName);
                InputStream inputStream;
                if ((inputStream = ClassPathResource.findStream(fileName)) != null) {
                    config = new PropertyFileConfiguration(url.toString(), inputStream);
                }
            }

            if ((config == null)) // try to download from the URL
            {
                try {
                    logger.info("config url: " + fileName);
                    URL url = new URL(fileName);
                    URLConnection urlConnection = url.openConnection();
                    // Timeouts of 30000 ms bound both connect and read, so a dead host fails the
                    // load in about a minute at most.
                    urlConnection.setAllowUserInteraction(true);
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setIfModifiedSince(0);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.setUseCaches(false);

                    if (urlConnection instanceof HttpURLConnection) {
                        HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;
                        httpUrlConnection.setInstanceFollowRedirects(true);
                        // Reading the response code only logs it; an error status still falls
                        // through to getInputStream, whose exception leaves config null.
                        int i = httpUrlConnection.getResponseCode();
                        logger.info("config url response: " + i);
                    }

                    InputStream inputStream;
                    if ((inputStream = urlConnection.getInputStream()) != null) {
                        config = new PropertyFileConfiguration(url.toString(), inputStream);
                    }
                } catch (Exception ex) {
                }
            }
        }

        // The working directory default is used only when neither config.file nor
        // config.file.resource was given.
        if ((config == null) && (fileName == null) && (resourceFile == null)) // use local as default
        {
            {
                File file = new File("obvevex.properties"); // obvevex.properties is the default name
                if (file.exists()) {
                    try {
                        fileName = file.getCanonicalPath();
                        config = new PropertyFileConfiguration(fileName);
                    } catch (Exception ex) {
                    }
                }
            }
        }

        if (config == null) {
            InputStream inputStream = null;

            // Without any property the class path obvevex.properties is tried; with config.file set
            // but unreadable, only config.file.resource is tried.
            if ((fileName == null) && (resourceFile == null)) // use from class path as default
            {
                URL url = ClassPathResource.findUrl("obvevex.properties"); // obvevex.properties is the default name
                if (url != null) {
                    fileName = url.getFile();
                }
                inputStream = ClassPathResource.findStream("obvevex.properties");
            } else {
                if (resourceFile != null) {
                    URL url = ClassPathResource.findUrl(resourceFile);
                    if (url != null) {
                        fileName = url.getFile();
                    }
                    inputStream = ClassPathResource.findStream(resourceFile);
                }
            }

            if (inputStream != null) {
                config = new PropertyFileConfiguration(fileName, inputStream);
            }
        }

        if (config == null) {
            // The same message is thrown whichever step failed, including an unreadable
            // config.file.resource.
            throw new ConfigurationException(ErrorCode.OTHER,
                    "System property not set: config.file");
        }
        this.configuration = config;
    }

    @Override
    public Configuration2 getConfiguration() {
        return this.configuration;
    }

    @Override
    public final Configuration2 getConfiguration(Object key) {
        return this.getConfiguration();
    }

    /**
     * The loaded configuration is fixed at construction; setConfiguration and refresh do nothing.
     */
    @Override
    public final void setConfiguration(Configuration2 configuration) {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public void validate() throws ConfigurationException {
    }
}
