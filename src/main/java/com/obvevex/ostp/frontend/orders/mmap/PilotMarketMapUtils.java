/*
 * Resolves the market map directory and the program's executable, library, data and log files from
 * the application context, and checks that each one exists. Each File getter logs a failed context
 * lookup and then throws IllegalStateException when the value is null or missing, so it only
 * returns existing files. The String path getters call those File getters, log any exception and
 * return null instead of throwing, so their callers must handle null.
 */
package com.obvevex.ostp.frontend.orders.mmap;

import app.ui.AppContext;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PilotMarketMapUtils {
	private static final Logger logger = LoggerFactory.getLogger(PilotMarketMapUtils.class);

	/**
	 * If the path exists it is returned; otherwise, also when the lookup failed (logged first), an
	 * IllegalStateException is thrown.
	 */
	public static File getMarketMapDir() {
		File libraryPath = null;
		try {
			libraryPath = AppContext.getInstance().getMmpilotstDir();
		} catch (Exception e) {
			logger.error("Market Map Fail to find User Library Path with result: " + e);
		}
		// Both a failed lookup, which leaves the value null, and a path that is not on disk end
		// here and throw.
		if (libraryPath == null || !libraryPath.exists())
			throw new IllegalStateException("Library path does not exist: " + libraryPath);
		return libraryPath;
	}

	/**
	 * Same pattern as the directory lookup: an exception from the context is only logged, the
	 * value stays null, and the existence check then throws.
	 */
	public static File getMmpilotStEXE() {
		File exe = null;
		try {
			exe = AppContext.getInstance().getExecutableFile();
		} catch (Exception e) {
			logger.error("Market Map Fail to find MmpilotSt exe Path with result: " + e);
		}
		if (exe == null || !exe.exists())
			throw new IllegalStateException("MmpilotSt exe does not exist: " + exe);
		return exe;
	}

	public static File getMmpilotStDLL() {
		File dll = null;
		try {
			dll = AppContext.getInstance().getDllFile();
		} catch (Exception e) {
			logger.error("Market Map Fail to find MmpilotSt dll Path with result: " + e);
		}
		if (dll == null || !dll.exists())
			throw new IllegalStateException("MmpilotSt dll does not exist: " + dll);
		return dll;
	}

	public static File getMmpilotStDAT() {
		File dat = null;
		try {
			dat = AppContext.getInstance().getDataFile();
		} catch (Exception e) {
			logger.error("Market Map Fail to find MmpilotSt dat Path with result: " + e);
		}
		if (dat == null || !dat.exists())
			throw new IllegalStateException("MmpilotSt dat does not exist: " + dat);
		return dat;
	}
	
	public static File getMmpilotStLog() {
		File log = null;
		try {
			log = AppContext.getInstance().getLogFile();
		} catch (Exception e) {
			logger.error("Market Map Fail to find MmpilotSt log Path with result: " + e);
		}
		if (log == null || !log.exists())
			throw new IllegalStateException("MmpilotSt log does not exist: " + log);
		return log;
	}
	
	/**
	 * Returns null instead of throwing; a missing executable is logged under the library-path
	 * message.
	 */
	public static String getMmpilotEXEPath() {
		String exePath=null;
		try {
			File exe = getMmpilotStEXE();
			exePath= exe.getAbsolutePath();
		} catch (Exception e) {
			logger.error("Market Map Fail to find User Library Path with result: " + e);
		}
		return exePath;
	}
	
	public static String getMmpilotDLLPath() {
		String dllPath=null;
		try {
			File dll = getMmpilotStDLL();
			dllPath=dll.getAbsolutePath();
		} catch (Exception e) {
			logger.error("Market Map Fail to find User Library Path with result: " + e);
		}
		// The extension is removed only when the path ends in lowercase .dll; for example a path
		// ending in lib.dll becomes one ending in lib, while an upper-case DLL suffix or a null
		// path is passed through unchanged and logged as is.
		if (dllPath != null && dllPath.endsWith(".dll")) {
			dllPath = dllPath.substring(0, dllPath.length() - 4);
		}
		logger.info("Market Map DLL Path: "+dllPath);
		return dllPath;
	}
	/**
	 * Like the executable getter, this yields null when the data file cannot be resolved, and it
	 * keeps the file extension.
	 */
	public static String getMmpilotDatPath() {
		String datPath=null;
		try {
			File dat = getMmpilotStDAT();
			datPath=dat.getAbsolutePath();
		} catch (Exception e) {
			logger.error("Market Map Fail to find User Library Path with result: " + e);
		}
		return datPath;
	}
	
	/**
	 * Returns the absolute log path, or null after logging when the log file is missing or the
	 * lookup fails.
	 */
	public static String getMmpilotLogPATH() {
		String logPath=null;
		try {
			File log = getMmpilotStLog();
			logPath=log.getAbsolutePath();
		} catch (Exception e) {
			logger.error("Market Map Fail to find User Library Path with result: " + e);
		}
		return logPath;
	}
}
