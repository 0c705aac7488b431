/*
 * Swing panel that edits the per-leg settings of a strategy order: it keeps one LegState per leg
 * of the loaded ContractStrategy in the legs list and shows whichever leg is selected in one
 * shared set of controls. loadOrder must run first, because it sets orderModel, builds the list
 * and selects leg 0. loadOrderInfo and loadLegInfo then overwrite legs from a server OrderInfo,
 * matched by index, and bulk updates such as applyMultiplier, setLegBuySell and applyRequest
 * change every leg before redrawing the selected one. The send-as choices offered depend on each
 * leg's exchange through modalitiesFor, and updateMissedLegControls ties the wait-seconds and
 * ticks boxes to the missed-leg choice.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.LegWorkingFlag;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.StrategyType;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.MissedLeg;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.SendLegAsType;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.NumberFormatter;

/**
 * The controls are shared by all legs while per-leg values live in the LegState objects; showLeg
 * copies the selected leg's values into the controls.
 */
public final class LegsPanel extends JPanel {

	private static final long serialVersionUID = -6077013944374362193L;
	private final JPanel legsPanel;
	private final JLabel cxlWlLabel;
	/**
	 * Package-private, like the other shared combos, so that code handed this panel, such as the
	 * static updateMissedLegControls, can reach it.
	 */
	final JComboBox missedLegCombo;
	final JSpinner proximitySpinner;
	final JCheckBox workingLegCheckBox;
	private final JPanel accountPanel;
	/**
	 * Besides the ClearingService calls, the constructor casts this object to JPanel to place it
	 * in the layout, so any implementation passed in must also be a JPanel.
	 */
	final ClearingService accountSelector;
	final JSpinner maxUnbalQtySpinner;
	/**
	 * Its model allows depths from 1 upward with no upper bound.
	 */
	JSpinner depthSpinner;
	final JComboBox secondsCombo;
	final JComboBox ticksCombo;
	private JLabel statusLabel;
	private OrderTicketPanel context;
	/**
	 * Raw list of LegState; the element at index i is leg number i+1, in the order of the contract
	 * array read in loadOrder, and loadOrderInfo and loadLegInfo match LegInfo entries to it by
	 * the same index.
	 */
	private List legs;
	final JComboBox sendLegCombo;
	private JComboBox reqQtyCombo;
	private final JLabel reqQtyLabel;
	private JTextField remarkField;
	private final JLabel accountLabel;
	private final JPanel workingLegPanel;
	private JPanel proximityPanel;
	private final JPanel legSettingsPanel;
	private final JPanel cxlWlPanel;
	/**
	 * Null until loadOrder runs; applyMultiplier, setLegBuySell, refreshLegSelection and
	 * enableWorkingLegsCheckboxes all dereference it.
	 */
	private ContractStrategy orderModel;
	final JComboBox cxlWlThresholdCombo;
	
	// leg currently shown in the panel
	LegState selectedLeg;

