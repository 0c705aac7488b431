/*
 * Icon that installs itself on a button and draws its shape. Under the Metal Ocean theme it fills
 * a three-point polygon supplied by the subclass, with a gradient, a hover and pressed look, and
 * optional centred text. Under any other Metal theme it draws an etched check-box square. Both
 * paths add a check mark when the button is selected. The size is fixed at construction, and
 * subclasses decide the shape only through xPoints and yPoints.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

public abstract class PolygonButtonIcon implements Serializable, Icon, UIResource	
{
	private static final long serialVersionUID = 1L;
	/**
	 * Both constructors overwrite the 13 by 13 default.
	 */
	private int height = 13;
	private int width = 13;
	private final String text;
	/**
	 * Measured once in the constructor with the button's font. It stays 0 when there is no text.
	 */
	private int textWidth;
	/**
	 * While a disabled button is painted, this is swapped to gray and restored at the end of
	 * paintIcon.
	 */
	private Color fillColor;
	private Color textColor;

	public PolygonButtonIcon(AbstractButton button, String text, Color color, Color textColor)
	{
		// Takes the button's size at construction time; the icon does not follow later resizes.
		this(button, text, color, textColor,button.getSize().width,button.getSize().height);
	}
	public PolygonButtonIcon(AbstractButton button, String text, Color color, Color textColor,
	                         int width, int height)
	{
		this.text = text;
		fillColor = color;
		setTextColor(textColor);
		this.height = height;
		this.width = width;
		if (text != null && text.length() > 0)
			textWidth = button.getFontMetrics(button.getFont()).stringWidth(text);
		// Installs itself as both the normal and the pressed icon, so the pressed look comes from
		// paintIcon's offset rather than from a second icon.
		button.setIcon(this);
		button.setPressedIcon(this);
		button.setFocusable(false);
	
	}

	public final void setTextColor(Color textColor) {
		this.textColor = textColor;
	}
	public abstract int  [] xPoints(int offset, int rangeSize);
	public abstract int  [] yPoints(int offset, int rangeSize);
	public void paintIcon(Component c, Graphics g, int x, int y)
	{

		// Chooses the polygon path for the Ocean theme and the check-box square path for any other
		// theme.
		if (MetalLookAndFeel.getCurrentTheme() instanceof OceanTheme)
		{

			// On this path the component must be an AbstractButton. The other path requires a
			// JCheckBox.
			ButtonModel model = ((AbstractButton) c).getModel();
			g.translate(x,y);
			int w = getIconWidth();
			int h = getIconHeight();
			Color oldColor = fillColor;
			if (!model.isEnabled())
				fillColor = Color.GRAY;
			g.setColor(MetalLookAndFeel.getControlDarkShadow());
			GradientPaint gradient = null;
			// Set to 1 only when hovered, pressed and armed, which shifts the polygon and text one
			// pixel for a pushed look.
			int offset =0;
			if (g instanceof Graphics2D)
			{
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				                    RenderingHints.VALUE_ANTIALIAS_ON);

				if (model.isEnabled() && model.isRollover())
				{
					// The gradient runs from white at the left edge to the fill colour at
					// mid-width and does not repeat, so the right half is solid. On hover that
					// colour is darkened three times.
					gradient = new GradientPaint(
					    0, 0, Color.WHITE,
					    w / 2, 0, fillColor.darker().darker().darker(),
					    false);
					if (model.isPressed() && model.isArmed())
						offset=1;
				}
				else
				{
					gradient = new GradientPaint(
					    0, 0, Color.WHITE,
					    w / 2, 0, fillColor,
					    false);
				}
				g2.setPaint(gradient);
			}
			// Both arrays must hold at least three points, because only three are drawn.
			g.fillPolygon(xPoints(offset,w), yPoints(offset,h), 3);

			if (text != null && text.length() > 0)
			{
				g.setColor(textColor);			
				// With width 70, text width 20, height 28 and offset 0, the text starts at x 25
				// with its baseline at y 25.
				g.drawString(text, (getIconWidth() / 2) - offset - (textWidth / 2), (h - 3)-offset);
			}				
			
			g.setColor(MetalLookAndFeel.getControlInfo());
			// Translation is undone first, because drawCheck works in the caller's x and y.
			g.translate(-x,-y);
			if (model.isSelected())
				drawCheck(g, x, y);
			fillColor = oldColor;
			return;
		}

		else
		{
			// On this path the component must be a JCheckBox, or the cast throws.
			ButtonModel model = ((JCheckBox) c).getModel();
			if (model.isEnabled())
			{
				// A pressed, armed box is filled with the shadow colour and gets inner shadow
				// lines on its top and left edges to look sunken.
				if (model.isPressed() && model.isArmed())
				{
					g.setColor(MetalLookAndFeel.getControlShadow());
					g.fillRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
					int w = getIconWidth();
					int h = getIconHeight();
					g.translate(x, y);
					AppUtils.paintEtchedBorder(g, 0, 0, w, h);
					g.setColor(MetalLookAndFeel.getControlShadow());
					g.drawLine(1, 1, 1, h - 2);
					g.drawLine(1, 1, w - 2, 1);
					g.translate(-x, -y);
				}
				else
				{
					AppUtils.paintEtchedBorder(g, x, y, getIconWidth(), getIconHeight());
				}
				g.setColor(c.getForeground());
			}
			else
			{
				// A disabled box is only outlined in the shadow colour.
				g.setColor(MetalLookAndFeel.getControlShadow());
				g.drawRect(x, y, getIconWidth() - 2, getIconHeight() - 2);
			}

			if (model.isSelected())
			{
				drawCheck(g, x, y);
			}
		}
	}

	/**
	 * Draws a vertical bar and two parallel diagonals. For a 13 by 13 icon at 0,0 the bar is 2 by
	 * 5 at 3,5, and the lines run from 9,3 to 5,7 and from 9,4 to 5,8.
	 */
	private void drawCheck(Graphics g, int x, int y)
	{
		g.fillRect(x + 3, y + 5, 2, getIconHeight() - 8);
		g.drawLine(x + getIconWidth() - 4, y + 3, x + 5, y + getIconHeight() - 6);
		g.drawLine(x + getIconWidth() - 4, y + 4, x + 5, y + getIconHeight() - 5);
	}

	public int getIconWidth()
	{
		return width;
	}

	public int getIconHeight()
	{
		return height;
	}

	public final String getText()
	{
		return text;
	}
}
