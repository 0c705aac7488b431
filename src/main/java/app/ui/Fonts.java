/*
 * Shared Font constants for the Swing UI, built once when the class initializes. Most have a fixed
 * family, style and size. The rest derive bold or resized variants from the look-and-feel label,
 * button and panel fonts read through UIManager. The static block also constructs a further set of
 * fonts and derived fonts without storing them anywhere.
 */
package app.ui;

import java.awt.Font;

import javax.swing.UIManager;

public final class Fonts
{
	// CHECKSTYLE:OFF

	private static Font radioFont = UIManager.getFont("RadioButton.font");
	/**
	 * These are read once at class load, so a look and feel installed later changes neither them
	 * nor the fonts derived from them. Static fields initialize in textual order, which is why
	 * these must stay above the derived constants. Every key must resolve, because calling
	 * deriveFont on a null here makes class initialization fail.
	 */
	private static Font labelFont = UIManager.getFont("Label.font");
	private static Font buttonFont = UIManager.getFont("Button.font");
	private static Font panelFont = UIManager.getFont("Panel.font");

	/**
	 * Font accepts any family name; when a family such as Arial or Tahoma isn't installed, Java
	 * renders with its default logical font instead.
	 */
	public static final Font bold11 = new Font("Arial", Font.BOLD, 11);
	public static final Font bold12 = new Font("Arial", Font.BOLD, 12);
	public static final Font bold14 = new Font("Arial", Font.BOLD, 14);
	public static final Font bold16 = new Font("Arial", Font.BOLD, 16);
	public static final Font plain12 = new Font("Arial", Font.PLAIN, 12);
	public static final Font plain14 = new Font("Arial", Font.PLAIN, 14);

	public static final Font serifBold12 = new Font("Serif", Font.BOLD, 12);

	public static final Font dialogBold5 = new Font("Dialog", Font.BOLD, 5);
	public static final Font dialogBold10 = new Font("Dialog", Font.BOLD, 10);
	public static final Font dialogBold12 = new Font("Dialog", Font.BOLD, 12);
	public static final Font dialogPlain8 = new Font("Dialog", Font.PLAIN, 8);
	public static final Font dialogPlain10 = new Font("Dialog", Font.PLAIN, 10);
	public static final Font dialogPlain12 = new Font("Dialog", Font.PLAIN, 12);
	public static final Font dialogPlain14 = new Font("Dialog", Font.PLAIN, 14);
	public static final Font dialogBold14 = new Font("Dialog", Font.BOLD, 14);
	public static final Font dialogBold20 = new Font("Dialog", Font.BOLD, 20);

	public static final Font tahomaBold11 = new Font("Tahoma", Font.BOLD, 11);
	public static final Font tahomaBold12 = new Font("Tahoma", Font.BOLD, 12);
	public static final Font tahomaBold13 = new Font("Tahoma", Font.BOLD, 13);

	public static final Font helveticaPlain10 = new Font("Helvetica", Font.PLAIN, 10);
	public static final Font helveticaPlain12 = new Font("Helvetica", Font.PLAIN, 12);
	public static final Font helveticaBold12 = new Font("Helvetica", Font.BOLD, 12);
	public static final Font helveticaBold20 = new Font("Helvetica", Font.BOLD, 20);

	public static final Font trebuchet18 = new Font("Trebuchet MS", Font.PLAIN, 18);
	// no family name given, so the default font is used
	public static final Font logicalPlain12 = new Font(null, Font.PLAIN, 12);

	// calculated based on above values
	public static final Font buttonBold = buttonFont.deriveFont(Font.BOLD);

	/**
	 * The float cast selects deriveFont(int style, float size), so this is bold at 14 points
	 * rather than a style value of 14.
	 */
	public static final Font labelBold14 = labelFont.deriveFont(Font.BOLD, (float) 14);
	/**
	 * getSize() returns an int, which widens to float, so this still resolves to the
	 * style-and-size overload: a 12-point label font gives 11-point bold.
	 */
	public static final Font labelBoldSmaller = labelFont.deriveFont(Font.BOLD, labelFont.getSize() - 1);
	public static final Font labelBold = labelFont.deriveFont(Font.BOLD);
	public static final Font labelBold16 = labelFont.deriveFont(Font.BOLD, (float) 16);

	public static final Font panelBold = panelFont.deriveFont(Font.BOLD);

	public static final Font smallBold10 = new Font("Arial", Font.BOLD, 10);

	// fonts that are built but not kept
	static
	{
		new Font("Arial", Font.BOLD, 18);
		new Font("Monospaced", Font.BOLD, 9);
		new Font("Monospaced", Font.PLAIN, 10);
		new Font("Monospaced", Font.PLAIN, 12);
		new Font("Serif", Font.PLAIN, 16);
		new Font("Courier", Font.PLAIN, 12);
		new Font("Monospaced", Font.BOLD, 12);
		new Font("", Font.BOLD, 14);
		new Font("Dialog", Font.BOLD, 8);
		new Font("Tahoma", Font.BOLD, 10);
		new Font("Times New Roman", Font.PLAIN, 11);
		labelFont.deriveFont(11);
		labelFont.deriveFont(Font.BOLD, (float) 11);
		panelFont.deriveFont(Font.BOLD, panelFont.getSize() * 5);
		// The int casts truncate, so a 13-point panel font gives 32 here rather than 32.5, and 19
		// below rather than 19.5.
		panelFont.deriveFont(Font.BOLD, (int)(panelFont.getSize() * 2.5));
		panelFont.deriveFont(Font.BOLD, (int)(panelFont.getSize() * 1.5));
		radioFont.deriveFont(10);
	}

	// CHECKSTYLE:ON
}
