/*
 * Quick-filter panel where one combo picks a column, another picks a match operator, and the text
 * field supplies a regex fragment. The CLEAR, CLEAR_ALL and SET commands drive the
 * FilterableTable's filter sets and the FilterValueCheckBox selections. SET builds the value
 * checkboxes through ColumnHeaderListener, selects the matching ones, and asks the column's header
 * renderer to apply the filter. Column add, move and remove events rebuild the column name list
 * under the list's lock.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

public final class FastFilterPanel extends JPanel implements ActionListener, DocumentListener, TableColumnModelListener
{
  private static final long serialVersionUID = -4332846138382204477L;
  private FilterableTable table;
  private EventList columnNames;
  private JTextField searchField;
  private JComboBox columnCombo;
  private JComboBox operatorCombo;

  /**
   * Rebuilds columnNames from the header values and skips view column 0, so list index i lines up
   * with view column i+1, the mapping actionPerformed relies on.
   */
  private void refreshColumnNames()
  {
    // Both locks are held across the clear and refill so readers of the event list never see a
    // half-built list; the finally block releases them even if a header value's toString throws.
    columnNames.getReadWriteLock().writeLock().lock();
    columnNames.getReadWriteLock().readLock().lock();
    try
    {
    columnNames.clear();
    TableColumnModel columnModel = table.getColumnModel();
    for (int i = 1; i < columnModel.getColumnCount(); i++)
    {
      columnNames.add(columnModel.getColumn(i).getHeaderValue().toString());
    }
    }
    finally
    {
      columnNames.getReadWriteLock().writeLock().unlock();
      columnNames.getReadWriteLock().readLock().unlock();
    }
  }

  @Override
  public final void actionPerformed(ActionEvent evt)
  {
    // Combo index 0 stands for view column 1; for example, selection 2 targets view column 3,
    // which is converted to its model index for the filter set lookups.
    int modelColIdx = table.convertColumnIndexToModel(columnCombo.getSelectedIndex() + 1);
    int viewColIdx = columnCombo.getSelectedIndex() + 1;
    if (evt.getActionCommand().equals("CLEAR"))
    {
      table.resetColumnFilter(viewColIdx);
      // The text is cleared later on the event thread rather than at once.
      SwingUtilities.invokeLater(new ClearSearchTextTask(this));
    }
    else if (evt.getActionCommand().equals("CLEAR_ALL"))
    {
      table.resetFilters();
      clearSearchText();
      // After resetFilters, any checkboxes still counted active for the selected column are
      // deselected and their saved state dropped, so a later rollback cannot restore them.
      if (table.isFilterActive(modelColIdx))
      {
        synchronized (table.getColumnFilters())
        {
          Set<FilterValueCheckBox> set = table.getFilterSet(modelColIdx);
          if (set != null)
          {
            for (FilterValueCheckBox item : set)
            {
              item.setSelected(false);
              item.resetSavedState();
            }
          }
        }
      }
    }
    else if (evt.getActionCommand().equals("SET"))
    {
      // The column is reset before the blank check, so SET with empty text just clears that
      // column's filter.
      table.resetColumnFilter(viewColIdx);
      String pattern = searchField.getText();
      if (pattern.trim().equals(""))
        return;
      // Index 2 uses the same contains pattern as index 1 but inverts the result.
      boolean negated = (operatorCombo.getSelectedIndex() == 2);
      // User text goes into the regex unescaped. For example, "AB" with index 0 gives "^AB.*", and
      // since String.matches needs the whole text to match, "ABC" is selected but "XAB" is not;
      // index 3 gives "^AB$", and any other index uses the text itself as the full regex.
      switch (operatorCombo.getSelectedIndex())
      {
        case 0:
          pattern = "^" + searchField.getText() + ".*";
          break;
        case 1:
          pattern = ".*" + searchField.getText() + ".*";
          break;
        case 2:
          pattern = ".*" + searchField.getText() + ".*";
          break;
        case 3:
          pattern = "^" + searchField.getText() + "$";
          break;
        default:
          break;
      }
      try
      {
        // Compiling first rejects a malformed pattern before any checkbox changes; the
        // PatternSyntaxException is handled in the catch below.
        Pattern.compile(pattern);
        ColumnHeaderListener.buildFilterItems(table, modelColIdx);
        Set<FilterValueCheckBox>[] sets = table.getColumnFilters();
        // Walks each non-null value set the table holds.
        for (Set<FilterValueCheckBox> set : sets)
        {
          if (set == null)
            continue;
          for (FilterValueCheckBox item : set)
          {
            try
            {
              // An item is selected when its match result differs from negated: with negated false
              // a match selects it, and with negated true a non-match does.
              if (item.getText().matches(pattern) != negated)
              {
                item.setSelected(true);
                // Clearing the saved state makes this selection the committed baseline.
                item.resetSavedState();
                ((ColumnFilterRenderer) table.getColumnModel().getColumn(viewColIdx).getHeaderRenderer()).applyFilter(modelColIdx);
              }
            }
            catch (RuntimeException ex)
            {
              // The break leaves only the current set; the remaining sets are still walked.
              MessageBox.showMessage(this, "Fast Filter Error", "The search expression was badly formed " + ex.getLocalizedMessage());
              break;
            }
          }
        }
        table.onChange();
      }
      catch (PatternSyntaxException ex)
      {
        MessageBox.showMessage(this, "Fast Filter Error", "The search expression was badly formed " + ex.getLocalizedMessage());
        // The bad text is cleared after the message, on the event thread.
        SwingUtilities.invokeLater(new ResetSearchTextTask(this));
      }
    }
  }

  /**
   * Document edits trigger nothing; filtering runs only on the action commands.
   */
  @Override
  public final void changedUpdate(DocumentEvent evt)
  {
  }

  @Override
  public final void insertUpdate(DocumentEvent evt)
  {
  }

  @Override
  public final void removeUpdate(DocumentEvent evt)
  {
  }

  /**
   * Adding, moving or removing a column changes the view order, so the name list is rebuilt;
   * margin and selection changes are ignored.
   */
  @Override
  public final void columnAdded(TableColumnModelEvent evt)
  {
    refreshColumnNames();
  }

  @Override
  public final void columnMarginChanged(ChangeEvent evt)
  {
  }

  @Override
  public final void columnMoved(TableColumnModelEvent evt)
  {
    refreshColumnNames();
  }

  @Override
  public final void columnRemoved(TableColumnModelEvent evt)
  {
    refreshColumnNames();
  }

  public final void clearSearchText()
  {
    searchField.setText("");
  }

  @Override
  public final void columnSelectionChanged(ListSelectionEvent evt)
  {
  }
}
