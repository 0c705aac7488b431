package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves the credentials of a finished sign-on, either from the SAML attributes the local
 * receiver got, or from the session cookie of the sign-on page.
 */
public final class SsoSessions {
  private static final Logger log = LoggerFactory.getLogger(SsoSessions.class);

  private SsoSessions() {
  }

  /**
   * Credentials of the user the SAML response named; null when the response named no user.
   */
  public static Credentials credentialsOf(String username, String sessionId) {
    if (!Values.isNotBlank(username) || !Values.isNotBlank(sessionId)) {
      log.warn("sign-on returned no user/session: " + LogSanitizer.sanitizeString(username));
      return null;
    }
    return new Credentials(username, sessionId);
  }

  /**
   * Asks the sign-on page, with its session cookie, for the user and session it signed on; the
   * page answers in the "key=value,key=value" form of the server's other pages, under the names
   * the SAML attributes have (SamlNameAttribute, SamlSessionAttribute). Null while the page has
   * no session cookie yet or names no user.
   */
  public static Credentials credentialsOf(URL pageUrl, String sessionCookie) throws IOException {
    AppUtils.requireNonNull(pageUrl);
    if (!Values.isNotBlank(sessionCookie)) {
      return null;
    }
    final Configuration2 config = ConfigManager.getConfiguration();
    final String nameAttribute = config.getValue(String.class, "SamlNameAttribute", (Object) "UserName");
    final String sessionAttribute = config.getValue(String.class, "SamlSessionAttribute", (Object) "SessionIndex");

    final HttpURLConnection connection = HttpConnectionOpener.create(config).openConnection(pageUrl, null);
    try {
      connection.setRequestProperty("Cookie", sessionCookie);
      final ParamMap params = new ParamMap();
      params.parse(HttpUtils.readResponseBody(connection));
      return credentialsOf(params.get(nameAttribute), params.get(sessionAttribute));
    } finally {
      HttpUtils.disconnectQuietly(connection);
    }
  }
}
