/*
 * Checks a user's credentials and access level against an identity provider over HTTP. login
 * starts a worker thread that posts the credentials to the sessions endpoint, fetches the user's
 * profile on success to choose view-only or trading mode, then deletes the session and emits a
 * LoginResult. Every request goes through sendRequest. It adds the firm, key and accept headers,
 * lets a RequestConfigurer set the method and body, and turns the status and body into a key/value
 * pair without throwing.
 */
package ladder.login;

import app.ui.AppUtils;
import java.nio.charset.StandardCharsets;
import app.ui.HttpConnectionOpener;
import app.ui.HttpUtils;
import app.ui.Stopwatch;
import app.ui.Values;

import com.google.gson.Gson;
import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.configuration.Configuration2;

import io.reactivex.Single;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IdpLoginService {
    private static final Logger log = LoggerFactory.getLogger(IdpLoginService.class);
    /**
     * Boxed so it can be compared through equalsNullSafe with the Integer key of a response pair,
     * where a failed request leaves that key null.
     */
    private static final Integer HTTP_OK = Integer.valueOf(200);

    /**
     * Numbers each request so its start and end log lines can be paired; atomic because logins may
     * run on several threads at once.
     */
    private final AtomicLong requestCounter = new AtomicLong();
    private final HttpConnectionOpener connector;
    private final String baseUrl, firm, apiKey;
            
    private IdpLoginService(String firm, String baseUrl, String apiKey, Configuration2 httpSettings) {
        AppUtils.requireVisibleText(firm);
        AppUtils.requireVisibleText(baseUrl);
        AppUtils.requireVisibleText(apiKey);
        AppUtils.requireNonNull(httpSettings);
        this.baseUrl = baseUrl;
        this.firm = firm;
        this.apiKey = apiKey;
        this.connector = HttpConnectionOpener.create(httpSettings);
    }
    
    public static IdpLoginService create(Configuration2 idpSettings, Configuration2 httpSettings) {      
        // Each setting falls back to a built-in default when absent; the constructor then rejects
        // blank values.
        String firm = idpSettings.getValue(String.class, "IdpFirm", "ladder");
        String baseUrl = idpSettings.getValue(String.class, "IdpUrl", "https://services.example/idp/");
        String apiKey = idpSettings.getValue(String.class, "IdpApiKey", "YOUR_IDP_API_KEY");
        return new IdpLoginService(firm, baseUrl, apiKey, httpSettings);
    }

    /**
     * Never throws: any failure while connecting, configuring or reading yields a pair of null
     * status and empty body, which callers treat as a non-200 result. The connection is
     * disconnected in every case.
     */
    private KeyValuePair sendRequest(String action, String user, String urlSuffix, RequestConfigurer configurer) {
        Stopwatch stopwatch = new Stopwatch().start();
        long requestNum = requestCounter.incrementAndGet();
        HttpURLConnection connection = null;
        try {
            log.info(requestNum + " - " + action + " for user: " + user);            
            URI uri = URI.create(baseUrl + "/" + firm + "/" + urlSuffix).normalize();
            connection = connector.openConnection(uri, null);
            connection.setDoInput(true);
            connection.setRequestProperty("http.useragent", "VTL");
            connection.setRequestProperty("remote-firm", firm);
            connection.setRequestProperty("X-CaldaLix-IdP-API-Key", apiKey);
            connection.setRequestProperty("Accept", "application/json");
            // Runs after the common headers, so the configurer can set the method, add its own
            // headers and write a body before the response code is read, which sends the request.
            configurer.apply(connection);     
            
            int httpCode = connection.getResponseCode();
            String response = HttpUtils.readResponseBody(connection);
            KeyValuePair retVal = new KeyValuePair(Integer.valueOf(httpCode), response);
            
            log.info(formatLogLine(requestNum, action, user, retVal, stopwatch));
            return retVal;

        } catch (Exception ex) {
            log.error(formatLogLine(requestNum, action, user, null, stopwatch), ex);
            return new KeyValuePair(null, "");
        } finally {
            HttpUtils.disconnectQuietly(connection);
        }
    }
    
    private static String formatLogLine(long requestNum, String action, String user, KeyValuePair result, Stopwatch stopwatch) {
        StringBuilder lb = new StringBuilder();
        lb.append(requestNum).append(" - ").append(action).append(" for user: ").append(user);
        // Stops the stopwatch, so the logged duration covers the request up to this call.
        lb.append(" - duration: ").append(stopwatch.stop().formatElapsed());
        if (result != null) {
            lb.append(" - http code: ").append(result.getKey());
            if (Values.isNotBlank((String) result.getValue())) {
                lb.append(" - body: ").append((String) result.getValue());
            }
        }
        return lb.toString();
    }

    public final Single<LoginResult> login(String username, String password) {
        // Nothing is sent until the Single is subscribed, and each subscription starts its own
        // thread and runs the whole sequence again.
        return Single.create(loginResultEmitter -> {
            // perform all requests on a new thread
            Thread thread = new Thread(() -> {
                try {
                    // Blank input throws here and reaches the subscriber through onError instead
                    // of as a LoginResult.
                    AppUtils.requireVisibleText(username);
                    AppUtils.requireVisibleText(password);

                    KeyValuePair loginResult = sendRequest("login req", username, "/rest/1.0/sessions", connection -> {
                        Map<String,Object> credentialsMap = new LinkedHashMap<>();
                        credentialsMap.put("loginName", username);
                        credentialsMap.put("password", password);
                        
                        String payloadString = new Gson().toJson(credentialsMap);
                        byte[] payload = payloadString.getBytes(StandardCharsets.UTF_8);
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-type", "application/json");
                        // The length is the UTF-8 byte count of the payload, not the string
                        // length; a password containing é adds two bytes for one character.
                        connection.setRequestProperty("Content-length", Integer.toString(payload.length));
                        OutputStream os = connection.getOutputStream();
                        os.write(payload);
                        os.flush();
                    });

                    LoginResult result;
                    if (Values.equalsNullSafe(loginResult.getKey(), HTTP_OK)) {

                        KeyValuePair profileResult = sendRequest("get profile", username,
                                "/rest/1.0/users/" + username + "?by=loginName",
                                connection -> connection.setRequestMethod("GET"));

                        if (Values.equalsNullSafe(profileResult.getKey(), HTTP_OK)) {
                            Map<String, Object> map = new Gson().fromJson((String)profileResult.getValue(),  Map.class);
                            // Any typeCode other than exactly View Only, including a missing one,
                            // grants trading mode.
                            LadderMode mode = Values.equalsNullSafe(map.get("typeCode"), "View Only") ? LadderMode.VIEW_ONLY : LadderMode.TRADING;
                            result = new LoginResult(mode, "Success");
                        } else {
                            result = new LoginResult(null, "Failed to load privileges");
                        }

                        // The session is only used to check access, so it is deleted whether or
                        // not the profile loaded; the logout result is ignored.
                        sendRequest("logout req", username, "/rest/1.0/sessions", connection -> connection.setRequestMethod("DELETE"));

                    } else {
                        // A null mode marks the result as failed; the caller shows the message.
                        result = new LoginResult(null, "Failed to login");
                    }

                    loginResultEmitter.onSuccess(result);
                } catch (Exception error) {
                    loginResultEmitter.onError(error);
                }
            }, "IDP-Login-Thread");

            thread.start();
        });
    }
}
