/*
 * Turns image bytes left in the context by the preceding BufferedDownload into an icon, stored
 * under this task's own key.
 */
package app.ui;

import java.io.ByteArrayInputStream;

import javax.swing.ImageIcon;

final class ImageLoadTask extends BaseTask {
    private String contextKey;

    ImageLoadTask(BootLauncherTasks bootLauncherTasks, String s, String imageContextKey) {
        super(s);
        this.contextKey = imageContextKey;
    }

    @Override
    final protected boolean execute(TextFieldHelper context, ProgressListener listener) {
        // Reads the shared fileBytesKey, so whichever download ran last supplies the bytes.
        byte[] fileBytes = (byte[]) context.get(BufferedDownload.fileBytesKey);
        ImageIcon frameIcon = UiResources.readIcon(BootLauncherTasks.class, new ByteArrayInputStream(fileBytes), null);
        context.put(contextKey, frameIcon);
        return true;
    }
}
