package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsymMapping;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.server.ResponseStatusException;

/*
 * Client for calling the ValdiFix service.
 */
public class ValdiFixClient implements UriTemplate {

	private static final Logger log = LoggerFactory.getLogger(ValdiFixClient.class);

	private final RestTemplate restTemplate;
	private final UrlTemplate urlBuilder;

	/*
	 * CONSTRUCTOR
	 */

	/**
	 * Instantiating a instance will create a RestTemplate and set the base URL.
	 * <p>
	 * The following url will be built:
	 * <blockquote>
	 * 
	 * <pre>
	 * {baseUrl}/{dataSource}
	 * </pre>
	 * 
	 * </blockquote>
	 * Placeholders will be replaced with the corresponding values.
	 * 
	 * @param baseUrl    has to be at least the web-root of the web-service.
	 * @param dataSource must be a valid data source for the service.
	 */
	private ValdiFixClient(String baseUrl, String dataSource) {
		AppUtils.requireVisibleText(baseUrl);
		AppUtils.requireVisibleText(dataSource);

		// A new RestTemplate per client; unlike the token fetch, no custom error handler is set
		// here.
		this.restTemplate = new RestTemplate();

		// set base url
		final String baseUrlWithDataSource = new UrlTemplate(baseUrl).build("/{dataSource}", dataSource);
		// The data source becomes part of the base, so every later call path is resolved under
		// {baseUrl}/{dataSource}.
		this.urlBuilder = new UrlTemplate(baseUrlWithDataSource);

		log.info("valdi fix base url: " + baseUrlWithDataSource);
	}

	/*
	 * OUTER INTERFACE
	 */

	/**
	 * @return a map with connected clients for each exchange-licsym.
	 */
	public static ExchangeClientMap create() {
		// read globals
		final Configuration2 mdsDataSource = ConfigManager.getInstance().getConfiguration().getSection("MdsDataSource");
		// Every client talks to the "/mds" path below the shared ValdiFix base URL, which is also
		// the root used for login.
		final String valdiBaseUrl = ConfigManager.getInstance().getConfiguration().getSection("ValdiFix").get(String.class, "BaseUrl");

		final String mdsBaseUrl = new UrlTemplate(valdiBaseUrl).build("/mds");

		// connect a client for each exchange
		final Map clients = new HashMap();
		Configuration2 cfg = mdsDataSource;
		String[] connections = cfg.get(String[].class, "connections");
		AppUtils.requireNonNull(connections);
		for (String cnx : connections) {
			// is this a valid exchange?
			ObvevexExchange exchange = ObvevexExchange.fromDbName(cnx);
			// An unknown connection name is logged and skipped, so one bad entry does not stop the
			// others from connecting.
			if (exchange == null) {
				log.error("Error : exchange not valid !");
				continue;
			}

			// check for data source definition
			String dataSource = cfg.get(String.class, cnx + ".DataSource");
			// A connection without a DataSource entry gets no client; lookups for its licsym will
			// find nothing in the map.
			if (Values.isNotBlank(dataSource)) {
				// Keyed by licsym, so two connections mapping to the same licsym leave only the
				// last client in the map.
				clients.put(ExchangeLicsymMapping.getExchangeLicsym(exchange), new ValdiFixClient(mdsBaseUrl, dataSource));
			} else {
				log.error("Error : MDS data source not set for " + exchange.toString());
			}
		}
		return new ExchangeClientMap(clients);
	}

	/*
	 * CALL
	 */

	@Override
	public final String expand(String uriTemplate, Object... uriVariables) {
		// Template variables are expanded first, then the result is appended to this client's base
		// URL.
		return this.fetch(UrlTemplate.expand(uriTemplate, uriVariables));
	}

	/*
	 * PRIVATE FUNCTIONS
	 */

	private String fetch(String uri) {
		String url = this.urlBuilder.build(uri);

		// build authorized entity
		HttpEntity entity = ValdiFixAuth.authorizedEntity("");

		String fetchResponse = null;
		try {
			// fetch
			ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, entity, String.class);

			// return body
			fetchResponse = response.getBody();
		} catch (HttpClientErrorException e) {
			// Only a 401 clears the cached token, so the next call logs in again; this request is
			// not retried.
			ValdiFixAuth.invalidateToken(new ResponseStatusException(e.getStatusCode(), e.getMessage()));
			log.error("Error from valdiFix: " + e.getMessage());
		} catch (Exception e) {
			log.error("Error while sending a GET request: " + e.getMessage());
		}

		// Every failure, and an empty body, is reported to callers as an empty JSON array rather
		// than an exception.
		if (fetchResponse == null) {
			return "[]";
		}
		return fetchResponse;
	}

}
