/*
 * Shows BUY, SELL and BUY & SELL radio buttons in one group, so only one is selected at a time. A
 * click is matched by its action command and sent to the target as BS_BUY, BS_SELL or BS_NONE
 * together with the target's current order details. setSide selects a button from code.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class SideSelectorPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Gets every side chosen by a click, along with its own current order details.
	 */
	private final OrderSideSelectionTarget  listener;
	private final JRadioButton buyButton;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	/** Sell button */
	private final JRadioButton sellButton;
	/** BuyAndSell button */
	private final JRadioButton buyAndSellButton;
	
	public SideSelectorPanel(OrderSideSelectionTarget listener)
	{
		super();
		this.listener = listener;
		buyButton = new JRadioButton("BUY");
		buyButton.setMargin(new Insets(1, 5, 1, 5));
		// The action command is what actionPerformed matches, not the button label.
		buyButton.setActionCommand("Buy");
		buyButton.addActionListener(this);
		// Component names come from the BuySell short names, so each button can be found by side.
		buyButton.setName(BuySell.BS_BUY.getShortName());
		// Buttons in one group are mutually exclusive; selecting one clears the others.
		buttonGroup.add(buyButton);
		  
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 1);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(buyButton, gridBagConstraints);		
		
		sellButton = new JRadioButton("SELL");
		sellButton.setMargin(new Insets(1, 4, 1, 4));
		sellButton.setActionCommand("Sell");
		sellButton.addActionListener(this);
		sellButton.setName(BuySell.BS_SELL.getShortName());
		buttonGroup.add(sellButton);
		
	    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 1);
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        add(sellButton, gridBagConstraints1);

        
		// This button stands for BS_NONE, meaning both sides.
		buyAndSellButton = new JRadioButton("BUY & SELL");
		buyAndSellButton.setMargin(new Insets(1, 4, 1, 4));
		buyAndSellButton.setActionCommand("Buy and Sell");
		buyAndSellButton.addActionListener(this);
		buyAndSellButton.setName(BuySell.BS_NONE.getShortName());
		buttonGroup.add(buyAndSellButton);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        add(buyAndSellButton, gridBagConstraints2);
        

        
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt)
	{

		String cmd = evt.getActionCommand();
		// Commands are compared null-safely; an unmatched command does nothing.
		if(Values.equalsNullSafe(cmd,"Buy"))
		{
			// The order details are read from the target on each click and passed back with the
			// side.
			listener.selectSide(BuySell.BS_BUY, listener.getOrderDetails());
		}
		else if(Values.equalsNullSafe(cmd,"Sell"))
		{
			listener.selectSide(BuySell.BS_SELL, listener.getOrderDetails());
		}
		else if(Values.equalsNullSafe(cmd,"Buy and Sell"))
		{
			listener.selectSide(BuySell.BS_NONE, listener.getOrderDetails());
		}

	}

	/**
	 * setSelected does not fire an ActionEvent, so setting the side from code does not call the
	 * target back.
	 */
	public final void setSide(BuySell side)
	{
		// A null side throws NullPointerException from the switch.
		switch(side)
		{

		case BS_BUY:
			buyButton.setSelected(true);
			break;
		case BS_SELL:
			sellButton.setSelected(true);
			break;
		case BS_NONE:
			buyAndSellButton.setSelected(true);
			break;
		}

	}

}
