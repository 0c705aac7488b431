/*
 * Glazed Lists matcher editor that serves as its own matcher for TreeNode2 rows, checking node
 * column values against per-column value sets. matches casts each row and defers to matchesNode,
 * which subclasses such as ColumnSelectionMatcher extend.
 */
package app.ui;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.swing.tree.TreeNode2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterMatcherEditor extends AbstractMatcherEditor implements Matcher
{
  /**
   * Shared with subclasses; ColumnSelectionMatcher logs per-column errors through it.
   */
  protected final static Logger LOG = LoggerFactory.getLogger(FilterMatcherEditor.class);

  private boolean caseSensitive = true;

  /**
   * Keyed by Integer column index, each entry holding that column's set of values.
   */
  private final Map valueSets = new HashMap(89);

  public FilterMatcherEditor()
  {
    // As its own current matcher, the editor hands itself to listeners, so their calls land in
    // matches below.
    currentMatcher = this;
  }

  public boolean matchesNode(TreeNode2 node)
  {
    // With no value sets the loop never runs and every node matches.
    boolean result = true;
    for (Integer aValueSet : (Set<Integer>) valueSets.keySet())
    {
      int column = aValueSet;
      Set filterValues = (Set) valueSets.get(column);
      for (Object obj : filterValues)
      {
        Object valueObject = node.getColumnValue(column);
        if (caseSensitive)
          result = valueObject.equals(obj);
        else
          result = valueObject.toString().equals(obj.toString());
      }
    }
    return result;
  }

  /**
   * Whether values are compared with their case.
   */
  public final boolean isCaseSensitive()
  {
    return caseSensitive;
  }

  @Override
  public boolean matches(Object object)
  {
    // Rows that are not TreeNode2 cause a ClassCastException here.
    TreeNode2 node = (TreeNode2) object;
    return matchesNode(node);
  }
}
