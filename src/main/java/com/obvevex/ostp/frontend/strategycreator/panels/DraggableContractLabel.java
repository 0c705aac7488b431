/*
 * Label showing one strategy leg's contract, which the user can drag onto other components. A
 * mouse press starts the export through the label's transfer handler, and the label itself serves
 * as the contract source. The mouse handler and the drag handler together shorten and restore the
 * tooltip delay and adjust the icon gap while dragging. With no contract set, the label shows an
 * empty grey slot and nothing can be dragged.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.Contract;
import app.ui.ContractSource;
import app.ui.UiResources;

import com.syvaren.dictionary.util.GLContract;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

public class DraggableContractLabel extends JLabel implements ContractSource {
	private Contract contract;
	private static final long serialVersionUID = 1L;

	private static ImageIcon dragIcon = UiResources.loadScaledIcon(DraggableContractLabel.class, "images/plus-16x16.png", 9, 9);

	/**
	 * Read from the shared tooltip manager once per label when it is built, so the handlers can
	 * restore it after shortening the delay.
	 */
	final int initialDelay = ToolTipManager.sharedInstance().getInitialDelay();

	public DraggableContractLabel() {
		ToolTipManager.sharedInstance().registerComponent(this);

		// The label is its own contract source, and no drop callback is given.
		setTransferHandler(new ContractDragHandler(this, this, null));
		setOpaque(true);
		setFont(StrategyCreatorPanel.FONT);
		setPreferredSize(new Dimension(165, 17));
		setHorizontalAlignment(SwingConstants.CENTER);

		addMouseListener(new LabelMouseHandler(this));
	}

	public final boolean hasContract() {
		return (contract != null);
	}

	/**
	 * Null clears the slot to a grey, line-bordered empty look with no text or tooltip, but leaves
	 * the foreground colour as it was. Otherwise the plus icon, both colours, the flag text and
	 * the drag hint all come from the contract.
	 */
	public final void setContract(Contract contract) {
		this.contract = contract;
		if (contract == null) {
			setIcon(null);
			setBorder(BorderFactory.createLineBorder(Color.GRAY));
			setBackground(Color.LIGHT_GRAY);
			setText("");
			setToolTipText(null);
		} else {
			setIcon(dragIcon);
			setBorder(BorderFactory.createEtchedBorder());
			setForeground(contract.getLegColor());
			setBackground(contract.getColor());
			setText(contract.getLegFlag());
			setToolTipText("Drag Me");
		}
	}

	/**
	 * Places the tooltip 26 pixels above the label's top-left corner, so the balloon's pointer
	 * reaches down toward the label.
	 */
	@Override
	public Point getToolTipLocation(final MouseEvent e) {
		return new Point(0, -26);
	}

	@Override
	public JToolTip createToolTip() {
		// A transparent, borderless tooltip lets only the balloon painted by IconToolTipUI show.
		final class CornredJToolTip extends JToolTip {
			private static final long serialVersionUID = 1L;

			CornredJToolTip() {
				setOpaque(false);
				setBorder(BorderFactory.createEmptyBorder());
				setUI(new IconToolTipUI(this));
			}
		}
		return new CornredJToolTip();
	}

	/**
	 * Requires a contract to be set, because it is read without a check; drags start only when
	 * hasContract is true.
	 */
	@Override
	public final GLContract[] getContracts() {
		return new GLContract[] { contract.getGlContract() };
	}
}
