package com.syvaren.framework.tools.interfaces;

/**
 * Constants read from system properties once, when the interface is first initialized.
 * PROGROOTPATH is the parent of user.dir with a trailing separator, so "/opt/app/bin" gives
 * "/opt/app/".
 */
public interface SystemInformations {

//	 OS's name.
	public static final String OSNAME = System.getProperty("os.name");
	// OS's version.
	public static final String OSVERSION = System
			.getProperty("os.version");
	// Jvm's version.
	public static final String JVMVERSION = System
			.getProperty("java.vm.version");
	// File system separator.
	public static final String FILESEPARATOR = System
			.getProperty("file.separator");
	// User's current working directory.
	public static final String USERDIR = System.getProperty("user.dir");
	// User's home directory.
	public static final String USERHOME = System.getProperty("user.home");
	public static final String USERNAME = System.getProperty("user.name");
	// Application's root path.
	public static final String PROGROOTPATH = USERDIR.substring(0,
			USERDIR.lastIndexOf(FILESEPARATOR))
			+ FILESEPARATOR;
	
	/**
	 * A single thread group shared by every class that reads this constant.
	 */
	public static final ThreadGroup tg = new ThreadGroup("ThreadGroup");
	
}
