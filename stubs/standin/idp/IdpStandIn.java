/*
 * Stand-in for the SAML 2.0 identity provider the trader client signs on with in its system-browser
 * mode (UseSystemBrowser, IdpSsoUrl; the client's receiver is app.ui.SamlServer). GET /sso answers
 * the sign-on form; POST /sso (user, password) checks the password against its user file, then
 * POSTs a SAMLResponse (HTTP-POST binding: form field, Base64 of the XML) to the client's receiver
 * (assertion consumer service) and shows the user the receiver's answer. A signed-on user gets a
 * Success response naming the issuer, the audience, the user (attribute UserName), a session index
 * and a validity window of a few minutes; a wrong password gets a Responder/AuthnFailed response.
 * Users, issuer and audience come from a properties file (users.properties beside this source).
 * Plain HTTP on 127.0.0.1.
 */
package standin.idp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class IdpStandIn
{
    private static final String SSO_PATH = "/sso";
    private static final int VALID_MINUTES = 5;

    private final HttpServer server;
    private final Properties users = new Properties();
    private final String acsUrl;
    private final SecureRandom random = new SecureRandom();

    /**
     * Listens on 127.0.0.1 at the port (0: any free port) and posts its responses to the assertion
     * consumer service URL of the client's receiver.
     */
    public IdpStandIn(int port, Path usersFile, String acsUrl) throws IOException
    {
        try (InputStream in = Files.newInputStream(usersFile))
        {
            users.load(in);
        }
        this.acsUrl = acsUrl;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(SSO_PATH, this::handle);
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            // Any SAMLRequest or RelayState in the query is ignored, so the response carries no
            // InResponseTo and no RelayState, whereas a SAML 2.0 identity provider answering an
            // AuthnRequest returns both when the request has them.
            if ("GET".equalsIgnoreCase(exchange.getRequestMethod()))
            {
                answer(exchange, 200, page("Sign on",
                        "<form method=\"post\" action=\"" + SSO_PATH + "\">"
                        + "<p>User <input name=\"user\"></p>"
                        + "<p>Password <input name=\"password\" type=\"password\"></p>"
                        + "<p><input type=\"submit\" value=\"Sign on\"></p></form>"));
            }
            else if ("POST".equalsIgnoreCase(exchange.getRequestMethod()))
            {
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String user = form.get("user");
                String password = users.getProperty("user." + user);
                boolean signedOn = password != null && password.equals(form.get("password"));
                String answer = postToReceiver(response(user, signedOn));
                answer(exchange, signedOn ? 200 : 401, answer);
            }
            else
            {
                answer(exchange, 405, page("Sign on", "Method not allowed."));
            }
        }
        catch (IOException e)
        {
            answer(exchange, 502, page("Sign on", "The application did not take the sign-on: " + escape(e.getMessage())));
        }
    }

    /** The SAML response for the user: Success with an assertion, or a failed authentication. */
    private String response(String user, boolean signedOn)
    {
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        String issuer = escape(users.getProperty("issuer"));
        StringBuilder xml = new StringBuilder();
        xml.append("<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\"")
                .append(" xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\"")
                .append(" ID=\"_").append(newId()).append("\" Version=\"2.0\" IssueInstant=\"").append(now)
                .append("\" Destination=\"").append(escape(acsUrl)).append("\">")
                .append("<saml:Issuer>").append(issuer).append("</saml:Issuer>");
        if (!signedOn)
        {
            xml.append("<samlp:Status><samlp:StatusCode Value=\"urn:oasis:names:tc:SAML:2.0:status:Responder\">")
                    .append("<samlp:StatusCode Value=\"urn:oasis:names:tc:SAML:2.0:status:AuthnFailed\"/>")
                    .append("</samlp:StatusCode></samlp:Status></samlp:Response>");
            return xml.toString();
        }
        String name = escape(user);
        // Neither the response nor the assertion is signed, and the subject has no bearer
        // SubjectConfirmation; the SAML 2.0 Web Browser SSO profile requires both for an assertion
        // delivered by HTTP-POST.
        xml.append("<samlp:Status><samlp:StatusCode Value=\"urn:oasis:names:tc:SAML:2.0:status:Success\"/></samlp:Status>")
                .append("<saml:Assertion ID=\"_").append(newId()).append("\" Version=\"2.0\" IssueInstant=\"").append(now).append("\">")
                .append("<saml:Issuer>").append(issuer).append("</saml:Issuer>")
                .append("<saml:Subject><saml:NameID>").append(name).append("</saml:NameID></saml:Subject>")
                .append("<saml:Conditions NotBefore=\"").append(now).append("\" NotOnOrAfter=\"")
                .append(now.plus(VALID_MINUTES, ChronoUnit.MINUTES)).append("\">")
                .append("<saml:AudienceRestriction><saml:Audience>").append(escape(users.getProperty("audience")))
                .append("</saml:Audience></saml:AudienceRestriction></saml:Conditions>")
                .append("<saml:AuthnStatement AuthnInstant=\"").append(now).append("\" SessionIndex=\"_").append(newId()).append("\"/>")
                .append("<saml:AttributeStatement><saml:Attribute Name=\"UserName\"><saml:AttributeValue>").append(name)
                .append("</saml:AttributeValue></saml:Attribute></saml:AttributeStatement>")
                .append("</saml:Assertion></samlp:Response>");
        return xml.toString();
    }

    /** POSTs the response to the receiver as the browser's form would, and gives back its page. */
    private String postToReceiver(String xml) throws IOException
    {
        // This process posts the form itself, so the receiver gets none of the browser's cookies;
        // in the real HTTP-POST binding the identity provider returns the form and the user's
        // browser submits it.
        byte[] body = ("SAMLResponse=" + URLEncoder.encode(
                Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8.name()))
                .getBytes(StandardCharsets.US_ASCII);
        HttpURLConnection connection = (HttpURLConnection) new URL(acsUrl).openConnection();
        try
        {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body);
            }
            int status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream())
            {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        finally
        {
            connection.disconnect();
        }
    }

    private String newId()
    {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes)
        {
            id.append(String.format("%02x", b & 0xff));
        }
        return id.toString();
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException
    {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&"))
        {
            int equals = pair.indexOf('=');
            if (equals > 0)
            {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8.name()),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8.name()));
            }
        }
        return form;
    }

    private static String page(String title, String content)
    {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>"
                + content + "</body></html>";
    }

    private static String escape(String text)
    {
        if (text == null)
        {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static void answer(HttpExchange exchange, int status, String html) throws IOException
    {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    /**
     * Arguments: port (0: any free port; default 8102), the user file (default
     * stubs/standin/idp/users.properties) and the client receiver's URL (default
     * http://127.0.0.1:8100/sso/acs/POST.do). Prints its port; stops when its input closes.
     */
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8102;
        Path usersFile = Paths.get(args.length > 1 ? args[1] : "stubs/standin/idp/users.properties");
        String acsUrl = args.length > 2 ? args[2] : "http://127.0.0.1:8100/sso/acs/POST.do";
        IdpStandIn standIn = new IdpStandIn(port, usersFile, acsUrl);
        System.out.println("SAML IdP stand-in on 127.0.0.1:" + standIn.getPort());
        while (System.in.read() != -1)
        {
        }
        standIn.stop();
    }
}
