package app.ui;

import java.io.File;

/**
 * A file that names a directory. Table cells holding one are edited with a directory chooser
 * (DirectoryCellEditor) and shown as their absolute path (DirectoryCellRenderer), while plain
 * File cells get the file editor.
 */
public class DirectoryFile extends File {
	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to File; only its class differs, which decides the editor and renderer.
	 */
	public DirectoryFile(String pathname) {
		super(pathname);
	}
}
