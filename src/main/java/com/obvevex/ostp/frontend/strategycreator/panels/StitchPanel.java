/*
 * Bottom control bar of the strategy creator, laid out in three parts: west holds create and
 * search, centre holds the order buttons and a hint, and east holds complete stitch and close.
 * Which controls show depends on the selection mode. In stitch mode the user creates a strategy
 * and then completes the stitch. In other modes the user creates or searches, then uses RFQ, buy,
 * sell and, where the exchange allows, block and cross. The listener classes receive this panel
 * and call back into owner, stitchController, host and applyLegs. Every host-facing view method
 * goes through one visibility setter, so each state sets every control.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.BorderedButton;
import app.ui.ContractFinder;
import app.ui.ContractStrategy;
import app.ui.EditableLeg;
import app.ui.Fonts;
import app.ui.MarketCreator;
import app.ui.SelectionMode2;
import app.ui.StrategyLegTable;
import app.ui.UiResources;
import app.ui.Values;
import app.ui.WindowUtils;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.frontend.OrderSubmitter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class StitchPanel extends DelegatingStrategyPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Order submitter that the buy and sell listeners reach through this package-visible field.
	 */
	final OrderSubmitter owner;
	private final JButton createButton;
	private final JButton searchButton;
	private final JButton rfqButton;
	private final JButton buyButton;
	private final JButton sellButton;
	private final JButton closeButton;
	/**
	 * Package visible for listeners; it starts disabled and refreshView enables it in stitch mode.
	 */
	final JButton completeButton;
	private final JButton blockButton;
	private final JButton crossButton;
	private final JLabel hintLabel;
	private SelectionMode2 model;
	private static Icon infoIcon = UiResources.loadScaledIcon(LegButtonPanel.class, "images/info.png", 20, 20);
	private final JPanel westPanel;
	/**
	 * Creates markets for new leg combinations; the create listener calls it and reset cancels it.
	 */
	final MarketCreator stitchController;

	public StitchPanel(final StrategyPanelHost host, final StrategyLegTable strategyModel, final OrderSubmitter owner, final SelectionMode2 model, final EventList list) {
		super(host);
		this.model = model;
		this.owner = owner;
		// The controller is given the host, not this panel.
		this.stitchController = new MarketCreator(host);
		setLayout(new BorderLayout(0, 0));
		westPanel = new JPanel();
		add(westPanel, BorderLayout.WEST);
		createButton = makeButton("CREATE");
		searchButton = makeButton("SEARCH");
		westPanel.add(createButton);
		westPanel.add(searchButton);

		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		add(buttonPanel, BorderLayout.CENTER);

		rfqButton = makeButton("RFQ");
		buyButton = makeButton("BUY");
		buyButton.setForeground(Color.BLUE);

		sellButton = makeButton("SELL");
		sellButton.setForeground(Color.RED);
		blockButton = makeButton("BLOCK");
		crossButton = makeButton("CROSS");

		buttonPanel.add(rfqButton);
		buttonPanel.add(buyButton);
		buttonPanel.add(sellButton);
		buttonPanel.add(blockButton);
		buttonPanel.add(crossButton);

		// Hint message
		hintLabel = new JLabel("Create the strategy to complete the stitch");

		hintLabel.setForeground(new Color(255, 112, 49));
		Font font = hintLabel.getFont();

		hintLabel.setFont(font.deriveFont(font.getStyle() | Font.BOLD));
		hintLabel.setIcon(infoIcon);

		buttonPanel.add(hintLabel);

		final JPanel eastPanel = new JPanel();
		add(eastPanel, BorderLayout.EAST);

		final JButton complete = BorderedButton.createButton("COMPLETE STITCH", BorderedButton.createDefaultBorder());
		complete.setPreferredSize(new Dimension(125, 25));
		complete.setFont(Fonts.tahomaBold11);
		completeButton = complete;
		eastPanel.add(completeButton);
		// Stays disabled until a strategy exists and refreshView runs in stitch mode.
		completeButton.setEnabled(false);

		closeButton = makeButton("CLOSE");
		eastPanel.add(closeButton);
		// Close also gets the shared quit action.
		WindowUtils.addQuitAction(closeButton);

		/************************************* Listeners ***************************************/

		sellButton.addActionListener(new SellActionListener(this));
		buyButton.addActionListener(new BuyActionListener(this));

		createButton.addActionListener(new CreateStrategyListener(this, strategyModel));
		searchButton.addActionListener(new SearchLegsListener(this, strategyModel));
		crossButton.addActionListener(new BuyCrossActionListener(this, owner));
		blockButton.addActionListener(new BuyBlockActionListener(this, owner));
		rfqButton.addActionListener(new QuickBuyActionListener(this));
		// The complete button gets the event list and the host passed to this constructor.
		completeButton.addActionListener(new SelectionActionListener(this, list, host));
	}

	/**
	 * Returns true when ContractFinder matched a strategy to the legs; the host then adopts it and
	 * refreshes its view. When nothing matches, only submission is disabled on the host and its
	 * current strategy is kept.
	 */
	public final boolean applyLegs(final List<EditableLeg> markets) {
		final ContractStrategy strategy = ContractFinder.findStrategy(markets);
		if (strategy != null) {
			host.setStrategy(strategy);
			host.refreshView();
		} else {
			host.setSubmitEnabled(false);
		}

		return strategy != null;
	}

	private static JButton makeButton(final String command) {
		final JButton button = BorderedButton.createButton(command, BorderedButton.createDefaultBorder());

		button.setPreferredSize(new Dimension(73, 25));
		button.setFont(Fonts.tahomaBold11);
		return button;
	}

	/**
	 * Create and close are always made visible whatever the flags. The west panel shows when
	 * either its own flag or the search flag is set, so search never sits in a hidden panel.
	 */
	private void setComponentVisibility(final boolean southWestVisible, final boolean serachLegsVisible, final boolean rfqVisible, final boolean buyVisible,
			final boolean sellVisible, final boolean blockRfqVisible, final boolean crossRfqVisible, final boolean testHintMsgVisible, final boolean completeBtnVisible,
			final boolean closeVisible, final boolean completeEnabled) {
		createButton.setVisible(true);
		searchButton.setVisible(serachLegsVisible);
		westPanel.setVisible(southWestVisible || serachLegsVisible);
		rfqButton.setVisible(rfqVisible);
		buyButton.setVisible(buyVisible);
		sellButton.setVisible(sellVisible);
		blockButton.setVisible(blockRfqVisible);
		crossButton.setVisible(crossRfqVisible);
		hintLabel.setVisible(testHintMsgVisible);
		completeButton.setVisible(completeBtnVisible);
		closeButton.setVisible(true);
		completeButton.setEnabled(completeEnabled);
	}

	public final void updateMode() {
		// In stitch mode this shows create, the hint and the disabled complete button; otherwise
		// only close shows, with the west panel hidden.
		if (Values.equalsNullSafe(model, SelectionMode2.stitchMode)) {
			setComponentVisibility(true, false, false, false,
					false, false, false, true,
					true, true, false);
		} else {
			setComponentVisibility(false, false, false, false,
					false, false, false, false,
					false, true, false);
		}
	}

	@Override
	public final void resetView() {
		// Layout before a strategy is chosen. Unlike updateMode, outside stitch mode it also shows
		// create and search.
		if (Values.equalsNullSafe(model, SelectionMode2.stitchMode)) {
			setComponentVisibility(true, false, false, false,
					false, false, false, true,
					true, true, false);
		} else {
			setComponentVisibility(true, true, false, false,
					false, false, false, false,
					false, true, false);
		}
	}

	@Override
	public final void refreshView() {
		final UserSettings userSettings = UserSettings.getInstance();
		// Requires the current strategy and its exchange to be set, because both are read
		// directly.
		final String exchange = this.getStrategy().getExchange().getDbName();

		// Block and cross appear only when the exchange's database name is listed in the user's
		// settings for that action.
		final boolean blockRfqActivated = userSettings.TACTICS_BLOCK_EXCHANGES.contains(exchange);
		final boolean crossRfqActivated = userSettings.TACTICS_CROSS_EXCHANGES.contains(exchange);

		// Stitch mode shows RFQ and an enabled complete button and hides the west panel; other
		// modes show RFQ, buy and sell plus whichever of block and cross the settings allow.
		if (Values.equalsNullSafe(model, SelectionMode2.stitchMode)) {
			setComponentVisibility(false, false, true, false,
					false, false, false, false,
					true, true, true);
		} else {
			setComponentVisibility(false, false, true, true,
					true, blockRfqActivated, crossRfqActivated, false,
					false, true, false);
		}
	}

	@Override
	public final void setSubmitEnabled(final boolean enabled) {
		// Restores the same layout as resetView whatever the enabled value is.
		if (Values.equalsNullSafe(model, SelectionMode2.stitchMode)) {
			setComponentVisibility(true, false, false, false,
					false, false, false, true,
					true, true, false);
		} else {
			setComponentVisibility(true, true, false, false,
					false, false, false, false,
					false, true, false);
		}
	}

	/**
	 * Create always stays enabled and every other listed button follows the flag, while the
	 * complete button is left unchanged.
	 */
	@Override
	public final void setControlsEnabled(final boolean enabled) {
		createButton.setEnabled(true);
		searchButton.setEnabled(enabled);
		rfqButton.setEnabled(enabled);
		buyButton.setEnabled(enabled);
		sellButton.setEnabled(enabled);
		closeButton.setEnabled(enabled);
		blockButton.setEnabled(enabled);
		crossButton.setEnabled(enabled);
	}


	/**
	 * Cancels whatever the market creator has in progress; the layout is left as it is.
	 */
	public final void reset() {
		stitchController.cancel();
	}
}
