/*
 * Builds the strategy creator screen. The leg button bar sits at the top; the centre is a split
 * pane with the leg editor above and, below it, the routing label, rule description with leg
 * actions, and exchange status; the RFQ and stitch action panels sit at the bottom. Selection
 * changes arrive through onSelectionChanged, which loads the strategy, drives each sub-panel's
 * reset, refresh or submit state, and updates routing and RFQ visibility. Rule derivation in reset
 * and buildRule writes the matched trade type into the model's context, the strategy and each leg.
 * StrategyRefreshListener reads stitchEnabled and model directly to rebuild the rule whenever a
 * cell changes.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.AppUtils;
import app.ui.ContextHolder;
import app.ui.Contract;
import app.ui.ContractSourceHolder;
import app.ui.ContractStrategy;
import app.ui.DestinationPanel;
import app.ui.Fonts;
import app.ui.LegEditorPanel;
import app.ui.LegSelector;
import app.ui.ObservableStrategy;
import app.ui.SelectionMode2;
import app.ui.StrategyAdapter;
import app.ui.StrategyContext2;
import app.ui.StrategyKey;
import app.ui.StrategyLegTable;
import app.ui.StrategyLegsModel;
import app.ui.StrategyRuleBuilder;
import app.ui.Values;

import ca.odell.glazedlists.EventList;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.ostp.ordermanager.routing.RoutingType;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.BuyAction;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.OrderSubmitter;
import com.obvevex.ostp.frontend.SellAction;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRule;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRuleRegistry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class StrategyCreatorPanel extends JPanel implements ContractSourceHolder, StrategyPanelHost,
StrategyPanelListener
{
  private static final long                        serialVersionUID = 3954738600839119863L;

  public static final Font                         FONT             = Fonts.tahomaBold11;

  /* model */
  private ContractStrategy                         selected;

  /**
   * Strategy currently loaded. It is null when nothing is selected, and removeAll nulls it in
   * byType mode.
   */
  public com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext strategy;
  /**
   * Cached copy of the model's context. It is re-read from the model in getCurrentRule, buildRule
   * and setStitchEnabled, so getSelectionContext returns whatever was read last.
   */
  private StrategyContext2                         editor;

  /* view */
  private final LegEditorPanel                     legTable;

  public final StrategyLegTable                model;

  private final ButtonBarPanel                     legPanel;

  private final JPanel                             ruleBar;

  private final LegButtonPanel                     actions;

  private final StitchPanel                        actionPanel;

  private final ExchangeStatusPanel                statusPanel;

  /* rfq */
  private final RfqPanel                            rfqPanel;

  /* strategy description */
  private final DescriptionPanel                   descriptionPanel;

  private final JSplitPane                         splitPane;

  private final DestinationPanel                   routingLabel;
  private SelectionMode2                          mode;
  private Map attributes;

  /**
   * Starts true only in byLegs mode. setMode can only turn it off; setStitchEnabled can turn it
   * back on.
   */
  boolean                                          stitchEnabled;

  /**
   * Legs list given at construction, also handed to the StitchPanel. buildRule sorts it and then
   * sets this field to null.
   */
  public List                           legs;

  public StrategyCreatorPanel(OrderSubmitter listener, SelectionMode2 modeX, EventList legs)
  {
    super();
    this.legs = legs;
    setLayout(new BorderLayout());

    model = new StrategyLegTable();

    // The bar is built before the leg editor because the editor registers the bar's selector as
    // its leg listener.
    legPanel = new ButtonBarPanel(this, model, modeX);
    add(legPanel, BorderLayout.NORTH);

    editor = model.getContext();

    routingLabel = new DestinationPanel(null);

    mode = modeX;
    stitchEnabled = Values.equalsNullSafe(modeX, SelectionMode2.byLegs);

    JPanel statusPane = new JPanel(new BorderLayout(0, 0));

    add(statusPane, BorderLayout.CENTER);

    statusPane.add(Box.createVerticalStrut(10), BorderLayout.NORTH);

    splitPane = new JSplitPane();
    // A resize weight of 1 gives all extra height to the leg editor on top; the minimum sizes of
    // 80 and 120 pixels limit how far the divider can move.
    splitPane.setResizeWeight(1);
    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

    legTable = new LegEditorPanel(model, this, modeX);
    legTable.setLegListener(legPanel.getLegRow());
    legTable.setMinimumSize(new Dimension(0, 80));
    splitPane.setLeftComponent(legTable);

    JPanel rightHand = new JPanel(new BorderLayout());

    rightHand.setMinimumSize(new Dimension(0, 120));

    splitPane.setRightComponent(rightHand);

    ruleBar = new JPanel(new BorderLayout(0, 0));

    Component leftStrut = Box.createHorizontalStrut(4);
    ruleBar.add(leftStrut, BorderLayout.WEST);

    actions = new LegButtonPanel(legTable, modeX);
    ruleBar.add(actions, BorderLayout.EAST);

    rightHand.add(ruleBar, BorderLayout.CENTER);

    descriptionPanel = new DescriptionPanel();
    ruleBar.add(descriptionPanel, BorderLayout.CENTER);

    Component verticalStrut = Box.createVerticalStrut(5);
    ruleBar.add(verticalStrut, BorderLayout.NORTH);
    Component verticalStrut2 = Box.createVerticalStrut(5);
    ruleBar.add(verticalStrut2, BorderLayout.SOUTH);

    statusPanel = new ExchangeStatusPanel(this);
    rightHand.add(statusPanel, BorderLayout.SOUTH);
    rightHand.add(routingLabel, BorderLayout.NORTH);

    rfqPanel = new RfqPanel();

    JPanel northPanel = new JPanel();
    northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
    northPanel.add(rfqPanel);

    statusPane.add(splitPane, BorderLayout.CENTER);

    actionPanel = new StitchPanel(this, model, listener, modeX, legs);
    northPanel.add(actionPanel);
    add(northPanel, BorderLayout.SOUTH);

    legTable.setRuleSet(new StrategyRefreshListener(this));

    // Must come after every sub-panel is built, since it calls into each of them; with no strategy
    // loaded yet, the leg-count check passes false.
    resetPanels(false);

    // Buy and sell keyboard shortcuts are bound to the leg table with this panel as their source.
    ContextHolder.getContext().getFrameFactory().bindShortcuts(legTable.getTable(), new KeyboardAction[] { new BuyAction(this, null), new SellAction(this, null) });
    legPanel.getLegRow().setView(this);

  }


  private void resetPanels(boolean enabled)
  {
    // Leg actions are enabled from the flag plus whether the loaded strategy has at least one leg.
    selected = null;
    statusPanel.resetView();
    actionPanel.updateMode();
    actions.updateEnabled(enabled, strategy != null && strategy.getLegCount()>0);

    rfqPanel.reset();
    descriptionPanel.clear();
  }


  public final void setMode(SelectionMode2 mode)
  {
    this.mode = mode;
    legPanel.setMode(mode);
    actions.setModel(mode);

    legTable.setMode(mode);
    // Stitching stays on only if it was already on and the new mode is byLegs; switching away and
    // back does not restore it.
    stitchEnabled = stitchEnabled && Values.equalsNullSafe(mode, SelectionMode2.byLegs);

    // Clear and remove are enabled only in byLegs mode with a loaded strategy that has legs; add
    // is enabled in byLegs mode whatever the leg count.
    boolean shouldEnable = (Values.equalsNullSafe(mode, SelectionMode2.byLegs) && (strategy != null) && (strategy.getLegCount() > 0));
    actions.setClearRemoveEnabled(shouldEnable);

    boolean hideAdd = Values.equalsNullSafe(mode, SelectionMode2.byLegs);
    actions.setAddEnabled(hideAdd);

    // Calls this class's removeAll override, which clears the table and selector only when the new
    // mode is byType.
    removeAll();
  }

  @Override
  public final void resetView()
  {
    selected = null;
    statusPanel.resetView();
    actionPanel.resetView();
    actions.updateForSelection(strategy);
  }

  @Override
  public final void setSubmitEnabled(boolean enabled)
  {
    selected = null;

    statusPanel.setSubmitEnabled(enabled);
    actionPanel.setSubmitEnabled(enabled);
    // RFQ visibility is recomputed here because the submit state can change without a new
    // selection.
    rfqPanel.updateVisibility(strategy);
  }

  @Override
  public final void refreshView()
  {
    statusPanel.refreshView();

    actionPanel.refreshView();
    // Reset hides the RFQ controls and restores the default quantity.
    rfqPanel.reset();
  }

  public final void updateLeg(StrategyContext2 strategy, ObservableStrategy table, StrategyCreatorPanel legPanel, Contract leg)
  {
    this.legPanel.updateLeg(strategy, table, legPanel, leg);
  }

  @Override
  public final void onOrderUpdated(Contract order, ObservableStrategy table)
  {
    StrategyContext2 strategy = StrategyContext2.forOrder(order);
    // The strategy context is derived from the updated order and forwarded to the leg button bar.
    updateLeg(strategy, table, this, order);
  }

  public final StrategyRule getCurrentRule()
  {
    // The context is re-read so a model replaced since the last call is picked up.
    editor = model.getContext();

    if (editor == null)
    {
      return null;
    }

    ObvevexExchange exchange = editor.getExchange();
    return buildRule(exchange);
  }

  /**
   * The context is updated in place with the current mode and enabled, then the sorted legs are
   * matched against the builder's rules for the exchange. When the sort gives null, the method
   * returns null without changing any strategy type.
   */
  public final StrategyRule buildRule(ObvevexExchange exchange)
  {

    AppUtils.requireNonNull(exchange);
    editor = model.getContext();
    editor.setSelectionMode(mode);
    editor.setEnabled(true);
    List legs = model.sortLegs(this.legs);

    if (legs == null)
    {
      return null;
    }

    StrategyRuleBuilder ruleBuilder = StrategyRuleBuilder.getInstance();
    StrategyRule rule = ruleBuilder.findRule(exchange, legs);
    if (rule == null)
    {
      // With no matching rule, only the strategy key becomes TT_NONE; the sub-trade type and group
      // keep their earlier values.
      editor.put(StrategyKey.STRATEGY, TradeType.TT_NONE);
    }
    else
    {
      editor.put(StrategyKey.STRATEGY, rule.getTradeType());
      editor.put(StrategyKey.SUBTRADE_TYPE, rule.getSubTradeType());
      editor.put(StrategyKey.GROUP, rule.getTradeType().getStrategyGroup());
      strategy.setStrategyType(rule.getTradeType());
      strategy.setDescription(rule.getSubTradeType());

      // Every leg gets the rule's trade type so legs and strategy agree.
      model.getLegs().forEach(lf->((StrategyLeg) lf).setStrategyType(rule.getTradeType()));
    }

    model.setContext(editor);

    // Filters are applied after the updated context is stored back into the model.
    editor.applyFilters();
    this.legs = null;

    return rule;
  }

  public final void loadStrategy(com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext strategy)
  {
    this.strategy = strategy;

    if (strategy == null)
    {
      // With no strategy, leg actions are enabled only if the mode is leg-based, and the leg table
      // is refreshed to empty.
      resetPanels(LegSelector.isLegBased(mode));
      legTable.refresh();
    }
    else
    {
      // resetView runs first because it clears selected; the StrategyAdapter branch below sets
      // selected afterwards so that it survives.
      resetView();
      legTable.setStrategy(AppUtils.buildStrategyView(strategy));
      reset();
      if( strategy instanceof StrategyAdapter){
        selected = ((StrategyAdapter)strategy).getSource();
        // An adapter-backed strategy counts as created, so the status badge turns green.
        refreshView();
      }
      else if( strategy instanceof StrategyLegsModel){
        resetView();
      }
    }
  }

  @Override
  public final void reset()
  {
    StrategyRule rule = null;

    // This local shadows the field and comes from the model, so rule results apply to the model's
    // strategy context.
    com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext strategy = model.getStrategyContext();

    if (Values.equalsNullSafe(mode, SelectionMode2.byLegs) || Values.equalsNullSafe(mode, SelectionMode2.stitchMode))
    {
      legTable.setStrategy(AppUtils.buildStrategyView(strategy));
      if (stitchEnabled)
      {
        // In leg-based modes a rule is derived from the legs only while stitching is on; otherwise
        // rule stays null and the description is left alone.
        rule = buildRule(model.getContext().getExchange());
      }
    }
    else
    {
      StrategyRuleRegistry ruleEngine = StrategyRuleRegistry.getInstance();
      // Other modes look the rule up by instrument info, strategy type and strategy name.
      rule = ruleEngine.findRule(strategy.getInstrumentInfo(), strategy.getStrategyType(), strategy.getStrategyName());
    }

    if (rule != null)
    {
      descriptionPanel.setDescription(rule.getDescription());
      strategy.setStrategyType(rule.getTradeType());
      strategy.setDescription(rule.getSubTradeType());
      for (StrategyLeg leg : (EventList<StrategyLeg>) model.getLegs())
      {
        leg.setStrategyType(rule.getTradeType());
      }
    }

  }

  @Override
  public final void onSelectionChanged(com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext strategy)
  {
    loadStrategy(strategy);
    /*
     * reset routing label
     */
    routingLabel.setRouting(RoutingType.EXCHANGE, strategy == null || strategy.getLegCount() == 0 ? null : strategy.getContractAt(0));

    // Runs after loadStrategy, which may call rfqPanel.reset through refreshView or resetPanels,
    // so the configured visibility wins.
    rfqPanel.updateVisibility(strategy);
  }

  @Override
  public final void setStrategy(ContractStrategy strategySelection)
  {
    this.selected = strategySelection;
  }

  @Override
  public final ContractStrategy getStrategy()
  {
    return selected;
  }

  /**
   * Releases the listeners and registrations held by this panel.
   */
  public final void dispose()
  {
    // Unregisters the routing label from the routing rules and unsubscribes the leg table, so
    // neither keeps getting updates after the panel closes.
    ContextHolder.getContext().getRoutingRules().removeListener(routingLabel);
    legTable.refresh();
    actionPanel.reset();
    ContextHolder.getContext().unsubscribe(legTable);
  }

  @Override
  public final Contract getContractSource()
  {
    // The leg table's selected row is read as a StrategyLeg; with no selection the result is null.
    StrategyLeg leg = (StrategyLeg) legTable.getTable().getSelectedObject();
    return leg == null ? null : leg.getContract();
  }

  @Override
  public final void setControlsEnabled(boolean enabled)
  {

    legPanel.setLegsEnabled(enabled);

    actionPanel.setControlsEnabled(enabled);

    legTable.setEnabled(enabled);

  }

  @Override
  public final String getPanelName()
  {
    return routingLabel.getDestinationName();
  }

  @Override
  public final Integer getQuantity()
  {
    // Gives 1 unless the RFQ quantity field is visible and holds a number above 1.
    return rfqPanel.getQuantity();

  }

  @Override
  public final BuySell getSide()
  {
    // Gives null unless the RFQ side selector is visible and a side is picked.
    return rfqPanel.getSide();
  }

  /**
   * This override does not remove child components; it only clears the leg table, the selector
   * result and the strategy, and only in byType mode.
   */
  @Override
  public final void removeAll()
  {
    if (Values.equalsNullSafe(mode, SelectionMode2.byType))
    {
      legTable.refresh();
      legPanel.getLegRow().clearResult();
      strategy = null;
      legPanel.getLegRow().reset();
    }
  }

  public final void setAttributes(Map attributes)
  {
   this.attributes = attributes;
  }

  public final Map getAttributes()
  {
    return attributes;
  }

  public final void setTableEnabled(boolean enabled)
  {
    legTable.setSplitView(enabled);
  }

  public final void setStitchEnabled(boolean enabled)
  {
    // The context is re-read so the flag is applied to the model's current context; when there is
    // no context, only the field changes.
    editor = model.getContext();
    stitchEnabled = enabled;
    if (editor != null)
    {
      editor.setEnabled(enabled);
    }
  }

  public final StrategyContext2 getSelectionContext()
  {
    return editor;
  }

}
