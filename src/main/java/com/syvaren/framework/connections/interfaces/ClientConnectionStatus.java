package com.syvaren.framework.connections.interfaces;

/**
 * Implemented by the owner of a client connection to be told of link and login changes.
 */
public interface ClientConnectionStatus {
	
	/**
	 * Sets the client's physical connection status
	 * @param status boolean:
	 *  	if status = true, connection is up
	 * 		otherwise the connection is Down
	 * @param message String: Error description in case where the connection is down
	 * @param level int in {@link LevelErrorStatus#STATUSLEVEL}: Severity of the error
	 */
	public void setClientPhysicalStatus(boolean status, String message, int level);
	
	/**
	 * Sets the client's logical connection status
	 * @param status boolean:
	 *  	if status = true, authentification with the server was a success
	 *  	otherwise the authentification with the server has failed
	 * @param message String: Error description in case where the authentification has failed
	 * @param level int in {@link LevelErrorStatus#STATUSLEVEL}: Severity of the error
	 */
	public void setClientLogicalStatus(boolean status, String message, int level);

}
