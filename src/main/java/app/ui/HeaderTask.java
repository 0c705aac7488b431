package app.ui;

import java.util.TimerTask;

import org.slf4j.Logger;

/**
 * A {@link TimerTask} implementation that writes the application
 * header to the log each time it is run.
 */
final class HeaderTask extends TimerTask {
	
	/**logger instance */
	private Logger log;
	
	private String appName;
	
	private Class mainClass;
	
	private boolean traderMode;
	
	/**
	 * Constructor storing the header's context.
	 * @param logger
	 * 			logger instance that will print the header
	 * @param appName
	 * 			name of application
	 * @param mainClass
	 * 			main class of application
	 * @param traderMode
	 * 			trader mode
	 */
	HeaderTask(final Logger logger, final String appName, final Class mainClass, final boolean traderMode) {
		super();
		this.log = logger;
		this.appName = appName;
		this.mainClass = mainClass;
		this.traderMode = traderMode;
		
	}
	
	/**
	 * Writes the application header to the log; errors are logged.
	 */
	@Override
	public final void run() {
		try {
			// Errors are logged and swallowed, because an exception escaping a TimerTask ends the
			// Timer thread and cancels every later header run.
			StartupReport.writeHeader(log, appName, mainClass, traderMode);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

}
