/*
 * Process-wide holder of a SecureRandom built from the SecureRandom configuration section, with an
 * optional algorithm and provider. One instance is handed out a bounded number of times, set by
 * ReuseMax, and is then replaced. Configuration is read once in the static initializer, and a
 * failure there fails class initialization.
 */
package app.ui;

import java.security.SecureRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

public final class SecureRandomProvider {
  private static final Logger logger = LoggerFactory.getLogger(SecureRandomProvider.class);

  /**
   * Created before the static block assigns the settings, which works because the constructor
   * reads none of them.
   */
  private static final SecureRandomProvider INSTANCE = new SecureRandomProvider();

  private static final String ALGORITHM;
  private static final String PROVIDER;
  private static final int REUSE_MAX;

  private SecureRandom random;
  private int reuseCount = 0;

  static {
    // @formatter:off
    try {
      Configuration2 config = ConfigManager.getInstance().getRoot().getSection("SecureRandom");
      ALGORITHM = config.getValue(String.class, "Algorithm", (String) null);
      PROVIDER = config.getValue(String.class, "Provider", (String) null);
      REUSE_MAX = config.getValue(Integer.class, "ReuseMax", 100);
    }
    catch (Exception ex) {
      logger.error(ex.getMessage(), ex);
      throw new ExceptionInInitializerError(ex);
    }
    // @formatter:on
  }

  private SecureRandomProvider() {
  }

  private static SecureRandom createSecureRandom() {
    // @formatter:off
    try {
      SecureRandom random;
      // A provider is used only together with an algorithm. A provider without an algorithm falls
      // through to the default constructor.
      if (Values.isNotBlank(ALGORITHM) && Values.isNotBlank(PROVIDER)) {
        logger.info("creating secure random with algorithm: {}, provider: {}", LogSanitizer.sanitizeString(ALGORITHM), LogSanitizer.sanitizeString(PROVIDER));
        random = SecureRandom.getInstance(ALGORITHM, PROVIDER);
      }
      else if (Values.isNotBlank(ALGORITHM)) {
        logger.info("creating secure random with algorithm: {}", LogSanitizer.sanitizeString(ALGORITHM));
        random = SecureRandom.getInstance(ALGORITHM);
      }
      else {
        logger.info("creating secure random");
        random = new SecureRandom();
      }

      return random;
    }
    catch (Exception ex) {
      logger.error(ex.getMessage(), ex);
      throw new ExceptionInInitializerError(ex);
    }
    // @formatter:on
  }

  /**
   * Synchronized so that the counter and the replacement of the instance stay consistent across
   * threads.
   */
  public synchronized SecureRandom getSecureRandom() {
    // The count is checked before it is incremented. With ReuseMax 100, one instance serves 101
    // calls and is replaced on the 102nd.
    if (random == null || reuseCount > REUSE_MAX) {
      random = createSecureRandom();
      reuseCount = 0;
    }

    ++reuseCount;
    return random;
  }

  public static SecureRandomProvider getInstance() {
    return INSTANCE;
  }
}
