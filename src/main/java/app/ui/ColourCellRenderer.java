package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Colours depth-table cells by side, by row and by highlight flags; the first matching rule wins.
 */
final class ColourCellRenderer extends CellRenderer
{
    private static final long serialVersionUID = -3273430392679211351L;
    /**
     * The default, wide, top-source, side-source and implied colours are fixed; the later fields
     * start from them and are changed through the setters.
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
    private boolean allHighlighted = false;
    private boolean sideHighlighted = false;
    private boolean topRowHighlighted = false;
    private boolean topRowSideHighlighted = false;
    private boolean selectedStyle = false;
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
    private DepthViewer viewer;

    public ColourCellRenderer(DepthViewer paramDepthViewer) {
      this.viewer = paramDepthViewer;
      setHorizontalAlignment(SwingConstants.CENTER);
      setHorizontalTextPosition(SwingConstants.LEFT);
    }

    @Override
    public final Component getTableCellRendererComponent(JTable paramJTable, Object paramObject, boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2)
    {
      // The column name decides the side, so a renamed header loses its colouring.
      if ((paramJTable.getColumnName(paramInt2).equals("Ask")) || (paramJTable.getColumnName(paramInt2).equals("AVol")) || (paramJTable.getColumnName(paramInt2).equals("Cum AVol")) || (paramJTable.getColumnName(paramInt2).equals("Avg A")) || (paramJTable.getColumnName(paramInt2).equals("A MyVol"))) {
        // Implied prices take precedence over every highlight flag, but only on row 0.
        if ((paramInt1 == 0) && (this.viewer.instrument.getTreeNode().getCurrentPrice().isAskImplied())) {
          if (this.selectedStyle) {
            setForeground(this.selectedAskForeground);
            setBackground(this.selectedAskBackground);
          } else {
            setForeground(this.impliedAskForeground);
            setBackground(this.impliedAskBackground);
          }
        } else if ((paramInt1 == 0) && (this.topRowSideHighlighted) && (paramJTable.getColumnName(paramInt2).equals("Ask"))) {
          setForeground(this.topSideAskForeground);
          setBackground(this.topSideAskBackground);
        } else if ((paramInt1 == 0) && (this.topRowHighlighted)) {
          setForeground(this.topAskForeground);
          setBackground(this.topAskBackground);
        } else if ((paramJTable.getColumnName(paramInt2).equals("Ask")) && (this.sideHighlighted)) {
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
      else if ((paramJTable.getColumnName(paramInt2).equals("Bid")) || (paramJTable.getColumnName(paramInt2).equals("BVol")) || (paramJTable.getColumnName(paramInt2).equals("Cum BVol")) || (paramJTable.getColumnName(paramInt2).equals("Avg B")) || (paramJTable.getColumnName(paramInt2).equals("B MyVol"))) {
        if ((paramInt1 == 0) && (this.viewer.instrument.getTreeNode().getCurrentPrice().isBidImplied())) {
          if (this.selectedStyle) {
            setForeground(this.selectedBidForeground);
            setBackground(this.selectedBidBackground);
          } else {
            setForeground(this.impliedBidForeground);
            setBackground(this.impliedBidBackground);
          }
        } else if ((paramInt1 == 0) && (this.topRowSideHighlighted) && (paramJTable.getColumnName(paramInt2).equals("Bid"))) {
          setForeground(this.topSideBidForeground);
          setBackground(this.topSideBidBackground);
        } else if ((paramInt1 == 0) && (this.topRowHighlighted)) {
          setForeground(this.topBidForeground);
          setBackground(this.topBidBackground);
        } else if ((paramJTable.getColumnName(paramInt2).equals("Bid")) && (this.sideHighlighted)) {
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

      if (paramBoolean2) {
        setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
      } else
        setBorder(defaultBorder);
      // Alignment is reset on every call because configure may have changed it for a CellValue.
      setHorizontalAlignment(SwingConstants.CENTER);
      setHorizontalTextPosition(SwingConstants.LEFT);
      setFont(paramJTable.getFont());
      setIcon(null);
      // configure runs last, so a CellValue's own alignment overrides the reset above.
      configure(paramObject);
      return this;
    }

    @Override
    protected final void configure(Object paramObject)
    {
      double d;
      		boolean isDoubleValue = paramObject instanceof Double;
		// A zero Double or Integer renders as blank, so empty depth levels show no "0.0" or "0".
		if (isDoubleValue) {
        if ((d = ((Double)paramObject).doubleValue()) != 0.0D)
          setText(paramObject.toString());
        else
          setText("");
      }
      else {
        int i;
		boolean isInt = paramObject instanceof Integer;
		if (isInt){
          if ((i = ((Integer)paramObject).intValue()) != 0)
            setText(paramObject.toString());
          else
            setText("");
        }
        else {
			boolean isString = paramObject instanceof String;
			if (isString){
				setText(paramObject.toString());
			}
          else if ((paramObject instanceof CellValue)) {
            CellValue localCellValue = (CellValue)paramObject;
            // Only CellValue sets an icon; the icon is cleared before configure runs, so other
            // value types show none on this reused component.
            setIcon(localCellValue.getIcon());
            setText(localCellValue.getText());
            setHorizontalAlignment(localCellValue.getAlignment());
            setHorizontalTextPosition(localCellValue.getTextPosition());
          } else if (paramObject == null) {
            setText("");
          } else {
            setText(paramObject.toString());
          }
        }
      }
    }

    public final void setAllHighlighted(boolean paramBoolean)
    {
      this.allHighlighted = paramBoolean;
    }

    public final void setSideHighlighted(boolean paramBoolean) {
      this.sideHighlighted = paramBoolean;
    }

    public final void setTopRowHighlighted(boolean paramBoolean) {
      this.topRowHighlighted = paramBoolean;
    }

    public final void setTopRowSideHighlighted(boolean paramBoolean) {
      this.topRowSideHighlighted = paramBoolean;
    }

    public final void setSelectedStyle(boolean paramBoolean) {
      this.selectedStyle = paramBoolean;
    }

    public final void setAllBidForeground(Color paramColor) {
      this.allBidForeground = paramColor;
    }

    public final void setAllBidBackground(Color paramColor) {
      this.allBidBackground = paramColor;
    }

    public final void setAllAskForeground(Color paramColor) {
      this.allAskForeground = paramColor;
    }

    public final void setAllAskBackground(Color paramColor) {
      this.allAskBackground = paramColor;
    }

    public final void setSideBidForeground(Color paramColor) {
      this.sideBidForeground = paramColor;
    }

    public final void setSideBidBackground(Color paramColor) {
      this.sideBidBackground = paramColor;
    }

    public final void setSideAskForeground(Color paramColor) {
      this.sideAskForeground = paramColor;
    }

    public final void setSideAskBackground(Color paramColor) {
      this.sideAskBackground = paramColor;
    }

    public final void setTopBidForeground(Color paramColor) {
      this.topBidForeground = paramColor;
    }

    public final void setTopBidBackground(Color paramColor) {
      this.topBidBackground = paramColor;
    }

    public final void setTopAskForeground(Color paramColor) {
      this.topAskForeground = paramColor;
    }

    public final void setTopAskBackground(Color paramColor) {
      this.topAskBackground = paramColor;
    }
	
    public final void setTopSideBidForeground(Color paramColor) {
      this.topSideBidForeground = paramColor;
    }

    public final void setTopSideBidBackground(Color paramColor) {
      this.topSideBidBackground = paramColor;
    }

    public final void setTopSideAskForeground(Color paramColor) {
      this.topSideAskForeground = paramColor;
    }

    public final void setTopSideAskBackground(Color paramColor) {
      this.topSideAskBackground = paramColor;
    }
	
    public final void setSelectedBidForeground(Color paramColor) {
      this.selectedBidForeground = paramColor;
    }

    public final void setSelectedBidBackground(Color paramColor) {
      this.selectedBidBackground = paramColor;
    }

    public final void setSelectedAskForeground(Color paramColor) {
      this.selectedAskForeground = paramColor;
    }

    public final void setSelectedAskBackground(Color paramColor) {
      this.selectedAskBackground = paramColor;
    }
}
