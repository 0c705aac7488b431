/*
 * Factory contract for the trading panel: the caller passes every collaborator the panel needs and
 * gets the panel back as a plain JPanel.
 */
package app.ui;

import com.obvevex.ostp.frontend.InstrumentListener;
import com.obvevex.ostp.frontend.SettingsProvider;

import javax.swing.JPanel;

public interface PanelFactory {
  JPanel createPanel(SelectionListener2 selectionListener, DialogProvider dialogProvider,
      OrderGateway3 orderGateway, OrderListFactory orderListFactory, DialogFactory dialogFactory,
      Identified[] identifieds, ResultHandler resultHandler, SettingsProvider settingsProvider,
      ClearingProvider clearingProvider, final InstrumentListener instrumentListener,
      PanelRegistry panelRegistry);

}
