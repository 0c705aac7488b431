/*
 * Sets up logging once per process. It routes java.util.logging through SLF4J, can add a
 * timestamped log file to the log4j root logger, sets the root level from LOG_LEVEL, and prunes
 * old log files. The public configure fetches the shared configuration and delegates to the
 * private synchronized overload, which does these steps in that order. If creating the file
 * appender fails, the error is logged and skipped, so the level is still set. Cleanup reuses the
 * filters built for the new file, so it only touches logs with the same prefix.
 */
package app.ui;

import com.quarenia.trader.sso.client.app.LaunchMode;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Optional;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RandomAccessFileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

public final class LogConfigurator
{
	private static boolean configured = false;

	private LogConfigurator()
	{
	}
	@SuppressWarnings("checkstyle:magicnumber")
	public static void configure(String defaultPrefix) throws IOException
	{
		configure(defaultPrefix, com.obvevex.ostp.configuration.ConfigManager.getConfiguration()); 
	}

	private static synchronized void configure(String defaultPrefix, com.obvevex.ostp.configuration.Configuration2 config) throws IOException
	{
		AppUtils.requireVisibleText(defaultPrefix);
		AppUtils.requireNonNull(config);

		if(configured)
			return;
		// The flag is set before any work, so a call that fails part-way is not retried by later
		// calls.
		configured = true;

		// Each install adds a handler to the java.util.logging root logger, so doing it once keeps
		// messages from being forwarded twice.
		SLF4JBridgeHandler.install();
		Logger log = LoggerFactory.getLogger(LogConfigurator.class);

		LoggerContext logManager = (LoggerContext) LogManager.getContext(false);

		// configure a file logger if enabled; locations off the C: drive fall back to c:/temp

		Configuration cfg = logManager.getConfiguration();
		// The empty name selects the root LoggerConfig, and both the file appender and the level
		// are applied to it.
		LoggerConfig root = cfg.getLoggerConfig("");
		{
			boolean fileLoggingEnabled = config.getValue(Boolean.class, "FILE_LOGGING_ENABLED", true);
			if(fileLoggingEnabled)
			{
				// In the EXE launch mode no appender is added here, even when file logging is
				// enabled.
				if(LaunchMode.isLaunchMode(LaunchMode.EXE))
				{
					log.info("file logging not optional for exe launcher");
				}
				else
				{
					String prefix = config.getValue(String.class, "FILE_LOGGING_PREFIX", defaultPrefix);
					FileFilter logDirFilter = new LogDirectoryFilter();
					FileFilter logFileFilter = new LogFileFilter(prefix);
					Date date = new Date();

					PathValidator pv = new PathValidator();
					// The default location is TraderLiteLogs under the user home, made canonical.
					File logLoc = pv.getConfiguredFile(config, "FILE_LOGGING_LOCATION", Optional.of(new File(new PathValidator().getUserHome(), "TraderLiteLogs").getCanonicalPath()), false);
					final File logDir;
					// A location whose absolute path doesn't start with C:, such as a D: path or a
					// network share, is replaced by c:/temp/TraderLiteLogs/<user.name>.
					if(!Values.startsWithIgnoreCase(logLoc.getAbsolutePath(), "C:", true))
					{
						File defDir = new File("c:/temp/" + "TraderLiteLogs" + "/" + System.getProperty("user.name"));
						logDir = defDir.getCanonicalFile();
						log.warn("logging location invalid [" + logLoc + "], must be on local disk C:, will try to create log in following location: "
								+ logDir);
					}
					else
					{
						logDir = logLoc;
					}

					// There is one subdirectory per day, named yyyy-MM-dd. The same Date also
					// stamps the file name, so the folder and the file always agree.
					File logSubDir = pv.canonicalDirectory(logDir + "/" + DateFormats2.format("yyyy-MM-dd", date), false);

					try
					{
						log.info("appenders: " + cfg.getAppenders());
						if(!logSubDir.isDirectory())
						{
							boolean res = logSubDir.mkdirs();
							log.info("creating log dir (" + res + "): " + logSubDir);
						}

						if(!logDirFilter.accept(logSubDir))
							throw new Exception("invalid logging location: " + logSubDir);

						// With the prefix client this gives client_<8 digits>_<6 digits>.log,
						// which is exactly the shape LogFileFilter's pattern accepts.
						String logFileName = prefix + "_" + DateFormats2.format("yyyyMMdd_HHmmss", date) + ".log";
						File logFile = new PathValidator().resolveFile(logSubDir, logFileName, false, "log");
						boolean res = logFile.createNewFile();
						log.info("log file created (" + res + "): " + logFile);

						// The filter accepts only existing files, so this check has to come after
						// createNewFile.
						if(!logFileFilter.accept(logFile))
							throw new Exception("invalid log file name: " + logFile);

						// appends to the file without immediate flush, using the console layout
						RandomAccessFileAppender con = RandomAccessFileAppender.createAppender(logFile.getCanonicalPath(), "true",
								"File", "false", null, null, cfg.getAppender("Console").getLayout(), null, null, null, cfg);
						// The appender reuses the layout of the appender named Console, so that
						// appender must exist in the active configuration. It is started before
						// being attached, and the null level and filter let every event that
						// reaches the root through to it.
						con.start();
						root.addAppender(con, null, null);
						log.info("file logging added successfully: " + logFile);

						// Cleanup runs only after the new file is attached; an IOException from it
						// also ends in the catch below.
						cleanupOldLogs(config, logSubDir, logDirFilter, logFileFilter, log);
					}
					catch(Exception e)
					{
						// The error is logged rather than rethrown, so configure still goes on to
						// set the level.
						log.error("Error occured creating file logger [" + logSubDir + "]: " + e.getMessage(), e);
					}
				}
			}
		}

		LoggerConfig rootLogger = root;
		// set log level based on config
		{
			// The level defaults to INFO when LOG_LEVEL is absent.
			LogLevelName logLevelName = config.getValue(LogLevelName.class, "LOG_LEVEL", LogLevelName.INFO);

			Level level;
			switch(logLevelName)
			{
			case TRACE:
				level = org.apache.logging.log4j.Level.TRACE;
				break;
			case DEBUG:
				level = org.apache.logging.log4j.Level.DEBUG;
				break;
			case INFO:
				level = org.apache.logging.log4j.Level.INFO;
				break;
			case WARN:
				level = org.apache.logging.log4j.Level.WARN;
				break;
			case ERROR:
				level = org.apache.logging.log4j.Level.ERROR;
				break;
			default:
				throw new IllegalArgumentException("unknown log level: " + logLevelName);
			}

			Level currLevel = rootLogger.getLevel();
			// The root level changes only when it differs from the current one. updateLoggers is
			// needed so that existing loggers pick up the new root setting.
			if(!Values.equalsNullSafe(level, currLevel))
			{
				rootLogger.setLevel(level);
				// apply the change to all loggers
				logManager.updateLoggers();
				log.info("log level changed from: " + currLevel + " to: " + level);
			}
			// One message is logged per level, so the output shows which levels the setting lets
			// through; with INFO, only the last three appear.
			log.trace("log level: {} -> {}", currLevel, level);
			log.debug("log level: {} -> {}", currLevel, level);
			log.info("log level: {} -> {}", currLevel, level);
			log.warn("log level: {} -> {}", currLevel, level);
			log.error("log level: {} -> {}", currLevel, level);
		}

		// log some useful info
		{
			log.info("SLF4J logger factory class: " + LoggerFactory.getILoggerFactory().getClass());
			log.info("logging context: " + logManager.getName());
			// Reports whether the Log4jContextSelector system property names the async selector.
			log.info("async logging enabled: "
					+ Values.equalsNullSafe(System.getProperty("Log4jContextSelector"),
							"org.apache.logging.log4j.core.async.AsyncLoggerContextSelector"));
		}
	}

