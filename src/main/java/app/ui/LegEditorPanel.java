/*
 * Swing panel that edits the legs of a strategy. The constructor sets up a single-selection table,
 * installs DefaultsListener for cell edits, and builds labelled buy and sell panels for the split
 * view. actionPerformed handles ADD_LEG, REMOVE_LEG and CLEAR_LEG_ACTION differently depending on
 * whether the mode is leg-based. Contracts delivered through handleContract(s) are validated,
 * checked against the current exchange and appended as legs. Each change works on a
 * StrategyLegsModel rebuilt from the model and then notifies strategyPanel.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.frontend.strategycreator.panels.StrategyPanelListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public final class LegEditorPanel extends StrategyLegPanel implements ContractAction, ActionListener {
    /**
     * Package-visible so DefaultsListener can push rebuilt results to it.
     */
    final StrategyPanelListener strategyPanel; 
    private SelectionMode2 mode; 
    private StrategySelector legListener;
    private JPanel buyPanel;
    private JPanel sellPanel;
    private JSplitPane splitPane;
    private ObservableStrategy strategyModel;
    private static final long serialVersionUID = 8352226765597385825L;
    /**
     * Package-visible rule builder that DefaultsListener uses to rebuild default maturities and
     * strikes.
     */
    final StrategyRuleBuilder cache = StrategyRuleBuilder.getInstance();

    public LegEditorPanel(ObservableStrategy model, StrategyPanelListener strategyPanel, SelectionMode2 mode) {
        super(model);

        strategyModel = model;
        AppUtils.requireNonNull(strategyPanel);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Swing client property that makes the table stop cell editing when it loses focus, so a
        // half-typed value is not left open.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.getTableHeader().setReorderingAllowed(false);
        this.strategyPanel = strategyPanel;
        this.mode = mode;
        // The listener keeps a reference to this panel and runs on every cell edit.
        this.setRuleSet(new DefaultsListener(this, model));
        
        buyPanel = new JPanel();
        sellPanel = new JPanel();
        
        buyPanel.setBorder(BorderFactory.createLineBorder(Color.blue));
        sellPanel.setBorder(BorderFactory.createLineBorder(Color.red));
        
        table.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
        
        JLabel buyLabel = new JLabel("Buy");
        buyLabel.setFont(new Font("Serif", Font.BOLD, 30));
        buyLabel.setForeground(Color.blue);
        
        buyPanel.setLayout(new GridBagLayout());
        buyPanel.add(buyLabel);
        
        JLabel sellLabel = new JLabel("Sell");
        sellLabel.setFont(new Font("Serif", Font.BOLD, 30));
        sellLabel.setForeground(Color.red);
        sellPanel.setLayout(new GridBagLayout());
        sellPanel.add(sellLabel);
        
        // Created empty; its sides are filled only when setSplitView(true) is called.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    }

    /**
     * Removes the leg, then notifies the listener before resetting it; the reset comes after the
     * new state has been published.
     */
    private void removeLegAt(StrategyLegsModel strategyLegs, int index) {
        strategyLegs.removeLeg(index);
        strategyPanel.onSelectionChanged(strategyLegs);
        strategyPanel.reset();
    }

    public final void setLegListener(StrategySelector aListener) {
        legListener = aListener;
    }

    private void clearLegs(StrategyLegsModel legs) {
        legs.clearLegs();
        strategyPanel.onSelectionChanged(legs);
        strategyPanel.reset();
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // JTable returns -1 when no row is selected, and that value reaches removeLeg unchanged.
        int indexToDelete = table.getSelectedRow();
        String aCommand = e.getActionCommand();
        // In leg-based modes, remove and clear also hand the result to legListener, so
        // setLegListener must have been called before those commands arrive.
        if (LegSelector.isLegBased(mode)) {
            if (aCommand.equals("ADD_LEG")) {
                ContextHolder.getContext().addContractAction((ContractAction) this);
                return;
            }

            if (aCommand.equals("REMOVE_LEG")) {
            	StrategyLegsModel legs = new StrategyLegsModel(((ObservableStrategy) this.legModel).createStrategy());
            	this.removeLegAt(legs, indexToDelete);
            	this.legListener.setResult(legs);
                return;
            }

            if (aCommand.equals("CLEAR_LEG_ACTION")) {
            	StrategyLegsModel legs = new StrategyLegsModel(((ObservableStrategy) this.legModel).createStrategy());
            	// Clearing also drops the strategy stored in the model's context.
            	strategyModel.getContext().put(StrategyKey.STRATEGY, null);
            	this.clearLegs(legs);
                this.legListener.setResult(legs);
                return;
            }
        } else {
        	// Outside leg-based modes, one snapshot of the legs serves every command.
        	StrategyLegsModel legs = new StrategyLegsModel(((ObservableStrategy) this.legModel).createStrategy());
            if (aCommand.equals("ADD_LEG")) {
                // When legs already exist, the subscription is linked to the first leg's contract
                // instead of opening a contract selection.
                if (legs.getLegCount() > 0) {
                    Contract contract = legs.getContractAt(0);
                    ContextHolder.getContext().linkSubscription(contract, this);
                    return;
                }

                ContextHolder.getContext().addContractAction((ContractAction) this);
                return;
            }

            if (aCommand.equals("REMOVE_LEG")) {
                this.removeLegAt(legs, indexToDelete);
                return;
            }

            if (aCommand.equals("CLEAR_LEG_ACTION")) {
                this.clearLegs(legs);
            }
        }

    }

    public final BaseEventTable getTable() {
        return table;
    }

    @Override
    public final String getName() {
        // Uses the title of the top-level window that contains this panel.
        return WindowUtils.getWindowTitle(WindowUtils.getTopLevelParent(this));
    }


    @Override
    public final boolean handleContracts(Collection collection) {
    	// Handles each contract in order and returns true whatever each call returned; any element
    	// that is not a Contract throws ClassCastException.
    	for (Object object : collection) 
     	   handleContract(  (Contract) object);
     	
    	return true;
     }
	
    @Override
    public final boolean handleContract(Contract c) {
        Contract contract = c;
        AppUtils.requireNonNull(contract);
        // Contracts that fail validation are dropped, and the method returns false.
        if (ComboCreatorPanel.validateStrategies(this, false, new Contract[]{contract})) {
            // In byLegs and stitch modes the contract is forwarded as an order update and no leg
            // is added.
            if (Values.equalsNullSafe(this.mode, SelectionMode2.byLegs) || Values.equalsNullSafe(this.mode, SelectionMode2.stitchMode)) {
                this.strategyPanel.onOrderUpdated(contract, this.strategyModel);
                this.strategyPanel.reset();
                return false;
            }

            StrategyLegsModel legs = new StrategyLegsModel(((ObservableStrategy) this.legModel).createStrategy());
            // The contract's exchange must equal that of the current legs; otherwise a warning
            // dialog names the expected exchange.
            if (Values.equalsNullSafe(contract.getExchange(), ObvevexExchange.fromDbName(legs.getExchange()))) {
                if (!(contract instanceof ContractStrategy)) {
                    // A plain outright is added as a buy with ratio 1.
                    this.addLeg(legs, contract, BuySell.BS_BUY, 1);
                } else {
                    ContractStrategy model = (ContractStrategy) c;
                    GLContractInfoLeg[] infoLegs;
                    // A strategy contract is expanded leg by leg. This assumes isAbsoluteLimitSet
                    // lines up index for index with the info legs.
                    int count = (infoLegs = contract.getContractInfo().getGlContractInfoLegs()).length;

                    for (int i = 0; i < count; ++i) {
                        GLContractInfoLeg leg = infoLegs[i];
                        this.addLeg(legs, model.isAbsoluteLimitSet()[i], leg.getBuySell(), leg.getRatioInt());
                    }
                }
            } else {
                JOptionPane.showMessageDialog(this, "Please select a contract related to the selected exchange : " + legs.getExchange(), "Wrong Exchange", JOptionPane.WARNING_MESSAGE);
            }
        }

        return false;
    }

    /**
     * Spread legs and strategy contracts are rejected; the leg is appended at the model's current
     * leg count, and the integer ratio is widened to double.
     */
    private void addLeg(StrategyLegsModel legs, Contract contract, BuySell side, int ratio) {
        AppUtils.requireNonNull(legs);
        AppUtils.requireTrue(!contract.isSpreadLeg());
        int legCount = ((ObservableStrategy) this.legModel).getStrategyContext().getLegCount();
        AppUtils.requireTrueWithMessage(!(contract instanceof ContractStrategy), "can only add outright contract as leg");
        legs.insertLeg(legCount, contract, side, (double) ratio);
        this.strategyPanel.onSelectionChanged(legs);
    }
    
    public final void setMode(SelectionMode2 mode) { 
    	this.mode = mode; 
    }
    
    /**
     * Swaps the scroll pane for the buy/sell split pane and back; revalidate is needed afterwards
     * so the layout picks up the changed child.
     */
    public final void setSplitView(boolean setSplit) { 
    	if (setSplit) {
    		splitPane.setLeftComponent(buyPanel);
    		splitPane.setRightComponent(sellPanel);
    		splitPane.setResizeWeight(0.5d);
    		
    		this.remove(scrollPane);
    		this.add(splitPane);
    	} else {
    		this.remove(splitPane);
    		this.add(scrollPane);
    		this.repaint();
    	}
    	
    	this.revalidate();
    }
    
}
