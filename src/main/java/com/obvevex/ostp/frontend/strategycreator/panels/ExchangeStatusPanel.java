/*
 * Shows a coloured status badge for the current strategy, alongside a draggable instrument label
 * and a one-row price table bound to that strategy. The host calls resetView, refreshView or
 * setSubmitEnabled to move the badge between its states, and the first two also rebind the
 * instrument label and price table to getStrategy(). The badge's font, text, background and border
 * are set in every state, so the last call always decides what is shown. Enabling controls has no
 * effect here.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.TradeTablePanel;
import app.ui.Fonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel showing the exchange status of the current strategy.
 */
public final class ExchangeStatusPanel extends DelegatingStrategyPanel 
{
  private static final long  serialVersionUID = 1L;
  private final JLabel statusLabel;
  /**
   * Rebound to the host's strategy on every reset and refresh, so it always tracks the current
   * selection.
   */
  private final DraggableContractLabel instrumentLabel;
  /**
   * Given a fixed 250x18 size so it holds a single row next to the instrument label.
   */
  private final TradeTablePanel  priceTable;

  public ExchangeStatusPanel(StrategyPanelHost strategyPanel)
  {
    super(strategyPanel);

    setLayout(new BorderLayout(0, 0));

    JPanel upperPanel = new JPanel();
    add(upperPanel, BorderLayout.CENTER);
    upperPanel.setLayout(new BorderLayout());

    JPanel leftPanel = new JPanel();
    upperPanel.add(leftPanel, BorderLayout.WEST);
    leftPanel.setLayout(new BoxLayout(leftPanel, javax.swing.BoxLayout.Y_AXIS));

    // A 14-pixel gap above the instrument row lines it up vertically with the titled status badge
    // on the other side.
    Component verticalStrut2 = Box.createVerticalStrut(14);
    leftPanel.add(verticalStrut2);

    JPanel topLeftPanel = new JPanel();
    leftPanel.add(topLeftPanel);

    instrumentLabel = new DraggableContractLabel();
    instrumentLabel.setName("SC_INSTRUMENT_CODE_LABEL");
    topLeftPanel.add(instrumentLabel);

    priceTable = new TradeTablePanel("PriceTable");
    priceTable.setPreferredSize(new Dimension(250, 18));
    priceTable.setBorder(BorderFactory.createEtchedBorder());

    Component horizontalStrut = Box.createHorizontalStrut(5);
    topLeftPanel.add(horizontalStrut);
    topLeftPanel.add(priceTable, BorderLayout.EAST);

    final JPanel northPanel = new JPanel();
    add(northPanel, BorderLayout.WEST);
    northPanel.setLayout(new BorderLayout());

    JPanel centerPanel = new JPanel();
    northPanel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.setLayout(new BoxLayout(centerPanel, javax.swing.BoxLayout.X_AXIS));

    final JPanel statusIndicator = new JPanel();
    // A new JPanel's default layout is a FlowLayout, so this cast holds; the wider horizontal gap
    // pads the badge.
    final FlowLayout flowLayout = (FlowLayout) statusIndicator.getLayout();
    flowLayout.setHgap(7);
    centerPanel.add(statusIndicator);

    statusLabel = new JLabel();
    statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    statusLabel.setPreferredSize(new Dimension(85, 17));
    // The label must be opaque, or the state colours set by the view methods would not be painted.
    statusLabel.setOpaque(true);
    statusLabel.setFont(Fonts.tahomaBold11);
    statusIndicator.add(statusLabel);

    final JLabel exchangeStatusLabel = new JLabel("Exchange Status");
    exchangeStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    northPanel.add(exchangeStatusLabel, BorderLayout.NORTH);
  }


  @Override
  public final void resetView()
  {
    statusLabel.setFont(StrategyCreatorPanel.FONT);
    statusLabel.setBackground(Color.LIGHT_GRAY);
    statusLabel.setForeground(Color.BLACK);
    statusLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    statusLabel.setText("Unknown");

    instrumentLabel.setContract(getStrategy());
    priceTable.setOrder(getStrategy());
  }

  @Override
  public final void refreshView()
  {
    statusLabel.setFont(StrategyCreatorPanel.FONT);
    statusLabel.setText("CREATED");
    statusLabel.setBackground(Color.GREEN);
    statusLabel.setBorder(BorderFactory.createLineBorder(Color.WHITE));
    instrumentLabel.setContract(getStrategy());
    priceTable.setOrder(getStrategy());
  }

  @Override
  public final void setSubmitEnabled(boolean enabled)
  {
    String label = enabled ? "FAILED" : "NOT CREATED";

    statusLabel.setFont(StrategyCreatorPanel.FONT);
    statusLabel.setText(label);
    statusLabel.setBackground(Color.RED);
    statusLabel.setForeground(Color.WHITE);
    statusLabel.setBorder(BorderFactory.createLineBorder(Color.WHITE));
  }

  @Override
  public final void setControlsEnabled(boolean enabled)
  {
    /*
     * not applicable
     */
  }
}
