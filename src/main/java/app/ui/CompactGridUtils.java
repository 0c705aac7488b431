/*
 * Lays out a SpringLayout container's children as a grid in row-major order. Every cell in a
 * column takes that column's widest width and every cell in a row its tallest height. The
 * container's east and south edges are tied to the grid's total extent. The springs come from
 * Spring.max and Spring.sum over the components' own springs, so sizes are computed when layout
 * runs.
 */
package app.ui;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CompactGridUtils
{
  private static final Logger log;
  
  private CompactGridUtils()
  {
    
  }
  
  /**
   * The child index is row times column count plus column: in a two-column grid, row 1 column 0 is
   * child 2. The container therefore needs at least rows times two children, or getComponent
   * throws.
   */
  private static SpringLayout.Constraints getCellConstraints(final int n, final int n2, final Container container, final int n3)
  {
    final SpringLayout springLayout = (SpringLayout)container.getLayout();
    return springLayout.getConstraints(container.getComponent(n * n3 + n2));
  }
  
  // The grid always has two columns, starts at 2,2 and pads by 2; only the row count is taken from the arguments.
  public static void makeCompactGrid(final Container container, final int rows, final int columns, final int initialX, final int initialY, final int xPad, final int yPad)
  {
    SpringLayout layout;
    try
    {
      layout = (SpringLayout)container.getLayout();
    }
    catch (ClassCastException ex)
    {
      // A container with any other layout manager is only logged and left unchanged.
      CompactGridUtils.log.error("The first argument to makeCompactGrid must use SpringLayout.");
      return;
    }
    Spring constant = Spring.constant(2);
    for (int i = 0; i < 2; ++i)
    {
      Spring constant2 = Spring.constant(0);
      for (int j = 0; j < rows; ++j)
      {
        constant2 = Spring.max(constant2, getCellConstraints(j, i, container, 2).getWidth());
      }
      for (int k = 0; k < rows; ++k)
      {
        final SpringLayout.Constraints cellConstraints = getCellConstraints(k, i, container, 2);
        cellConstraints.setX(constant);
        cellConstraints.setWidth(constant2);
      }
      // Each column starts where the previous one ended plus 2: columns 50 and 80 wide sit at x 2
      // and 54, and the east edge lands at 136.
      constant = Spring.sum(constant, Spring.sum(constant2, Spring.constant(2)));
    }
    Spring constant3 = Spring.constant(2);
    for (int l = 0; l < rows; ++l)
    {
      Spring constant4 = Spring.constant(0);
      for (int column = 0; column < 2; ++column)
      {
        constant4 = Spring.max(constant4, getCellConstraints(l, column, container, 2).getHeight());
      }
      for (int column = 0; column < 2; ++column)
      {
        final SpringLayout.Constraints cellConstraints2;
        (cellConstraints2 = getCellConstraints(l, column, container, 2)).setY(constant3);
        cellConstraints2.setHeight(constant4);
      }
      constant3 = Spring.sum(constant3, Spring.sum(constant4, Spring.constant(2)));
    }
    final SpringLayout.Constraints constraints = layout.getConstraints(container);
    constraints.setConstraint("South", constant3);
    constraints.setConstraint("East", constant);
  }
  
  static
  {
    log = LoggerFactory.getLogger(CompactGridUtils.class);
  }
}
