package app.ui;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * A convenience implementation of FileFilter that fulfills requests from JFileChooser.
 * This implementation stores the various file extensions together (in a hash table)
 * with an associated human-readable description.
 */
public final class ExtensionFileFilter extends FileFilter {

	/** The full list of file extensions and associated descriptions. */
	private Hashtable extensions = null;

	/** The human readable description for this particular extension filter. */
	private String  description   = null;

	/** The cached description. */
	private String  cachedDescription = null;

	/** A flag that indicates whether or not to show the file extension in the description. */
	private boolean showExtensions = true;

	/** default (empty) filter */
	public ExtensionFileFilter() {
		this.extensions = new Hashtable();
	}

	/**
	 * Creates a file filter that will filter files based on the supplied extension.
	 *
	 * @param extension A String that represents a file extension (such as "jpg"),
	 *
	 */
	public ExtensionFileFilter(String extension) {
		this(extension, null);
	}

	/**
	 * The description argument is ignored here, so this filter's description stays null.
	 */
	private ExtensionFileFilter(String extension, String description) {
		this();
		if (extension != null) {
			addExtension(extension);
		}
	}

	/**
	 * Creates a file filter from the extensions of the supplied array.
	 *
	 * @param filters The extensions; each one is added to this filter.
	 * @param description The description of this filter.
	 */
	public ExtensionFileFilter(String[] filters, String description) {
		this();
		// Every entry of filters is added; a null array throws.
		for (int i = 0; i < filters.length; i++) {
			addExtension(filters[i]);
		}
		this.description = description;
		cachedDescription = null;
	}

	/**
	 * Returns true if this file should be shown in the directory pane,
	 * false if it shouldn't.
	 *
	 * @param f File a given file to be tested
	 * @return TRUE if matches, FALSE otherwise
	 */
	@Override
	public final boolean accept(File f) {
		if (f != null) {
			if (f.isDirectory()) {
				return true;
			}
			String extension = getExtension(f);
			// Keys are stored in lower case, and getExtension lower-cases its result too, so
			// matching ignores case.
			if ((extension != null) && (extensions.get(getExtension(f)) != null)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the file extension or null if none is found.
	 *
	 * @param f File a given file to be tested
	 * @return String specific file type of the file
	 */
	public static String getExtension(File f) {
		String ext = null;
		if (f != null) {
			String s = f.getName();
			int i = s.lastIndexOf('.');
			// A leading dot (".profile") or a trailing dot ("a.") gives null; "x.tar.GZ" gives
			// "gz".
			if ((i > 0) && (i < s.length() - 1)) {
				ext = s.substring(i + 1).toLowerCase();
			}
		}
		return ext;
	}

	/**
	 * Adds a file extension to this filter.
	 *
	 * @param extension The extension to add.
	 */
	private void addExtension(String extension) {
		if (extensions == null) extensions = new Hashtable(5);
		// A duplicate extension overwrites its earlier entry, so it is listed only once.
		extensions.put(extension.toLowerCase(), this);
		cachedDescription = null;
	}

	/**
	 * Returns the human readable description of this filter.
	 *
	 * @return String, the description of this extension file filter
	 */
	@Override
	public final String getDescription() {
		// The description is cached and is rebuilt only after addExtension clears the cache.
		if (cachedDescription == null) {
			if ((description == null) || showExtensions) {
				// Without a description and without extensions the result is "()".
				cachedDescription = (description == null) ? "(" : description + " (";
				Enumeration extensionNames;

				// Build the description from the extension list
				if(( extensionNames = extensions.keys()) != null && extensionNames.hasMoreElements()) {
					// Hashtable key order is unspecified, so extensions may be listed in any
					// order, for example "Images (.jpg, .gif)".
					cachedDescription += "." + (String) extensionNames.nextElement();
					while (extensionNames.hasMoreElements()) {
						cachedDescription += ", " + "." + (String) extensionNames.nextElement();
					}
				}
				cachedDescription += ")";
			}
			else {
				cachedDescription = description;
			}
		}
		return cachedDescription;
	}
}
