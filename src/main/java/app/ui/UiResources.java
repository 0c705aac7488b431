package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared UI resources of the terminal: borders, fonts, colours,
 * dimensions, insets and icons, plus helpers to load icons.
 */
public final class UiResources {

	private static final Logger log = LoggerFactory.getLogger(UiResources.class);

	static {
		// Disabled combo boxes show their text in black
		UIManager.getDefaults().put("ComboBox.disabledForeground", Color.BLACK);
	}

	public static final Border noBorder = new EmptyBorder(0, 0, 0, 0);
	
	public static final Border hairlineBorder = new EmptyBorder(1, 1, 1, 1);

	private static Border smallPadding = new EmptyBorder(5, 5, 5, 5);

	private static Border mediumPadding = new EmptyBorder(10, 10, 10, 10);

	@SuppressWarnings("unused")
	private static Border largePadding = new EmptyBorder(15, 15, 15, 15);

	public static final Border wideBorder = new EmptyBorder(20, 20, 20, 20);

	private static Border softBevelInset = new SoftBevelBorder(SoftBevelBorder.RAISED);

	@SuppressWarnings("unused")
	private static Border smallPaddedBevel = new CompoundBorder(softBevelInset, smallPadding);

	public static final Border softBevelBorder = new SoftBevelBorder(SoftBevelBorder.LOWERED);

	public static final Border softBevelCompound = new CompoundBorder(softBevelBorder, smallPadding);

	public static final Border bevelBorder = new BevelBorder(BevelBorder.LOWERED, Color.WHITE, Color.GRAY);

	/**
	 * Wrapping in an empty border of zero insets leaves the etched border's size unchanged.
	 */
	public static final Border etchedBorder = new CompoundBorder(new EtchedBorder(), noBorder);

	@SuppressWarnings("unused")
	private static Border smallPaddedEtchedBorder = new CompoundBorder(new EtchedBorder(), smallPadding);

	@SuppressWarnings("unused")
	private static Border mediumPaddedEtchedBorder = new CompoundBorder(new EtchedBorder(), mediumPadding);

	@SuppressWarnings("unused")
	private static final Font dialogBold10 = Fonts.dialogBold10;

	private static final Font helveticaPlain10 = Fonts.helveticaPlain10;
	public static final Font headerFont = helveticaPlain10;

	@SuppressWarnings("unused")
	private static final Font helveticaPlain12 = Fonts.helveticaPlain12;
	@SuppressWarnings("unused")
	private static final Font helveticaBold12 = Fonts.helveticaBold12;

	@SuppressWarnings("unused")
	private static final Font helveticaBold20 = Fonts.helveticaBold20;

	public static final Font labelFont = Fonts.dialogPlain8;

	public static final Font boldFont = Fonts.dialogPlain10;

	@SuppressWarnings("unused")
	private static final Font dialogPlain12 = Fonts.dialogPlain12;

	public static final Font smallFont = Fonts.dialogBold12;

	private static final Font dialogPlain14 = Fonts.dialogPlain14;

	@SuppressWarnings("unused")
	private static final Font largeFont = dialogPlain14;

	private static final Font dialogBold14 = Fonts.dialogBold14;
	@SuppressWarnings("unused")
	private static final Font hugeFont = dialogBold14;

	public static final Color darkGreen = new Color(0, 100, 0);

	public static final Color green = new Color(34, 117, 36);

	public static final Color primaryColor = ChartColors.NAVY;

	@SuppressWarnings("unused")
	private static final Color brownColor = new Color(165, 42, 42);

	public static final Color orange = new Color(255, 140, 0);

	@SuppressWarnings("unused")
	private static final Color maroon = new Color(176, 48, 96);

	@SuppressWarnings("unused")
	private static final Color indianRed = new Color(205, 92, 92);

	public static final Color secondaryColor = ChartColors.DARK_RED;

	@SuppressWarnings("unused")
	private static final Color reddishColor = new Color(248, 48, 48);

	public static final Color aquaColor = new Color(17, 255, 170);

	public static final Color red = new Color(237, 28, 36);

	public static final Color paleCyan = new Color(160, 240, 240);

	public static final Color amber = new Color(255, 190, 40);

	public static final Color lightRed = new Color(255, 100, 100);

	public static final Color pinkRed = new Color(255, 160, 160);

	@SuppressWarnings("unused")
	private static final Color leanGreen = new Color(229, 229, 229);

	@SuppressWarnings("unused")
	private static final Color lightGrey = new Color(225, 225, 225);

	public static final Color lavender = new Color(204, 204, 255);

	@SuppressWarnings("unused")
	private static final Color purple = new Color(128, 0, 128);

