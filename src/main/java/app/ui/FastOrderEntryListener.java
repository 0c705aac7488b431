/*
 * Translates every button click, shortcut and volume-field key of one FastOrderEntry into calls on
 * its package-visible fields and methods. The commit path parses the volume and chains submitOrder
 * then sendOrder; the other paths close, toggle or set the side, or step the volume.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FastOrderEntryListener extends KeyAdapter implements ActionListener {
	private FastOrderEntry owner;

	FastOrderEntryListener(final FastOrderEntry panel) {
		this.owner = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent ae) {
		final Object src = ae.getSource();
		final String actionCommand = ae.getActionCommand();
		// Commit comes from the Yes button, the YES command (Alt+Y), or Enter in the volume field
		// when cancel is enabled in the settings.
		if (src == owner.yesButton || actionCommand.equals("YES")
				|| (src == owner.volumeField && owner.confirmSettings.isEnableCancel())) {
			FastOrderEntry.logger.info("******** Commit Button (Validate Order) *********");
			// With a positive timeout, the first Enter only records its time and returns, and a
			// second Enter within the timeout commits and resets the time to 0. With 1000 ms,
			// presses at t and t+400 commit; a press at t+1500 only starts a new window.
			if (src == owner.volumeField && owner.confirmSettings.getEnableCancelTimeout() > 0) {
				// Enter in the volume field must be pressed again within the timeout to commit
				long currentTimeMillis;
				if ((currentTimeMillis = System.currentTimeMillis()) - owner.lastCommitMillis > owner.confirmSettings
						.getEnableCancelTimeout()) {
					owner.lastCommitMillis = currentTimeMillis;
					return;
				}
				owner.lastCommitMillis = 0;
			}
			// Stays -1 when the text does not parse, so empty or invalid input ends in the error
			// branch.
			int volume = -1;
			try {
				volume = ContractUtil.parseScaledNumber(owner.volumeField.getText());
			} catch (final NumberFormatException e) {
				// Ignore!
			}
			if (volume > 0) {
				if (owner.submitOrder(volume)) {
					owner.sendOrder();
				}
			} else {
				Toolkit.getDefaultToolkit().beep();
				TraderApp.showErrorWithComponent(owner, "Fast Order Entry",
						"<html><b>Volume: Must be a whole number greater than zero!</b></html>");
				owner.volumeField.selectAll();
				owner.volumeField.requestFocus();
			}
		} else if (src == owner.noButton || actionCommand.equals("NO")) {
			owner.close();
		} else if (src == owner.buySellButton) {
			owner.setSide(owner.buySell.getOpposite());
		} else if (actionCommand.equals("BUY")) {
			owner.setSide(BuySell.BS_BUY);
		} else if (actionCommand.equals("SELL")) {
			owner.setSide(BuySell.BS_SELL);
		} else if (src == owner.volumeUpButton) {
			owner.adjustVolume("1");
		} else if (src == owner.volumeDownButton) {
			owner.adjustVolume("-1");
		}
	}

	@Override
	public final void keyPressed(final KeyEvent key) {
		// Steps the volume by 1, or by 10 when Shift is the only modifier.
		if (key.getKeyCode() == KeyEvent.VK_UP) {
			owner.adjustVolume(key.getModifiers() == KeyEvent.SHIFT_MASK ? "10" : "1");
		} else if (key.getKeyCode() == KeyEvent.VK_DOWN) {
			owner.adjustVolume(key.getModifiers() == KeyEvent.SHIFT_MASK ? "-10" : "-1");
		}
	}

	@Override
	public final void keyTyped(final KeyEvent key) {
		final char c = key.getKeyChar();
		// Only digits, backspace and delete are allowed; any other typed character beeps and is
		// consumed before the field sees it.
		if (!Character.isDigit(c) && c != '\b' && c != '\177') {
			owner.getToolkit().beep();
			key.consume();
		}
	}
}
