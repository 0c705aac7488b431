/*
 * Bevel border only one pixel wide on each side. Colors not set on the border come from the
 * component's background, made brighter or darker. Each bevel style draws a single pixel ring:
 * raised uses the inner colors, lowered the outer ones.
 */
package app.ui;

public final class ThinBevelBorder extends javax.swing.border.BevelBorder {

private static final long serialVersionUID = -1070314649088058043L;
  

    public ThinBevelBorder(int type) {
    
	    super(javax.swing.border.BevelBorder.RAISED);
   
    }
    
    public final java.awt.Insets getBorderInsets(java.awt.Component c) {

        return new java.awt.Insets(1, 1, 1, 1);

        }

    public final java.awt.Insets getBorderInsets(java.awt.Component c, java.awt.Insets insets) {

    	// Fills and returns the caller's Insets object rather than making a new one.
    	insets.left = insets.top = insets.right = insets.bottom = 1;
    	
        return insets;

    }

    public final java.awt.Color getHighlightOuterColor(java.awt.Component c) {

        java.awt.Color color = getHighlightOuterColor();

        if (color != null) {

            return color;

        } 
		else {

            // With no color set, the outer highlight is the background brightened twice; the inner
            // highlight is brightened once, and the shadows are darkened once or twice.
            return c.getBackground().brighter().brighter();
        }

    }

    public final java.awt.Color getHighlightInnerColor(java.awt.Component c) {

        java.awt.Color color = getHighlightInnerColor();

        if (color != null) {

            return color;

        } 
		else {

            return c.getBackground().brighter();

        }

    }

    public final java.awt.Color getShadowInnerColor(java.awt.Component c) {

        java.awt.Color color = getShadowInnerColor();

        if (color != null) {

            return color;

        } 
		else {

            return c.getBackground().darker();

        }

    }

    public final java.awt.Color getShadowOuterColor(java.awt.Component c) {

        java.awt.Color color = getShadowOuterColor();

        if (color != null) {

            return color;

        } 
		else {

            return c.getBackground().darker().darker();

        }

    }

    public final java.awt.Color getHighlightOuterColor() {

        return this.highlightOuter;

    }

    public final java.awt.Color getHighlightInnerColor() {

        return this.highlightInner;

    }

    public final java.awt.Color getShadowInnerColor() {

        return this.shadowInner;

    }

    public final java.awt.Color getShadowOuterColor() {

        return this.shadowOuter;

    }

    public final int getBevelType() {

        return this.bevelType;

    }

    public final boolean isBorderOpaque() {

        // Tells Swing this border paints every pixel of its area.
        return true;

    }

    protected final void paintRaisedBevel(java.awt.Component c, java.awt.Graphics g, int x, int y, int w, int h) {

        java.awt.Color oldColor = g.getColor();

        // Draws in local coordinates from the border's corner; the translate is undone before
        // returning.
        g.translate(x, y);

        g.setColor(getHighlightInnerColor(c));
        // Top and left use the inner highlight, bottom and right the inner shadow; with w 10 and h
        // 5, the top line runs from 1 to 8 on row 0 and the bottom from 0 to 9 on row 4.
        g.drawLine(0, 0, 0, h - 2);
        g.drawLine(1, 0, w - 2, 0);

        g.setColor(getShadowInnerColor(c));
        g.drawLine(0, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 0, w - 1, h - 2);

        g.translate(-x, -y);

        g.setColor(oldColor);

    }

    protected final void paintLoweredBevel(java.awt.Component c, java.awt.Graphics g, int x, int y, int w, int h) {

        java.awt.Color oldColor = g.getColor();

        g.translate(x, y);

        g.setColor(getShadowOuterColor(c));
        // The lowered order is reversed: outer shadow on top and left, outer highlight on bottom
        // and right.
        g.drawLine(0, 0, 0, h - 1);
        g.drawLine(1, 0, w - 1, 0);

        g.setColor(getHighlightOuterColor(c));
        g.drawLine(1, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 1, w - 1, h - 2);

        g.translate(-x, -y);

        g.setColor(oldColor);

    }
	
} // ThinBevelBorder
