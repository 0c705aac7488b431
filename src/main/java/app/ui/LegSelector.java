/*
 * A Swing filter step that shows a labelled combo box for one strategy key and keeps its choices
 * in step with a StrategyContext2. A host attaches itself and then drives two calls: matches
 * repopulates the combo from options and reselects the context's value, and update writes the
 * user's choice back. User selections reach the host through actionPerformed. The combo's
 * listeners are removed around every programmatic repopulation, so those changes do not come back
 * as notifications. Subclasses supply the options for a given context.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LegSelector implements FilterStep,ActionListener{
	private static final Logger logger;
    protected final JComboBox combo;
    private Component container;
    private StrategyKey legField;
    /**
     * Holds the listeners that suspendListeners takes off the combo and that restoreListeners puts
     * back, so the two calls must run as a pair.
     */
    private ActionListener[] savedListeners;
    private FilterHost handler;
	
    static {
		logger=LoggerFactory.getLogger(LegSelector.class);
	}
    
	public LegSelector(StrategyKey legField, String labelText,int width) {
		this.legField = legField;
		combo = new JComboBox();
		combo.addActionListener(this);
        JLabel label = new JLabel(labelText);
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(width,0));
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.WEST);
        panel.add(combo, BorderLayout.SOUTH);
        container = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Until attach is called the selector sends no notifications.
		if (handler != null) {	
			StrategyContext2 context = new StrategyContext2();
			context.put(legField, combo.getSelectedItem());
			SelectionMode2 mode=handler.getMode();
			// Notifies the host when its mode is byType, or when the new context has no STRATEGY
			// entry and the mode is byLegs or stitchMode.
			if ( (!context.containsKey(StrategyKey.STRATEGY) &&  (isLegBased(mode) || Values.equalsNullSafe(mode, SelectionMode2.byType)))	
				|| ( Values.equalsNullSafe(mode, SelectionMode2.byType)))
				handler.notifyChange(this);
		}
	}
	@Override
	public final void attach(FilterHost handler) {
		this.handler = handler;
	}	
	@Override
	public boolean matches(StrategyContext2 context) {
		// Listeners, including this selector itself, are off while the combo is rebuilt and
		// reselected.
		suspendListeners(context);
		context.get(legField);		
		boolean shouldPropagate = refresh(context);
		restoreListeners(context);		
		return shouldPropagate;
	}
	@Override
	public final void refresh() {
		// With a null context the combo is left holding only the empty entry.
		suspendListeners(null);
		restoreListeners(null);
	}
	private void suspendListeners(StrategyContext2 context) {
		savedListeners = combo.getActionListeners();
		for (ActionListener l : savedListeners)
		    combo.removeActionListener(l);		
		populate(context);
	}	
	protected void populate(StrategyContext2 context) {
        combo.removeAllItems();	        
        // The empty first entry lets the user clear the filter, and update does not write it back.
        combo.addItem("");
        if (context != null) {            
            for (Object option : options(context))
                combo.addItem(option);
        }
	}
	protected abstract Object[] options(StrategyContext2 context);
	@Override
	public final boolean update(StrategyContext2 context) {
        StrategyKey key =  legField;
        Object value = combo.getSelectedItem();
        // A null value, a blank entry or the '?' character is not written, so the key stays absent
        // from the context.
        if (value != null && !value.equals("") && !value.equals('?'))
        	context.put(key, value);  
        return true;
	}	
	protected boolean refresh(StrategyContext2 context) {
        Object preSelected=context.get(legField);
        ComboBoxModel comboModel=combo.getModel();
        if (preSelected != null) {
        	// For the strategy key in an enabled, leg-based context, the combo is cut down to the
        	// single preselected value.
        	if (Values.equalsNullSafe(legField,StrategyKey.STRATEGY)) {
        		if (context.isEnabled() &&  isLegBased(context.getSelectionMode())) {
        			combo.removeAllItems();
        			combo.addItem(preSelected);
        		}
            	else
            		combo.setModel(comboModel);
        	}
        	// setSelectedItem leaves a non-editable combo unchanged when the item is not in its
        	// list.
        	combo.setSelectedItem(preSelected);
        } 
        // Returns false only when a preselected value could not be selected, for example when
        // options did not offer it.
        return preSelected==null || (combo.getSelectedItem()!=null && combo.getSelectedItem().equals(preSelected));
	}
	public static boolean isLegBased(SelectionMode2 mode) {
		return Values.equalsNullSafe(mode, SelectionMode2.byLegs) || Values.equalsNullSafe(mode, SelectionMode2.stitchMode);
	}
	protected void restoreListeners(StrategyContext2 context) {
		for (ActionListener l : savedListeners)
		    combo.addActionListener(l);
	}
	@Override
	public final Component getComponent() {
		return container;
	}
}
