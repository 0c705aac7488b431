/*
 * Optional RFQ controls for the strategy creator: a digits-only quantity field and a side
 * selector. Their visibility is driven by per-exchange configuration for the selected strategy.
 * The panel is the selector's OrderSideSelectionTarget, so picks come back through selectSide.
 * getQuantity and getSide fall back to 1 and null whenever the controls are hidden or unset, so
 * callers always get a usable quantity and only get a side when one was actually chosen.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.ContextHolder;
import app.ui.Contract;
import app.ui.LimitedDocument;
import app.ui.OrderSideSelectionTarget;
import app.ui.PlaceNegoKey;
import app.ui.ClearingKeys;
import app.ui.SideSelectorPanel;
import app.ui.StrategyAdapter;
import app.ui.Values;
import app.ui.Zone;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.frontend.SettingsProvider;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class RfqPanel extends JPanel implements OrderSideSelectionTarget
{
  private static final long         serialVersionUID = -6227908897820638345L;
  private final SideSelectorPanel   sideSelector;
  private final JLabel              label;
  private final JTextField          quantityField;
  /**
   * Starts as BS_NONE, which getSide treats as no choice; it is only updated by selectSide.
   */
  private BuySell                   side             = BuySell.BS_NONE;

  public RfqPanel()
  {
    setName("STRATEGY_CREATOR_RFQ_PANEL");

    label = new JLabel(MessagesDatabase.MSG_1000630.getMessage());
    // The field is three columns wide and starts from the configured default quantity, or "1".
    quantityField = new JTextField(new LimitedDocument("0123456789"), defaultQuantity(), 3);
    quantityField.setName("STRATEGY_CREATOR_RFQ_TEXTFIELD");

    sideSelector = new SideSelectorPanel(this);
    sideSelector.setName("STRATEGY_CREATOR_RFQ_SIDE");

    setLayout(new FlowLayout(FlowLayout.LEFT));
    sideSelector.setSide(side);
    add(label);
    add(quantityField);
    add(sideSelector);
  }

  /**
   * Uses the configured DRFQ value only when a settings provider exists and DRFQ defaults are
   * switched on; otherwise the quantity is "1".
   */
  private static String defaultQuantity()
  {
    SettingsProvider settings = ContextHolder.getContext().getSettingsProvider();
    if (settings != null && settings.isDrfqDefault())
    {
      return settings.getDrfqDefaultValue();
    }
    else
    {
      return "1";
    }
  }

  @Override
  public final void selectSide(BuySell side, Contract leg)
  {
    this.side = side;
  }

  public final void updateVisibility(com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext strategy)
  {
    // A null strategy, a null exchange name, or an exchange with no Licsym all lead to reset,
    // which hides every control.
    String exchangeName = strategy == null ? null : strategy.getExchange();
    ExchangeLicsym exchange = exchangeName == null ? null : ObvevexExchange.fromDbName(exchangeName).getExchangeLicsym();
    if (exchange == null)
    {
      reset();
    }
    else
    {
      // Strategies that are StrategyAdapter instances never show the RFQ controls, whatever the
      // configuration says.
      boolean applicable = strategy instanceof StrategyAdapter;
      ClearingKeys configEngine = ClearingKeys.getInstance();
      String value = configEngine.getPlaceNegoValue(exchange, Zone.StratCreation, PlaceNegoKey.B_STRATCREATION_RFQ_DIALOG.getName());
      // The quantity controls appear only when the exchange has a non-blank RFQ-dialog value for
      // strategy creation; the side selector uses a separate key below, so each can be shown
      // independently.
      boolean qtyVisible = Values.isNotBlank(value) && !applicable;
      setFieldsVisible(qtyVisible);
      value = configEngine.getPlaceNegoValue(exchange, Zone.StratCreation, PlaceNegoKey.B_STRATCREATION_RFQ_SIDE.getName());
      boolean sideVisible = Values.isNotBlank(value) && !applicable;
      setSideVisible(sideVisible);
    }
  }

  public final void reset()
  {
    // Restores the default quantity so a later visible field does not keep an old entry.
    quantityField.setText(defaultQuantity());
    setFieldsVisible(false);
    setSideVisible(false);
  }

  private void setSideVisible(boolean visible)
  {
    sideSelector.setVisible(visible);
  }

  private void setFieldsVisible(boolean visible)
  {
    label.setVisible(visible);
    quantityField.setVisible(visible);

  }

  @Override
  public final Contract getOrderDetails()
  {
    // The panel has no contract of its own to give the side selector.
    return null; // $codepro.audit.disable useOfNullReference
  }

  public final Integer getQuantity()
  {
    int quantity;
    try
    {
      // Text that is empty or too large for an int throws NumberFormatException and falls back to
      // 1.
      quantity = Integer.valueOf(quantityField.getText());
    }
    catch (NumberFormatException e)
    {
      quantity = 1;
    }
    // The typed value is returned only when the field is visible and above 1. For example, a
    // visible "5" gives 5, while "0" or a hidden field gives 1.
    return quantityField.isVisible() && quantity > 1 ? quantity : 1;
  }

  public final BuySell getSide()
  {
    // Returns null unless the selector is visible and a side other than BS_NONE has been picked.
    return sideSelector.isVisible() && !Values.equalsNullSafe(side, BuySell.BS_NONE) ? side : null;
  }
}
