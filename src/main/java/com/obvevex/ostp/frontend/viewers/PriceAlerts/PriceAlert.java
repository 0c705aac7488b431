/*
 * Holds one alert on a contract: the price it watches (bid, offer or last, by index 0 to 2), the
 * target, the direction of comparison, and whether it is watching or has hit. Market updates
 * arrive through updateFromContract, which records the price. While monitoring on an open market
 * it also flags the hit and stops monitoring. Each state change goes to the registered listeners
 * as a PriceAlertEvent with a reason string, and the alert owns the spinner and the Start/Stop
 * button that the table shows for it.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import app.ui.TraderApp;
import app.ui.AppUtils;
import app.ui.Contract;
import app.ui.ContractPrice;
import app.ui.PriceSpinner2;

import com.syvaren.dictionary.util.GLContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The data behind a price alert.
 */
public class PriceAlert implements PriceAlertSource {

	private static final Logger LOG = LoggerFactory.getLogger(PriceAlert.class);

	private final Contract contract;

	/**
	 * Package-visible so StartButtonListener can read it when toggling; it turns true only when
	 * setMonitoring(true) runs on an open market, and it is cleared when the target is hit.
	 */
	boolean monitoring;

	private Double targetPrice;
	private Double currentPrice;

	private boolean reached;

	private int priceType;
	/**
	 * 0 means fire when the price is at or above the target, 1 when it is at or below; COMPARISONS
	 * uses the same indexes.
	 */
	private int comparison;

	private final List listeners;

	private final PriceSpinner2 priceSpinner;
	
	private final JButton toggleButton;


	private static final String[] PRICE_TYPES = new String[] {

			"Bid",
			"Offer",
			"Last"
	};

	private static final String[] COMPARISONS = new String[] {
			" > = ",
			" < = ",
			};

	public PriceAlert(final Contract contract) {

		targetPrice = 0d;
		currentPrice = null;

		priceType = 0;

		this.comparison = 0;

		monitoring = false;

		this.contract = contract;

		this.listeners = new ArrayList();

		priceSpinner = new PriceSpinner2(null,contract);
		
		toggleButton = new JButton("Start");
		toggleButton.addActionListener(new StartButtonListener(this));

	}

	/**
	 * @return true if target reached
	 */
	public final boolean updateFromContract(ContractPrice event) {

		Double newPrice;

		// Type 0 reads the bid, 1 the ask and 2 the last trade; any other type leaves the state
		// untouched. The returned flag stays true until acknowledge, setTargetPrice, setPriceType
		// or a successful setMonitoring(true) clears it, so later updates keep returning true.
		switch (priceType) {
			case 0: {
				newPrice = event.getBidPrice();
				checkPrice(newPrice);
				break;
			}
			case 1:	{
				newPrice = event.getAskPrice();
				checkPrice(newPrice);
				break;
			}
			case 2:	{
				newPrice = event.getLastPrice();
				checkPrice(newPrice);
				break;
			}
			default: // check nothing
				break;
		}

		return reached;
	}

	private void checkPrice(Double newPrice) {

		// Null prices, and updates while the exchange state is not open, are ignored entirely, so
		// currentPrice is not refreshed either.
		if (!ContractPrice.isNullPrice(newPrice) && isMarketOpen()) {
			currentPrice = newPrice;
			int compare = AppUtils.compareNullable(newPrice, targetPrice);

			// check target reached
			if (monitoring) {
				// Example: with a target of 100 and comparison 0, a new price of 101 gives compare
				// 1 and fires; with comparison 1, only a price of 100 or less would fire.
				if (
					(comparison == 0) && ((compare == 0) || (compare == 1)) ||
					(comparison == 1) && ((compare == 0) || (compare == -1))
				) {
			    	LOG.debug(
	    			    "Price alert reached [{}] target {}{}{}",
	    			    new Object[] {
	    			            contract.getGlContract(),
						        targetPrice,
						        (comparison == 0) ? " >= " : " <= ",
						        newPrice
	    			    }
	    			);
					// Monitoring stops before the Reached event goes out, so listeners see the
					// alert already idle, and the button goes back to Start.
					monitoring = false;
					setReached(true);	
					updateButton();
				}
			}
		}
	}

