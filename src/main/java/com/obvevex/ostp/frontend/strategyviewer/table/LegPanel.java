/*
 * A table cell panel that shows one leg value label next to add and remove buttons, and acts as a
 * ContractAction that receives a chosen contract. Clicking add highlights the panel and registers
 * it with SelectionTracker. handleContract then stores the contract, shows its leg flag, stops any
 * active LegCellEditor and releases the selection. Remove sends null down the same path to clear
 * the leg. The highlight state is kept only as the label's background color, and the pressed state
 * darkens the default colors saved at construction.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import app.ui.AppUtils;
import app.ui.ContractAction;
import app.ui.Contract;
import app.ui.ExtendedStrategyLeg;
import app.ui.UiResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class LegPanel extends JPanel implements ContractAction {

	private static final long serialVersionUID = 1L;
	/**
	 * Package-visible so the button listeners can attach to these buttons and mark them.
	 */
	final JButton addButton = new JButton();
	final JButton removeButton = new JButton();
	private final JLabel valueLabel = new JLabel() ;
	/**
	 * Captured at construction, before any highlight or press coloring, so setPressed always
	 * shades from the original colors.
	 */
	private final Color defaultAddBackground = addButton.getBackground();
	private final Color defaultLabelBackground = valueLabel.getBackground();
	private final Color defaultBackground = getBackground();
	private Contract leg;
	final private ExtendedStrategyLeg strategy;
	/**
	 * Set by LegCellEditor when editing of this panel starts; it is null until then and is never
	 * cleared afterwards.
	 */
	LegCellEditor cellEditor;
	
	
	public LegPanel( final ExtendedStrategyLeg strategy) {
		AppUtils.requireNonNull(strategy);
		this.strategy = strategy;
		// The initial leg comes from the strategy's underlying and may be null, which shows an
		// empty label.
		this.leg  = strategy.getUnderlying();
		setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		setLayout(new BorderLayout(0, 0));

		//configure
		addButton.setIcon(	 UiResources.loadSmallIcon(LegPanel.class, "images/plus-16x16.png"		 	));
		addButton.setBorder(BorderFactory.createEmptyBorder());
		
		removeButton.setIcon(UiResources.loadSmallIcon(LegPanel.class, "images/remove_16x16.png"		 	));
		removeButton.setBorder(BorderFactory.createEmptyBorder());

		final JPanel buttonPanel;

		(buttonPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 0, 0)   )).add(addButton);
		buttonPanel.add(removeButton);		
		add(buttonPanel, BorderLayout.EAST);

		add(valueLabel, BorderLayout.CENTER);
	
		setOpaque(true);
		valueLabel.setOpaque(true);
		addButton.setOpaque(true);
		removeButton.setOpaque(true);
		// Starts as false, so AddButtonFocusListener's Boolean.FALSE check passes until the remove
		// button is pressed.
		removeButton.putClientProperty("isClickingX", false);
		
		addButton.addMouseListener(	new AddButtonMouseListener(this));
		removeButton.addMouseListener( 	new RemoveButtonMouseListener(this));
		
		setHighlighted(false);
		
		
	}

		/**
		 * While highlighted, the label shows a prompt; otherwise it shows the leg flag, or an
		 * empty string when no leg is set. When not highlighted, the add button and the panel also
		 * take the label's default color.
		 */
		public final void setHighlighted( final boolean highlighted   )
	{
		( highlighted ?	valueLabel: valueLabel  ).setText(highlighted?" Select ...":leg==null?"":leg.getLegFlag());
		valueLabel.setBackground( highlighted?Color.yellow:defaultLabelBackground);
		addButton.setBackground(highlighted?Color.YELLOW:defaultLabelBackground );
		setBackground(highlighted?Color.YELLOW:defaultLabelBackground );		
	}
	
	public final boolean isHighlighted(	)
	{
		// Because the highlight is read back from the label background, setPressed, which recolors
		// the label, also clears the highlighted state.
		return valueLabel.getBackground().equals(Color.yellow);		
	}

	public final void setPressed(final boolean value) {
		
		addButton.setBackground( value?defaultAddBackground.darker():defaultAddBackground );	
		valueLabel.setBackground(value?defaultLabelBackground.darker():defaultLabelBackground);		
		this.setBackground(value?defaultBackground.darker():defaultBackground)			;
	}

	

	@Override
	public final String getName() {
		// The name is a fixed prefix plus the strategy's stock name, built fresh on each call.
		return new StringBuilder("FX for : ").append(strategy.getStockName()).toString();
	}

	@Override
	public final boolean handleContract(final Contract  contract) {
		valueLabel.setText(contract==null?"":contract.getLegFlag());
		
		leg = contract;
		
	
		// Stopping the editor already releases this panel; the release below covers a panel that
		// has never had an editor.
		if( cellEditor != null)
		{
			cellEditor.stopCellEditing();
		}
		SelectionTracker.getInstance().release(this);
		
		// Returns false whatever contract is passed.
		return false;
	}

	public final Contract getLeg() {
		return leg;
	}

	@Override
	public final boolean handleContracts(final Collection collection) {
		return false;
	}

	public final void setCellEditor(final LegCellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}
	
	
	@Override
	public int hashCode() {
	
		return super.hashCode();
	}
	
	@Override
	public boolean equals(final Object obj) {
		// A LegPanel equals only itself, so removing a ContractAction by equality matches only
		// this panel.
		return this == obj;
	}
	
	
	
}