	public static final Dimension gapTiny = new Dimension(5,1);

	public static final Dimension gapSmall = new Dimension(10,1);

	public static final Dimension gapMedium = new Dimension(20,1);

	public static final Dimension gapLarge = new Dimension(25,1);

	@SuppressWarnings("unused")
	private static final Dimension gapLargeish = new Dimension(30,1);

	public static final Dimension gapXLarge = new Dimension(40,1);

	public static final Dimension gapHuge = new Dimension(80,1);

	@SuppressWarnings("unused")
	private static final Dimension verticalGapTiny = new Dimension(1,5);

	@SuppressWarnings("unused")
	private static final Dimension verticalGapSmall = new Dimension(1,10);

	@SuppressWarnings("unused")
	private static final Dimension verticalGapMedium = new Dimension(1,20);

	@SuppressWarnings("unused")
	private static final Dimension verticalGapLarge = new Dimension(1,25);

	@SuppressWarnings("unused")
	private static final Dimension verticalGapLargeish = new Dimension(1,30);
	@SuppressWarnings("unused")
	private static final Dimension verticalXGapLarge = new Dimension(1,40);

	@SuppressWarnings("unused")
	private static final Dimension verticalXGapHuge = new Dimension(1,80);

	private static ImageIcon upArrowIcon;

	private static ImageIcon downArrowIcon;

	private static ImageIcon arrowHolderIcon;

	private static ImageIcon redFlagIcon;

	public static final Insets noInsets = new Insets(0, 0, 0, 0);

	public static final Insets thinInsets = new Insets(1, 1, 1, 1);

	/** Not instantiable. */
	private UiResources() {
	}

	/**
	 * Returns null, and retries on the next call, when the resource cannot be read.
	 */
	public static ImageIcon getUpArrowIcon() {
		if (upArrowIcon != null) {
			return upArrowIcon;
		}
		// The icon is loaded once, on first call, and cached; there is no locking, so two threads
		// calling at the same time may each load it, and the last one wins.
		upArrowIcon = (ImageIcon) AccessController.doPrivileged(new UpArrowIconAction());
		return upArrowIcon;
	}

	public static ImageIcon getDownArrowIcon() {
		if (downArrowIcon != null) {
			return downArrowIcon;
		}
		downArrowIcon = (ImageIcon) AccessController.doPrivileged(new DownArrowIconAction());
		return downArrowIcon;
	}

	public static ImageIcon getArrowHolderIcon() {
		if (arrowHolderIcon != null) {
			return arrowHolderIcon;
		}
		arrowHolderIcon = (ImageIcon) AccessController.doPrivileged(new ArrowHolderIconAction());
		return arrowHolderIcon;
	}

	/**
	 * Loads the supplied icon (if it can be found), and sets it as the icon for the supplied frame.
	 *
	 * @param iconName The name of the icon to set for the supplied frame.
	 * @param frame The frame for which to set the supplied icon.
	 */
	public static void setFrameIcon(Class resourceClass, String iconName, JFrame frame) {
		// The try-with-resources closes the stream even when reading fails; a null resource is
		// allowed, because close is skipped for null.
		try (
			InputStream is = ResourceUtil.openResource(iconName)) {
			// A null stream from openResource gives a null icon, so the frame keeps its current
			// icon and nothing is logged.
			ImageIcon icon = readIcon(resourceClass,  is, null);
			if (icon != null) {
				frame.setIconImage(icon.getImage());
				frame.repaint();
			}
		} catch (IOException e) {
			log.error("failed set icon: "+iconName, e);
		}
	}

	/**
	 * Loads the supplied icon and gives it the supplied description.
	 *
	 * @param iconName The name of the icon to load.
	 * @param description The description of the icon.
	 * @return {@link ImageIcon} Returns the icon for the supplied icon name, or null if it can't be found.
	 */
	public static ImageIcon loadIconWithDescription(Class resourceClass, String iconName, String description) {
		InputStream is;
		try {
			is = ResourceUtil.openResource(iconName);
			try {
				// When the icon cannot be read, null is returned and is logged only by readIcon.
				return readIcon(resourceClass, is, description);
			}
			finally {
				// The null check is needed because openResource can return null when the resource
				// is absent.
				if(is != null)
					is.close();
			}
		} catch (IOException e) {
			log.error("failed to make icon: "+iconName, e);
		}

		return null;
	}

	/**
	 * Load the icon which is indicated by a resource name
	 * @param  iconName  the resource name of the icon
	 */
	public static ImageIcon loadIcon(Class resourceClass, String iconName) {
		// An empty description is stored, rather than null.
		return loadIconWithDescription(resourceClass, iconName, "");
	}

