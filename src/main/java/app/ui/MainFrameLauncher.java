/*
 * Builds and shows the application window: a frame titled with the product version, with an icon
 * resolved relative to SendTestPanel and a new SendTestPanel as its content. Closing the frame
 * exits the JVM. Any failure during setup is logged, and the frame may then never appear.
 */
package app.ui;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import com.obvevex.ostp.clientserver.ProductVersion;

final class MainFrameLauncher implements Runnable
{
	@Override
	public final void run()
	{
		try
		{
			JFrame f = new JFrame( "Valdilator Test Client - " + ProductVersion.getFullVersion() );
			String resource = "images/company_icon.png";
			UiResources.setFrameIcon( SendTestPanel.class, resource, f );

			SendTestPanel p = new SendTestPanel();
			f.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
			f.setContentPane( p );
			f.pack();
			f.setVisible( true );
		}
		catch( Exception ex )
		{
			SendTestPanel.logger.error( ex.getMessage(), ex );
		}
	}
}
