package com.obvevex.ostp.swing.tree;

import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.text.View;

/**
 * Label UI for tree cells: paints a vertical line per level, the expander icon and a connector,
 * then the label's own icon and text in the space left over.
 */
public class TreeItemUI extends BasicLabelUI
{
	private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);
	private Icon expandedIcon = null;
	private Icon collapsedIcon = null;
	private int leftIndent;
	private int rightIndent;
	private Color lineColor;
	private boolean paintLines;
	private boolean dashedLines;
	private int indentWidth;
	private int indentOffset;
	private int lastWidth;
	private EventTreeCellRenderer treeComponent;

	@Override
	protected void installDefaults(JLabel c)
	{
		super.installDefaults(c);
		// Icons, indents, line colour and line style come from the look and feel's tree defaults,
		// so cells match a JTree. If an indent key is missing, the Integer unboxing throws a
		// NullPointerException.
		this.expandedIcon = (Icon)UIManager.get("Tree.expandedIcon");
		this.collapsedIcon = (Icon)UIManager.get("Tree.collapsedIcon");
		this.leftIndent = (Integer)UIManager.get("Tree.leftChildIndent");
		this.rightIndent = (Integer)UIManager.get("Tree.rightChildIndent");
		this.lineColor = UIManager.getColor("Tree.hash");
		this.paintLines = UIManager.getBoolean("Tree.paintLines");
		this.dashedLines = UIManager.getBoolean("Tree.lineTypeDashed");
		// One tree level is leftIndent + rightIndent pixels wide, e.g. 7 + 11 gives 18 per level.
		this.indentWidth = leftIndent + rightIndent;
		this.indentOffset = 0;
	}
	
	@Override
	public void installUI(JComponent c) 
	{
		if (c == null)
		{
			throw new NullPointerException("null component passed to TreeItemUI.installUI()");
		}
		// The renderer is kept so paint can reject any other component; a component that is not a
		// EventTreeCellRenderer fails with a ClassCastException here.
		this.treeComponent = (EventTreeCellRenderer)c;
		super.installUI(c);
	}
	
    @Override
	public void paint(Graphics g, JComponent c)
	{
		// Check for component redirection.
		if (this.treeComponent != c)
		{
			throw new InternalError("incorrect component passed to TreeItemUI.paint() JComponent must be instanceof EventTreeCellRenderer : found " +
					c.getClass().getName());
		}
		// The renderer must sit in an EventTreeTable whose model is an EventTableModel holding
		// TreeNode2 rows.
		EventTreeTable table = (EventTreeTable)this.treeComponent.getTable();
		EventTableModel model = (EventTableModel)table.getModel();

		int width = c.getWidth();
		if (width != lastWidth)
		{
			this.lastWidth = width;
		}

		// setup location variables
		Rectangle cellRect = c.getBounds();
		Insets insets = c.getInsets();
		if (insets == null)
			insets = EMPTY_INSETS;

		// The row is found from the cell's top-left corner, and that row's node drives all of the
		// painting below.
		TreeNode2 treeNode = (TreeNode2)model.getElementAt(table.rowAtPoint(new Point(cellRect.x, cellRect.y)));
		// see if this tree node is selected
		boolean selected = table.isChecked(treeNode);

		// determine whether it is a leaf
		boolean leaf = !treeNode.hasChildren();

		// paint tree level lines, from this node up to the root
		for (TreeNode2 currentNode = treeNode; currentNode != null; currentNode = currentNode.getParent())
		{
			boolean visible = currentNode.isVisible();
			// check for unselectable parents
			boolean unselectableParent = !currentNode.isSelectable();
			// check for the current node itself
			boolean isFirst = currentNode == treeNode;
			// draw at the current level
			if (paintLines)
			{
				// Called for this node and for each ancestor up to the root, each drawing its own
				// level's line. Only the first call, for the node itself, moves cellRect.x.
				paintLines(currentNode, g, c, cellRect, insets, visible,
						unselectableParent, isFirst);
			}
		}

		// paintIcons returns the x just past the expander, and the text area is narrowed to start
		// there.
		int x = paintIcons(g, c, selected, treeNode, leaf, cellRect);

		cellRect.x = x;
		cellRect.width -= x;

		// Paint the horizontal line to the left/right of the text, tweaks the cellRect.
		if (paintLines)
		{
			// The connector runs leftIndent pixels at mid-height; in right-to-left the endpoints
			// are passed in swapped order.
			int y = cellRect.height / 2;
			int x1 = cellRect.x;
			int x2 = cellRect.x + leftIndent;
			g.setColor(lineColor);
			if (c.getComponentOrientation().isLeftToRight())
			{
				drawHorizontalLine(g, y, x1, x2);
			}
			else
			{
				drawHorizontalLine(g, y, x2, x1);
			}
			// Text starts 2 pixels past the end of the connector.
			cellRect.x = x2 + 2;
			cellRect.width -= leftIndent;
		}

		// leave a bit of space between the icon and text for right to left
		if (!c.getComponentOrientation().isLeftToRight())
		{
			cellRect.x += 4;
		}
		
		// paint the node text
        JLabel label = (JLabel)c;
        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() :
                                          label.getDisabledIcon();
  
        // With neither an icon nor text, the lines and expander are all there is to paint.
        if ((icon == null) && (text == null)) {
            return;
        }

        FontMetrics fm = c.getFontMetrics(label.getFont());
        
        // These rectangles are static, shared by every instance and reused on each paint. They are
        // reset here because layoutCL writes the icon and text positions into them.
        viewBounds.x = cellRect.x;
        viewBounds.y = 0;
        viewBounds.width = cellRect.width;
        viewBounds.height = cellRect.height;
        
        iconBounds.height = iconBounds.width = iconBounds.y = iconBounds.x = 0;
        textBounds.height = textBounds.width = textBounds.y = textBounds.x = 0;
        
        String clippedText = layoutCL(label, fm, text, icon, viewBounds, iconBounds, textBounds);

        // paint the label icon, if any
        if (icon != null) {
            icon.paintIcon(c, g, iconBounds.x, iconBounds.y);
        }

        // paint the text, adjusting the use of HTML if necessary. 
        if (text != null) {
            // An HTML label stores a View under BasicHTML.propertyKey and paints itself into
            // textBounds. Plain text is drawn at the baseline, textBounds.y plus the font ascent.
            View v = (View) c.getClientProperty(
		BasicHTML.propertyKey);
            if (v != null) {
                v.paint(g, textBounds);
            } else {
                int textX = textBounds.x;
                int textY = textBounds.y + fm.getAscent();

                if (label.isEnabled()) {
                    paintEnabledText(label, g, clippedText, textX, textY);
                }
                else {
                    paintDisabledText(label, g, clippedText, textX, textY); 
                }
            }
        }
    }

	private static Rectangle iconBounds = new Rectangle(); // Need separate rects for icon/text since
	private static Rectangle textBounds = new Rectangle(); // the "layoutCL" method will reset the bounds.
	private static Rectangle viewBounds = new Rectangle();
	/**
	 * Both ends are inclusive. Dashed mode starts on an even x, e.g. x1 = 5 starts at 6, then 8,
	 * 10.
	 */
	private void drawHorizontalLine(Graphics g, int y, int x1, int x2)
	{
		if (dashedLines)
		{
			// Only show dashed lines on even portions (i.e.  0, 2, and 4
			// are drawn, 1 and 3 aren't).
			for (int x = x1 + (x1 % 2); x <= x2; x += 2)
			{
				g.drawLine(x, y, x, y);
			}
		}
		else
		{
			g.drawLine(x1, y, x2, y);
		}
	}

	// Draws a vertical dashed line using the passed in x location.
	private static void drawVerticalDashed(Graphics g, int x, int y1, int y2)
	{
		// Only show dashed lines on even portions (i.e.  0, 2, and 4
		// are drawn, 1 and 3 aren't).
		for (int y = y1 + (y1 % 2); y <= y2; y += 2)
		{
			g.drawLine(x, y, x, y);
		}
	}

	private int paintIcons(Graphics g, JComponent c, boolean selected, TreeNode2 treeNode, boolean leaf,
			Rectangle cellRect)
	{
		// first the minion
		int x = cellRect.x;
		// Leaves get no expander, so x stays at cellRect.x.
		if (leaf || (selected && !treeNode.hasChildren()))
		{
			// do NOT draw any icon for leaves or selected nodes without children
		}
		else
		{
			// get the minion location, left or right, dependent on direction
			int location;
			if (c.getComponentOrientation().isLeftToRight())
			{
				location = cellRect.x;
			}
			else
			{
				location = cellRect.x + cellRect.width;
			}

			// get the vertical location from the center of the cellRect
			int y = cellRect.height / 2;

			// show an expanded or collapsed minion
			Icon minion;
			// A node checked in the table shows the expanded icon; an unchecked one shows the
			// collapsed icon.
			if (selected)
			{
				minion = expandedIcon;
			}
			else
			{
				minion = collapsedIcon;
			}

			// minion painted centered about the x,y location.
			if (minion != null)
			{
				// The icon is centred on location, so x moves on by half its width, e.g. 4 pixels
				// for a 9 pixel icon.
				x += minion.getIconWidth() / 2;
				paintCenteredIcon(c, g, minion, location, y);
			}
		}
		return x;
	}

	// paints the vertical lines for each level of the tree
	private void paintLines(TreeNode2 currentNode, Graphics g,
			JComponent c, Rectangle cellRect, Insets insets,
			boolean visible, boolean unselectableParent, boolean isFirst)
	{
		// find x to paint lines from a given leaf
		int depth = currentNode.getDepth();
		// A level line sits leftIndent pixels into the level's indent. With 18 pixel levels (7 +
		// 11), depth 1 gives 36 - 11 = 25, plus the left inset.
		int left = getIndent(depth + 1);
		int x;
		if (c.getComponentOrientation()
				.isLeftToRight())
		{
			x = left - rightIndent + insets.left;
		}
		else
		{
			// Right to left measures from lastWidth, the width recorded at the start of paint.
			x = lastWidth - getIndent(depth) - 9;
		}

		// Lines are drawn only when x falls inside the cell. An unselectable level with children
		// gets a line only on its own row; any other level gets one if it is visible, selectable
		// or a leaf.
		int lastX1 = cellRect.width - 1;
		// whether the vertical line is drawn at this level
		boolean firstVL = (unselectableParent && currentNode
				.hasChildren())
				? isFirst
				: (visible || currentNode.isSelectable() || !currentNode
						.hasChildren());

		// paint this depths vertical line, if necessary
		if (x >= 0 && lastX1 >= x)
		{
			int y1 = 0;
			int y2 = cellRect.height;
			if (unselectableParent)
			{
				// An unselectable level's line stops at mid-height.
				y2 = cellRect.height / 2;
			}
			y1 = Math.max(insets.top, y1);
			if (y1 <= y2)
			{
				g.setColor(lineColor);
				if (firstVL)
				{
					if (dashedLines)
					{
						drawVerticalDashed(g, x, y1 - 1, y2 - 1);
					}
					else
					{
						g.drawLine(x, y1, x, y2);
					}
				}
			}
		}
		// paint minion and filtered edit box compensation
		if (isFirst)
		{
			// Only the node's own level moves cellRect.x, so the expander is drawn at this node's
			// line position.
			cellRect.x = x;
		}
	}

	/**
	 * Centers the <code>icon</code> at <code>(x,y)</code> in <code>g</code>
	 * .
	 * 
	 * @param c
	 *            the component to render the icon on
	 * @param g
	 *            the <code>Graphics</code> context to paint to
	 * @param icon
	 *            the <code>Icon</code> to paint
	 * @param x
	 *            location to paint the icon
	 * @param y
	 *            <code>Y</code> coordinate to paint the image
	 * @return the x position of the icon
	 */
	private static int paintCenteredIcon(Component c, Graphics g,
			Icon icon, int x, int y)
	{
		// Returns the icon's right edge, e.g. a 9 pixel icon at x = 20 paints from 16 and returns
		// 25.
		int w, h, ix, iy;
		w = icon.getIconWidth();
		h = icon.getIconHeight();
		ix = x - (w / 2);
		iy = y - (h / 2);
		icon.paintIcon(c, g, ix, iy);
		return ix + w;
	}

	private int getIndent(int depth)
	{
		// e.g. depth 2 with 18 pixel levels gives 36. indentOffset is only ever set to 0.
		return indentWidth * (depth + indentOffset);
	}
}
