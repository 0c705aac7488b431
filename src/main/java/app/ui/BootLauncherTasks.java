/*
 * Builds the boot launcher's task group. For the frame icon and for the background image, a nested
 * group downloads the image bytes from a configured URL and then turns them into an icon stored in
 * the shared context.
 */
package app.ui;

public final class BootLauncherTasks extends TaskGroup {
    public BootLauncherTasks() {
        super("Boot Launcher");
        addTask(createImageTask("Frame Icon", "Image.Icon", "images/company-icon.gif", "CONTEXT_FRAME_ICON"));
        addTask(createImageTask("Background Image", "Image.Background", "images/company-splash.gif", "CONTEXT_BACKGROUND_ICON"));
    }

    /**
     * Both downloads store their bytes under the same context key, so each image task must run
     * right after its own download.
     */
    private Task createImageTask(String description, String configKey, String defaultValue, String imageContextKey) {
        TaskGroup taskGroup = new TaskGroup(description);
        taskGroup.addTask(new ConfigUrlDownload(this, description, configKey, defaultValue));
        taskGroup.addTask(new ImageLoadTask(this, "Process Image: " + description, imageContextKey));
        return taskGroup;
    }
}
