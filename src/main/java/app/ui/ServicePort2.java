package app.ui;

/**
 * Transport choices, each with a default port taken from the matching ServicePort constant and a
 * flag that is true for HTTPS and TCPS and false for HTTP.
 */
public enum ServicePort2 {

	HTTP(ServicePort.VALDILATOR_SERVICE_HTTP_80.getPort(), false), HTTPS(ServicePort.VALDILATOR_SERVICE_HTTPS_443.getPort(),
			true), TCPS(ServicePort.VALDILATOR_SERVICE_TCPS_4444.getPort(), true);

	private final int defaultPort;

	private final boolean isSecure;

	private ServicePort2(int defaultPort, boolean isSecure) {
		this.defaultPort = defaultPort;
		this.isSecure = isSecure;

	}
	

	public final int getDefaultPort() {
		return this.defaultPort;
	}


	public final boolean isSecure() {
		return this.isSecure;
	}
}
