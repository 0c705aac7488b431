package app.ui;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Matches only existing directories named by a day, yyyy-MM-dd, the way LogConfigurator names the
 * daily log directories.
 */
final class LogDirectoryFilter implements FileFilter
{
	/**
	 * Checks only the digit shape, so a name such as 9999-99-99 also matches.
	 */
	private static final Pattern namePattern = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");

	@Override
	public final boolean accept(File file)
	{
		// A null entry, a plain file, or a directory with any other name is rejected.
		return file != null && file.isDirectory() && namePattern.matcher(file.getName()).matches();
	}
}
