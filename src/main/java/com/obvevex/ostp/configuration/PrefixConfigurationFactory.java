/*
 * Adds the config.prefix system property as a key prefix on top of the standalone file
 * configuration.
 */
package com.obvevex.ostp.configuration;

import app.ui.ConfigurationException;

public class PrefixConfigurationFactory extends StandaloneConfigurationFactory {
  private final String prefix = System.getProperty("config.prefix");

  PrefixConfigurationFactory() throws ConfigurationException {
    super();
  }

  @Override
  public final Configuration2 getConfiguration() {
    Configuration2 config = super.getConfiguration();
    String sourceName = config.getSourceName();
    // Applies the prefix only when the loaded configuration reports no source name.
    if (sourceName == null || sourceName.length() == 0) {
      config = config.withPrefix(this.prefix);
    }
    return config;
  }

  @Override
  public final void validate() throws ConfigurationException {
    super.validate();
    // The prefix is read once, at construction, so validate is where a missing property is
    // reported.
    if (this.prefix == null) {
      throw new ConfigurationException(ErrorCode.OTHER,
          "system property [config.prefix] not set");
    }
  }
}
