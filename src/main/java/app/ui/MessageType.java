/*
 * Maps the one-byte type code of a frame to a constant by its ordinal, so code 0 is
 * SERVICE_BROADCAST and 13 is NONE; reordering the constants changes every code.
 */
package app.ui;

public enum MessageType {
	SERVICE_BROADCAST, SERVICE_MESSAGE, INIT_SERVER, INIT_SERVICE, SESSION_HANDSHAKE_CLIENT, SESSION_HANDSHAKE_CLIENT2, SESSION_HANDSHAKE_SERVER, SESSION_HEARTBEAT, SESSION_DISCONNECT, SESSION_DISCONNECTED, USER_HTTP_POLL, CLIENT_MESSAGE, CLIENT_DISCONNECT_REQUEST, NONE;

	public static MessageType fromCode(byte value) {
		MessageType[] types = MessageType.values();
		if (value < 0 || value >= types.length) {
			throw new IllegalArgumentException("unknown type code: " + value);
		}
		return types[value];
	}
}
