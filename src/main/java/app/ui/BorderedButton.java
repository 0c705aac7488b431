/*
 * Button whose border comes only from defaultBorder(). The constructors install it, and calls to
 * setBorder from anywhere else are ignored. The factories subclass it to return a chosen border.
 */
package app.ui;

public class BorderedButton extends javax.swing.JButton
{
	private static final long serialVersionUID = 1L;

	public BorderedButton()
	{
		super();
		applyDefaultBorder();
	}

	public BorderedButton(String text)
	{
		super(text);
		applyDefaultBorder();
	}

	@Override
	public void setBorder(javax.swing.border.Border border)
	{
		// the border is fixed by defaultBorder() and cannot be replaced
		;
	}
	
	private void applyDefaultBorder()
	{
		// Goes through super.setBorder because this class's own setBorder discards its argument.
		super.setBorder(defaultBorder());
	}

	/**
	 * Subclasses override this; the base version gives null, which leaves the button with no
	 * border.
	 */
	public javax.swing.border.Border defaultBorder()
	{
		return null;
	}

	public static javax.swing.JButton createButton(String text, final javax.swing.border.Border border)
	{
		// the captured border is already available while the superclass constructor applies it
		return new BorderedButton(text)
		{
			private static final long serialVersionUID = 1L;

			public final javax.swing.border.Border defaultBorder()
			{
				return border;
			}
		};
	}
	
	public static javax.swing.JButton createButton(final javax.swing.border.Border border)
	{
		return createButton("", border);
	}

	public static javax.swing.border.Border createDefaultBorder()
	{
		// A 1-pixel gray line outside 5 pixels of padding on every side.
		return javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.GRAY, 1), javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

} // BorderedButton
