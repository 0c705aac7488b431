package app.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Client transport types, each with the client protocol scheme and the
 * server protocol it uses.
 */
public enum TransportType
{
	/**
	 * Every constant must use a secure server port, or the constructor's check fails during class
	 * loading.
	 */
	SOCKET_SECURE("tcps", ServicePort2.TCPS, true),

	// webSocket transport
	WEBSOCKET_SECURE("wss", ServicePort2.HTTPS, true),

	WEBSOCKET2_SECURE("wss", ServicePort2.HTTPS, true),

	HTTP_STREAMING_SECURE("https", ServicePort2.HTTPS, true),

	HTTP_STREAMING2_SECURE("https", ServicePort2.HTTPS, true),

	HTTP_POLL_SECURE("https", ServicePort2.HTTPS, true);


	private final String clientProtocol;
	private final ServicePort2 serverProtocol;
	private final boolean isSecure;

	private TransportType(final String clientProtocol, final ServicePort2 serverProtocol, final boolean isSecure)
	{
		AppUtils.requireNonNull((Object) clientProtocol);
		AppUtils.requireNonNull(serverProtocol);
		AppUtils.requireTrue(true == serverProtocol.isSecure());

		this.clientProtocol = clientProtocol;
		this.serverProtocol = serverProtocol;
		// Always true, whatever argument is passed, so every type lands in the secure list below.
		this.isSecure = true;
	}

	// property accessors
	public final String getClientProtocol()
	{
		return this.clientProtocol;
	}

	public final ServicePort2 getServerProtocol()
	{
		return this.serverProtocol;
	}

	public final boolean isSecure()
	{
		return this.isSecure;
	}

	/*
	 * transport types reported as supported, and the types offered to
	 * validator clients.
	 */
	private static final List SUPPORTED_TYPES;
	private static final List VALDILATOR_CLIENT_TYPES;

	/*
	 * static initialiser
	 */
	static
	{
		// SUPPORTED_TYPES
		final List supportedTypes = new ArrayList();

		// Both websocket types are left out, so isSupported returns false for them.
		supportedTypes.add(HTTP_STREAMING_SECURE);

		supportedTypes.add(HTTP_STREAMING2_SECURE);

		supportedTypes.add(SOCKET_SECURE);

		supportedTypes.add(HTTP_POLL_SECURE);

		// make the supported types list read only.
		SUPPORTED_TYPES = Collections.unmodifiableList(supportedTypes);

		// client's list of selectable connector types.
		final List serverTypes = new ArrayList();
		// Client types are all constants except the two websocket ones.
		serverTypes.addAll(Arrays.asList(TransportType.values()));

		// exclude the websocket types
		serverTypes.remove(WEBSOCKET_SECURE);
		serverTypes.remove(WEBSOCKET2_SECURE);

		VALDILATOR_CLIENT_TYPES = Collections.unmodifiableList(serverTypes);

		/* copy constant list to separate secure and unsecure sublists */
		final List supportedSecureTypes = new ArrayList();
		final List supportedUnSecureTypes = new ArrayList();

		for (TransportType type : (List<TransportType>) VALDILATOR_CLIENT_TYPES)
		{
			if (type.isSecure)
			{

				supportedSecureTypes.add(type);
			}
			else
			{

				supportedUnSecureTypes.add(type);
			}

		}

	}

	public static boolean isSupported(final TransportType value)
	{
		return SUPPORTED_TYPES.contains(value);
	}

	/*
	 * return list of TransportTypes offered to clients.
	 */
	public static List getClientTypes()
	{
		// Unmodifiable; attempts to add to it throw.
		return VALDILATOR_CLIENT_TYPES;
	}

	/**
	 * returns the default client connection type.
	 *
	 * @return the default transport type.
	 */
	public static TransportType getDefault()
	{
		return HTTP_STREAMING2_SECURE;
	}
}
