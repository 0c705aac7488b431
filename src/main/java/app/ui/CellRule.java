/*
 * Pairs an Enable Custom Colours check box with a ColourButtonPanel, where the box's state enables
 * or disables the button. Each ToggleListener added here hears the box's toggles through
 * EnableToggleListener and is also registered with the button as a colour listener.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class CellRule
extends JPanel
{
  
  private static final long serialVersionUID = 1L;
  private final JCheckBox enableBox= new JCheckBox("Enable Custom Colours");
  final ColourButtonPanel colourIcon;
  final List toggleListeners;
  
  public CellRule(final ColourButtonPanel colourIcon, final boolean customEnabled)
  {
    this.toggleListeners = new ArrayList();
    this.colourIcon = colourIcon;
    // The box is set before its item listener is attached, so the starting state raises no toggle
    // event, and the button's enabled state has to be set directly on the next line.
    enableBox.setSelected(customEnabled);
    colourIcon.setEnabled(customEnabled);
    enableBox.addItemListener(new EnableToggleListener(this));
    setLayout(new BorderLayout());
    add(colourIcon, BorderLayout.EAST);
    add(enableBox, BorderLayout.WEST);
  }
  
  public final boolean isCustomEnabled()
  {
    return enableBox.isSelected();
  }
  
  /**
   * JCheckBox.setSelected fires an item event when the state changes, so this also updates the
   * button and notifies the toggle listeners.
   */
  public final void setCustomEnabled(final boolean selected)
  {
    enableBox.setSelected(selected);
  }
  
  public final void setFirstColour(final Color foreground)
  {
    colourIcon.changeForeground(foreground);
  }
  
  public final void setSecondColour(final Color background)
  {
    colourIcon.changeBackground(background);
  }
  
  public final void addToggleListener(final ToggleListener listener)
  {
    toggleListeners.add(listener);
    colourIcon.addColourListener(listener);
  }
  
  public final Color getFirstColour()
  {
    return colourIcon.currentBackground();
  }
  
  public final Color getSecondColour()
  {
    return colourIcon.currentForeground();
  }
  
  public final ColourButtonPanel getColourButton()
  {
    return colourIcon;
  }
  
}