	/**
	 * Loads the supplied icon (if it can be found), and sets it's size to
	 * be small (currently this is set to 14x14).
	 *
	 * @param iconName The name of the icon to load.
	 * @return {@link ImageIcon} Returns the icon for the supplied icon name, or null if it can't be found.
	 */
	public static ImageIcon loadSmallIcon(Class resourceClass, String iconName) {
		return loadScaledIcon(resourceClass, iconName, 14, 14);
	}

	/**
	 * Loads the supplied icon (if it can be found), and sets it's size to
	 * be width x height.
	 *
	 * @param resourceClass context class for loading resource
	 * @param iconName The name of the icon to load.
	 * @param width icon width
	 * @param height icon height
	 * @return {@link ImageIcon} Returns the icon for the supplied icon name, or null if it can't be found.
	 */
	public static ImageIcon loadScaledIcon(Class resourceClass, String iconName, int width, int height) {
		return loadScaledIconWithDescription(resourceClass, iconName, width, height, null);
	}

	/**
	 * Loads the supplied icon (if it can be found), and sets it's size to be width x height
	 * with the associated description if any
	 *
	 * @param resourceClass context class for loading resource
	 * @param iconName The name of the icon to load.
	 * @param width icon width
	 * @param height icon height
	 * @param description the description of this icon
	 *
	 * @return {@link ImageIcon} Returns the icon for the supplied icon name, or null if it can't be found.
	 */
	public static ImageIcon loadScaledIconWithDescription(Class resourceClass,
			String iconName, int width, int height, String description) {

		try (InputStream is = ResourceUtil.openResource(iconName)) {
			// The description is applied after scaling, and only when it is not null, so a null
			// argument leaves the null that readIcon set.
			ImageIcon icon  = readIcon(resourceClass, is, null);

			if (icon != null) {
				Image image = icon.getImage();
				// With SCALE_SMOOTH the scaled image is made lazily; a width or height of -1 keeps
				// the aspect ratio, while 0 gives an image that cannot be drawn.
				Image resizedImage = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
				icon.setImage(resizedImage);

				if (description != null) {
					icon.setDescription(description);
				}
			}

			return icon;

		} catch (IOException e) {
			log.error("failed to make frame icon: " + iconName, e);
			return null;
		}
	}

	/**
	 * Centres the <code>guest</code> over the <code>master</code> component.
	 *
	 * @param guest The component to centre over the master.
	 * @param master The component over which to centre the guest.
	 */
	public static void centerOn(Component guest, Component master) {

		// Work out the centre point of the master.
		Dimension masterSize = master.getSize();
		Dimension guestSize = guest.getSize();

		Point masterLocation = master.getLocation();
		// The centre uses the master's location relative to its parent, so this centres correctly
		// only when both components share a coordinate space, for example two top-level windows on
		// one screen.
		int xPosition = (int)(masterLocation.getX() + (masterSize.getWidth() / 2));
		int yPosition = (int)(masterLocation.getY() + (masterSize.getHeight() / 2));

		// Work out the position of the top left of the guest.
		int guestX = xPosition - (guestSize.width / 2);
		// With integer halves, a 300x200 guest over a 1000x800 master at (0,0) is placed at
		// (350,300); a guest larger than the master gets a negative position.
		int guestY = yPosition - (guestSize.height / 2);

		// Finally set the location of the guest component.
		guest.setLocation(guestX, guestY);
	}

