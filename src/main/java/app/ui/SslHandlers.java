package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.handler.ssl.SslHandler;
import io.netty.util.HashedWheelTimer;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static factory for Netty SslHandlers; the SSL configuration is read once when the class loads.
 */
public final class SslHandlers {
  private static final Logger log = LoggerFactory.getLogger(SslHandlers.class);

  private static Configuration2 sslConfig;

  static {
    // The timer and the two values read below are not kept; only sslConfig is stored.
    new HashedWheelTimer();
    try {
      sslConfig = ConfigManager.getInstance().getConfiguration("SSL");
      sslConfig.getValue(Long.TYPE, "handshakeTimeoutInMillis", Long.valueOf(30000L)).longValue();
      sslConfig.getValue(Boolean.class, "EnableRenegotiation", null);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      // Configuration failure makes the class unusable; every later use throws
      // NoClassDefFoundError.
      throw new ExceptionInInitializerError(e);
    }
  }

  private SslHandlers() {
  }

  /**
   * Empty on purpose: calling it forces the static initializer to run, surfacing configuration
   * errors early.
   */
  public static void ensureLoaded() {

  }

  public static SslHandler createHandler(boolean isClient)
      throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
      UnrecoverableKeyException {
    SSLEngine engine;
    if (isClient) {
      SSLContext context = SslContextFactory.getProviderContext(sslConfig);

      engine = context.createSSLEngine();
      engine.setUseClientMode(isClient);
    } else {
      // Server engines come from the shared factory; only client engines are built from sslConfig
      // here.
      engine = SslContextFactory.createEngine();
    }

    // Second argument false: TLS starts with the first message instead of deferring it.
    SslHandler ssl = new SslHandler(engine, false);

    return ssl;
  }
}
