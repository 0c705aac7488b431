/*
 * Checks whether a new runtime or executable is waiting in the cache and, if so, hands the swap to
 * an external batch script. The paths come from the shared context. The script text is read from a
 * bundled template, its placeholders are filled with this process's id and the current and new
 * paths, and the result is written to a fresh .bat file that UpdateRunner starts. When
 * shutdownAfterUpdate is set, the process then exits with status 0 to let the update finish.
 */
package app.ui;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import com.obvevex.ostp.clientserver.ProcessExit;

public final class LauncherUpdateTask extends BaseTask {
  private final AppVariant app;
  private final boolean shutdownAfterUpdate;
  private final boolean updateJre;

  public LauncherUpdateTask(AppVariant app, boolean shutdownAfterUpdate, boolean updateJre) {
    super("Restart Check");
    AppUtils.requireNonNull(app);
    this.app = app;
    this.shutdownAfterUpdate = shutdownAfterUpdate;
    this.updateJre = updateJre;
  }

  @Override
  protected final boolean execute(TextFieldHelper context, ProgressListener listener) throws IOException {
    File jreDirCurrent = context.getFile("CONTEXT_JRE_DIR_DEPLOY");
    File jreDirNew = context.getFile("CONTEXT_JRE_DIR_CACHE");
    File exeFileCurrent = context.getFile("CONTEXT_EXE_DEPLOY");
    File exeFileNew = context.getFile("CONTEXT_EXE_CACHE");
    log.info("update called");
    log.info("jreDirCurrent: " + LogSanitizer.sanitizeObject(jreDirCurrent));
    log.info("jreDirNew: " + LogSanitizer.sanitizeObject(jreDirNew));
    log.info("exeFileCurrent: " + LogSanitizer.sanitizeObject(exeFileCurrent));
    log.info("exeFileNew: " + LogSanitizer.sanitizeObject(exeFileNew));
    // Checked only after the logging above, so a null value still appears in the log before the
    // failure.
    AppUtils.requireNonNull(exeFileCurrent);
    // Either a new runtime directory or a new executable in the cache counts as an update. With
    // neither, the task ends without starting anything.
    if (jreDirNew == null && exeFileNew == null) {
      log.info("no updates");
    } else {
      log.info("calling launchUpdateProcess");
      // The two branches differ only in the Java directory placeholders. Without updateJre, only
      // the process id and executable placeholders are replaced.
      if (this.updateJre) {
        log.info("starting process - start");
        UpdateRunner u = new UpdateRunner(this.app, "update-launcher");
        Path path = u.createLogPath(".bat");
        log.info("temp launcher update bat file: " + path);

        String template = ResourceUtil.readText("launcher/update-launcher.bat");
        // The script receives this process's id through @WAIT_PID@.
        template = template.replace("@WAIT_PID@", AppUtils.currentProcessId());
        template = template.replace("@CURRENT_DIR_JAVA@", UpdateRunner.toCommandArg(jreDirCurrent, null));
        template = template.replace("@NEW_DIR_JAVA@", UpdateRunner.toCommandArg(jreDirNew, "x"));
        template = template.replace("@CURRENT_FILE_EXE@", UpdateRunner.toCommandArg(exeFileCurrent, null));
        template = template.replace("@NEW_FILE_EXE@", UpdateRunner.toCommandArg(exeFileNew, "x"));
        // CREATE_NEW makes the write fail instead of overwriting if the file already exists. The
        // text is encoded as US-ASCII, so any character outside that set is written as '?'.
        Files.write(path, template.getBytes(StandardCharsets.US_ASCII), StandardOpenOption.CREATE_NEW);
        u.startProcess(path);
      } else {
        log.info("starting process - start");
        UpdateRunner u = new UpdateRunner(this.app, "update-launcher");
        Path path = u.createLogPath(".bat");
        log.info("temp launcher update bat file: " + path);

        String template = ResourceUtil.readText("launcher/update-launcher.bat");
        template = template.replace("@WAIT_PID@", AppUtils.currentProcessId());
        template = template.replace("@CURRENT_FILE_EXE@", UpdateRunner.toCommandArg(exeFileCurrent, null));
        template = template.replace("@NEW_FILE_EXE@", UpdateRunner.toCommandArg(exeFileNew, "x"));
        Files.write(path, template.getBytes(StandardCharsets.US_ASCII), StandardOpenOption.CREATE_NEW);
        u.startProcess(path);
      }
      log.info("after launchUpdateProcess");
      if (this.shutdownAfterUpdate) {
        log.info("shutting down to allow update to finish");
        ProcessExit.exit(0);
      }
    }
    return true;
  }
}
