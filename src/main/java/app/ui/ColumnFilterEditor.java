package app.ui;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import com.obvevex.ostp.swing.glazed.combo.FilterComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 *
 * A combo-box to represent a column header of a filterable table.
 * It also controls the popup dialog boxes for editing filters to the items in
 * the table.
 *
 *
 */
public class ColumnFilterEditor extends FilterComboBox implements ActionListener
{
  private static final long serialVersionUID = -1604434570380738269L;
  private PopupDialog popupWindow;
  private final int columnIndex;
  private final JTableHeader header;
  private Point popupLocation;
  private final List items = new ArrayList();
  private final FilterableTable table;
  private final SearchFilterPanel searchPanel;
  JButton okButton;
  private Color background = null;
  private Color foreground = Color.BLACK;
  private Color selectedColor = Color.RED;
  private Color selectedBackground = null;
  private final Set listeners = new HashSet();

  /**
   * Class constructor - creates a new instance.
   *
   * @param colName the name shown for the column
   * @param t the table the header is attached to
   * @param c the model column index the header represents
   */

  public ColumnFilterEditor(String colName, FilterableTable t, int c)
  {
    super(new String[]
    {
      colName
    });
    // Sets the look and feel delegate before the header, table and colors below are assigned.
    updateUI();
    header = t.getTableHeader();
    table = t;
    columnIndex = c;
    setForeground(foreground);
    setBackground(background);
    searchPanel = new SearchFilterPanel(null, null);
    FilterEditorKeyListener keyListener = new FilterEditorKeyListener(this);
    searchPanel.getSearchField().addKeyListener(keyListener);
  }

  public final void addFilterListener(FilterChangeListener listener)
  {
    listeners.add(listener);
  }

  /**
   * Closes the popup and undoes all the selections made for the filter
   * since they were last committed.
   */
  public final void rollback()
  {
    if (table != null && popupWindow != null)
    {
      // Disposes the window first; each checkbox then restores its saved state, and hidePopup
      // drops tracking only when no filter is left active.
      PopupDialog.closeDialog(popupWindow);
      //Send the rollback command to the value checkboxes
      ActionEvent ae = new ActionEvent(this, 0, "ROLLBACK");
      for (Object o : items)
      {
        FilterValueCheckBox item = (FilterValueCheckBox) o;
        item.actionPerformed(ae);
      }
      hidePopup();
    }
  }

  public final void hidePopup()
  {
    //no filter in column, clear out all tracking info so checkboxes are "fresh" next time
    if (table != null && !table.isFilterActive(columnIndex))
    {
      items.clear();
      table.setFilterSet(columnIndex, null);
      PopupDialog.closeDialog(popupWindow);
      popupWindow = null;
    }
  }

  /**
   * This method is used to determine whether the popup window is currently
   * in use by this column header.
   * @return boolean whether the popup window is showing
   */
  public final boolean isPopupShowing()
  {
    boolean result = false;
    if (popupWindow != null && popupWindow.isVisible())
      result = true;
    return result;
  }

