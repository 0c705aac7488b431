/*
 * Holds one process-wide context made of a canonical base directory and a configuration object. It
 * is set once through init and read afterwards through getInstance, which requires init to have
 * run first. Paths under the base directory are resolved to canonical files, and only ensureDir
 * and the directory getters built on it create directories; the fixed files under mmpilotst are
 * resolved but neither created nor checked. It also opens HTTP connections relative to the applet
 * base URI and sleeps for a configured pause.
 */
package app.ui;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * Provide handles for application files, such as logs and caches, and the configuration.
 */
public class AppContext
{

    private static AppContext instance;

    private final File baseDir;

    private final Configuration2 config;

    private AppContext(File baseDir, Configuration2 config) throws IOException
    {
        AppUtils.requireNonNull(baseDir);
        AppUtils.requireNonNull(config);

        // Canonicalising resolves '.', '..' and links so every path later built on baseDir is
        // absolute; the directory check runs on that canonical form.
        this.baseDir = baseDir.getCanonicalFile();
        AppUtils.requireTrueWithMessage(this.baseDir.isDirectory(), "not a dir: " + this.baseDir);

        this.config = config;
    }

    public static void init(File baseDir, Configuration2 config) throws IOException
    {
        // A second init is rejected, so the instance is never replaced once set.
        AppUtils.requireTrue(instance == null);
        instance = new AppContext(baseDir, config);
    }



    public File getBaseDir()
    {
        return baseDir;
    }

    public File getCacheDir() throws IOException
    {
        return ensureDir("cache").toFile();
    }

    public File getMmpilotstDir() throws IOException
    {
        return ensureDir("mmpilotst").toFile();
    }

    public File getExecutableFile() throws IOException
    {
        return resolve("./mmpilotst/MMPilotSt.exe");
    }

    public File getDllFile() throws IOException
    {
        return resolve("./mmpilotst/immpilotst.dll");
    }

    public File getDataFile() throws IOException
    {
        return resolve("./mmpilotst/mmpilot.dat");
    }

    public File getLogFile() throws IOException
    {
        return resolve("./mmpilotst/mmpilot.log");
    }

    public File getCacheFile(File file, String extension) throws IOException
    {
        File cacheDir = getCacheDir();
        // The cache name appends the extension to the source file's own name, e.g. report.xml with
        // extension idx gives report.xml.idx inside the cache directory.
        String filename = file.getName() + "." + extension;

        PathValidator v = new PathValidator();
        File f = v.resolveFile(cacheDir, filename, false, extension);
        return f.getCanonicalFile();
    }

    public File resolve(String localPath) throws IOException
    {
        File f = new File(baseDir, localPath);
        return f.getCanonicalFile();
    }

    public Path ensureDir(String path) throws IOException
    {
        // Creates the directory and any missing parents; an existing directory is left as it is,
        // so repeated calls return the same path.
        File file = new File(baseDir, path);
        file = file.getCanonicalFile();
        Path p = file.toPath();
        Files.createDirectories(p);
        return p;
    }

    public static AppContext getInstance()
    {
        AppUtils.requireNonNull(instance);
        return instance;
    }

    public Configuration2 getConfig()
    {
        return config;
    }

    public static HttpURLConnection openConnection(String path) throws IOException, URISyntaxException
    {
        String baseUri = AppletUrlConfigurator.buildUri("/");
        // The relative path is joined with a slash and then normalised, which drops '.' segments
        // and folds 'name/..' pairs before the connection is opened with the global configuration.
        String uri = baseUri + "/" + path;
        uri = URI.create(uri).normalize().toString();
        return new HttpConnector(uri, ConfigManager.getConfiguration()).openConnection();
    }

    /**
     * Pause briefly using configured pause time, if any.
     *
     * @throws InterruptedException
     */
    public void pause() throws InterruptedException
    {
        // 50 is passed as the default value for the key; zero or a negative value skips the sleep
        // entirely.
        long pauseMillis = getConfig().getValue(Long.class, "TestParam-PauseMillis", 50L);
        if (pauseMillis > 0)
        {
            Thread.sleep(pauseMillis);
        }
    }

}
