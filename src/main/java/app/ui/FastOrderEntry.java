/*
 * Builds a small window in which a trader checks and adjusts one order for one instrument, which
 * may be a multi-leg strategy, before it is validated and sent through the application's gateway.
 * open() resolves the instrument and its legs, stores side, price, legs and trade type in fields,
 * and fills the info text. The order builder that orderBuilder() picks from the trade type reads
 * those fields. submitOrder() stores the validated order, and sendOrder() then confirms and sends
 * it, so submitOrder must return true first. A shared FastOrderEntryListener routes clicks and
 * keys back into these methods.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.routing.RoutingType;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.DigitDocument;
import com.obvevex.ostp.frontend.viewers.Settings.ConfirmationSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class FastOrderEntry extends GatorWindow implements ContractSourceHolder {
    private static final long serialVersionUID = 7147363089516779965L;
    protected JTextField volumeField;
    private JLabel sideLabel;
    private JTextArea infoArea;
    JButton yesButton;
    JButton noButton;
    JButton buySellButton;
    RepeatButton volumeUpButton;
    RepeatButton volumeDownButton;
    private JPanel contentPanel;
    private DestinationPanel statusBar;
    protected BuySell buySell;
    protected Double price;
    protected Contract[] legs;
    private TradeType tradeType;
    /**
     * Time of the first Enter press in the volume field while a cancel timeout is configured; 0
     * means no press is pending. Only the listener reads and writes it.
     */
    long lastCommitMillis = 0;
    protected ClearingExchange callback = null;
    final ConfirmationSettings confirmSettings;
    private final UserSettings userSettings;
    /**
     * Last order built by submitOrder; sendOrder sends exactly this object, so it is only current
     * after submitOrder has run for the present input.
     */
    private OrderInfo order;
    protected Contract instrument;
    
    public FastOrderEntry(String title) {
        super("Fast Order Entry: " + title);
        TraderApp.getInstance();
        setSize(320, 200);
        setBackground(Color.lightGray);
       
	    // One listener instance handles action and key events for every control and tells them
	    // apart by event source or action command.
	    FastOrderEntryListener entryListener = new FastOrderEntryListener(this);
	    
	    this.contentPanel = new JPanel();
		this.contentPanel.setLayout(new BorderLayout());
	    JPanel topPanel = new JPanel();
	    topPanel.setOpaque(false);
	    // Null layout: each child below is placed with explicit setSize/setLocation, so positions
	    // must stay inside the 320x65 preferred size.
	    topPanel.setLayout(null);
	    topPanel.setPreferredSize(new Dimension(320,65));
		
		this.sideLabel = new JLabel();
		this.sideLabel.setFont(Fonts.dialogBold14);
		this.sideLabel.setSize(40, 20);
		this.sideLabel.setLocation(25, 35);
		this.sideLabel.setForeground(Color.white);
		topPanel.add(this.sideLabel);
	
		this.statusBar = new DestinationPanel(null);
		this.statusBar.setSize(305, 20);
		this.statusBar.setLocation(5, 5);
		
		topPanel.add(this.statusBar);
		
        //Volume Field
		this.volumeField = new JTextField(new DigitDocument(8),"0",8);
		this.volumeField.setSize(new Dimension(80, 20));
		this.volumeField.setLocation(70, 35);
	 	
		this.volumeField.addKeyListener(entryListener);
		this.volumeField.addActionListener(entryListener);
		topPanel.add(this.volumeField);
		
		this.volumeUpButton = new RepeatButton();
        this.volumeUpButton.setIcon(UiResources.loadIcon(this.volumeUpButton.getClass(), "images/ScrollUpArrow.gif"));
        this.volumeUpButton.setPressedIcon(UiResources.loadIcon(this.volumeUpButton.getClass(), "images/ScrollUpArrowActive.gif"));
        this.volumeUpButton.setMargin(UiResources.noInsets);
        this.volumeUpButton.setSize(15, 20);
        this.volumeUpButton.setLocation(150,30);
        this.volumeUpButton.setFocusPainted(false);
        // The command is set, but the listener identifies these buttons by comparing the event
        // source.
        this.volumeUpButton.setActionCommand("VOLUME_UP");
        this.volumeUpButton.addActionListener(entryListener);
        topPanel.add(this.volumeUpButton);		
		
        this.volumeDownButton = new RepeatButton();
        this.volumeDownButton.setIcon(UiResources.loadIcon(this.volumeDownButton.getClass(), "images/ScrollDownArrow.gif"));
        this.volumeDownButton.setPressedIcon(UiResources.loadIcon(this.volumeDownButton.getClass(), "images/ScrollDownArrowActive.gif"));
        this.volumeDownButton.setMargin(UiResources.noInsets);
        this.volumeDownButton.setSize(15, 20);
        this.volumeDownButton.setLocation(150,45);
        this.volumeDownButton.setFocusPainted(false);
        this.volumeDownButton.setActionCommand("VOLUME_DOWN");
        this.volumeDownButton.addActionListener(entryListener);
        topPanel.add(this.volumeDownButton);
        
        //Buy Sell Field
		this.buySellButton = new JButton("Buy/Sell");
		this.buySellButton.addActionListener(entryListener);
		this.buySellButton.setSize(90, 25);
		this.buySellButton.setLocation(205, 35);
		topPanel.add(this.buySellButton);
		
		// Alt+B and Alt+S fire from anywhere in the window with commands BUY and SELL; the
		// listener sets that side directly, whereas a click on the button toggles it.
		this.buySellButton.registerKeyboardAction(entryListener, "BUY", KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.buySellButton.registerKeyboardAction(entryListener, "SELL", KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		this.contentPanel.add(topPanel, BorderLayout.NORTH);
		
		//center
		this.infoArea = new JTextArea();
		this.infoArea.setRequestFocusEnabled(false);
		this.infoArea.setLineWrap(true);
		this.infoArea.setWrapStyleWord(true);
		this.infoArea.setOpaque(false);
		this.infoArea.setForeground(Color.white);
		this.infoArea.setFont(Fonts.dialogBold14);
		this.infoArea.setEditable(false);
		this.infoArea.setPreferredSize(new Dimension(100, 80));
		this.infoArea.setBorder(UiResources.wideBorder);
		this.contentPanel.add(this.infoArea, BorderLayout.CENTER);
		
		//bottom
		this.yesButton = new JButton("Yes");
		this.yesButton.setActionCommand("YES");
		this.noButton = new JButton("No");
		this.noButton.setActionCommand("NO");
		this.yesButton.addActionListener(entryListener);
		// Alt+Y and Alt+N act like Yes and No; the listener accepts either the source button or
		// the YES/NO command.
		this.yesButton.registerKeyboardAction(entryListener, "YES", 
				KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.ALT_MASK),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.noButton.addActionListener(entryListener);
		this.noButton.registerKeyboardAction(entryListener, "NO", 
				KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.ALT_MASK),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.yesButton.setSize(60, 25);
		this.noButton.setSize(60, 25);
		
		this.yesButton.setLocation(90, 5);
		this.noButton.setLocation(155, 5);
		
		JPanel center = new JPanel();
		center.setOpaque(false);
		center.setLayout(null);
		center.setPreferredSize(new Dimension(320,40));
		center.add(this.yesButton);
		center.add(this.noButton);
		this.contentPanel.add(center, BorderLayout.SOUTH);
	
		// Tab order follows this array, not the pixel positions of the null layouts.
		this.setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(
	             new Component[]{ this.volumeField,
	                              this.volumeUpButton,
	                              this.volumeDownButton,
	                              this.yesButton,
	                              this.noButton,
	                              this.buySellButton,
	                              this.statusBar }));
		this.getContentPane().add(this.contentPanel);
		
		// Read once here; the listener consults these settings on each Enter to decide whether
		// Enter in the volume field commits and how long its double-press window is.
		confirmSettings = ((ConfirmationSettings) TraderApp.getViewerSettings().getWorkSpace("CONFIRMATIONS_"));
        userSettings = UserSettings.getInstance();
        // Binds the contract-details shortcut to the volume field with this window as contract
        // source, which getContractSource supplies.
        TraderApp.getInstance().getFrameFactory().bindShortcuts(
    			volumeField, new KeyboardAction[] { new ContractDetailsAction(this, null) });
    }	
	
	/**
     *  This is the main "open" sequence for the dialog box.
     */
    public final void open(
            final TradeType spreadType,
            final GLContract gltSecurity,
            final BuySell buySell,
            final Double price,
            final int volume,
            final ClearingExchange callback) {
        
        // Price is required because it is formatted into the info text and read later when the
        // order is built.
        AppUtils.requireNonNull(price);
        
        this.callback = callback;
        this.instrument=StaticDataProviderHolder.getInstance().getContract(gltSecurity);
        // The looked-up contract is checked before any other field except callback is stored.
        AppUtils.requireNonNull(instrument);
        //we need the legs contained in the instrument.
        final Contract[] legs;
        // A strategy supplies its leg contracts through isAbsoluteLimitSet(); any other instrument
        // becomes a one-element leg array.
        if (this.instrument instanceof ContractStrategy) {
			ContractStrategy contractStrategyViewModel = (ContractStrategy) this.instrument;
			legs = contractStrategyViewModel.isAbsoluteLimitSet();
		} else {
			legs = new Contract[] { this.instrument };
		}  
        
        //store these for later use
        this.setSide(buySell);
        this.price=price; 
        this.legs=legs;
        this.tradeType=spreadType;

        // Set message text
        String text = "";
        // Joins each leg's ISIN, minus its maturity character, with " / ", then appends the first
        // leg's code label, asset type and, only when its leg value is positive, its detail label,
        // then " @ " and the formatted price. For legs X and Y this gives "X / Y <code> <type>
        // <detail> @ <price>"; legs[0] is read, so at least one leg is needed.
        for(int i=0; i<legs.length; i++) {
            text += ContractUtil.removeChar(legs[i].getIsin(), legs[i].getMaturityChar());
            if (i+1 < legs.length) text += " / ";
        }
        text+=" " +legs[0].getCodeLabel()+" "+ContractUtil.charToAssetType(legs[0].getMaturityChar())+" "+(legs[0].getLegValue()>0?legs[0].getDetailLabel():"");
        text += " @ " +Config.getPriceConverter().formatDouble(instrument, price);
        
        this.infoArea.setText(text);
        
        // The destination panel is always set to exchange routing for this window.
        this.statusBar.setRouting(RoutingType.EXCHANGE, instrument);
        
        // A positive preset volume skips showing the window: the volume is written into the field,
        // and when a side is set and validation passes, the confirm-and-send path runs at once.
        // With volume 0 or less the window opens with the volume text selected for typing; the
        // positive branch never calls setVisible.
        if(volume > 0) {
            this.setVolumeAndSubmit(volume);
            // check if entry failed due to incomplete fields or has been completed.
    		// If the latter then we should send the order immediately.
            if (buySell != BuySell.BS_NONE && submitOrder(volume)) {
    			sendOrder();
    		}
        } else {
        	
			this.setVisible(true);
			// Set focus into volume
			this.volumeField.requestFocus();
	        // Select the volume text
			this.volumeField.selectAll();
        }
    }
    /**
     * Stores the side and paints the content panel in the user's buy or sell colour; every side
     * other than BS_BUY, including BS_NONE, is shown as Sell.
     */
    void setSide(final BuySell side) {
    	this.buySell = side;
    	final Color color;
    	if (side == BuySell.BS_BUY) {
    		color = userSettings.getKOEBuyColour();
    		this.sideLabel.setText("Buy");
    	} else {
    		color = userSettings.getKOESellColour();
    		this.sideLabel.setText("Sell");
    	}
    	contentPanel.setBackground(color);
    }
    /**
     * Builds the order for the given volume with the builder matching the trade type, then runs it
     * through a validator's sendOrders; true means validation passed and sendOrder may follow.
     * Every failure beeps and shows an error, and only FormatException also returns focus and
     * selection to the volume field.
     */
    protected final boolean submitOrder(final int volume) {
    	final OrderInfoSupplier orderBuilder = orderBuilder();
		if (orderBuilder == null) {
			TraderApp.showErrorWithComponent(this,"Fast Order Entry", "<html><b>Strategy Type Not Supported!</b></html>");
    		return false;
    	}
		// Assigned before validation, so order holds the new order even when validation then
		// throws.
		order = orderBuilder.buildOrder(volume) ;
    	OrderService validator = OrderValidatorFactory.newValidator(FastOrderEntry.this);
    	try {
    		validator.sendOrders(new OrderInfo[]{ order });
    		return true;
    	} catch (FormatException e) {
    		Toolkit.getDefaultToolkit().beep();
    		TraderApp.showErrorWithComponent(this,"Fast Order Entry", e.getMessage());
    		volumeField.selectAll();
        	volumeField.requestFocus();
    		return false;
    	} catch (AppException e) {
    		Toolkit.getDefaultToolkit().beep();
    		TraderApp.showErrorWithComponent(this,"Fast Order Entry", e.getMessage());
    		return false;
    	} catch (Exception e) {
    		Toolkit.getDefaultToolkit().beep();
    		logger.error(e.getMessage(),e);
    		TraderApp.showErrorWithComponent(this,"Fast Order Entry", e.getMessage());
    		return false;
    	}
    }
	/**
	 * TT_NONE gets the single-order builder, the four spread types share the limit-order builder,
	 * and any other type yields null, which submitOrder reports as unsupported.
	 */
	private OrderInfoSupplier orderBuilder() {
		OrderInfoSupplier orderBuilder;
		switch (tradeType) {
		case TT_NONE:
			orderBuilder = new SingleOrderStrategy(FastOrderEntry.this);
			break;
		case TT_CALENDAR:
		case TT_REDUCED_TICK_SPREAD:
		case TT_FUTURE_BUTTERFLY:
		case TT_CONDOR:
			// always uses limit order-builder...
			orderBuilder = new LimitOrderBuilder(FastOrderEntry.this);
			break;
		default:
			orderBuilder = null;
		}
		return orderBuilder;
	}
    /**
     * Resets the field to the zero text, asks for confirmation of the order stored by submitOrder,
     * and sends it through the gateway only if confirmed. The window closes whether the user
     * confirmed, declined, or the send threw.
     */
    final void sendOrder() {
    	// Clear out the whole text box.
    	setVolumeAndSubmit(0);
    	final boolean confirmed = OrderConfirmDialog.showConfirm(FastOrderEntry.this, order, OrderAction.SEND);
    	if (confirmed) {
    		try {
    			TraderApp.getInstance().getGateway().sendOrder(order);
    		} catch( Exception e ) {
    			TraderApp.showErrorWithComponent(this,"Fast Order Entry", e.getMessage());
    		}
    	}
    	close();
    }
    /**
     * Resends an existing order by working on the result of copy(): it clears ids, trader,
     * originator, change time and each leg's reference and fill so the order goes out as new, then
     * validates, asks for confirmation and sends.
     */
    public final boolean repeatOrder(final OrderNode orderNode) {
		orderNode.getContractSource().getTreeNode().refreshCells();
		final OrderInfo[] orderInfos = new OrderInfo[] { orderNode.getOrderInfo().copy() };
		orderInfos[0].setGlobalSLEOrderId("");
		orderInfos[0].setChangeTrader("");
		orderInfos[0].setOriginator("");
		orderInfos[0].setLastChangeDateTime(null);
		for (final LegInfo leg : orderInfos[0].getLegInfo()) {
			leg.setObmsReference("");
			leg.setFilled(0);
		}
		// Local orders get localInformation 1 and an explanatory foreign reference; all others get
		// status OS_SENT before validation.
		if(orderInfos[0].isLocal()){
			orderInfos[0].localInformation=1;
			orderInfos[0].setForeignReference("Not sent to Exchange");
		}else{
			orderInfos[0].setStatus(OrderStatus.OS_SENT);
		}
		// Only orders with more than one leg have every leg limit price set to 0; a single leg
		// keeps its price.
		if (Values.isNotEmpty(orderInfos[0].legInfo) && orderInfos[0].legInfo.length > 1) {
            for (final LegInfo legInfo : orderInfos[0].legInfo) {
                legInfo.limitPrice = 0;
            }
        }
    	
		orderNode.getContractSource().getTreeNode().refreshCells();
    	final OrderService validator = OrderValidatorFactory.newValidator(FastOrderEntry.this);
		// Validation runs before the confirmation dialog, and the gateway is called only after
		// confirmation; an exception from any of the three is logged and shown in a message box.
		try {
			validator.sendOrders(orderInfos);
			if(OrderConfirmDialog.showConfirm(FastOrderEntry.this, orderInfos[ 0 ], OrderAction.REPEAT)) {
				TraderApp.getInstance().getGateway().sendOrder(orderInfos[0]);
			}
		} catch (Exception e) {
			logger.error("error on repeat order: " + e.getMessage());
			JOptionPane.showMessageDialog(this, e.getMessage(), "Repeat Orders", JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
    //
    // close
    //
    // Close and exit this dialog box.
    //
    public final void close() {
        // An exception from setClosed is only logged, so callers such as sendOrder finish
        // normally.
        try {
        	this.setClosed(true);
        } catch (final Exception e) {
            logger.error("Caught exception closing FastOrderEntry: "+e.getLocalizedMessage(), e);
        }
    }
    private void setVolumeText(final int volume) {
    	final String volumeText = ContractUtil.toText(volume );
    	this.volumeField.setText(volumeText);
    }
    /**
     * Only replaces the field text; nothing is built or validated here.
     */
    private void setVolumeAndSubmit(final int volume) {
    	final SecurityType securityType=SecurityType.NONE;
    	setVolumeText( volume);
    }
    /**
     * Adds a signed step to the field's volume and clamps the result at 0: field "5" with "-1"
     * gives 4, and "0" with "-1" stays 0. An unparsable step counts as 0. An unparsable field
     * counts as 0 only for NumberFormatException, and any other exception from that parse
     * propagates.
     */
    protected final void adjustVolume(final String deltaVolume) {
    			int delta = 0;
    			try {
    		    delta = ContractUtil.parseScaledNumber( deltaVolume );
    		} catch( Exception e ) {
    			// pretend 0
    		}
    		int volume = 0;
    		String volumeStr=volumeField.getText();
    		try {
    		    volume = ContractUtil.parseScaledNumber( volumeStr );
    		} catch( NumberFormatException e ) {
    			// no volume, assume 0
    		}
    		volume += delta;
    		if(volume < 0) volume = 0;
    		setVolumeAndSubmit(volume );
    }
    public final Contract getInstrument() {
		return instrument;
	}
    @Override
    public final Contract getContractSource() {
		return this.instrument;
	}
    public final DestinationPanel getStatusBar(){
    	return statusBar;
    }
}
