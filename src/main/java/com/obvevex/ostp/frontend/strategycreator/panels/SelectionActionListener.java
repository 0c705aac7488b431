/*
 * Action that applies a filter, built from the host's strategy, to an event list and then closes
 * the window holding the StitchPanel.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.ContextHolder;
import app.ui.WindowUtils;

import ca.odell.glazedlists.EventList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionActionListener implements ActionListener
{
  private EventList             list;
  private StitchPanel           strategyPanel;
  private StrategyPanelHost selection;

  SelectionActionListener(StitchPanel strategyPanelX, EventList list, StrategyPanelHost selection)
  {
    super();
    this.strategyPanel = strategyPanelX;
    this.list = list;
    this.selection = selection;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // Filtering runs before the window is disposed, so the list is updated while the strategy is
    // still readable from the host.
    ContextHolder.getContext().applyFilter(list, selection.getStrategy());

    // The complete button is used only to locate the enclosing window that gets disposed.
    WindowUtils.disposeWindow(strategyPanel.completeButton);
  }
}
