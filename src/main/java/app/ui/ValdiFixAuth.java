package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.server.ResponseStatusException;

/**
 * Authentication token to be sent as header.
 */
public final class ValdiFixAuth {

	private static final Logger log = LoggerFactory.getLogger(ValdiFixAuth.class);
	/**
	 * Process-wide token shared by all clients; null means not yet fetched or invalidated.
	 */
	private static String token;

	private ValdiFixAuth() {
		// Private Constructor
	}

	private static synchronized String getToken() {
		// Lazy fetch under the class lock; a failed login leaves it null, so each call retries the
		// login.
		if (token == null){
			token = fetchToken();
		}
		return token;
	}

	/*
	 * PRIVATE FUNCTIONS
	 */

	/*
	 * Authorization shall have the following format:
	 * 
	 * <blockquote>
	 * 
	 * <pre>
	 * Basic {encoded_credentials_here}
	 * </pre>
	 * 
	 * </blockquote>
	 * where _encoded credentials_ is based on Base64 encoding of the username
	 * and password joined by a colon, e.g. a string
	 * 
	 * <blockquote>
	 * 
	 * <pre>
	 * admin:very_strong_password
	 * </pre>
	 * 
	 * </blockquote>
	 * becomes
	 * 
	 * <blockquote>
	 * 
	 * <pre>
	 * YWRtaW46dmVyeV9zdHJvbmdfcGFzc3dvcmQ=
	 * </pre>
	 * 
	 * </blockquote>
	 * Fetch the response body.
	 * 
	 * @return the bearer token, or {@code null} if it could not be fetched
	 */
	private static String fetchToken() {
		String authToken = null;
		
		try {
			// read globals
			final Configuration2 valdiToken = ConfigManager.getInstance().getConfiguration().getSection("ValdiFix");
			String username = valdiToken.get(String.class, "Username");
			String password = valdiToken.get(String.class, "Password");
			String valdiBaseUrl = valdiToken.get(String.class, "BaseUrl");

			// check globals
			AppUtils.requireVisibleText(username);
			AppUtils.requireVisibleText(password);
			AppUtils.requireVisibleText(valdiBaseUrl);

			// set base url
			String url = new UrlTemplate(valdiBaseUrl).build("/public/auth/login");

			// set credentials
			String credentialsString = username + ":" + password;
			// Uses the platform default charset for the credential bytes.
			String encodedCredentials = new String(Base64.getEncoder().encode(credentialsString.getBytes()));

			HttpEntity<String> entity = new HttpEntity<String>("", createHeaders("Basic " + encodedCredentials));

			// fetch fresh token from valdi auth server
			RestTemplate restTemplate = new RestTemplate();
			// The custom error handler decides which HTTP statuses surface as exceptions during
			// login.
			restTemplate.setErrorHandler(new ValdiErrorHandler());
			ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, entity, String.class);
			// The response body is taken as the raw token; a null body still yields "Bearer null".
			authToken = "Bearer " + response.getBody();
		}
		catch(ConfigurationException cex) {
			// Any failure, including missing config, is logged and yields a null token instead of
			// propagating.
			log.error(LogSanitizer.sanitizeString(cex.getMessage()));
		}		
		catch(Exception ex) {
			log.error(LogSanitizer.sanitizeString(ex.getMessage()));
		}
		
		return authToken;
	}

	public static HttpEntity authorizedEntity(String fetchBody) {
		HttpEntity entity = new HttpEntity<String>(fetchBody, createHeaders(getToken()));
		return entity;
	}

	private static HttpHeaders createHeaders(String authorization) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.add("Authorization", authorization);
		return headers;
	}

	/**
	 * Invalidate stored token on 401 by setting it {@code null}.
	 *
	 * @param e - the exception to check
	 */
	protected static void invalidateToken(ResponseStatusException e) {
		if (e.getStatus() == HttpStatus.UNAUTHORIZED) {
			log.info("invalidate the Token");
			// Written without the lock that guards getToken, so a concurrent fetch may overwrite
			// this reset.
			ValdiFixAuth.token = null;
		}
	}
}
