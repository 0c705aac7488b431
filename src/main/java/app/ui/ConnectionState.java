/*
 * Three connection phases, mapped by StatusMapper to RED, YELLOW and GREEN.
 */
package app.ui;

public
enum ConnectionState
{
	DISCONNECTED,
	CONNECTING,
	CONNECTED
}
