package app.ui;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 *
 * A checkbox that can be embedded in a popup window to represent a value
 * available for filtering a table column.
 *
 *
 */
public final class FilterValueCheckBox extends JCheckBox implements ActionListener, ItemListener, Comparable
{
  private static final long serialVersionUID = -2913261480205675848L;
  private final int columnIndex;
  private static final Insets NO_MARGIN = new Insets(0, 0, 0, 0);
  private Boolean savedState = null;
  private Color selectedColor = Color.RED;
  private final FilterableTable table;

  /**
   * Class constructor - creates a new checkbox object.
   *
   * @param table the table whose selection counts this checkbox updates
   * @param col the model column the value belongs to
   * @param val the value for this checkbox to represent
   */
  public FilterValueCheckBox(FilterableTable table, int col, String val)
  {
    // The label is normalized first, so null, empty, blank or "null" text all show as "(blank)".
    super(normalizeText(val), false);
    columnIndex = col;
    this.table = table;
    setBackground(Color.WHITE);
    addItemListener(this);
  }

  /**
   * Trims the text; null, empty or any-case "null" becomes "(blank)".
   */
  private static String normalizeText(String text)
  {
    if (text == null)
      return "(blank)";
    else
    {
      String txt = text.trim();
      if (txt.equals("") || txt.equalsIgnoreCase("null"))
        txt = "(blank)";
      return txt;
    }
  }

  /**
   * Gets the column index the value belongs to.
   *
   * @return int the value's column index
   */
  public final int getColumnIndex()
  {
    return columnIndex;
  }

  /**
   * Compares the display string of this checkbox to that of the object given
   * and returns true if they are equal.
   *
   * @param obj the object to compare to
   * @return boolean whether the object given equals this checkbox
   */
  @Override
  public final boolean equals(Object obj)
  {
    boolean results = false;
    if (obj instanceof FilterValueCheckBox)
    {
      FilterValueCheckBox checkBox = (FilterValueCheckBox) obj;
      // Compares the other box's text after normalizing it again; this is harmless because
      // normalized text normalizes to itself.
      results = matchesValue(checkBox.getText());
    }
    return results;
  }

  /**
   * Returns the integer hash code for this checkbox object.
   *
   * @return int the hash code for this object
   */
  @Override
  public final int hashCode()
  {
    return getText().hashCode();
  }

  /**
   * Compare the checkbox value to the checkbox value (string representation)
   * of another object. Useful for sorting checkbox objects in a set.
   *
   * @param   o the object to be compared.
   * @return  a negative integer, zero, or a positive integer as this object is
   *		less than, equal to, or greater than the specified object.
   * @throws ClassCastException if the specified object's type prevents it
   *         from being compared to this Object.
   */
  @Override
  public final int compareTo(Object o)
  {
    FilterValueCheckBox another = (FilterValueCheckBox) o;
    int cmp;
    // Both branches compare plain text, so "(blank)" sorts by its characters like any other value.
    if (!getText().equals("(blank)") && !another.getText().equals("(blank)"))
      cmp = getText().compareTo(another.getText());
    else
      cmp = getText().compareTo(another.getText());
    return cmp;
  }

  /**
   * Reports visible whenever the box belongs to a table, whatever setVisible was given.
   */
  @Override
  public final boolean isVisible()
  {
    boolean result = false;
    if (table != null)
      result = true;
    return result;

  }

  /**
   * Checks whether the value object given matches the display value of the
   * checkbox. Both values have their string equivalents compared.
   *
   * @param aValue the value to be compared
   * @return true if the object given string matches the value held in the
   * checkbox
   */
  public final boolean matchesValue(Object aValue)
  {
    boolean result = false;
    // String.valueOf turns null into "null", which normalizes to "(blank)", so a null cell matches
    // the blank box.
    String text = normalizeText(String.valueOf(aValue));
    if (getText().equals(text))
      result = true;
    return result;
  }

  @Override
  public final Color getForeground()
  {
    // Selected values are drawn in selectedColor and all others in black.
    Color result = Color.BLACK;
    if (isSelected())
      result = selectedColor;
    return result;
  }

  /**
   * Returns empty margins for the checkbox.
   *
   * @return new Insets(0,0,0,0).
   */
  @Override
  public final Insets getMargin()
  {
    return NO_MARGIN;
  }

  /**
   * This method is triggered when any of the checkboxes in the pop-up filter dialog are changed.
   * The state before the first change is saved and the table's selection count for the column is updated.
   * This allows the user to set many values, and then cancel out of the dialog to reverse their changes.
   *
   * @param changeEvent the event triggered for the change.
   */
  @Override
  public final void itemStateChanged(ItemEvent changeEvent)
  {
    if (table != null)
    {
      if (changeEvent.getStateChange() == ItemEvent.SELECTED)
      {
        // Only the first change since the last reset is recorded, as the opposite of the new
        // state, so a rollback returns to the state before editing began.
        if (savedState == null)
          savedState = Boolean.FALSE;
        // Keeps the table's per-column selected count in step; columnIndex must be a valid index
        // into columnCounts.
        table.columnCounts[columnIndex]++;
      }
      else if (changeEvent.getStateChange() == ItemEvent.DESELECTED)
      {
        if (savedState == null)
          savedState = Boolean.TRUE;
        table.columnCounts[columnIndex]--;
      }
      invalidate();
    }
  }

  @Override
  public final String toString()
  {
    // For example, "abc/1" when selected and "abc/0" when not.
    return getText() + "/" + ((isSelected()) ? 1 : 0);
  }

  /**
   * This method is triggered when the user clicks buttons to commit the
   * filter, rollback the filter, or clear the filter. In the commit
   * and clear case, the saved state is cleared so when the underlying
   * checkbox is modified again, the saved state will be recaptured. In the case
   * of the rollback, the checkbox has it's state reset to the saved state,
   * which undoes any actions taken since the underlying checkbox object was
   * first modified, and the saved state is then cleared.
   *
   * @param actionEvent the event triggered for the action.
   */

  @Override
  public final void actionPerformed(ActionEvent actionEvent)
  {
    if (actionEvent.getActionCommand().equals("COMMIT"))
    {
      savedState = null;
    }
    else if (actionEvent.getActionCommand().equals("ROLLBACK"))
    {
      // Calling setSelected fires itemStateChanged again, which adjusts the count; savedState is
      // cleared afterwards so nothing stale is kept.
      if (savedState != null)
        setSelected(savedState);

      savedState = null;
    }
    else if (actionEvent.getActionCommand().equals("CLEAR"))
    {
      savedState = null;
    }
  }

  /**
   * Sets the default color for the text of the checkbox
   * when is is selected.
   *
   * @param color the color of the text when selected.
   */
  public final void setSelectedColor(Color color)
  {
    if (color != null)
      selectedColor = color;
  }

  /**
   * Resets the savedState back to "not set," which is
   * represented by a null value, so that the next change
   * without a commit is remembered in case of a cancel.
   */
  public final void resetSavedState()
  {
    savedState = null;
  }

  /**
   * Sets the saved filter value state for this checkbox.
   * @param val the saved filter value state.
   */
  public final void setSavedState(Boolean val)
  {
    savedState = val;
  }
}
