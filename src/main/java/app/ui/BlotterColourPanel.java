/*
 * Builds the Row Colours preferences page for an order book table and writes every edit straight
 * into the shared OrderTreeViewerSettings, then repaints the table so the change shows at once.
 * Four radio buttons choose the RowColoringMode through actionPerformed. Each ColourButtonPanel
 * reports foreground and background edits through the ColourChangeListener callbacks, which find
 * the matching settings setter by comparing the reporting panel by identity. Separate
 * ChangeListener classes enable the highlight/lowlight rows and the buy/sell rows only while their
 * mode is selected, and another one switches parent-status colouring. Every control is seeded from
 * the settings in the constructor, so the page shows whatever those settings hold when it is
 * built.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.RowColoringMode;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * One instance is the listener for its own radio buttons and for every colour row, so all edits on
 * this page flow through the three callbacks below.
 */
public final class BlotterColourPanel extends JPanel implements
		ColourChangeListener, ActionListener{
	private static final long serialVersionUID = 1L;
	/**
	 * Package-visible so ParentColourListener can set the parent-colour flag and repaint through
	 * this panel; it holds the caller's settings object itself, so edits act on the settings the
	 * table is drawn with.
	 */
	final OrderTreeViewerSettings settings;
	final OrderBookTable blotter; 
	private JRadioButton noneButton; 
	private JRadioButton alternateButton;
    private JRadioButton buySellButton;
	private JRadioButton statusButton; 
	private JCheckBox parentStatusBox;

 
    /* These are only used for the 'Status' based colouring */ 
	private ColourButtonPanel cancelRow;
	private ColourButtonPanel averageRow;
	private ColourButtonPanel workRow;
	private ColourButtonPanel sentRow;
	private ColourButtonPanel partFilledRow;
	private ColourButtonPanel balanceCancelledRow;
	private ColourButtonPanel rejectRow;
	private ColourButtonPanel filledRow; 
	private ColourButtonPanel pendingRow;
	private ColourButtonPanel inactiveRow;

	/* These are used for buy/sell, and alternate rows */  
    ColourButtonPanel highlightRow; 
    ColourButtonPanel lowlightRow; 
	ColourButtonPanel buyRow; 
	ColourButtonPanel sellRow; 

	private ColourButtonPanel submittingRow;
	private ColourButtonPanel dealingRow;
	private ColourButtonPanel completedRow;
	
	
	/**
	 * Every colour row starts from the settings' current foreground and background pair and
	 * registers this panel as its listener before it is laid out.
	 */
	public BlotterColourPanel(OrderBookTable blotter, OrderTreeViewerSettings settings) {
		this.blotter = blotter;
		this.settings = settings;

		// The left-aligned FlowLayout keeps mainPanel at its preferred size instead of stretching
		// it across the tab.
		setLayout( new FlowLayout(FlowLayout.LEFT, 5, 5));
		final JPanel mainPanel = new JPanel( new GridBagLayout() );
		
		final ButtonGroup group = new ButtonGroup(); 
		noneButton = new JRadioButton( "None"); 
		// actionPerformed recognises the mode buttons only by these command strings, so each must
		// match, ignoring case, the string tested there.
		noneButton.setActionCommand( "BLOTTER_NONE_ROW_COLOURS");
		noneButton.addActionListener( this); 
		// setSelected fires no ActionEvent, so seeding the buttons from the stored mode does not
		// write the mode back; if the stored mode is none of the four, no button starts selected.
		noneButton.setSelected( settings.getColoringMode().equals(RowColoringMode.NONE) ); 

		alternateButton = new JRadioButton("Alternate Row");
		alternateButton.setActionCommand("BLOTTER_ALTERNATE_ROW_COLOURS");
		alternateButton.addActionListener(this);
		alternateButton.setSelected(settings.getColoringMode().equals(RowColoringMode.ALTERNATE));
		
		highlightRow = new ColourButtonPanel( "Highlight", "Sample",
				settings.getBlotterForegroundHighlightColor(), settings.getBlotterBackgroundHighlightColor() );
		highlightRow.addColourListener( this);
		
		lowlightRow = new ColourButtonPanel( "Lowlight", "Sample",
				settings.getBlotterForegroundLowlightColor(), settings.getBlotterBackgroundLowlightColor() );
		lowlightRow.addColourListener( this);

		// This listener is attached after the button was seeded, so it never saw that first
		// selection; that is why the two rows get their starting enabled state by hand just below.
		alternateButton.addChangeListener(new HighlightEnableListener(this) );
		highlightRow.setEnabled( alternateButton.isSelected());
		lowlightRow.setEnabled( alternateButton.isSelected());

		buySellButton  = new JRadioButton("Buy / Sell" ); 
		buySellButton.setActionCommand("BLOTTER_BUY_SELL_COLOURS");
		buySellButton.addActionListener(this);
		buySellButton.setSelected(settings.getColoringMode().equals(RowColoringMode.BUYSELL));
		
		buyRow = new ColourButtonPanel( "Buy", "Sample", 
				settings.getBlotterBuyForegroundColor(), settings.getBlotterBuyBackgroundColor() );
		buyRow.addColourListener( this);
		
		sellRow = new ColourButtonPanel( "Sell", "Sample", 
				settings.getBlotterSellForegroundColor(), settings.getBlotterSellBackgroundColor() );
		sellRow.addColourListener( this);

        // As with Alternate Row, the listener comes after the seeding, so the Buy and Sell rows
        // are enabled by hand to match the starting selection.
        buySellButton.addChangeListener(new BuySellEnableListener(this));
        buyRow.setEnabled( buySellButton.isSelected());
		sellRow.setEnabled( buySellButton.isSelected() ); 
		
		// No enable listener is attached to this button, so the status colour rows stay enabled
		// whichever mode is chosen.
		statusButton  = new JRadioButton("Status" ); 
		statusButton.setActionCommand("BLOTTER_STATUS_ROW_COLOURS");
		statusButton.addActionListener(this);
		statusButton.setSelected(settings.getColoringMode().equals(RowColoringMode.STATUS));
		
		cancelRow = new ColourButtonPanel("Cancel", "Sample",
				settings.getCancelForegroundColor(), settings.getCancelBackgroundColor(),
				"OB_PREF_CANCEL_COLOR_PANEL");
		
		cancelRow.addColourListener( this);
		
		filledRow = new ColourButtonPanel( "Filled", "Sample",
				settings.getFilledForegroundColor(), settings.getFilledBackgroundColor(),
				"OB_PREF_FILLED_COLOR_PANEL");

		filledRow.addColourListener( this);
		
		rejectRow = new ColourButtonPanel( "Reject", "Sample",
				settings.getRejectForegroundColor(), settings.getRejectBackgroundColor() );

		rejectRow.addColourListener( this);
		
		workRow = new ColourButtonPanel("Work (no fill)", "Sample",
				settings.getOpenForegroundColor(), settings.getOpenBackgroundColor(),
				"OB_PREF_WORK_COLOR_PANEL");
		workRow.addColourListener( this);
		
		averageRow = new ColourButtonPanel( "Average", "Sample",
				settings.getAverageForegroundColor(), settings.getAverageBackgroundColor() );
		averageRow.addColourListener( this);
		
		pendingRow = new ColourButtonPanel( "Pending", "Sample",
				settings.getPendingRowForegroundColor(), settings.getPendingRowBackgroundColor() ); 
		pendingRow.addColourListener( this);
		
		inactiveRow = new ColourButtonPanel("Inactive", "Sample",
						settings.getInactiveRowForegroundColor(), settings.getInactiveRowBackgroundColor());
		inactiveRow.addColourListener(this);
		
		
		sentRow = new ColourButtonPanel("Sent", "Sample",
				settings.getSentForegroundColor(), settings.getSentBackgroundColor(),
				"OB_PREF_SENT_COLOR_PANEL");

		sentRow.addColourListener( this);
		balanceCancelledRow = new ColourButtonPanel("Balance-Cxld", "Sample",
                settings.getBalanceCancelledForegroundColor(), settings.getBalanceCancelledBackgroundColor(),
				"OB_PREF_BALANCE_CANCEL_COLOR_PANEL");
		
		balanceCancelledRow.addColourListener( this);
		partFilledRow = new ColourButtonPanel("Part-Filled", "Sample",
				settings.getPartFilledForegroundColor(), settings.getPartFilledBackgroundColor(),
				"OB_PREF_PART_FILLED_COLOR_PANEL");
		
		partFilledRow.addColourListener( this);
		
		parentStatusBox = new JCheckBox( "Parent Status" ); 
		// Here the listener is attached before the box is seeded, so the setSelected call just
		// below already runs ParentColourListener, which writes the same value back into the
		// settings and repaints the table.
		parentStatusBox.addChangeListener( new ParentColourListener(this) ); 
		parentStatusBox.setSelected( settings.isParentColorsEnabled());  

		submittingRow = new ColourButtonPanel( "Submitting", "Sample",
				settings.getSubmittingForegroundColor(), settings.getSubmittingBackgroundColor() );
		submittingRow.addColourListener( this);

		dealingRow = new ColourButtonPanel( "Dealing", "Sample",
				settings.getDealingForegroundColor(), settings.getDealingBackgroundColor() );
		dealingRow.addColourListener( this);

		completedRow = new ColourButtonPanel( "Completed", "Sample",
				settings.getCompletedForegroundColor(), settings.getCompletedBackgroundColor() );
		completedRow.addColourListener( this);

		// The buttons join the group only after they were seeded; ButtonGroup deselects a newly
		// added button when the group already has a selection, so at most one mode shows as
		// selected.
		group.add(noneButton); 
		group.add(alternateButton);
		group.add( statusButton);
		group.add( buySellButton); 

		// Every control sits in column 0 with its own grid row, from 0 to 20, anchored west with
		// 5-pixel top and left insets and no fill, so the order of these rows is the order on
		// screen.
		mainPanel.add( noneButton,  new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( alternateButton,  new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( highlightRow,  new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( lowlightRow,  new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( buySellButton, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( buyRow,   new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( sellRow,   new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 

		mainPanel.add( statusButton,   new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( sentRow   ,  new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( workRow    ,  new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( partFilledRow ,  new GridBagConstraints(0, 10, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( balanceCancelledRow ,  new GridBagConstraints(0, 11, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( filledRow,  new GridBagConstraints(0, 12, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( cancelRow   ,  new GridBagConstraints(0, 13, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( rejectRow   ,  new GridBagConstraints(0, 14, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( pendingRow  ,  new GridBagConstraints(0, 15, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( inactiveRow  ,  new GridBagConstraints(0, 16, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0));
		mainPanel.add( parentStatusBox,  new GridBagConstraints(0, 17, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		
		mainPanel.add( submittingRow, new GridBagConstraints(0, 18, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( dealingRow,    new GridBagConstraints(0, 19, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		mainPanel.add( completedRow,  new GridBagConstraints(0, 20, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0),0, 0)); 
		
		add( mainPanel);
	}
	
	/**
	 * Finds the row that fired by reference equality against the fields and stores the new colour
	 * as that row's background. Each row is a separate object, so the order of the tests does not
	 * matter, and a panel that matches nothing changes no setting but still triggers the repaint.
	 * For example, editing the Part-Filled background calls setPartFilledBackgroundColor with the
	 * event's colour.
	 */
	@Override
	public final void backgroundChanged(ColourChangeEvent evt) {
		final ColourButtonPanel obj = evt.getPanel();
		if( obj == highlightRow) { 
			settings.setBlotterBackgroundHighlightColor(evt.getColour() ); 
		}else if( obj == lowlightRow) { 
			settings.setBlotterBackgroundLowlightColor(evt.getColour() ); 
		} else if( obj == buyRow) {
			settings.setBlotterBuyBackgroundColor( evt.getColour());
		} else if( obj == sellRow) {
			settings.setBlotterSellBackgroundColor(evt.getColour());
		} else if( obj == cancelRow) {
			settings.setCancelBackgroundColor( evt.getColour()); 
		} else if( obj == filledRow) {
			settings.setFilledBackgroundColor( evt.getColour()); 
		} else if( obj == rejectRow) {
			settings.setRejectBackgroundColor( evt.getColour()); 
		} else if( obj == workRow) {
			// The Work (no fill) row is stored under the settings' Open colour pair.
			settings.setOpenBackgroundColor( evt.getColour()); 
		} else if( obj == averageRow) {
			settings.setAverageBackgroundColor( evt.getColour()); 
		} else if( obj == pendingRow) {
			settings.setPendingRowBackgroundColor( evt.getColour()); 
		} else if( obj == inactiveRow) {
			settings.setInactiveRowBackgroundColor( evt.getColour());
		} else if( obj == balanceCancelledRow) { 
			settings.setBalanceCancelledBackgroundColor( evt.getColour()); 
		} else if( obj == sentRow) { 
			settings.setSentBackgroundColor( evt.getColour()); 
		} else if( obj == partFilledRow) { 
			settings.setPartFilledBackgroundColor( evt.getColour()); 
		} else if (obj == submittingRow) {
			settings.setSubmittingBackgroundColor( evt.getColour() ); 
		} else if ( obj == dealingRow ) {
			settings.setDealingBackgroundColor( evt.getColour() ); 
		} else if (obj == completedRow) {
			settings.setCompletedBackgroundColor( evt.getColour() ); 
		} 
		// Runs on every path, including when no row matched, so the table redraws its rows with
		// the colour just stored.
		blotter.repaint();
	}
	
	/**
	 * Mirrors backgroundChanged for foreground colours. Here the Sent, Balance-Cxld and
	 * Part-Filled rows are tested last, which has the same effect because each panel can match
	 * only one branch.
	 */
	@Override
	public final void foregroundChanged(ColourChangeEvent evt) {
		final ColourButtonPanel obj = evt.getPanel();
		if( obj == highlightRow) { 
			settings.setBlotterForegroundHighlightColor(evt.getColour() ); 
		}else if( obj == lowlightRow) { 
			settings.setBlotterForegroundLowlightColor(evt.getColour() ); 
		}else if( obj == buyRow) {
			settings.setBlotterBuyForegroundColor( evt.getColour());
		} else if( obj == sellRow) {
			settings.setBlotterSellForegroundColor(evt.getColour()); 
		} else if( obj == cancelRow) {
			settings.setCancelForegroundColor( evt.getColour()); 
		} else if( obj == filledRow) {
			settings.setFilledForegroundColor( evt.getColour()); 
		} else if( obj == rejectRow) {
			settings.setRejectForegroundColor( evt.getColour()); 
		} else if( obj == workRow) {
			// As with the background, the Work (no fill) row writes the Open foreground setting.
			settings.setOpenForegroundColor( evt.getColour()); 
		} else if( obj == averageRow) {
			settings.setAverageForegroundColor( evt.getColour()); 
		} else if( obj == pendingRow) {
			settings.setPendingRowForegroundColor( evt.getColour()); 
		} else if( obj == inactiveRow) {
			settings.setInactiveRowForegroundColor( evt.getColour());
		} else if (obj == submittingRow) {
			settings.setSubmittingForegroundColor( evt.getColour() ); 
		} else if ( obj == dealingRow ) {
			settings.setDealingForegroundColor( evt.getColour() ); 
		} else if (obj == completedRow) {
			settings.setCompletedForegroundColor( evt.getColour() ); 
		}else if( obj == sentRow) { 
			settings.setSentForegroundColor( evt.getColour()); 
		} else if( obj == balanceCancelledRow) { 
			settings.setBalanceCancelledForegroundColor( evt.getColour()); 
		} else if( obj == partFilledRow) { 
			settings.setPartFilledForegroundColor( evt.getColour());
		}
		// Repaint whether or not a row matched, so the new text colour shows at once.
		blotter.repaint();
	}
	
	/**
	 * Only events from a JRadioButton carrying one of the four known commands, compared ignoring
	 * case, change the mode; any other action event just repaints. For example, a click on Buy /
	 * Sell carries BLOTTER_BUY_SELL_COLOURS and stores RowColoringMode.BUYSELL.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		final Object eventSource = evt.getSource();
        if (eventSource instanceof JRadioButton
                && evt.getActionCommand().equalsIgnoreCase("BLOTTER_NONE_ROW_COLOURS")) {
            settings.setColoringMode(RowColoringMode.NONE);
        } else if (eventSource instanceof JRadioButton
                && evt.getActionCommand().equalsIgnoreCase("BLOTTER_ALTERNATE_ROW_COLOURS")) {
            settings.setColoringMode(RowColoringMode.ALTERNATE);
        } else if (eventSource instanceof JRadioButton
                && evt.getActionCommand().equalsIgnoreCase("BLOTTER_BUY_SELL_COLOURS")) {
            settings.setColoringMode(RowColoringMode.BUYSELL);
        } else if (eventSource instanceof JRadioButton
                && evt.getActionCommand().equalsIgnoreCase("BLOTTER_STATUS_ROW_COLOURS")) {
            settings.setColoringMode(RowColoringMode.STATUS);
        }
		// show the visual changes
		blotter.repaint();
	}
}