	private void updateButton() {

		if (monitoring) {
			toggleButton.setText("Stop");
		}
		else {
			toggleButton.setText("Start");
		}

	}

	public final int getComparison() {
		return comparison;
	}

	public final Contract getMonitoredContract() {
		return contract;
	}

	public final Double getCurrentPrice() {
		return currentPrice;
	}

	@Override
	public final int getMonitoringType() {
		return priceType;
	}

	public final boolean isReached() {
		return reached;
	}

	private void setReached(boolean reached) {
		this.reached = reached;
		fireEvent("Reached");
	}

	@Override
	public final Double getTargetPrice() {
		return targetPrice;
	}

	public final void setTargetPrice(Double targetPrice) {

		// A null price becomes a target of 0.
		this.targetPrice = (ContractPrice.isNullPrice(targetPrice)) ? 0 : targetPrice;
		
		priceSpinner.getPriceModel().setAmount(this.targetPrice);
		
		currentPrice = null;
		// The current price is reread from the contract's tree node, not taken from the last
		// update.
		switch (priceType) {
			case 0:
				currentPrice = contract.getTreeNode().getBidPrice();
				break;
			case 1:
				currentPrice = contract.getTreeNode().getAskPrice();
				break;
			case 2:
				currentPrice = contract.getTreeNode().getLastPrice();
				break;

			default: // do nothing
				break;
		}
		// The direction comes from where the price stands now. A target of 105 against a current
		// 100 gives diff 1, so comparison 0 waits for a rise to 105. A target of 95 or 100 gives
		// comparison 1, which waits for the price to fall to or below it.
		int diff = AppUtils.compareNullable(this.targetPrice, currentPrice);
		if (diff != 0 && diff != -1) {
			comparison = 0;
		}
		else {
			comparison = 1;
		}
		// Setting reached directly sends no Reached event; only the TargetPrice event follows.
		reached = false;
		fireEvent("TargetPrice");
	}

	@Override
	public final boolean isMonitoring() {
		return monitoring;
	}

	public final void setMonitoring(boolean monitoring) {
		// Monitoring starts only when the contract's state is 1, the same open check that
		// isMarketOpen uses. On a closed market the user gets a warning and monitoring stays off,
		// yet a Monitoring event still fires so listeners refresh.
		if (monitoring && contract.getTreeNode().getState() == 1) {
			reached = false;
			this.monitoring = monitoring;
			fireEvent("Monitoring");
		}
		else if (monitoring) {
			JOptionPane.showMessageDialog(TraderApp.getInstance().getPriceAlertViewerIfEnabled(),
			        "Unable to monitor price. Exchange closed or unavailable.",
			        "Price Alert Viewer", JOptionPane.WARNING_MESSAGE);
			fireEvent("Monitoring");
		}
		else {
			this.monitoring = monitoring;
			fireEvent("Not Monitoring");
		}
		updateButton();
	}

	/**
	 * The index must be 0 to 2 or the array access throws.
	 */
	public static String getPriceTypeName(int index) {
		return PRICE_TYPES[index];
	}

	
	public static String getComparisonSymbol(int index) {
		return COMPARISONS[index];
	}

	public final void addListener(PriceAlertListener listener) {
		listeners.add(listener);
	}

	private void fireEvent(String reason) {

		// Listeners are called on the calling thread in the order they were added, each with its
		// own event object.
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((PriceAlertListener) i.next()).alertChanged(
			    new PriceAlertEvent(this, reason)
			);
		}
	}

	public final void setPriceType(int priceType) {
		this.priceType = priceType;

		reached = false;
		fireEvent("Monitor");
	}

	public final void acknowledge() {
		// Acknowledging sends two events: Reached, with reached now false, and then Acknowledged.
		setReached(false);
		fireEvent("Acknowledged");
	}

	public final PriceSpinner2 getTargetSpinner() {

		return priceSpinner;
	}

	public final boolean isMarketOpen() {

		if (contract.getTreeNode().getState() == 1) {
			return true;
		}

		return false;
	}

	public final JButton getToggleButton() {

		return toggleButton;
	}

	@Override
	public final GLContract getContract() {

		return contract.getGlContract();
	}
}
