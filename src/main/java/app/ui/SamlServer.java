/*
 * Local HTTP or HTTPS endpoint that receives the identity provider's SAML response after a browser
 * sign-on. The constructor reads its settings from configuration, binds the port and registers a
 * SamlResponseHandler at the response path. start begins serving, and the handler calls stop once
 * a login succeeds. Subclasses decide what a login means through completeLogin and onLoginFailure.
 * The handler calls these with the user name and generated session id, or on a missing or rejected
 * SAML response.
 */
package app.ui;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.Configuration2;

public abstract class SamlServer {
  /**
   * Package-visible so the handler and SslConfigurator can log under this class.
   */
  final static Logger log = LoggerFactory.getLogger(SamlServer.class);

  final int port;
  final String responseUrl;
  final String firmName;
  final String idpClientId;
  final String idpFirmName;
  final boolean disableIdpAssertion;
  final boolean useSsl;
  final String samlNameAttribute;
  final String samlSessionAttribute;
  final int graceDurationSeconds;
  /**
   * Set to true by the handler on each incoming request.
   */
  final AtomicBoolean requestActive = new AtomicBoolean(false);

  private HttpServer server;

  /**
   * Called on the server's request thread once a valid response names a user.
   */
  public abstract void completeLogin(String username, String sessionId);

  public abstract void onLoginFailure();

  public SamlServer(Configuration2 configuration) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException {
    // Each setting falls back to a default when absent: path "/sso/acs/POST.do", port 8100, name
    // attribute "UserName", session attribute "SessionIndex" and a 60-second grace period, with
    // SSL and the assertion bypass off.
    this.responseUrl = configuration.getValue(String.class, "ResponseDestinationUrl", (Object) "/sso/acs/POST.do");
    this.port = configuration.getValue(Integer.class, "ResponseDestinationPort", Integer.valueOf(8100));
    this.firmName = configuration.getValue(String.class, "FirmName", (Object) "VALDI FUTURES TRADER");
    this.idpClientId = configuration.getValue(String.class, "IdpClientId", (Object) null);
    this.idpFirmName = configuration.getValue(String.class, "IdpFirmName", (Object) null);
    this.disableIdpAssertion = configuration.getValue(Boolean.class, "DisableIdpAssertion", Boolean.valueOf(false));
    this.useSsl = configuration.getValue(Boolean.class, "UseSsl", Boolean.valueOf(false));
    this.samlNameAttribute = configuration.getValue(String.class, "SamlNameAttribute", (Object) "UserName");
    this.samlSessionAttribute = configuration.getValue(String.class, "SamlSessionAttribute", (Object) "SessionIndex");
    this.graceDurationSeconds = configuration.getValue(Integer.class, "SamlGraceDuratione", Integer.valueOf(60));

    // An address built from the port alone binds the wildcard address, so the listener accepts
    // connections on every local interface.
    InetSocketAddress address = new InetSocketAddress(port);
    if (useSsl) {
      // Creating the server binds the port at once, so if the port is already in use the
      // constructor fails with IOException. Backlog 0 leaves the queue length to the system
      // default.
      HttpsServer httpsServer = HttpsServer.create(address, 0);
      SSLContext sslContext = SslContextFactory.getContext();
      httpsServer.setHttpsConfigurator(new SslConfigurator(this, sslContext, sslContext));
      this.server = httpsServer;
    } else {
      this.server = HttpServer.create(address, 0);
    }
    this.server.createContext(this.responseUrl, new SamlResponseHandler(this, this));
    // A null executor makes the JDK run each handler on the server's own dispatcher thread, so
    // requests are handled one at a time.
    this.server.setExecutor(null);
  }

  public final void start() {
    server.start();
  }

  public final void stop() {
    // Delay 0 closes the listener without waiting for exchanges still in progress.
    server.stop(0);
  }

  /**
   * firmName and message are inserted as given into the title, the toolbar and the message box.
   */
  public static String renderPage(String firmName, String message) {
    return "<!DOCTYPE html>\n" +
        "<html lang=\"en\">\n" +
        "<head>\n" +
        "    <meta charset=\"UTF-8\">\n" +
        "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
        "    <title>" + firmName + "</title>\n" +
        "    <style>\n" +
        "        body { margin: 0; font-family: 'Segoe UI', sans-serif; background-color: #e9f5f2; }\n" +
        "        .toolbar { background-color: #00695c; color: white; padding: 14px 24px; display: flex; justify-content: space-between; font-size: 20px; font-weight: bold; box-shadow: 0 2px 5px rgba(0, 0, 0, 0.2); }\n" +
        "        .content { display: flex; justify-content: center; align-items: center; height: calc(100vh - 60px); }\n" +
        "        .message-box { background: center/cover no-repeat, #f0f0f0; width: 560px; height: 260px; display: flex; justify-content: center; align-items: center; border-radius: 12px; box-shadow: 0 6px 12px rgba(0, 0, 0, 0.25); font-size: 24px; text-shadow: 1px 1px 4px rgba(0, 0, 0, 0.6); backdrop-filter: brightness(0.8); }\n" +
        "    </style>\n" +
        "</head>\n" +
        "<body>\n" +
        "    <div class=\"toolbar\">\n" +
        "        <div>" + firmName + "</div>\n" +
        "    </div>\n" +
        "    <div class=\"content\">\n" +
        "        <div class=\"message-box\">" + message + "</div>\n" +
        "    </div>\n" +
        "</body>\n" +
        "</html>";
  }

  public static String randomDigits(int length) {
    // A new SecureRandom supplies 64 random bits. These are encoded in base 62 and passed to
    // Strings.padRight with width 4 and fill '0'.
    SecureRandom random = new SecureRandom();
    long bits = random.nextLong();
    String text = BaseEncoder.BASE62.encode(bits);
    AppUtils.requireVisibleText(text);
    return Strings.padRight(text, 4, '0');
  }
}
