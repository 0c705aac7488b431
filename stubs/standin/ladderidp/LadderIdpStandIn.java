/*
 * Stand-in for the ladder's identity provider REST host (ladder.login.IdpLoginService calls it):
 * POST <base>/<firm>/rest/1.0/sessions opens a session for a login name and password,
 * GET <base>/<firm>/rest/1.0/users/<loginName>?by=loginName answers that user's profile (its
 * typeCode) to a caller holding a session, DELETE <base>/<firm>/rest/1.0/sessions ends the
 * caller's session. Every request must carry the X-CaldaLix-IdP-API-Key header and the firm the
 * data file names. Users, key and firm come from a properties file (users.properties beside
 * this source). Plain HTTP on 127.0.0.1.
 */
package standin.ladderidp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LadderIdpStandIn
{
    /** The part of the path after the base URL: the firm, then the resource. */
    private static final Pattern RESOURCE = Pattern.compile("^(?:.*/)?([^/]+)/rest/1\\.0/(sessions|users/([^/]+))$");

    private final String apiKey;
    private final String firm;
    /** loginName to {password, typeCode}. */
    private final Map<String, String[]> users = new HashMap<String, String[]>();
    /** The login name of the session each caller (its address) holds. */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final HttpServer server;

    /**
     * Reads the data file and listens on 127.0.0.1 at the port (0: any free port).
     */
    public LadderIdpStandIn(int port, Path usersFile) throws IOException
    {
        Properties data = new Properties();
        try (Reader reader = Files.newBufferedReader(usersFile, StandardCharsets.UTF_8))
        {
            data.load(reader);
        }
        this.apiKey = data.getProperty("apiKey");
        this.firm = data.getProperty("firm");
        for (String key : data.stringPropertyNames())
        {
            if (key.startsWith("user."))
            {
                String[] passwordAndType = data.getProperty(key).split(",", 2);
                users.put(key.substring("user.".length()), passwordAndType);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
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
            // The client joins base URL, firm and resource with slashes of its own, so empty
            // segments are dropped before matching.
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Matcher matcher = RESOURCE.matcher(path);
            if (!matcher.matches())
            {
                reply(exchange, 404, error("no such resource: " + path));
                return;
            }
            if (apiKey == null || !apiKey.equals(exchange.getRequestHeaders().getFirst("X-CaldaLix-IdP-API-Key")))
            {
                reply(exchange, 401, error("invalid API key"));
                return;
            }
            if (!matcher.group(1).equals(firm))
            {
                reply(exchange, 404, error("unknown firm: " + matcher.group(1)));
                return;
            }
            String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
            String method = exchange.getRequestMethod();
            if (matcher.group(2).equals("sessions") && method.equals("POST"))
                openSession(exchange, caller);
            else if (matcher.group(2).equals("sessions") && method.equals("DELETE"))
                reply(exchange, sessions.remove(caller) != null ? 200 : 404, "{}");
            else if (matcher.group(3) != null && method.equals("GET"))
                sendProfile(exchange, caller, matcher.group(3));
            else
                reply(exchange, 405, error(method + " not allowed on " + path));
        }
        finally
        {
            exchange.close();
        }
    }

    private void openSession(HttpExchange exchange, String caller) throws IOException
    {
        Map<?, ?> credentials;
        try (InputStream in = exchange.getRequestBody())
        {
            credentials = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        }
        catch (JsonSyntaxException e)
        {
            reply(exchange, 400, error("body is not JSON"));
            return;
        }
        Object loginName = credentials == null ? null : credentials.get("loginName");
        String[] user = users.get(loginName);
        if (user == null || credentials.get("password") == null || !user[0].equals(credentials.get("password")))
        {
            reply(exchange, 401, error("invalid login name or password"));
            return;
        }
        sessions.put(caller, (String) loginName);
        Map<String, Object> session = new LinkedHashMap<String, Object>();
        session.put("loginName", loginName);
        session.put("firm", firm);
        reply(exchange, 200, new Gson().toJson(session));
    }

    private void sendProfile(HttpExchange exchange, String caller, String loginName) throws IOException
    {
        if (!sessions.containsKey(caller))
        {
            reply(exchange, 401, error("no session"));
            return;
        }
        if (!"loginName".equals(queryValue(exchange.getRequestURI().getQuery(), "by")) || !users.containsKey(loginName))
        {
            reply(exchange, 404, error("no such user: " + loginName));
            return;
        }
        Map<String, Object> profile = new LinkedHashMap<String, Object>();
        profile.put("loginName", loginName);
        profile.put("firm", firm);
        profile.put("typeCode", users.get(loginName)[1]);
        reply(exchange, 200, new Gson().toJson(profile));
    }

    private static String queryValue(String query, String name)
    {
        if (query != null)
            for (String pair : query.split("&"))
                if (pair.startsWith(name + "="))
                    return pair.substring(name.length() + 1);
        return null;
    }

    private static String error(String message)
    {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("error", message);
        return new Gson().toJson(body);
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException
    {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    /**
     * Arguments: the port (0: any free port) and the data file; it prints the port it listens on
     * and stops when its standard input closes.
     */
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8101;
        Path usersFile = Paths.get(args.length > 1 ? args[1] : "stubs/standin/ladderidp/users.properties");
        LadderIdpStandIn standIn = new LadderIdpStandIn(port, usersFile);
        System.out.println("ladder IdP stand-in on 127.0.0.1:" + standIn.getPort());
        while (System.in.read() != -1)
        {
        }
        standIn.stop();
    }
}
