package com.syvaren.framework.connections.interfaces;

/**
 * Implemented by the owner of a server to be told of listening and login changes; levels come from
 * LevelErrorStatus.
 */
public interface ServerConnectionStatus {
	/**
	* Notifies the caller that another link can be created
	* @param status boolean:
	* 		if true: can link to another, else: can not link
	* @param message String: detailled info/warning
	* @param level int in {@link LevelErrorStatus#STATUSLEVEL}: detailled info/warning level
	*/
	public void setServerPhysicalStatus(boolean status, String message, int level);
	/**
	* Notifies the caller that a Client has made a login request
	* @param status boolean: username and password sent by the client have been accepted
	* @param message String: detailled info/warning
	* @param level int in {@link LevelErrorStatus#STATUSLEVEL}: detailled info/warning level
	*/
	public void setServerLogicalStatus(boolean status,String message,int level);
}