	/**
	 * Deletes log files that match this prefix and whose last-modified time is older than
	 * FILE_LOGGING_CLEANUP_DAYS (default 10). It covers every date subdirectory of the parent that
	 * the directory filter accepts, then removes subdirectories that are left empty.
	 */
	@SuppressWarnings("checkstyle:magicnumber")
	private static void cleanupOldLogs(com.obvevex.ostp.configuration.Configuration2 config, File fileLoggingDir, FileFilter logDirFilter, FileFilter logFileFilter, Logger log)
			throws IOException
	{
		int cleanupDays = config.getValue(Integer.class, "FILE_LOGGING_CLEANUP_DAYS", 10);

		// Zero or a negative number of days turns cleanup off.
		if(cleanupDays <= 0)
		{
			log.info("old log file cleanup disabled");
			return;
		}

		// the parent holds one subdirectory per date
		File logDatesDir = fileLoggingDir.getParentFile().getCanonicalFile();
		File[] userDirs = logDatesDir.listFiles(logDirFilter);
		if(Values.isNotEmpty(userDirs))
		{
			// Sorting by name puts the yyyy-MM-dd folders in order from oldest to newest.
			Arrays.sort(userDirs);
			for(File userDir : userDirs)
			{
				File[] logFiles = userDir.listFiles(logFileFilter);
				if(Values.isNotEmpty(logFiles))
				{
					Arrays.sort(logFiles);

					Calendar cal = Calendar.getInstance();
					// The cutoff is now minus cleanupDays calendar days: with 10, a file last
					// modified 11 days ago is deleted and one from 9 days ago is kept.
					cal.add(Calendar.DAY_OF_MONTH, -1 * cleanupDays);

					for(File logFile : logFiles)
					{
						Date dt = new Date(logFile.lastModified());
						if(dt.before(cal.getTime()))
						{
							boolean res = logFile.delete();
							log.info("deleting old log file (" + res + "): " + logFile.getAbsolutePath());
						}
					}
				}
				// This counts every entry, not only matching log files, so a folder that holds
				// other files or logs with another prefix is kept. The current day's folder also
				// stays, because it holds the new file.
				int len = Values.arrayLength(userDir.list());
				if(len == 0)
				{
					// if the log dir is empty, delete it
					boolean res = userDir.delete();
					log.info("deleting empty dir (" + res + "): " + userDir.getAbsolutePath());
				}
			}
		}
	}
}
