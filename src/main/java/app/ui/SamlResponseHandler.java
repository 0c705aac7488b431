/*
 * Receives the browser's SAML POST for the local sign-on server. A request must be a POST with a
 * form-urlencoded body. The SAMLResponse field is Base64-decoded, validated against the server's
 * settings, and the user name is read from the configured attribute. On success the handler calls
 * completeLogin, answers with a confirmation page and stops the server. A missing or rejected
 * response calls onLoginFailure and answers with an error page, and the server keeps running.
 */
package app.ui;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

final class SamlResponseHandler implements HttpHandler {
  private SamlServer samlServer;
  private SamlServer server;

  SamlResponseHandler(SamlServer samlServer, SamlServer server) {
    this.samlServer = samlServer;
    this.server = server;
  }

  @Override
  @SneakyThrows
  public final void handle(HttpExchange exchange) {
    // Set on every request, before the method check, so even a rejected request marks the server
    // as having seen a request.
    this.samlServer.requestActive.set(true);
    if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
      // Length -1 sends the status with no response body.
      exchange.sendResponseHeaders(405, -1L);
    } else {
      Headers headers = exchange.getRequestHeaders();
      String contentType = headers.getFirst("Content-Type");
      boolean correctType = (contentType != null && contentType.contains("application/x-www-form-urlencoded"));
      if (!correctType) {
        // The check is a substring match, so a header such as "application/x-www-form-urlencoded;
        // charset=UTF-8" is accepted.
        exchange.sendResponseHeaders(400, -1L);
      } else {
        String cookieHeader = headers.getFirst("Cookie");
        if (cookieHeader != null) {
          SamlServer.log.info("Cookies sent.");
        } else {
          SamlServer.log.info("No cookies sent.");
        }
        InputStream input = exchange.getRequestBody();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String body = reader.lines().collect(Collectors.joining("\n"));
        Map<String, String> formData = parseFormBody(body);
        String samlResponse = formData.get("SAMLResponse");
        String htmlResponse = SamlServer.renderPage(this.server.firmName, "Empty Response.");
        boolean signedOn = false;
        if (samlResponse != null) {
          String decodedSaml = new String(Base64Utils.decodeBase64(samlResponse), StandardCharsets.UTF_8);
          SamlServer.log.info("====== SAML Response XML ======\n{}\n================================", decodedSaml);
          // The decoded XML is checked against the listening port, response URL, identity provider
          // id and name, SSL flag and grace period held by the server.
          boolean valid = SamlUtils.validateSamlResponse(decodedSaml, this.server.port, this.server.responseUrl, this.server.idpClientId, this.server.idpFirmName, this.server.useSsl, this.server.graceDurationSeconds);
          Map<String, String> sessionInfo = SamlUtils.extractSessionInfo(decodedSaml);
          String userNameAttribute = this.server.samlNameAttribute;
          String userName = sessionInfo.get(userNameAttribute);
          // a response that names no user signs no one on
          if ((valid || this.server.disableIdpAssertion) && Values.isNotBlank(userName)) {
            String sessionIdAttribute = this.server.samlSessionAttribute;
            // The session id is the configured session attribute name followed by two strings from
            // randomDigits.
            String sessionId = sessionIdAttribute + SamlServer.randomDigits(4) + SamlServer.randomDigits(4);
            this.server.completeLogin(userName, sessionId);
            signedOn = true;
            htmlResponse = SamlServer.renderPage(this.server.firmName, "Login Successful. You may now close this window.");
          } else {
            this.server.onLoginFailure();
            htmlResponse = SamlServer.renderPage(this.server.firmName, "SAML validation failed");
            SamlServer.log.error("SAML validation failed");
          }
        } else {
          this.server.onLoginFailure();
          htmlResponse = SamlServer.renderPage(this.server.firmName, "No SAMLResponse found in POST.");
          SamlServer.log.warn("No SAMLResponse found in POST.");
        }
        byte[] responseBytes = htmlResponse.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        // Failures also answer 200; the outcome is carried only in the page text. The declared
        // length must match the bytes written below, and the page is sent before stop so the
        // browser receives it.
        exchange.sendResponseHeaders(200, responseBytes.length);
        try (OutputStream responseStream = exchange.getResponseBody()) {
          responseStream.write(responseBytes);
        }
        // After a failed sign-on the receiver keeps listening for the user's next try.
        if (signedOn) {
          this.server.stop();
        }
      }
    }
  }

  /**
   * Splits the body on "&" and each pair on its first "=", then URL-decodes both sides as UTF-8.
   * Pairs without "=" are dropped, and a repeated key keeps its last value. For example,
   * "SAMLResponse=ab%3D&x" gives {SAMLResponse="ab="}, and an empty body gives an empty map.
   */
  private static Map<String, String> parseFormBody(String body) throws UnsupportedEncodingException {
    Map<String, String> result = new HashMap<>();
    String[] pairs = body.split("&");
    for (String pair : pairs) {
      String[] parts = pair.split("=", 2);
      if (parts.length == 2) {
        String key = URLDecoder.decode(parts[0], StandardCharsets.UTF_8.name());
        String value = URLDecoder.decode(parts[1], StandardCharsets.UTF_8.name());
        result.put(key, value);
      }
    }
    return result;
  }
}
