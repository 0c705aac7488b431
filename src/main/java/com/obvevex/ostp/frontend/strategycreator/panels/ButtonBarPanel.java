/*
 * Lays out the leg selector's components in one horizontal row, with a 3-pixel strut after each,
 * and passes leg updates, mode changes and enable state through to the StrategySelector it
 * creates. The selector instance is built once in the constructor and shared with callers through
 * getLegRow.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.Contract;
import app.ui.ObservableStrategy;
import app.ui.SelectionMode2;
import app.ui.StrategyContext2;
import app.ui.StrategySelector;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public final class ButtonBarPanel extends JPanel
{
  private static final long  serialVersionUID = -8200570420804615101L;
  /**
   * Selector whose components fill this bar; the owning panel also registers it as the leg table's
   * leg listener.
   */
  private final StrategySelector legRow;

  public ButtonBarPanel(StrategyPanelListener view, ObservableStrategy strategy, SelectionMode2 mode)
  {
    super();

    setPreferredSize(new Dimension(500, 40));
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    // The selector is created before the loop below because its component list is what gets laid
    // out.
    legRow = new StrategySelector(view, strategy, mode);

    for (Component c : legRow.getComponents())
    {
      add(c);
      Component strut = Box.createHorizontalStrut(3);
      add(strut);
    }

  }

  public final void updateLeg(StrategyContext2 strategy, ObservableStrategy table, StrategyCreatorPanel legPanel, Contract leg)
  {
    legRow.reprocess(strategy, table, legPanel, leg);
  }

  /**
   * Each selector component is cast to JPanel and its second child is toggled, so every component
   * must be a JPanel with at least two children or this throws.
   */
  public final void setLegsEnabled(boolean enabled)
  {
    for (Component c : legRow.getComponents())
    {
      JPanel p = (JPanel) c;
      p.getComponents()[1].setEnabled(enabled);
    }
  }

  public final StrategySelector getLegRow()
  {
    return legRow;
  }

  public final void setMode(SelectionMode2 mode)
  {
    legRow.setMode(mode);
  }

}