  /**
   * Triggered when an event occurs which requires the filter dialog window
   * to be opened. Constructs the dialog and all of it's components
   * from scratch.
   *
   * @param point the point to open the popup at
   * @param colIdx the view index of the column being filtered
   */
  public final void showPopup(Point point, int colIdx)
  {
    popupLocation = point;
    JTableHeader headr = header;
    int viewCol = colIdx;
    JPanel listPanel = new JPanel();
    listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
    listPanel.setBackground(Color.WHITE);
    listPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    okButton = new JButton("OK");
    okButton.setActionCommand("COMMIT");
    okButton.addActionListener(this);
    okButton.setPreferredSize(new Dimension(60, 20));

    JButton clearButton = new JButton("Clear");
    clearButton.setActionCommand("CLEAR");
    clearButton.addActionListener(this);
    clearButton.setPreferredSize(new Dimension(60, 20));

    okButton.revalidate();
    clearButton.revalidate();

    // sort items in the value set
    FilterValueCheckBox[] checkboxes = (FilterValueCheckBox[]) table.getFilterSet(columnIndex).toArray(new FilterValueCheckBox[0]);
    Arrays.sort(checkboxes);

    // add checked items first
    int popupMaxWidth = 0;
    List unselected = new ArrayList();
    for (FilterValueCheckBox check : checkboxes)
    {
      if (check.isSelected())
      {
        // Selected values are listed first and unselected ones after them, each group in sorted
        // order.
        popupMaxWidth = addItem(listPanel, clearButton, popupMaxWidth, check);
      }
      else
      {
        unselected.add(check);
      }
    }
    if (Values.isNotEmpty(unselected))
    {
      // add separator
      if (checkboxes.length != unselected.size())
      {
        listPanel.add(new JSeparator(SwingConstants.HORIZONTAL));
      }

      // add unchecked items
      for (Object o : unselected)
      {
        FilterValueCheckBox item = (FilterValueCheckBox) o;
        popupMaxWidth = addItem(listPanel, clearButton, popupMaxWidth, item);
      }
    }

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttonPanel.setBackground(Color.WHITE);
    buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    buttonPanel.add(okButton);
    buttonPanel.add(clearButton);
    JPanel listdummy = new JPanel();
    listdummy.setLayout(new BoxLayout(listdummy, BoxLayout.Y_AXIS));
    listdummy.setBackground(Color.WHITE);
    listdummy.setAlignmentX(Component.LEFT_ALIGNMENT);
    listdummy.add(listPanel);
    JScrollPane popupScrollPane = new JScrollPane(listdummy,
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    popupScrollPane.setWheelScrollingEnabled(true);
    popupScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
    popupScrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
    popupScrollPane.setBorder(null);
    int headerItemWidth = headr.getColumnModel().getColumn(viewCol).getWidth();
    // The popup is at least 140 pixels wide and at most 300 pixels tall before it scrolls.
    final int minPopupWidth = 140;
    if (headerItemWidth < minPopupWidth)
    {
      headerItemWidth = minPopupWidth;
    }
    if (popupScrollPane.getPreferredSize().getHeight() > 300)
    {
      popupScrollPane.setPreferredSize(new Dimension(headerItemWidth,
        300));
    }
    else
    {
      if (headerItemWidth < popupMaxWidth)
      {
        // Adds 20 pixels of height, presumably room for the horizontal scrollbar when items are
        // wider than the popup.
        popupScrollPane.setPreferredSize(new Dimension(headerItemWidth,
          20 + (int) popupScrollPane.getPreferredSize().
            getHeight()));
      }
      else
      {
        popupScrollPane.setPreferredSize(new Dimension(headerItemWidth,
          (int) popupScrollPane.getPreferredSize().
            getHeight()));
      }
    }

    JPanel popupListPanel = new JPanel(new BorderLayout());
    popupListPanel.setBackground(Color.WHITE);
    popupListPanel.add(searchPanel, BorderLayout.NORTH);
    searchPanel.getSearchField().revalidate();
    searchPanel.revalidate();
    popupListPanel.add(popupScrollPane, BorderLayout.CENTER);
    popupListPanel.add(buttonPanel, BorderLayout.SOUTH);
    popupListPanel.setBorder(new ThinBevelBorder(BevelBorder.RAISED));
    final JPanel contents = popupListPanel;

    int xOffset = 0;
    // Sums the widths of the view columns to the left so the popup opens under this column.
    for (int i = 0; i <= colIdx - 1; i++)
    {
      xOffset += header.getColumnModel().getColumn(i).getWidth();
    }
    int yOffset = table.getVisibleRect().y;

    popupLocation.translate(xOffset, yOffset);
    synchronized (table.getColumnFilters())
    {
      // show popup if there are valid rows
      FilterableTable table1 = (FilterableTable) header.getTable();
      Set it = table1.getFilterSet(columnIndex);
      // The popup is only built and shown when the column has at least one value.
      if (it.size() > 0)
      {
        //prepare the popup window to be drawn
        Point location = popupLocation;
        Window rootWindow = (Window) WindowUtils.getTopLevelParent(table);

        PopupDialog p = new PopupDialog(rootWindow);
        p.add(contents);
        p.setSize(contents.getPreferredSize());
        p.setLocation(location.x, location.y);
        p.setUndecorated(true);
        p.addWindowFocusListener(new PopupFocusListener(p, this));
        //swap in our ready popup
        popupWindow = p;
        popupWindow.setVisible(true);
        // only do text focus when opened
        searchPanel.getSearchField().requestFocus();
      }
    }
  }

  private int addItem(JPanel listPanel, JButton clearButton, int popupMaxWidth, FilterValueCheckBox item)
  {
    item.setSelectedColor(selectedColor);
    okButton.addActionListener(item);
    clearButton.addActionListener(item);
    listPanel.add(item);
    items.add(item);
    popupMaxWidth = Math.max(popupMaxWidth,
      (int) item.getPreferredSize().getWidth());
    return popupMaxWidth;
  }

  public final void applyFilter(int modelColIdx)
  { // apply filter from text search field(s)
    if (table == null)
      return;
    final int colIdx = modelColIdx;
    String txt = searchPanel.getSearchField().getText();
    if (Values.isNotBlank(txt))
    {
      Set<FilterValueCheckBox> values = table.getFilterSet(colIdx);
      if (values != null)
      {
        for (FilterValueCheckBox item : values)
        {
          try
          {
            String str = item.getText();
            if (table.isCaseSensitive(colIdx))
              item.setSelected(str.contains(txt));
            else
              item.setSelected(str.toLowerCase().contains(txt.toLowerCase()));
            item.resetSavedState();
          }
          catch (RuntimeException ex)
          {
            MessageBox.showMessage(this, "Filter Error", "The search expression was badly formed " + ex.getLocalizedMessage());
            break;
          }
        }
      }
    }
    // Copies the table's computed filter state into the columnDirty flags read by
    // ColumnSelectionMatcher.
    if (table.isFilterActive(modelColIdx))
    {
      table.columnDirty[modelColIdx] = true;
    }
    else
    {
      table.columnDirty[modelColIdx] = false;
    }

    //Tell any listeners that a change has occurred
    for (Object l : listeners)
    {
      FilterChangeListener listener = (FilterChangeListener) l;
      listener.onChange();
    }
    updateHeaderColors(modelColIdx);

  }

  /**
   * This method is triggered when the user clicks buttons to commit or clear
   * the filter. In the commit case, the text search is applied to the value
   * checkboxes; in the clear case, the column's selections are cleared.
   * Afterwards the popup is closed and uncommitted changes are rolled back.
   *
   * @param actionEvent the event triggered for the action.
   */
  @Override
  public void actionPerformed(ActionEvent actionEvent)
  {
    String command = actionEvent.getActionCommand();
    if (Values.equalsNullSafe(command, "COMMIT"))
    {
      applyFilter(columnIndex);
    }
    else if (Values.equalsNullSafe(command, "CLEAR"))
    {
      int colIdx = columnIndex;
      if (table != null)
      {
        this.searchPanel.getSearchField().setText("");
        this.clearSelection(colIdx);
        this.applyFilter(colIdx);
        this.table.columnDirty[colIdx] = false;
        this.updateHeaderColors(colIdx);
      }
    }
    updateHeaderColors(columnIndex);
    rollback();
  }

  public final void updateHeaderColors(int col)
  {
    int viewCol = table.convertColumnIndexToView(col);
    TableColumn column = header.getColumnModel().getColumn(viewCol);
    // The cast assumes every header value in this header is a ColumnFilterEditor.
    ColumnFilterEditor item = (ColumnFilterEditor) column.getHeaderValue();
    item.setForeground((table.isFilterActive(col)) ? selectedColor : foreground);
    item.setBackground((table.isFilterActive(col)) ? selectedBackground : background);
    header.repaint();
  }

  public final void setColors(Color bg, Color fg, Color selected, Color selectedBg)
  {
    this.background = bg;
    this.foreground = fg;
    this.selectedColor = selected;
    this.selectedBackground = selectedBg;
    setForeground((table.isFilterActive(columnIndex)) ? this.selectedColor : this.foreground);
    setBackground((table.isFilterActive(columnIndex)) ? this.selectedBackground
      : this.background);
    header.repaint();
  }

  public final void clearSelection(int colIdx)
  {
    // Nothing is cleared when the column's filter is not active.
    if (table.isFilterActive(colIdx))
    {
      synchronized (table.getColumnFilters())
      {
        Set<FilterValueCheckBox> set = table.getFilterSet(colIdx);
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

  /**
   * Returns the selected background while the column's filter is active.
   */
  @Override
  public Color getBackground()
  {
    if (table == null)
    {
      return super.getBackground();
    }
    else if (table.isFilterActive(columnIndex))
    {
      return selectedBackground;
    }
    else
    {
      return background;
    }
  }

  public final void setSingleItemModel(String item)
  {
    // Replaces the model with a single-item list used as the header text.
    super.setModel(new EventComboBoxModel(GlazedLists.eventList(Arrays.asList(item))));
  }
}
