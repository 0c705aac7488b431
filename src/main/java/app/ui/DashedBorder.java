/*
 * Line border that draws only the chosen sides, dashed with the given pattern and set in by a
 * fixed inset. With all four sides chosen, it paints as a plain LineBorder instead.
 */
package app.ui;

public final class DashedBorder extends javax.swing.border.LineBorder {

    private final float[] dashes;

    private boolean top;
    private boolean bottom;
    private boolean right;
    private boolean left;

    private final int inset;
	
	public DashedBorder(java.awt.Color color, int thickness, boolean edges, 
	float[] dashes, boolean top, boolean right, boolean bottom, boolean left, int cutout) {
        // edges is ignored; cutout is the inset of the painted lines.
        super(color, thickness, false);
        this.dashes = dashes;
        this.top = top;
        this.bottom = bottom;
        this.right = right;
        this.left = left;
        this.inset = cutout;		
	}

	public final void paintBorder(java.awt.Component c, java.awt.Graphics g, int x, int y, int width, int height) {

        final java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
        final java.awt.Stroke defaultStroke = g2.getStroke();
		
        // All four sides on means the solid LineBorder path; the dash pattern is not used there.
        if ((this.top & this.bottom & this.left & this.right) == true) {
            super.paintBorder(c, g2, x, y, width, height);
        } 
		else {
                final java.awt.Color currentColor = g.getColor();
				g.setColor(this.lineColor);
				// Each pass draws one line per chosen side, idx pixels further inward; with
				// thickness 2 and inset 1, the top lines fall at y + 1 and y + 2.
				for (int idx = 0; idx < this.thickness; idx++) {
					// Width 0 gives the thinnest line the device draws; the dash array sets the on
					// and off lengths.
					g2.setStroke(new java.awt.BasicStroke(0.0f, java.awt.BasicStroke.CAP_BUTT, 
					java.awt.BasicStroke.JOIN_BEVEL, 0.0f, this.dashes, 0.0f));
				
					if (this.top == true) {
						g.drawLine(x + this.inset, y + this.inset + idx, width - 1 - this.inset, y + this.inset + idx);
					}	
					if (this.bottom == true) {
						g.drawLine(x + this.inset, y + height - 1 - this.inset - idx, width - this.inset, y + height - 1 - this.inset - idx);
					}	
					if (this.left == true) {
						g.drawLine(x + this.inset + idx, y + this.inset, x + this.inset + idx, y - 1 - this.inset + height);
					}
					if (this.right == true) {
						g.drawLine(x - 1 - this.inset - idx + width, y + this.inset, x - 1 - this.inset - idx + width, y - 1 - this.inset + height);
					}	
					
				} // for
				
				g.setColor(currentColor);
        }
        // Restores the stroke on both paths so later painting on this Graphics is not dashed.
        g2.setStroke(defaultStroke);
	} // paintBorder; 
	
    /**
     * Only changes which sides the next paint draws; callers must repaint to see it.
     */
    public final void setSides(boolean top, boolean right, boolean bottom, boolean left) {
	    this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
    }
	
	
} // DashedBorder
