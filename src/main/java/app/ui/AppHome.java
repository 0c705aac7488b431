/*
 * Resolves the application's directories once, lazily, from environment variables and the
 * config.prefix system property, and exposes the logs directory and config prefix through static
 * getters. The first getter call runs the private constructor under the class lock. Each variable
 * must name an existing directory, and the prefix must be non-blank and known to
 * ServiceTypeValues, or construction fails with ExceptionInInitializerError.
 */
package app.ui;

import java.io.File;
import java.io.IOException;

public final class AppHome {

    private final String applicationHome;
    private final String logsDirectory;
    private final String configPrefix;
    private static AppHome instance;

    private AppHome() {
        try {
            // Only the application home is kept; the other two variables are resolved just so
            // startup fails when they are unset or not directories.
            applicationHome = resolveEnvDir("TRADERLITE_APPLICATION_HOME");
            resolveEnvDir("TRADERLITE_SYSTEM_HOME");
            resolveEnvDir("TRADERLITE_HOME");

            // Both subdirectories must already exist under the application home, but only the logs
            // path is stored.
            logsDirectory = canonicalDir(applicationHome + "/logs");
            canonicalDir(applicationHome + "/config");

            this.configPrefix = System.getProperty("config.prefix");
            AppUtils.requireVisibleText(configPrefix);
            AppUtils.requireTrue(ServiceTypeValues.getInstance().hasValue(configPrefix));

        } catch (Exception ex) {
            // Wraps checked failures such as an IOException from canonicalisation. The
            // ExceptionInInitializerError thrown by the helpers is an Error, not an Exception, so
            // it passes through this catch unwrapped.
            throw new ExceptionInInitializerError(ex);
        }

    }

    /**
     * If construction throws, instance stays null, so the next getter call tries again from
     * scratch.
     */
    private synchronized static AppHome getInstance() {
        if (instance == null) {
            instance = new AppHome();
        }
        return instance;
    }

    /**
     * Gets system env and checks for matching directory.
     * @param name check if this homedir is set
     * @return canonical path of the directory
     * @throws IOException
     */
    private static String resolveEnvDir(String name) throws IOException {
        final String dirName = System.getenv(name);

        if (!Values.isNotBlank(dirName)) {
            throw new ExceptionInInitializerError("mandatory system environment variable - not set: " + name);
        }

        //normalize path + ensure directory exists

        final File dirFile = new File(dirName).getCanonicalFile();
        // The path is canonicalised before this test, so relative paths and links are resolved and
        // the returned string is the real directory path.
        if (!dirFile.isDirectory()) {
            throw new ExceptionInInitializerError("mandatory system environment variable - set to invalid dir: " + name + "=" + dirName);
        }
        return dirFile.getCanonicalPath();
    }

    /**
     * @param path directory to check
     * @return canonical path of the directory
     * @throws IOException
     */
    private static String canonicalDir(String path) throws IOException {
        AppUtils.requireVisibleText(path);
        final File dirFile = new File(path).getCanonicalFile();
        if (!dirFile.isDirectory()) {
            throw new ExceptionInInitializerError("invalid dir: " + path);
        }

        return dirFile.getCanonicalPath();
    }

    public static String getConfigPrefix() {
        return getInstance().configPrefix;
    }

    public static String getLogsDirectory() {
        return getInstance().logsDirectory;
    }
}
