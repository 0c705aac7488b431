/*
 * Opens a file or a URL with the desktop's default browser through java.awt.Desktop. Any exception
 * is logged and shown in an error dialog on the root frame, whether it comes from converting the
 * string with Values.toUri or from the desktop itself. Before that, the target is passed through
 * LogSanitizer.
 */
package app.ui;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BrowserLauncher
{
	private static final Logger log = LoggerFactory.getLogger(BrowserLauncher.class);

	private BrowserLauncher()
	{
	}

	public static void browseFile(File f)
	{
		try
		{
			Desktop.getDesktop().browse(f.toURI());
		}
		catch(Exception ex)
		{		
			showLaunchError(ex, f.toURI().toString());
		}
	}

	public static void browseUrl(String urlstr)
	{
		try
		{
			URI uri = Values.toUri(urlstr);
			Desktop.getDesktop().browse(uri);
		}
		catch(Exception ex)
		{
			showLaunchError(ex, urlstr);
		}
	}

	private static void showLaunchError(Exception ex, String urlstr)
	{
		String err = "Failed to launch: " + LogSanitizer.sanitizeString(urlstr);
		log.error(err, ex);		
		ErrorDialog.show(JOptionPane.getRootFrame(), "Error", err, ex);		
	}
}