	/**
	 * Creates a panel laying out its children horizontally.
	 *
	 * @param bordered whether the panel gets the lowered soft bevel border
	 */
	public static JPanel createHorizontalPanel(boolean bordered) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		if (bordered) {
			panel.setBorder(softBevelBorder);
		}
		return panel;
	}

	/**
	 * Switches to the look and feel of the operating system.
	 */
	public static void useSystemLookAndFeel() throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, UnsupportedLookAndFeelException {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	}

	/**
	 * Returns null on any failure, including a malformed url, a refused connection or a timeout,
	 * and logs the error; the caller sees this as "no icon".
	 */
	private static InputStream openUrlStream(String url) {

		InputStream is = null;

		try {

			URL u = new URL(url);
			URLConnection connection = u.openConnection();

			// Both the connect and read timeouts are 10 s, so a stalled host blocks the calling
			// thread for at most about 10 s per phase.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			is = connection.getInputStream();
		}
		catch (Exception e) {
			log.error("Error occured loading resource from url: " + LogSanitizer.sanitizeString(url) + " - err: " + e.getMessage(),e);
		}

		return is;
	}

	/**
	 * Reads an icon from the stream; returns null when the stream is null,
	 * unreadable or empty.
	 */
	public static ImageIcon readIcon(Class resourceClass, InputStream is, String description) {

		int read;
		// The single-element array holds the buffer and is then replaced by the full byte copy.
		final byte[][] bytes = new byte[1][];

		if (is == null) {
			return null;
		}
		else {
			// Closing the buffered stream also closes the caller's stream, so callers must not
			// reuse it.
			try (BufferedInputStream bis = new BufferedInputStream(is)) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

				bytes[0] = new byte[1024];
				// The loop ends when read returns -1 at end of stream; a zero-length read also
				// ends it.
				while ((read = bis.read(bytes[0])) > 0) {
					baos.write(bytes[0], 0, read);
				}
				baos.flush();
				bytes[0] = baos.toByteArray();
			} catch (IOException e) {
				log.warn(e.getMessage(), e);
				return null;
			}
		}

		// Never true after a successful read, because toByteArray always returns an array.
		if (bytes[0] == null) {
			log.warn("no icon found for "+resourceClass.getName());
			return null;
		}

		if (bytes[0].length == 0) {
			// An empty resource yields null, not an icon with no image.
			log.warn(LogSanitizer.sanitizeObject(bytes[0])+" is zero-length");
			return null;
		}

		// The ImageIcon byte constructor decodes the image and waits for it to load; undecodable
		// bytes still give an icon, with a width of -1.
		ImageIcon icon = new ImageIcon(bytes[0]);
		icon.setDescription(description);
		return icon;
	}

	/** Loads the icon from the url; without a url, or when loading from it fails,
	 *  the default icon resource is taken instead
	 */
	public static ImageIcon loadIconOrFallback(Class resourceClass,
			String url, String def, String paramName, boolean loadSmallIcon) {

		ImageIcon icn = null;

		//
		// Without a url, load the default resource.
		//
		if (url == null) {
			// The text is logged without sanitising here.
			log.info(paramName+" == null"+buildDefaultNote(paramName, false));

			//
			// Small icon requested: load the default scaled to 14x14.
			//
			if (loadSmallIcon) {
				icn = loadSmallIcon(resourceClass, def);
			}

			//
			// Otherwise just load the default resource, full size.
			//
			else {
				try (InputStream is = ResourceUtil.openResource(def)) {
					icn = readIcon(resourceClass, is, null);
				} catch (IOException e) {

					log.error("failed to make frame icon: " + def, e);
				}
			}
		}

		//
		// Load from the url; on failure warn the user and fall back to the small default icon.
		//
		else {
			// Only a url failure shows a modal dialog, so this must run on a thread that may block
			// on the UI.
			if ((icn = readIcon(resourceClass, openUrlStream(url), null)) == null) {
				log.warn(buildLoadFailureMessage(paramName, true) +
						buildUrlSuffix(url, true) +
						buildDefaultNote(paramName, true));
				JOptionPane.showMessageDialog(null,
						buildLoadFailureMessage(paramName, false) +
						buildUrlSuffix(url, false) +
						buildDefaultNote(paramName, false),
				buildLoadFailureMessage(paramName, false),
				JOptionPane.WARNING_MESSAGE);
				// After a url failure the default is always the 14x14 version, even when
				// loadSmallIcon is false.
				icn = loadSmallIcon(resourceClass, def);
			}
		}

		return icn;
	}

	/**
	 * When sanitizeMsg is true the text is run through LogSanitizer for the log; the unsanitised
	 * form is shown in the dialog.
	 */
	private static String buildLoadFailureMessage(String paramName, boolean sanitizeMsg) {
		return "Failed to load the parameter ["+(sanitizeMsg ? LogSanitizer.sanitizeString(paramName) : paramName)+"]";
	}

	private static String buildUrlSuffix(String url, boolean sanitizeMsg) {
		return " from url: ["+(sanitizeMsg ? LogSanitizer.sanitizeString(url) : url)+"]";
	}

	private static String buildDefaultNote(String paramName, boolean sanitizeMsg) {
		return "\nUsing the default "+(sanitizeMsg ? LogSanitizer.sanitizeString(paramName) : paramName);
	}

	/**
	 * red flag icon to signify stressed trading conditions
	 */
	public static ImageIcon getRedFlagIcon() {
		if (redFlagIcon != null) {
			return redFlagIcon;
		}
		// Loaded lazily and cached in the same way as the arrow icons.
		redFlagIcon = (ImageIcon) AccessController.doPrivileged(new RedFlagIconAction());
		return redFlagIcon;
	}
}
