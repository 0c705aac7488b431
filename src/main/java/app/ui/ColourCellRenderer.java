/*
 * Colours a depth table's cells by side and by a set of highlight flags, then fills in text, icon
 * and alignment from the cell value. getTableCellRendererComponent decides the side from the
 * column name, picks one foreground/background pair by a fixed priority, sets border, alignment
 * and font, and finally calls configure. One component is reused for every cell, so each property
 * it sets is reset on every call. The flags and adjustable colour pairs are changed through the
 * setters and take effect on the next repaint, while the top row's implied state is read live from
 * the viewer's instrument current price.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

final class ColourCellRenderer extends CellRenderer
{
    private static final long serialVersionUID = -3273430392679211351L;
    /**
     * Fixed colours that the setters never change. The default and implied pairs are used
     * directly, while the wide and source pairs only seed the adjustable fields below.
     */
    private final Color defaultBidForeground = Color.black;
    private final Color defaultBidBackground = UiResources.paleCyan;
    private final Color defaultAskForeground = Color.black;
    private final Color defaultAskBackground = UiResources.lightRed;
    private final Color wideBidForeground = Color.black;
    private final Color wideBidBackground = UiResources.paleCyan;
    private final Color wideAskForeground = Color.black;
    private final Color wideAskBackground = UiResources.lightRed;
    private final Color topBidSourceForeground = Color.red;
    private final Color topBidSourceBackground = Color.white;
    private final Color topAskSourceForeground = Color.red;
    private final Color topAskSourceBackground = Color.white;
    private final Color sideBidSourceForeground = Color.red;
    private final Color sideBidSourceBackground = Color.white;
    private final Color sideAskSourceForeground = Color.red;
    private final Color sideAskSourceBackground = Color.white;
    private final Color impliedBidForeground = UiResources.darkGreen;
    private final Color impliedBidBackground = Color.white;
    private final Color impliedAskForeground = UiResources.darkGreen;
    private final Color impliedAskBackground = Color.white;
    /**
     * Highlight flags all start false, so a fresh renderer shows default colours everywhere except
     * on an implied top row.
     */
    private boolean allHighlighted = false;
    private boolean sideHighlighted = false;
    private boolean topRowHighlighted = false;
    private boolean topRowSideHighlighted = false;
    private boolean selectedStyle = false;
    /**
     * Adjustable pairs, each seeded from a fixed colour above. The selected pairs start equal to
     * the implied ones, so toggling selectedStyle changes nothing visible until one of the
     * setSelected colour setters is called.
     */
    private Color allBidForeground = this.defaultBidForeground;
    private Color allBidBackground = this.defaultBidBackground;
    private Color allAskForeground = this.defaultAskForeground;
    private Color allAskBackground = this.defaultAskBackground;
    private Color sideBidForeground = this.wideBidForeground;
    private Color sideBidBackground = this.wideBidBackground;
    private Color sideAskForeground = this.wideAskForeground;
    private Color sideAskBackground = this.wideAskBackground;
    private Color topBidForeground = this.topBidSourceForeground;
    private Color topBidBackground = this.topBidSourceBackground;
    private Color topAskForeground = this.topAskSourceForeground;
    private Color topAskBackground = this.topAskSourceBackground;
    private Color topSideBidForeground = this.sideBidSourceForeground;
    private Color topSideBidBackground = this.sideBidSourceBackground;
    private Color topSideAskForeground = this.sideAskSourceForeground;
    private Color topSideAskBackground = this.sideAskSourceBackground;
    private Color selectedBidForeground = this.impliedBidForeground;
    private Color selectedBidBackground = this.impliedBidBackground;
    private Color selectedAskForeground = this.impliedAskForeground;
    private Color selectedAskBackground = this.impliedAskBackground;
    /**
     * Holds the instrument whose current price says whether the top row's bid or ask is implied.
     */
    private DepthViewer viewer;

    public ColourCellRenderer(DepthViewer viewer) {
      this.viewer = viewer;
      setHorizontalAlignment(SwingConstants.CENTER);
      setHorizontalTextPosition(SwingConstants.LEFT);
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      // Ask-side columns. Checks run in priority order and the first match wins: implied top row,
      // then top-row side highlight (Ask column only), then top-row highlight, then side highlight
      // (Ask column only), then all, then default. For example, row 0 of AVol with
      // topRowSideHighlighted and topRowHighlighted both true skips the second check and gets the
      // top pair.
      if ((table.getColumnName(column).equals("Ask")) || (table.getColumnName(column).equals("AVol")) || (table.getColumnName(column).equals("Cum AVol")) || (table.getColumnName(column).equals("Avg A")) || (table.getColumnName(column).equals("A MyVol"))) {
        // An implied top-row ask beats every highlight flag; selectedStyle only chooses which of
        // two colour pairs shows it.
        if ((row == 0) && (this.viewer.instrument.getTreeNode().getCurrentPrice().isAskImplied())) {
          if (this.selectedStyle) {
            setForeground(this.selectedAskForeground);
            setBackground(this.selectedAskBackground);
          } else {
            setForeground(this.impliedAskForeground);
            setBackground(this.impliedAskBackground);
          }
        } else if ((row == 0) && (this.topRowSideHighlighted) && (table.getColumnName(column).equals("Ask"))) {
          setForeground(this.topSideAskForeground);
          setBackground(this.topSideAskBackground);
        } else if ((row == 0) && (this.topRowHighlighted)) {
          setForeground(this.topAskForeground);
          setBackground(this.topAskBackground);
        } else if ((table.getColumnName(column).equals("Ask")) && (this.sideHighlighted)) {
          setForeground(this.sideAskForeground);
          setBackground(this.sideAskBackground);
        } else if (this.allHighlighted) {
          setForeground(this.allAskForeground);
          setBackground(this.allAskBackground);
        } else {
          setForeground(this.defaultAskForeground);
          setBackground(this.defaultAskBackground);
        }
      }
      else if ((table.getColumnName(column).equals("Bid")) || (table.getColumnName(column).equals("BVol")) || (table.getColumnName(column).equals("Cum BVol")) || (table.getColumnName(column).equals("Avg B")) || (table.getColumnName(column).equals("B MyVol"))) {
        // For bid columns the implied test reads the bid side of the current price.
        if ((row == 0) && (this.viewer.instrument.getTreeNode().getCurrentPrice().isBidImplied())) {
          if (this.selectedStyle) {
            setForeground(this.selectedBidForeground);
            setBackground(this.selectedBidBackground);
          } else {
            setForeground(this.impliedBidForeground);
            setBackground(this.impliedBidBackground);
          }
        } else if ((row == 0) && (this.topRowSideHighlighted) && (table.getColumnName(column).equals("Bid"))) {
          setForeground(this.topSideBidForeground);
          setBackground(this.topSideBidBackground);
        } else if ((row == 0) && (this.topRowHighlighted)) {
          setForeground(this.topBidForeground);
          setBackground(this.topBidBackground);
        } else if ((table.getColumnName(column).equals("Bid")) && (this.sideHighlighted)) {
          setForeground(this.sideBidForeground);
          setBackground(this.sideBidBackground);
        } else if (this.allHighlighted) {
          setForeground(this.allBidForeground);
          setBackground(this.allBidBackground);
        } else {
          setForeground(this.defaultBidForeground);
          setBackground(this.defaultBidBackground);
        }
      }

      // The focus border comes from the look and feel's table settings. Otherwise the renderer's
      // default border is restored, because the reused component would still carry the focused
      // cell's border.
      if (hasFocus) {
        setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
      } else
        setBorder(defaultBorder);
      // Alignment is reset on every call because configure may have changed it for a CellValue.
      setHorizontalAlignment(SwingConstants.CENTER);
      setHorizontalTextPosition(SwingConstants.LEFT);
      // The font is taken from the table on every call, so a table font change shows on the next
      // repaint.
      setFont(table.getFont());
      setIcon(null);
      // configure runs last, so a CellValue's own alignment overrides the reset above.
      configure(value);
      return this;
    }

    /**
     * Chooses the text, and for a CellValue also the icon and alignment, by the value's runtime
     * type. Zero numbers are shown as empty cells rather than as 0.
     */
    @Override
    protected final void configure(Object value)
    {
      double d;
      		boolean isDoubleValue = value instanceof Double;
		if (isDoubleValue) {
        // The value is compared with 0.0, so both 0.0 and -0.0 show blank. NaN is not equal to
        // zero and shows as "NaN". Other values use Double.toString, so 1.5 shows "1.5" and 1.0E7
        // shows "1.0E7".
        if ((d = ((Double)value).doubleValue()) != 0.0D)
          setText(value.toString());
        else
          setText("");
      }
      else {
        int i;
		boolean isInt = value instanceof Integer;
		if (isInt){
          // An Integer zero is also blank; any other value, negative ones included, prints in
          // decimal.
          if ((i = ((Integer)value).intValue()) != 0)
            setText(value.toString());
          else
            setText("");
        }
        else {
			boolean isString = value instanceof String;
			// A String is shown unchanged, so an empty string gives a blank cell.
			if (isString){
				setText(value.toString());
			}
          else if ((value instanceof CellValue)) {
            CellValue cellValue = (CellValue)value;
            // Only CellValue sets an icon; the icon is cleared before configure runs, so other
            // value types show none on this reused component.
            setIcon(cellValue.getIcon());
            setText(cellValue.getText());
            setHorizontalAlignment(cellValue.getAlignment());
            setHorizontalTextPosition(cellValue.getTextPosition());
          } else if (value == null) {
            setText("");
          } else {
            // Any other type falls back to its toString.
            setText(value.toString());
          }
        }
      }
    }

    /**
     * The flag setters only store the value and do not repaint; the table shows the change the
     * next time it paints these cells.
     */
    public final void setAllHighlighted(boolean allHighlighted)
    {
      this.allHighlighted = allHighlighted;
    }

    public final void setSideHighlighted(boolean sideHighlighted) {
      this.sideHighlighted = sideHighlighted;
    }

    public final void setTopRowHighlighted(boolean topRowHighlighted) {
      this.topRowHighlighted = topRowHighlighted;
    }

    public final void setTopRowSideHighlighted(boolean topRowSideHighlighted) {
      this.topRowSideHighlighted = topRowSideHighlighted;
    }

    public final void setSelectedStyle(boolean selectedStyle) {
      this.selectedStyle = selectedStyle;
    }

    /**
     * Each colour setter replaces one adjustable colour. A null colour is passed straight to
     * setForeground or setBackground whenever its case is chosen.
     */
    public final void setAllBidForeground(Color allBidForeground) {
      this.allBidForeground = allBidForeground;
    }

    public final void setAllBidBackground(Color allBidBackground) {
      this.allBidBackground = allBidBackground;
    }

    public final void setAllAskForeground(Color allAskForeground) {
      this.allAskForeground = allAskForeground;
    }

    public final void setAllAskBackground(Color allAskBackground) {
      this.allAskBackground = allAskBackground;
    }

    public final void setSideBidForeground(Color sideBidForeground) {
      this.sideBidForeground = sideBidForeground;
    }

    public final void setSideBidBackground(Color sideBidBackground) {
      this.sideBidBackground = sideBidBackground;
    }

    public final void setSideAskForeground(Color sideAskForeground) {
      this.sideAskForeground = sideAskForeground;
    }

    public final void setSideAskBackground(Color sideAskBackground) {
      this.sideAskBackground = sideAskBackground;
    }

    public final void setTopBidForeground(Color topBidForeground) {
      this.topBidForeground = topBidForeground;
    }

    public final void setTopBidBackground(Color topBidBackground) {
      this.topBidBackground = topBidBackground;
    }

    public final void setTopAskForeground(Color topAskForeground) {
      this.topAskForeground = topAskForeground;
    }

    public final void setTopAskBackground(Color topAskBackground) {
      this.topAskBackground = topAskBackground;
    }
	
    public final void setTopSideBidForeground(Color topSideBidForeground) {
      this.topSideBidForeground = topSideBidForeground;
    }

    public final void setTopSideBidBackground(Color topSideBidBackground) {
      this.topSideBidBackground = topSideBidBackground;
    }

    public final void setTopSideAskForeground(Color topSideAskForeground) {
      this.topSideAskForeground = topSideAskForeground;
    }

    public final void setTopSideAskBackground(Color topSideAskBackground) {
      this.topSideAskBackground = topSideAskBackground;
    }
	
    public final void setSelectedBidForeground(Color selectedBidForeground) {
      this.selectedBidForeground = selectedBidForeground;
    }

    public final void setSelectedBidBackground(Color selectedBidBackground) {
      this.selectedBidBackground = selectedBidBackground;
    }

    public final void setSelectedAskForeground(Color selectedAskForeground) {
      this.selectedAskForeground = selectedAskForeground;
    }

    public final void setSelectedAskBackground(Color selectedAskBackground) {
      this.selectedAskBackground = selectedAskBackground;
    }
}
