/*
 * Lists keyed rows in a combo box, each entry a CellStyle holding the row's key, colours and
 * CellRule editor; choosing an entry swaps that row's CellRule into the south edge through
 * RowSelectionListener. As a ToggleListener it hears colour changes and toggles from every row's
 * CellRule, updates the matching CellStyle, repaints and passes the event on to its
 * SelectionListeners. The Apply To Row button copies the selected row's settings across every row
 * that shares its name prefix.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class ColourRowPanel extends JPanel implements ToggleListener
{     
  private static final long serialVersionUID = 1L;
  JComboBox rowCombo = new JComboBox();
  private final JButton applyButton;
  CellRule selectedPanel;
  /**
   * Keys are matched by equals and hashCode, so adding a duplicate key replaces the earlier panel
   * here while both entries stay in the combo.
   */
  final Map panelsByKey = new HashMap();
  private final Map keysByPanel = new HashMap();  
  private final List listeners = new ArrayList();
  
  public ColourRowPanel()
  {    
    this.applyButton = new JButton("Apply To Row");
    applyButton.addActionListener(new ApplyButtonListener(this));
    
    rowCombo.setRenderer(new RowCellRenderer());
    setLayout(new BorderLayout(5, 2));
    add(rowCombo, BorderLayout.CENTER);
    add(applyButton, BorderLayout.EAST);
    rowCombo.addActionListener(new RowSelectionListener(this));
  }
  
  public final void addRow(final Object key, final boolean customEnabled, final Color backgroundColour, final Color foregroundColour)
  {
    // The maps are filled before addItem, so if adding makes this entry the combo's selection,
    // RowSelectionListener can already find its panel in panelsByKey.
    final CellRule panel = new CellRule(new ColourButtonPanel(), customEnabled);
    panel.addToggleListener(ColourRowPanel.this);
    panelsByKey.put(key, panel);
    keysByPanel.put(panel, key);
    final CellStyle style = new CellStyle();
    style.setValue(key);
    style.setForeground(foregroundColour);
    style.setBackground(backgroundColour);
    style.setRule(panel);
    rowCombo.addItem(style);
    panel.setSecondColour(foregroundColour);
    panel.setFirstColour(backgroundColour);   
  }
  
  public final void addListener(final SelectionListener listener)
  {
    listeners.add(listener);
  }
  
  public final Color getFirstColour(final Object key)
  {
    return ((CellRule)panelsByKey.get(key)).getSecondColour();
  }
  
  public final Color getSecondColour(final Object key)
  {
    return ((CellRule)panelsByKey.get(key)).getFirstColour();
  }
  
  /**
   * Gives false for an unknown key or a disabled CellRule, so only an enabled row's check box
   * decides the answer.
   */
  public final boolean isCustomEnabled(final Object key)
  {
    boolean customEnabled = false;
    final CellRule panel;
    if ((panel = (CellRule)panelsByKey.get(key)) != null && panel.isEnabled())
    {
      customEnabled = panel.isCustomEnabled();
    }
    return customEnabled;
  }
  
  /**
   * These setters look the key up without a check, so an unknown key throws NullPointerException.
   */
  public final void setCustomEnabled(final Object key, final boolean customEnabled)
  {
    final CellRule panel;
    (panel = (CellRule)panelsByKey.get(key)).setCustomEnabled(customEnabled);
  }
  
  public final void setFirstColour(final Object key, final Color colour)
  {
    final CellRule cellRule;
    (cellRule = (CellRule)panelsByKey.get(key)).setFirstColour(colour);
  }
  
  public final void setSecondColour(final Object key, final Color colour)
  {
    final CellRule panel;
    (panel = (CellRule)panelsByKey.get(key)).setSecondColour(colour);
  }

  @Override
  public final void foregroundChanged(final ColourChangeEvent colourChangeEvent)
  {
    // A linear scan finds the entry whose CellRule owns the button that raised the event; an event
    // from a button that belongs to no entry is ignored.
    CellStyle cellStyle = null;
    for (int n = 0; n < rowCombo.getItemCount(); ++n)
    {
      final CellStyle item;
      if ((item = (CellStyle)rowCombo.getItemAt(n)).getRule().getColourButton().equals(colourChangeEvent.getPanel()))
      {
        cellStyle = item;
        break;
      }
    }
    if (cellStyle != null)
    {
      // Listeners are notified before the CellStyle takes the new colour, so a listener that reads
      // the style at this point still sees the previous foreground.
      final Iterator<SelectionListener> iterator = listeners.iterator();
      while (iterator.hasNext())
      {
        SelectionListener selectionListener;
        (selectionListener = iterator.next()).onForegroundChanged();
      }
      cellStyle.setForeground(colourChangeEvent.getColour());
      rowCombo.repaint();
    }
  }
  
  @Override
  public final void backgroundChanged(final ColourChangeEvent colourChangeEvent)
  {
    // Uses the same lookup and the same notify-then-update order as foregroundChanged, applied to
    // the background.
    CellStyle cellStyle = null;
    for (int n = 0; n < rowCombo.getItemCount(); ++n)
    {
      final CellStyle item;
      if ((item = (CellStyle)rowCombo.getItemAt(n)).getRule().getColourButton().equals(colourChangeEvent.getPanel()))
      {
        cellStyle = item;
        break;
      }
    }
    if (cellStyle != null)
    {
      final Iterator<SelectionListener> iterator = listeners.iterator();
      while (iterator.hasNext())
      {
        SelectionListener selectionListener;
        (selectionListener = iterator.next()).onBackgroundChanged();
      }
      cellStyle.setBackground(colourChangeEvent.getColour());
      rowCombo.repaint();
    }
  }
  
  public final void clearSelections()
  {
    for (int n = 0; n < rowCombo.getItemCount(); ++n)
    {
      ((CellStyle)rowCombo.getItemAt(n)).disableRule(false);
    }
  }
  
  @Override
  public final void onToggle(final CellRule cellRule, final boolean b)
  {
    // Each listener gets onCustomToggled with no arguments, so it cannot tell which row changed or
    // what its new state is.
    final Iterator<SelectionListener> iterator = listeners.iterator();
    while (iterator.hasNext())
    {
      final SelectionListener selectionListener = iterator.next();
      keysByPanel.get(cellRule);
      selectionListener.onCustomToggled();
    }
    
    // The combo's revalidate and repaint are queued with invokeLater so they run after the current
    // item event has been handled.
    SwingUtilities.invokeLater(new PanelRefreshTask(this));
  }
  
  /**
   * Needs a selected combo entry and a selectedPanel, which RowSelectionListener sets; without
   * either it throws NullPointerException. Any value not starting with "Depth" falls into the
   * "Best" group: "Depth 3" affects keys starting "Depth", while "Last" affects only keys starting
   * "Best", which may not include the selected row.
   */
  protected final void applyToRow()
  {
    final CellStyle cellStyle;
    final String string = (cellStyle = (CellStyle)rowCombo.getSelectedItem()).getValue().toString();
    // Rows are grouped by their "Depth" or "Best" prefix
    if (selectedPanel.isCustomEnabled())
    {
      // The selected entry's colours are copied to every key in the group, and each of those rows
      // gets custom colours switched on, because customEnabled is always true inside this branch.
      final Color foreground = cellStyle.getForeground();
      final Color background = cellStyle.getBackground();
      final String substring = string.startsWith("Depth") ? "Depth" : "Best";
      final boolean customEnabled = selectedPanel.isCustomEnabled();
      for (final Object next : panelsByKey.keySet())
      {
        if (next.toString().startsWith(substring))
        {
          CellRule cellRule;
          (cellRule = (CellRule)panelsByKey.get(next)).setCustomEnabled(customEnabled);
          cellRule.setFirstColour(background);
          cellRule.setSecondColour(foreground);
        }
      }
      return;
    }
    // With custom colours off, each combo entry in the group only gets disableRule(false).
    final String substring3 = string.startsWith("Depth") ? "Depth" : "Best";
    for (int i = 0; i < rowCombo.getItemCount(); ++i)
    {
      CellStyle cellStyle2;
      if ((cellStyle2 = (CellStyle)rowCombo.getItemAt(i)).getValue().toString().startsWith(substring3))
      {
        cellStyle2.disableRule(false);
      }
    }
  }
  
}
