package app.ui;

import java.io.File;
import java.io.IOException;

/**
 * Directory helper for exports.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * The directory child under parent (parent itself when child is empty), created with any
     * missing parents. Throws IOException when it cannot be created or a file has that name.
     */
    public static File getDirectory(final String parent, final String child) throws IOException {
        final File dir = Values.isNotBlank(child) ? new File(parent, child) : new File(parent);
        // An existing directory is used as it is. mkdirs also returns false when a plain file has
        // that name, which gives the IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir.getAbsolutePath());
        }
        return dir;
    }
}
