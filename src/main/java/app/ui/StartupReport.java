package app.ui;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

import com.obvevex.ostp.clientserver.ProductVersion;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * Writes the application's startup header and environment report to the log.
 */
public class StartupReport {

	/**
	 * applications name
	 */
	private final String appName;

	/**
	 * sequence number
	 */
	private final int sequence;
	
	/**
	 * Constructor setting current application name and sequence
	 *
	 */
	public StartupReport(String appName, int sequance) {
		this.appName = appName;
		this.sequence = sequance;
	}
	
	/**
	 * @return the sequence
	 */
	public final int getSequence() {
		return sequence;
	}
	
	/**
	 * @return application name
	 */
	public final String getAppName() {
		return appName;
	}

	/**
	 * Prints header to log report with application name.
	 *
	 * @param log
	 *            logger instance that will print report
	 * @param serviceType
	 *            type of application
	 * @param appClass
	 *            main class of application
	 * @param firstRun
	 *            not used
	 */
	public static void logStartup(final Logger log, final ServiceType serviceType, final Class appClass, boolean firstRun) {
		// traderMode is always true on this path, and firstRun is ignored.
		scheduleStartupHeader(log, serviceType.getServiceName(), appClass, true);
	}

	/**
	 * Prints header to log report for specified service.
	 *
	 * @param log
	 *            logger instance that will print report
	 * @param appName
	 *            name of application
	 * @param mainClass
	 *            main class of application
	 * @param traderMode
	 *            trader mode
	 */
	public static void scheduleStartupHeader(Logger log, String appName, Class mainClass, boolean traderMode) {
		try {
			final boolean tp = traderMode;
			final Class cls = mainClass;
			final String an = appName;
			final Logger l = log;

			// The header is written once immediately, then again each day by the timer.
			StartupReport.writeHeader(l, an, cls, tp);
			final TimerTask task = new HeaderTask(l, an, cls, tp);
			// The daemon timer thread does not keep the JVM alive. The first run is at the next
			// LogHeaderTime (default 00:30), then every 86,400,000 ms (24 hours). Timer.schedule
			// uses fixed delay, so a late run shifts all later runs.
			new Timer("LogHeaderTimer", true).schedule(task, ConfigManager.getConfiguration().getValue(DailyTime.class, "LogHeaderTime", DailyTime.parse("00:30")).getTime(), TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS));
		} catch (Exception e) {
			// Any failure, including one from writeHeader, is logged and rethrown as an Error,
			// which callers catching Exception will not intercept.
			log.error(e.getMessage(), e);
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Writes application header to log file as soon as possible at application
	 * startup.
	 *
	 * @param logger
	 *            other services use this logger instance to write application
	 *            messages to log file
	 * @param appName
	 *            name of service
	 * @param mainClass
	 *            main class of application
	 * @param traderMode
	 *            trader mode
	 */
	static void writeHeader(final Logger logger, final String appName, final Class mainClass, final boolean traderMode) {
		final String configPrefix = ConfigManager.getConfiguration().getPrefix();
		if (!(
			Values.equalsNullSafe(appName, "ValdiTraderLite") ||
			Values.equalsNullSafe(appName, "AdminTool") ||
			Values.equalsNullSafe(appName, "ValdilatorTestClient")
			) && !Values.equalsIgnoreCaseNullSafe(appName, configPrefix)
		) {
			throw new IllegalArgumentException("invalid config prefix: " + configPrefix + ", expecting: " + appName);
		}
		final Configuration2 config = ConfigManager.getConfiguration();

		// start deadlock detector
		final long interval = config.getValidatedValue(Long.class, new InequalityValidator(Inequality.GREATER_OR_EQUALS, Long.valueOf(30000L)), "ThreadDeadlockDetectorInterval", Long.valueOf(-1L));
		if (interval > 0) {
			DeadlockDetector.getInstance().start(interval);
		}
		// set default uncaught exception handler to log exceptions
		Thread.setDefaultUncaughtExceptionHandler(ThreadPools.UNCAUGHT_HANDLER);

		// JVM Options
		try {
			// If JVM option validation fails, the environment is logged first so the offending
			// settings are visible, then the exception is rethrown.
			OrderContext.createJvmValidator(traderMode).validate();
		} catch (final Exception exception) {
			final StringBuilder builder = new StringBuilder();
			appendEnvironment(builder);
			logger.info(LogSanitizer.sanitizeString(builder.toString()));
			throw exception;
		}
		final StringBuilder builder = new StringBuilder();

		builder.append('\n').append('\n');
		builder.append("############################################################\n");
		builder.append("#\n");
		builder.append("# Application: ").append(appName).append('\n');
		builder.append("# Main Class: ").append(mainClass.getName()).append('\n');
		builder.append("# Product Version: ").append(ProductVersion.getProductVersion()).append('\n');
		builder.append("# File Version: ").append(ProductVersion.getImplementationVersion()).append('\n');
		// The start time includes the zone name and numeric offset, for example "[UTC] [+0000]".
		builder.append("# Start Time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss [z] [Z]").format(new Date())).append('\n');
		builder.append("# Host: ").append(LocalHostDetails.getAddressDescription()).append('\n');
		// A File with an empty path resolves to the process working directory.
		builder.append("# Location: ").append(new File("").getAbsolutePath()).append('\n');
		builder.append("# Pid: ").append(AppUtils.currentProcessId()).append('\n');
		builder.append("#\n");
		builder.append("############################################################\n");
		builder.append('\n');

		appendEnvironment(builder);

		try {
			// A failed configuration dump does not abort the header; a placeholder line is written
			// instead.
			builder.append(config.toText()).append("\n");
		} catch (final Exception exception) {
			builder.append("Error occured getting configuration.\n");
			logger.error(exception.getMessage(), exception);
		}

		// The whole report, including environment variables and system properties, passes through
		// LogSanitizer before it is logged.
		logger.info(LogSanitizer.sanitizeString(builder.toString()));

	}

