package com.syvaren.framework.connections.interfaces;

/**
 * Generic interface defining fields which are used in case of disconnection or authentification failure
 */
public interface LevelErrorStatus {
	
	/**
	 * Describes the severity level of the wrong status
	 * <br>0 FATAL: connection or authentification problem between Client and Server is serious
	 */
	public static final int FATAL = 0;
	
	/**
	 * Describes the severity level of the wrong status
	 * <br>1 WARNING: connection or authentification problem between Client and Server needs a more accurate investigation
	 */
	public static final int WARNING = 1;
	
	/**
	 * Describes the severity level of the wrong status
	 * <br>2 INFO: connection or authentification problem between Client and Server is minor but can be disturbing for some users
	 */
	public static final int INFO = 2;
	
	/**
	 * Severity of the status changes the application makes itself (connected, disconnected on request)
	 * <br>the INFO level
	 */
	public static final int APPLICATION = INFO;
	
	/**
	 * Severity of a failure of the connection API while a connection is being set up
	 * <br>the WARNING level
	 */
	public static final int API = WARNING;
	
	/**
	 * Array containing all the possible severity levels for a disconnection or authentification failure message
	 */
	public static final int[] STATUSLEVEL = createStatusLevel();
	
	/**
	 * Creates the STATUSLEVEL array
	 * @return Array = detailled above
	 */
	static int[] createStatusLevel() {
		// Each entry equals its index and matches FATAL, WARNING and INFO, so a level is valid
		// when it lies in 0..2.
		int[] STATUSLEVEL = new int[3];
		STATUSLEVEL[0] = 0;
		STATUSLEVEL[1] = 1;
		STATUSLEVEL[2] = 2;
		return STATUSLEVEL;
	}
	
}
