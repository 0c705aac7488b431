/*
 * Launches an executable through cmd in the application base directory and sends its combined
 * output to a log file. Log files go into one folder per day under logs. Each file is named from
 * the exe base name, a timestamp fixed when the runner is built, and the runner's name.
 */
package app.ui;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateRunner {
    private static final Logger log = LoggerFactory.getLogger(UpdateRunner.class);
    private final AppVariant app;
    private final String name;
    private final String prefix;

    public UpdateRunner(AppVariant app, String name) {
        AppUtils.requireNonNull(app);
        AppUtils.requireVisibleText(name);
        this.app = app;
        this.name = name;
        DateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String currentDate = dateFormatter.format(new Date());
        // Built once, so every log path from this runner shares the same timestamp, even across
        // days.
        prefix = this.app.getExeBaseName() + "-" + currentDate + "-";
    }

    public final Path createLogPath(String extension) throws IOException {
        SimpleDateFormat directoryFormatter = new SimpleDateFormat("yyyyMMdd");
        String s = directoryFormatter.format(new Date());
        // The folder uses the current day, which can differ from the day in the prefix.
        Path path = AppContext.getInstance().ensureDir("logs/" + s);
        return path.resolve(prefix + name + extension);
    }

    @SneakyThrows
    public final void startProcess(Path exePath) throws IOException {
        log.info("starting process - start: " + exePath);
        // SneakyThrows lets this checked Exception leave the method although only IOException is
        // declared.
        if (!Files.exists(exePath)) {
            throw new Exception("File does not exist: " + exePath.getFileName() + " - full path: " + exePath);
        }
        ProcessBuilder launcherProcess = new ProcessBuilder();
        String arg = toCommandArg(exePath.toFile(), null);
        // Runs through cmd /c, with the quoted path passed as one argument.
        launcherProcess.command("cmd", "/c", arg);
        File appDir = AppContext.getInstance().getBaseDir();
        launcherProcess.directory(appDir);
        // Stderr is merged into stdout so both streams land in the one log file.
        launcherProcess.redirectErrorStream(true);

        Path logFile = createLogPath(".log");
        Redirect redirectOut = Redirect.to(logFile.toFile());
        log.info("redirecting out stream to: " + logFile);
        launcherProcess.redirectOutput(redirectOut);

        // Returns without waiting for the process to end.
        Process process = launcherProcess.start();
        log.info("started update process: " + process);
    }

    @SneakyThrows
    public static String toCommandArg(File file, String fallback) throws IOException {
        String arg;
        String canonicalPath;
        if (file == null) {
            if (fallback == null) {
                throw new Exception();
            }
            arg = fallback;
        } else {
            canonicalPath = file.getCanonicalPath();
            // The quotes keep a path that contains spaces as one cmd argument.
            arg = "\"" + canonicalPath + "\"";
        }
        return arg;
    }
}