	/**
	 * Appends runtime properties of Java virtual machine to
	 * <code>StringBuilder</code>. The method appends boot class path,
	 * class path, library path, system properties and JVM arguments
	 * runtime information to appender.
	 *
	 * @param stringBuilder
	 * 			string builder where runtime information will be appended.
	 */
	private static void appendRuntimeInfo(StringBuilder stringBuilder) {
		final RuntimeMXBean runtimeInfo = ManagementFactory.getRuntimeMXBean();
		stringBuilder.append("=====================\n");
		stringBuilder.append("\nRuntimeMXBean\n");
		if (runtimeInfo == null) {
			stringBuilder.append("\nRuntimeMXBean == null\n");
		} else {
			// getBootClassPath throws UnsupportedOperationException when unsupported, hence the
			// check.
			if (runtimeInfo.isBootClassPathSupported()) {
				stringBuilder.append("BootClassPath: ").append(runtimeInfo.getBootClassPath()).append("\n");
			}
			stringBuilder.append("ClassPath: ").append(runtimeInfo.getClassPath()).append("\n");
			stringBuilder.append("LibraryPath: ").append(runtimeInfo.getLibraryPath()).append("\n");
			stringBuilder.append("SystemProperties: ").append(runtimeInfo.getSystemProperties()).append("\n");
			final List args = runtimeInfo.getInputArguments();
			stringBuilder.append("\nInput Arguments\n");
			for (final Iterator arg = args.iterator(); arg.hasNext();) {
				stringBuilder.append(arg.next()).append("\n");
			}
		}
		stringBuilder.append("=====================\n");
	}

	/**
	 * Appends environment information to the string builder.
	 *
	 * @param stringBuilder
	 *            The <code>StringBuilder</code> instance where the information
	 *            will be appended
	 */
	private static void appendEnvironment(StringBuilder stringBuilder) {
		// The environment and system properties are written in full.
		appendMap("Environment variables", System.getenv(), stringBuilder);
		appendMap("System properties", System.getProperties(), stringBuilder);
		appendTimeZoneInfo(stringBuilder);
		appendRuntimeInfo(stringBuilder);
	}

	/**
	 * Appends time zone information to the string builder
	 *
	 * @param stringBuilder
	 *            The string builder instance where the information will be
	 *            appended.
	 */
	private static void appendTimeZoneInfo(final StringBuilder stringBuilder) {
		stringBuilder.append("\nTime Zone Info\n");
		stringBuilder.append("=====================\n");
		stringBuilder.append("Current Local Time: ").append(new Date()).append("\n");
		stringBuilder.append("Time Zone: ").append(TimeZone.getDefault()).append("\n");
		// The raw offset is in milliseconds and ignores daylight saving; UTC-5 gives -18000000.
		stringBuilder.append("Time Zone Raw Offset: ").append(TimeZone.getDefault().getRawOffset()).append("\n");
		stringBuilder.append("Time Zone ID: ").append(TimeZone.getDefault().getID()).append("\n");
		stringBuilder.append("Time Zone Display Name: ").append(TimeZone.getDefault().getDisplayName()).append("\n");
		stringBuilder.append("=====================\n");
	}

	/**
	 * buffers content of map to a string builder for JVM environment
	 * information.
	 *
	 * @param title
	 *            header above the map content
	 * @param map
	 *            map that contains key-value pair for JVM properties
	 * @param stringBuilder
	 *            The string builder instance where the map content will be
	 *            appended
	 */
	private static void appendMap(String title, Map map, StringBuilder stringBuilder) {
		stringBuilder.append("\n").append(title).append(": \n");
		stringBuilder.append("=====================\n");
		// Sorting needs mutually comparable keys; environment variables and string-valued
		// properties have String keys.
		final Object[] keys = map.keySet().toArray();
		Arrays.sort(keys);
		for (int i = 0; i < keys.length; i++) {
			final Object key = keys[i];
			stringBuilder.append(key).append(" => ").append(map.get(key)).append("\n");
		}
		stringBuilder.append("=====================\n\n");
	}

}
