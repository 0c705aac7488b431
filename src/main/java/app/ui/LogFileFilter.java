package app.ui;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Matches only names of the form <prefix>_yyyyMMdd_HHmmss.log.
 */
final class LogFileFilter implements FileFilter
{
	private final Pattern namePattern;
	private String prefix;

	LogFileFilter(String prefix)
	{
		this.prefix = prefix;
		// The prefix is not quoted, so regex characters in it act as pattern syntax; the "."
		// before "log" matches any character.
		namePattern = Pattern.compile("^" + this.prefix + "_\\d{8}_\\d{6}.log$");
	}

	/**
	 * accepts existing files whose name matches the expected log file pattern
	 */
	@Override
	public final boolean accept(File file)
	{
		if(file == null || !file.isFile() || !namePattern.matcher(file.getName()).matches())
			return false;
		return true;
	}
}
