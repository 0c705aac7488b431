package app.ui;

import com.obvevex.ostp.swing.tree.TreeNode2;

import java.util.Set;

/**
 * Passes a node only if every actively filtered visible column has a selected value matching the
 * node's cell in that column.
 */
public class ColumnSelectionMatcher extends FilterMatcherEditor
{
  protected FilterableTable table;

  @Override
  public boolean matchesNode(TreeNode2 node)
  {
    // quit if there are no column matches
    boolean primaryMatch = super.matchesNode(node);
    if (!primaryMatch)
    {
      return false;
    }

    // check for null table
    if (table == null)
    {
      return true;
    }

    // prepare data for tests
    node = node.getSelf();

    // iterate through visible columns and look for matches
    int matchCount = 0;
    int columnCount = 0;
    for (int viewCol = 0; viewCol < table.getColumnCount(); viewCol++)
    {
      try
      {
        int modelCol = table.convertColumnIndexToModel(viewCol);
        Set columnValues = table.getFilterSet(modelCol);
        // A column counts only when both the columnDirty flag and isFilterActive agree that it is
        // filtered.
        if (columnValues != null && table.columnDirty[modelCol] && table.isFilterActive(modelCol))
        {
          // we have at least one column with a filter
          for (Object columnValue : columnValues)
          {
            FilterValueCheckBox value = (FilterValueCheckBox) columnValue;
            if (value.isSelected())
            {
              // check each column value against tree node value
              Object nodeValue = node.getColumnValue(value.getColumnIndex());
              if (value.matchesValue(nodeValue))
              {
                matchCount++;
                break;
              }
            }
          }
          columnCount++;
        }
      } catch (Exception e)
      {
        LOG.error(e.getMessage(), e);
      }
    }

    // match when there are at least as many value matches as filtered columns
    if (matchCount >= columnCount)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final void fireChange()
  {
    fireChanged(this);
  }

  public final void setTable(FilterableTable table)
  {
    this.table = table;
  }


  @Override
  public boolean matches(Object object)
  {
    TreeNode2 node = (TreeNode2) object;
    return matchesNode(node);
  }
}