	/**
	 * Builds three stacked rows in the outer grid: status label plus working-leg controls, the
	 * per-leg settings row, and the account row. Each control gets its listener or verifier here,
	 * each of which receives this panel; no leg exists until loadOrder is called.
	 */
	public LegsPanel(OrderTicketPanel context, ClearingService accountSelector) {
		legs = new ArrayList();
		this.context = context;

		JPanel panel = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 371, 0 };
		gridBagLayout.rowHeights = new int[] { 61, 36, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gridBagLayout);
		
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
				5, 0), 0, 0);
		panel.add(panel_1,gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[] { 307, 0, 0 };
		gbl_panel_1.rowHeights = new int[] { 0, 0, 0};
		gbl_panel_1.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gbl_panel_1.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		panel_1.setLayout(gbl_panel_1);
		
		statusLabel = new JLabel("");
		statusLabel.setFont(Fonts.tahomaBold13);
		statusLabel.setForeground(Color.BLUE);
		// Spans two grid rows in column 0; showLeg sets its text and colour from the selected leg.
		panel_1.add(statusLabel, new GridBagConstraints(0, 0, 1, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		workingLegPanel = new JPanel();
		panel_1.add(workingLegPanel, new GridBagConstraints(0, 2, 1, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{78, 57, 65, 70};
		gbl_panel_2.rowHeights = new int[]{0, 0};
		gbl_panel_2.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		workingLegPanel.setLayout(gbl_panel_2);
		
		workingLegCheckBox = new JCheckBox("Working Leg");
		workingLegCheckBox.setName("COMBO_WORKING_LEG_CHECKBOX");
		
		// A ChangeListener on a check box is notified on every button-model change, including
		// calls to setSelected and setEnabled from showLeg and enableWorkingLegsCheckboxes, not
		// only on user clicks.
		workingLegCheckBox.addChangeListener(new WorkingLegListener(this));
		workingLegPanel.add(workingLegCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		
		proximityPanel = new JPanel();
		workingLegPanel.add(proximityPanel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		GridBagLayout gbl_panel_7 = new GridBagLayout();
		gbl_panel_7.columnWidths = new int[]{50};
		gbl_panel_7.rowHeights = new int[]{14, 20};
		gbl_panel_7.columnWeights = new double[]{0.0, 1.0};
		gbl_panel_7.rowWeights = new double[]{0.0, 1.0};
		proximityPanel.setLayout(gbl_panel_7);
				
		JLabel lblProximity = new JLabel("Proximity");
		proximityPanel.add(lblProximity, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
				
		proximitySpinner = new JSpinner();
		proximityPanel.add(proximitySpinner, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		proximitySpinner.addChangeListener(new ProximityListener(this));
		
		legsPanel = new JPanel();
		panel.add(legsPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		GridBagLayout gbl_Panel_3 = new GridBagLayout();
		gbl_Panel_3.columnWidths = new int[] { 311 };
		gbl_Panel_3.rowHeights = new int[] { 14, 0, 0 };
		gbl_Panel_3.columnWeights = new double[] { 1.0 };
		gbl_Panel_3.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		legsPanel.setLayout(gbl_Panel_3);
		
		legSettingsPanel = new JPanel();
		legsPanel.add(legSettingsPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		gbl_panel_5.columnWidths = new int[]{90, 60, 60, 40, 40};
		gbl_panel_5.rowHeights = new int[]{15, 0, 0};
		gbl_panel_5.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_5.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		legSettingsPanel.setLayout(gbl_panel_5);
		
		JLabel label = new JLabel("Send Leg as");
		legSettingsPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		
		JLabel missedLegLabel = new JLabel("Missed Leg:");
		legSettingsPanel.add(missedLegLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		
		JLabel waitLabel = new JLabel("Wait(sec)");
		legSettingsPanel.add(waitLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		
		JLabel ticksLabel = new JLabel("ticks");
		legSettingsPanel.add(ticksLabel, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		
		sendLegCombo = new JComboBox();
		sendLegCombo.setName("COMBO_LEG_TYPE_COMBOBOX");
		legSettingsPanel.add(sendLegCombo, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		// Starts with every SendLegAsType; selectLeg and loadOrder later replace the model with
		// the list allowed for one leg's exchange.
		sendLegCombo.setModel(new DefaultComboBoxModel<com.obvevex.ostp.clientserver.order.SendLegAsType>(com.obvevex.ostp.clientserver.order.SendLegAsType.values()));
		sendLegCombo.setSelectedIndex(0);
		sendLegCombo.addActionListener(new LegTypeListener(this));
		
		missedLegCombo = new JComboBox();
		missedLegCombo.setName("COMBO_MISSED_LEG_COMBOBOX");
		legSettingsPanel.add(missedLegCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		// This model is never replaced, so its indexes equal MissedLeg ordinals, which
		// updateMissedLegControls relies on when it compares getSelectedIndex with ordinal().
		missedLegCombo.setModel(new DefaultComboBoxModel<com.obvevex.ostp.clientserver.order.MissedLeg>(com.obvevex.ostp.clientserver.order.MissedLeg.values()));
		missedLegCombo.setSelectedIndex(0);
		missedLegCombo.addActionListener(new MissedLegListener(this));
		
		secondsCombo = new JComboBox();
		secondsCombo.setName("COMB_SEC_COMBBOX");
		legSettingsPanel.add(secondsCombo, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        // Offers 0 to 10 seconds; item 0 (zero seconds) is the default taken by loadOrder,
        // loadOrderInfo and refreshLegSelection and the value restored when the box is disabled.
        secondsCombo.setModel(new DefaultComboBoxModel<Integer>(new Integer[]{Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)}));
        secondsCombo.setSelectedIndex(0);
        LimitedDocument limitedDocument = new LimitedDocument("0123456789");
        // The editor field gets its document and input verifier before the combo is made editable;
        // the verifier is consulted when the field is about to give up focus.
        JTextField textField = ((JTextField)secondsCombo.getEditor().getEditorComponent());
        textField.setDocument(limitedDocument);
        textField.setInputVerifier(new SecondsVerifier(this, textField));
        secondsCombo.setMaximumSize(secondsCombo.getPreferredSize());
        secondsCombo.setEditable(true);
        
        ticksCombo = new JComboBox();
        ticksCombo.setName("COMBO_TICKS_COMBOBOX");
		legSettingsPanel.add(ticksCombo, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Offers 1 to 10 ticks; item 0 (one tick) is the default and the reset value, so zero
        // ticks is never a default.
        ticksCombo.setModel(new DefaultComboBoxModel<Integer>(new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)}));
        ticksCombo.setSelectedIndex(0);
        LimitedDocument limitedDocument2 = new LimitedDocument("0123456789");
        JTextField textField2 = ((JTextField)ticksCombo.getEditor().getEditorComponent());
        textField2.setDocument(limitedDocument2);
        textField2.setInputVerifier(new TicksVerifier(this, textField2));
        ticksCombo.setMaximumSize(ticksCombo.getPreferredSize());
        ticksCombo.setEditable(true);
        
        maxUnbalQtySpinner = new JSpinner();
        legSettingsPanel.add(maxUnbalQtySpinner, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 0, 0), 0, 0));
        // Until selectLeg or applyMultiplier installs a bounded model, this spinner has the
        // default JSpinner model holding Integer 0, which lets loadOrder cast getValue to Integer.
        maxUnbalQtySpinner.addChangeListener(new MaxUnbQtyListener(this));
        
        JLabel lblMaxunbqty = new JLabel("MaxUnbQty");
        legSettingsPanel.add(lblMaxunbqty, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 7, 0, 0), 0, 0));
        
        JPanel fromTickPanel = new JPanel();
        workingLegPanel.add(fromTickPanel, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        GridBagLayout gbl_fromTickPanel = new GridBagLayout();
        gbl_fromTickPanel.columnWidths = new int[]{50, 27, 0};
        gbl_fromTickPanel.rowHeights = new int[]{15, 0};
        gbl_fromTickPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        gbl_fromTickPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        fromTickPanel.setLayout(gbl_fromTickPanel);
        
        JLabel fromTickLabel = new JLabel("Computed depth");
        fromTickPanel.add(fromTickLabel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		depthSpinner = new JSpinner();
        // Starts at 1 with minimum 1, no maximum and step 1.
        depthSpinner.setModel(new SpinnerNumberModel(new Integer(1), new Integer(1), null, new Integer(1)));
        JFormattedTextField textField3 = ((javax.swing.JSpinner.NumberEditor)depthSpinner.getEditor()).getTextField();
        ((NumberFormatter)textField3.getFormatter()).setAllowsInvalid(false);
		fromTickPanel.add(depthSpinner, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		// Freezes the preferred size at its current value so wider numbers do not make the layout
		// recompute the spinner's width.
		depthSpinner.setPreferredSize(depthSpinner.getPreferredSize());		
		depthSpinner.addChangeListener(new DepthListener(this));		
		
		JLabel levelsLabel = new JLabel("levels");
		fromTickPanel.add(levelsLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		accountPanel = new JPanel();
		panel.add(accountPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		GridBagLayout gbl_Panel_4 = new GridBagLayout();
		gbl_Panel_4.columnWidths = new int[] { 210, 0 };
		gbl_Panel_4.rowHeights = new int[] { 0, 0 };
		gbl_Panel_4.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gbl_Panel_4.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		accountPanel.setLayout(gbl_Panel_4);
		
		// Placed in column 5 of the settings row, right of MaxUnbQty in column 4.
		reqQtyLabel = new JLabel("Req.Qty");
		legSettingsPanel.add(reqQtyLabel, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 7, 0, 0), 0, 0));
		
		// Left empty here; showLeg fills it with eleven values from the leg's slot upward each
		// time a leg is shown.
		reqQtyCombo = new JComboBox();
		reqQtyCombo.setName("COMBO_REQ_QTY_FOR_WL_COMBOBOX");
		legSettingsPanel.add(reqQtyCombo, new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 0, 0), 0, 0));
        LimitedDocument limitedDocument3 = new LimitedDocument("0123456789");
        JTextField textField4 = ((JTextField)reqQtyCombo.getEditor().getEditorComponent());
        textField4.setDocument(limitedDocument3);
        textField4.setInputVerifier(new ReqQtyVerifier(this));
        reqQtyCombo.setPreferredSize(reqQtyCombo.getPreferredSize());
        reqQtyCombo.setEditable(true);
        
        JPanel panel_11 = new JPanel();
        GridBagConstraints gbc_panel_11 = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
        		0, 0), 0, 0);
		accountPanel.add(panel_11, gbc_panel_11);
		GridBagLayout gbl_panel_11 = new GridBagLayout();
		gbl_panel_11.columnWidths = new int[] { 0, 0, 0 };
		gbl_panel_11.rowHeights = new int[] { 14, 0 };
		gbl_panel_11.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel_11.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		panel_11.setLayout(gbl_panel_11);
		
		accountLabel = new JLabel("Account");
		panel_11.add(accountLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		this.accountSelector = accountSelector;
		// The account selector reports status changes to AccountListener, which is given this
		// panel.
		this.accountSelector.setAutoRefresh(true);
		this.accountSelector.onStatus(new AccountListener(this));
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the selector takes the rest of
		// the row.
		panel_11.add((JPanel) this.accountSelector, new GridBagConstraints(1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 7, 0, 0), 0, 0));
		
		cxlWlPanel = new JPanel();
		workingLegPanel.add(cxlWlPanel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		GridBagLayout gbl_cxlWlPanel = new GridBagLayout();
		gbl_cxlWlPanel.columnWidths = new int[]{50, 50, 0};
		gbl_cxlWlPanel.rowHeights = new int[]{14, 0};
		gbl_cxlWlPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_cxlWlPanel.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		cxlWlPanel.setLayout(gbl_cxlWlPanel);
		
		cxlWlLabel = new JLabel("Cxl WL");
		cxlWlPanel.add(cxlWlLabel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		// Holds no items until showLeg adds the leg's cancel threshold as its only entry.
		cxlWlThresholdCombo = new JComboBox();
		cxlWlThresholdCombo.setName("COMBO_CXL_WL_THRESHOLD_COMBOBOX");
		cxlWlPanel.add(cxlWlThresholdCombo, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        LimitedDocument limitedDocument4 = new LimitedDocument("0123456789");
        JTextField textField5 = ((JTextField)cxlWlThresholdCombo.getEditor().getEditorComponent());
        textField5.setDocument(limitedDocument4);
        textField5.setInputVerifier(new CxlWlVerifier(this, textField4));
        cxlWlThresholdCombo.setPreferredSize(cxlWlThresholdCombo.getPreferredSize());
        cxlWlThresholdCombo.setEditable(true);

		add(panel);
	}

	/**
	 * Applies the flag to every leg, but the working-leg check box is shared, so each leg's
	 * selected state is copied from the box right after that leg's own pass. Example: two legs
	 * with stalker enabled and within the limit, where leg 2 is an FX execute leg: leg 1 is stored
	 * as selected, leg 2 as not selected, and the box ends unchecked and disabled.
	 */
	public final void setLegsEnabled(boolean enabled) {
		for (Iterator i = legs.iterator(); i.hasNext(); ) {
			LegState leg = (LegState) i.next();
			leg.setWorkingLegEnabled(enabled);
			enableWorkingLegsCheckboxes(enabled, leg);
            leg.setWorkingLegSelected(this.workingLegCheckBox.isSelected());                
		} 
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside legs. selectedLeg is set before
	 * showLeg runs, so listeners fired while the controls change see the new leg.
	 */
	public final void selectLeg(int i) {
		this.selectedLeg = (LegState) legs.get(i);
		// A DefaultComboBoxModel built from an array preselects its first element; if the leg's
		// stored type is not in this list, showLeg's setSelectedItem is ignored for this
		// non-editable combo and the first allowed type stays shown.
		this.sendLegCombo.setModel(new DefaultComboBoxModel<com.obvevex.ostp.clientserver.order.SendLegAsType>(modalitiesFor(this.selectedLeg.getOrder())));
		// The max-unbalanced bound is rebuilt for the leg before showLeg writes the leg's steps
		// into it.
		updateMaxUnbalQty(this.selectedLeg);
		showLeg(this.selectedLeg);
	}

	/**
	 * The argument must be a ContractStrategy, otherwise the casts throw ClassCastException. Every
	 * leg starts from the control defaults, the context's buy/sell side and the account current
	 * after reset, and the strategy must have at least one leg.
	 */
	public final void loadOrder(Contract order) {
		this.orderModel = (ContractStrategy) order;
		legs.clear();
		this.accountSelector.reset();
		Contract[] cl = ((ContractStrategy) order).isAbsoluteLimitSet();
		for (int i = 0; i < cl.length; i++) {
			BuySell side = this.orderModel.getLegBuySell(this.context.getBuySell(), i);
			int multiplier = this.orderModel.getSide(i);
			// Installing the leg's own model first makes getSelectedItem below return the first
			// send-as type allowed for that leg's exchange, which becomes the leg's initial type.
			this.sendLegCombo.setModel(new DefaultComboBoxModel<com.obvevex.ostp.clientserver.order.SendLegAsType>(modalitiesFor(cl[i])));
			// Defaults are the first seconds item (0) and first ticks item (1), leg number i+1,
			// the current account with its clearing key values for the leg name, and the spinner's
			// current value as max unbalanced quantity.
			LegState legState = new LegState(cl[i], side, (Integer) this.secondsCombo.getItemAt(0), (Integer) this.ticksCombo.getItemAt(0), multiplier, i + 1,
                                             this.accountSelector.getCurrentAccount(),
                                             ClearingKeys.getInstance().getClearingKeyValues(cl[i].getLegName(), this.accountSelector.getCurrentAccount()),
                                             this.orderModel, (com.obvevex.ostp.clientserver.order.SendLegAsType) this.sendLegCombo.getSelectedItem(), (Integer) this.maxUnbalQtySpinner.getValue());
			legs.add(legState);
		}
		// legs.get(0) needs a non-empty array; the combo model is rebuilt because the loop left it
		// holding the last leg's send-as types.
		this.selectedLeg = (LegState) legs.get(0);
		this.sendLegCombo.setModel(new DefaultComboBoxModel<com.obvevex.ostp.clientserver.order.SendLegAsType>(modalitiesFor(this.selectedLeg.getOrder())));
		showLeg(this.selectedLeg);
	}

	/**
	 * Requires at least as many LegState objects as LegInfo entries, so loadOrder must have run
	 * for the same strategy. The send-as model and max-unbalanced bounds are not rebuilt here,
	 * only the leg values.
	 */
	public final void loadOrderInfo(OrderInfo orderInfo) {
		for (int i = 0; i < orderInfo.getLegInfoSize(); i++) {
			LegInfo li = orderInfo.legInfo[i];
			LegState leg = (LegState) this.legs.get(i);
			// Working leg is enabled when clientFreeInt2 equals the numeric value of
			// COMBO_STALKER; selected when workingFlag equals IS_WORKING_LEG.
			leg.setWorkingLegEnabled(orderInfo.clientFreeInt2 == StrategyType.COMBO_STALKER.getNumericValue().intValue());
			leg.setWorkingLegSelected(li.workingFlag == LegWorkingFlag.IS_WORKING_LEG.getNumericValue().intValue());
	        leg.setSide(li.getLegBuySell());
	        leg.setComputedDepth(li.depth);
	        leg.setCxlWLThreshold(li.qtyBounds);
	        leg.setMissedLeg(MissedLeg.fromValue(li.udiCommand));
	        leg.setProximity(li.legPriceBounds);
	        leg.setReqQty(li.requiredQuantity);
	        // A null timer falls back to the first seconds entry, zero seconds.
	        leg.setSec(li.udiTimer != null ? li.udiTimer : (Integer) secondsCombo.getItemAt(0));
	        leg.setLegType(SendLegAsType.fromCode(li.legModality));
	        // Zero ticks falls back to the first ticks entry, one tick, the smallest value the
	        // ticks box offers.
	        leg.setTicks(li.udiNbTicks != 0 ? li.udiNbTicks : (Integer) this.ticksCombo.getItemAt(0));
			applyLegInfo(li, leg);
			// steps is set after applyLegInfo and is what showLeg writes into the max-unbalanced
			// spinner.
			leg.steps = li.maxUnbalQty;
		}
		this.selectedLeg = (LegState) this.legs.get(0);
		showLeg(this.selectedLeg);
	}
	
	/**
	 * Copies every displayed value from the leg into the shared controls and refreshes the account
	 * selector for the leg's account and clearing keys. Setting combo selections notifies their
	 * action listeners.
	 */
	public final void showLeg(LegState leg) {
		statusLabel.setText(leg.getDescription());		
		// The colour comes from the order ticket panel and follows the leg's side, which
		// setLegBuySell and loadOrderInfo can change.
		statusLabel.setForeground(this.context.colorFor(leg.getSide()));
		workingLegCheckBox.setEnabled(leg.getWorkingLegEnabled());
		workingLegCheckBox.setSelected(leg.getWorkingLegSelected());
		sendLegCombo.setSelectedItem(leg.getLegType());
		missedLegCombo.setSelectedItem(leg.getMissedLeg());
		// The seconds and ticks combos are editable, so a stored value outside their item lists is
		// still shown.
		secondsCombo.setSelectedItem(leg.getSec());
		ticksCombo.setSelectedItem(leg.getTicks());
		depthSpinner.setValue(leg.getComputedDepth());
		accountSelector.setCurrentAccount(leg.getPricingModel());
		accountSelector.setFlag(leg.getOrder().getLegName(), isAccountEditable());
		// Clearing key values are stored under the name of the leg's pricing model, after that
		// model has been made the selector's current account.
		accountSelector.storeKeyValues(leg.clearingValues, leg.getPricingModel().getName());
		this.reqQtyCombo.removeAllItems();
		this.maxUnbalQtySpinner.setValue(leg.steps);
		// Offers the leg's slot plus 0 to 10; for a slot of 5 the list is 5 through 15, and the
		// leg's stored quantity is then selected even if outside that range because the combo is
		// editable.
		for (int i = 0; i <= 10; i++) {
			int reqqty = leg.getSlot() + i;
			this.reqQtyCombo.addItem(reqqty);
		}
		this.reqQtyCombo.setSelectedItem(leg.getReqQty());
		cxlWlThresholdCombo.removeAllItems();
		cxlWlThresholdCombo.addItem(leg.getCxlWLThreshold());
		if (this.remarkField != null) {
			this.remarkField.setText(String.valueOf(leg.steps));
		}
	}
	
	/**
	 * Bounds the max-unbalanced spinner from 0 to the leg number with step 1 and resets its value
	 * to 0; leg number 3 gives 0 to 3.
	 */
	private void updateMaxUnbalQty(LegState leg) {
		int u = leg.getLegNumber();
		SpinnerNumberModel model = new SpinnerNumberModel(0, 0, u, 1);
		this.maxUnbalQtySpinner.setModel(model);
	}

	/**
	 * For each leg, the required quantity comes from orderModel.getSideAt with the given
	 * multiplier, steps is reset to 0 and the spinner bounds are rebuilt. The selected leg is
	 * redrawn only if one exists, so this can run before any leg is selected.
	 */
	public final void applyMultiplier(int multiplier) {
		for (int i = 0; i < this.legs.size(); i++) {
			int legReqQty = this.orderModel.getSideAt(multiplier, i);
			((LegState) legs.get(i)).setReqQty(legReqQty);
			((LegState) legs.get(i)).steps = 0;
			updateMaxUnbalQty((LegState) legs.get(i));
		}
		if (this.selectedLeg != null)
			showLeg(this.selectedLeg);
	}

	public final void setLegBuySell(BuySell side) {
		for (int i = 0; i < legs.size(); i++) {
			// Derives each leg's side from the order side using the same orderModel call loadOrder
			// uses with the ticket's side.
			BuySell legSide = this.orderModel.getLegBuySell(side, i);
			((LegState) this.legs.get(i)).setSide(legSide);
		}
		if (this.selectedLeg != null) {
			showLeg(this.selectedLeg);
		}
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside legs.
	 */
	public final LegState getLeg(int index) {
		return (LegState) this.legs.get(index);
	}

	/**
	 * The box is enabled only when workingLegFlag is false and enabledInGui is true; true/true,
	 * true/false and false/false all leave it disabled. selectedLeg must be non-null.
	 */
	public final void setWorkingLegState(boolean workingLegFlag, boolean enabledInGui) {
		this.workingLegCheckBox.setEnabled((!workingLegFlag) && enabledInGui);
		this.accountSelector.setOption(this.selectedLeg.getOrder().getLegName(), isAccountEditable());
	}

	public final JCheckBox getWorkingLegCheckBox() {
		return this.workingLegCheckBox;
	}

	public final LegState getSelectedLeg() {
		return this.selectedLeg;
	}

	public final ClearingService getAccountSelector() {
		return this.accountSelector;
	}

	/**
	 * Refreshes the selector, then recomputes each leg's clearing values from its leg name and its
	 * pricing model's fields; nothing is redrawn.
	 */
	public final void refreshClearingKeys() {
		this.accountSelector.refresh();
		for (Iterator i = this.legs.iterator(); i.hasNext(); ) {
			LegState leg = (LegState) i.next();
			leg.clearingValues = ClearingKeys.getInstance().getClearingKeyValues(leg.getOrder().getLegName(), leg.getPricingModel().getFields());
		}
	}

	public final void reloadAccounts() {
		this.accountSelector.reset();
	}

	public final void applyRequest(ClearingExchange r) {
		for (Iterator i = this.legs.iterator(); i.hasNext(); ) {
			LegState leg = (LegState) i.next();
			// Every leg receives the same amend request as its pricing model. The selected leg is
			// shown once all legs are updated, when it is one of them.
			leg.setPricingModel(r);
			leg.clearingValues = ClearingKeys.getInstance().getClearingKeyValues(leg.getOrder().getLegName(), r.getFields());
		}
		// legs.contains is false for a null selectedLeg, so before loadOrder no redraw happens.
		if (this.legs.contains(this.selectedLeg)) {
			showLeg(this.selectedLeg);
		}
	}
    
    /**
     * Acts on the shared check box only, never on the leg's stored state. When stalker is enabled
     * but the limit test fails, the box is left exactly as it was.
     */
    private void enableWorkingLegsCheckboxes(boolean isComboStalker, LegState leg) {
        
        if (leg != null) {
            if (isComboStalker) {
                // Needs a positive configured maximum and a strategy whose total working-leg count
                // does not exceed it; with a maximum of 2 and a total of 3 nothing changes.
                if (maxWorkingLegs > 0 &&
                    orderModel.getContractInfo().getTotalWL() <= maxWorkingLegs) {
                                        
                    // An FX execute leg is never offered as a working leg: the box is cleared and
                    // disabled for it.
                    if (!this.orderModel.getContractInfo().getContractLeg(leg.getOrder().getGlContract()).isFxExecuteLeg()) {
                      
                        this.workingLegCheckBox.setEnabled(true);
                        this.workingLegCheckBox.setSelected(true);                        
                    } else {
                        this.workingLegCheckBox.setSelected(false);
                        this.workingLegCheckBox.setEnabled(false);
                    }                    
                }
            } else {
                this.workingLegCheckBox.setSelected(false);
                this.workingLegCheckBox.setEnabled(false);
            }
        }
    }

	/**
	 * A null OrderInfo does nothing. Only accounts and clearing keys are applied, by index, and
	 * nothing is redrawn.
	 */
	public final void loadLegInfo(OrderInfo orderInfo) {
		if (orderInfo != null) {
			for (int i = 0; i < orderInfo.getLegInfoSize(); i++) {
				applyLegInfo(orderInfo.legInfo[i], (LegState) this.legs.get(i));
			}
		}
	}

	/**
	 * Replaces the leg's pricing model with the account the application context finds for the leg
	 * info's account, and takes the leg info's clearing keys as the leg's clearing values.
	 */
	private static void applyLegInfo(LegInfo li, LegState leg) {
		leg.setPricingModel(ContextHolder.getContext().findAccount(li.account));
		leg.clearingValues = li.clearingKeys;
	}
	
	/**
	 * Returns false only while the ticket is amending and the configured amend-account exchanges
	 * lack the UDI database name; any new order, or an amend with UDI listed, keeps the account
	 * editable.
	 */
	private boolean isAccountEditable() {
		if (this.context.isAmending() && !Values.containsItem(UserSettings.getInstance().AMEND_ACCOUNT_EXCHANGES, ObvevexExchange.UDI.getDbName())) {
            return false;
        }
		return true;
	}

	/**
	 * Asks each leg to save its settings, passing whether a remark field is present.
	 */
	public final void updateAmendState() {
		for (Iterator i = this.legs.iterator(); i.hasNext(); ) {
			LegState leg = (LegState) i.next();
			leg.saveSettings(this.remarkField != null);
		}
	}

	public final void refreshLegSelection() {
		for (Iterator i = this.legs.iterator(); i.hasNext(); ) {
			LegState leg = (LegState) i.next();
			// Each leg is reset to the first seconds and ticks entries, the first send-as type
			// allowed for its own exchange and its own multiplier. indexOf makes this quadratic in
			// the number of legs.
			leg.loadSettingsInt(((Integer) this.secondsCombo.getItemAt(0)).intValue(), ((Integer) this.ticksCombo.getItemAt(0)).intValue(), this.orderModel.getSide(this.legs.indexOf(leg)),
					modalitiesFor(leg.getOrder())[0]);
		}
		// selectedLeg must be non-null here, so loadOrder must have run first.
		showLeg(this.selectedLeg);
	}

	/**
	 * Returns the send-as types allowed for the contract's exchange. A null contract or an
	 * exchange with no filter entry yields every type; otherwise each allowed Modality is mapped
	 * by code, dropping codes with no matching type, and if Values.isNotEmpty reports nothing
	 * left, LIMIT alone is returned. The order of filtered types follows the iteration order of
	 * the configured set, which decides the default type picked by loadOrder and
	 * refreshLegSelection.
	 */
	private static com.obvevex.ostp.clientserver.order.SendLegAsType[] modalitiesFor(Contract contract) {
		List<com.obvevex.ostp.clientserver.order.SendLegAsType> filteredTypes = new ArrayList<com.obvevex.ostp.clientserver.order.SendLegAsType>();
		Set<Modality> allowedSet = contract == null ? null : (Set<Modality>) UserSettings.getInstance().MODALITY_EXCHANGE_FILTER.get(contract.getContractInfo().getOracleExchange());
		if (allowedSet == null) {
			filteredTypes.addAll(Arrays.asList(com.obvevex.ostp.clientserver.order.SendLegAsType.values()));
		} else {
			for (Modality m : allowedSet) {
				com.obvevex.ostp.clientserver.order.SendLegAsType modality = com.obvevex.ostp.clientserver.order.SendLegAsType.fromCode(m.getValue().intValue());
				if (modality != null)
					filteredTypes.add(modality);
			}
		}
		if (!Values.isNotEmpty(filteredTypes)) {
			filteredTypes.add(com.obvevex.ostp.clientserver.order.SendLegAsType.LIMIT);
		}
		return filteredTypes.toArray(new com.obvevex.ostp.clientserver.order.SendLegAsType[filteredTypes.size()]);
	}

	/**
	 * Sets the enabled state directly, without the checks made by setWorkingLegState.
	 */
	public final void enableWorkingLeg(boolean enabled) {
		this.workingLegCheckBox.setEnabled(enabled);
	}

	// wait seconds only apply when a missed-leg action is chosen, ticks only for amending the price
	static void updateMissedLegControls(LegsPanel panel) {
		// The missed-leg combo is enabled first, so the isEnabled test below is always true and
		// only the selected index decides the seconds box.
		panel.missedLegCombo.setEnabled(true);
		// Example: NONE disables seconds and ticks; AMEND_PRICE enables both; any other action
		// enables only seconds.
		panel.secondsCombo.setEnabled(panel.missedLegCombo.getSelectedIndex() != MissedLeg.NONE.ordinal()
				&& panel.missedLegCombo.isEnabled());
		panel.ticksCombo.setEnabled(panel.missedLegCombo.getSelectedIndex() == MissedLeg.AMEND_PRICE.ordinal());
		// A disabled box is put back to its first item, zero seconds or one tick, so a hidden
		// value is not kept.
		if (!panel.secondsCombo.isEnabled()) {
			panel.secondsCombo.setSelectedIndex(0);
		}
		if (!panel.ticksCombo.isEnabled()) {
			panel.ticksCombo.setSelectedIndex(0);
		}
	}

	/**
	 * Read once per panel from the user settings; instance field initialisers run before the
	 * constructor body despite this position, so the value is set before any method uses it.
	 */
	private final int maxWorkingLegs = UserSettings.getInstance().MAX_WL;
}
