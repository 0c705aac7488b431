/*
 * Runs the launcher on the calling thread in two window phases: a boot phase, then either a
 * runtime update or a plain launch. Each phase shows a LauncherWindow on the event thread while
 * its tasks run in order and report to the window's two progress panels. One TextFieldHelper
 * context carries values across phases, including the icons the later phase reads. Any failure is
 * logged and shown in an error dialog on the event thread.
 */
package app.ui;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LauncherRunner {
	private static final Logger log;
	private final AppVariant launchConfig;
	private final boolean autoStart;
	/**
	 * Written by the launching thread and read from the event thread in the error handler, so it
	 * is volatile.
	 */
	private volatile LauncherWindow window;

	public LauncherRunner(AppVariant launchConfig, boolean autoStart) {
		AppUtils.requireNonNull(launchConfig);
		this.launchConfig = launchConfig;
		this.autoStart = true;
	}

	/**
	 * Blocks until every task has run. The window is shown through invokeLater, so tasks may start
	 * before it is visible, and it is disposed only when runTasks returns normally.
	 */
	private void showWindow(String title, ImageIcon logo, ImageIcon frameIcon, TextFieldHelper context, Task... tasks)
			throws IOException, InterruptedException, URISyntaxException, NoSuchAlgorithmException {
		TaskGroup group = new TaskGroup();
		Task[] taskArray = tasks;
		int count = tasks.length;

		for(int index = 0; index < count; ++index) {
			group.addTask(taskArray[index]);
		}

		this.window = new LauncherWindow(title, logo, frameIcon);
		SwingUtilities.invokeLater(new LauncherWindowShower(this.window));
		group.runTasks(context, this.window.getUpperLog(), this.window.getLowerLog());
		this.window.dispose();
		this.window = null;
	}

	public final void launch(boolean updateJre) throws InterruptedException, InvocationTargetException {
		try {
			AppVariant config = this.launchConfig;
			TextFieldHelper context = new TextFieldHelper();
			ImageIcon internetIcon = UiResources.loadIconOrFallback(this.getClass(), null, "icons_sg/Internet.jpg", "asdf", true);
			ImageIcon serviceIcon = UiResources.loadIconOrFallback(this.getClass(), null, "icons_sg/Software-As-A-Service.jpg", "asdf", false);
			context.put("CONTEXT_EXE_DEPLOY", AppContext.getInstance().resolve(config.getExeFileName()));
			this.showWindow("Booting Launcher", serviceIcon, internetIcon, context, new BootLauncherTasks());
			// With updateJre, the runtime directory is put into the context, then java.zip is
			// deployed before the application; without it, that step is left out.
			if (updateJre) {
				context.put("CONTEXT_JRE_DIR_DEPLOY", AppContext.getInstance().ensureDir("runtime").toFile());
				this.showWindow("Java Runtime Update - " + this.launchConfig.getAppName(), (ImageIcon) context.get("CONTEXT_BACKGROUND_ICON"), (ImageIcon) context.get("CONTEXT_FRAME_ICON"), context, new CleanCacheTask(), new DeployTasks("Java Setup", context, this.launchConfig.getLibDir() + "java.zip", "CONTEXT_JRE_DIR_CACHE"), new DeployTasks(this.launchConfig, context), new LauncherUpdateTask(this.launchConfig, this.autoStart, updateJre));
			} else {
				this.showWindow("Launching - " + this.launchConfig.getAppName(), (ImageIcon) context.get("CONTEXT_BACKGROUND_ICON"), (ImageIcon) context.get("CONTEXT_FRAME_ICON"), context, new CleanCacheTask(), new DeployTasks(this.launchConfig, context), new LauncherUpdateTask(this.launchConfig, this.autoStart, updateJre));
			}

			context.clear();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			SwingUtilities.invokeAndWait(() -> {
				// A failure inside a phase leaves window set, so that window becomes the dialog
				// parent and is disposed afterwards.
				LauncherWindow current = this.window;

				try {
					ErrorDialog.showErrorWithMode(current == null ? null : current.getFrame(), "???", "Error launching application: " + e.getMessage(), e, 0);
				} catch (Exception dialogError) {
					log.error(dialogError.getMessage(), dialogError);
				}

				if (current != null) {
					current.dispose();
				}

			});
		}
	}

	static {
		log = LoggerFactory.getLogger(LauncherRunner.class);
	}
}
