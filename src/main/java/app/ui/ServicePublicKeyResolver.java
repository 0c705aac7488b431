/*
 * Builds the comma-separated init parameter string for a client. loadDefaults runs after field
 * injection, so services is already set. It builds VERSION and PUBLIC_KEY_SERVER once and caches
 * their serialized form. getPublicKeyParams returns that cached text for a blank service name.
 * Otherwise it adds the named service's public key when the key is available.
 */
package app.ui;

import com.obvevex.ostp.clientserver.ProductVersion;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public final class ServicePublicKeyResolver {
	private static final Logger LOG = LoggerFactory.getLogger(ServicePublicKeyResolver.class);
	@Inject public ServerService services;
	private ParamMap defaultParams;
	private String defaultKey;
	@Inject private ServiceRegistry serviceLookup;

	/**
	 * The init data every client gets: this build's version and the server's public key.
	 */
	@Inject
	final void loadDefaults() {
		this.defaultParams = new ParamMap();
		this.defaultParams.put("VERSION", ProductVersion.getImplementationVersion());
		this.defaultParams.put("PUBLIC_KEY_SERVER", this.services.getCipherConfig().getPublicKey());
		// The serialized defaults are cached here, so later key changes do not show in results for
		// a blank name.
		this.defaultKey = this.defaultParams.serialize();
	}

	/**
	 * For example, a connected service gives "VERSION=v,PUBLIC_KEY_SERVER=k,PUBLIC_KEY_SERVICE=s",
	 * because insertion order puts the service key last. An unknown service, or one with no init
	 * message, logs a warning and gets the defaults only.
	 */
	public final String getPublicKeyParams(String serviceName) 
	{
		String finalPublicParms;
		if (Values.isNotBlank(serviceName)) {
			ParamMap params;
			Service2 service;
			PublicKeyEncryptor encr;
			// A fresh copy is made on each call so the shared defaults are never changed.
			params = new ParamMap(this.defaultParams);
			if ((service = this.serviceLookup.getService(serviceName)) == null) {
				LOG.warn("service public key not available, unknown service: " + serviceName);
			} else if ((encr = service.getInitMessage()) == null) {
				LOG.warn(
						"service public key not available, might not be connected: " + serviceName);
			} else {
				params.put("PUBLIC_KEY_SERVICE", encr.getKeyInfo().getPublicKey());
			}

			finalPublicParms = params.serialize();
		} else {
			finalPublicParms = this.defaultKey;
		}

		return finalPublicParms;
	}

}
