/*
 * Modal dialog that shows a map of labels to initial Boolean states as a checkbox list and records
 * whether the user applied it. ToggleMouseListener toggles items on list clicks, and the four
 * buttons share one ButtonHandler; both change items and notApplied directly. After the dialog
 * closes, the caller reads isNotApplied() and getSelectedValues().
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public final class CheckListDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * One entry per map key, in the map's key iteration order; the listeners reach it through
	 * package access.
	 */
	final CheckItem[] items;
    /**
     * Stays true unless Apply is pressed with at least one item checked.
     */
    boolean notApplied = true;

    javax.swing.JButton selectAllButton;
	javax.swing.JButton deselectAllButton;
	javax.swing.JButton cancelButton;
	javax.swing.JButton applyButton;

    public CheckListDialog(final String dialogTitle, final java.awt.Dialog dialog, final boolean selectAll, final java.util.Map values) {
		
		super((java.awt.Dialog) null, true);
		setTitle(dialogTitle);
		int index = 0;
        items = new CheckItem[values.keySet().size()]; 
		
   		for (Object set : values.keySet()) {
			// Keys must be Strings and values Booleans, or the casts throw; a null value throws on
			// unboxing.
			final String value = (String) set;
			items[index++] = new CheckItem(value, ((Boolean) values.get((Object) value)).booleanValue());
		}	
            
		final JList list = new JList(items);
        list.setCellRenderer(new CheckListRenderer());
        // The checked state lives in the items, not in the list selection.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new ToggleMouseListener(this));

        setLayout(new BorderLayout());
        add(new JScrollPane(list), BorderLayout.CENTER);
        
		this.selectAllButton = new javax.swing.JButton("Select All");
        this.deselectAllButton = new javax.swing.JButton("Deselect All");
		this.cancelButton = new javax.swing.JButton("Cancel");
        this.applyButton = new javax.swing.JButton("Apply");
		
		final ButtonHandler bh = new ButtonHandler(this);

		this.selectAllButton.addActionListener(bh);
        this.deselectAllButton.addActionListener(bh);
		this.cancelButton.addActionListener(bh);
		this.applyButton.addActionListener(bh);
		
		// All four buttons take the preferred size of Deselect All, so they are drawn the same
		// size.
		this.selectAllButton.setPreferredSize(this.deselectAllButton.getPreferredSize());
		this.cancelButton.setPreferredSize(this.deselectAllButton.getPreferredSize());
	    this.applyButton.setPreferredSize(this.deselectAllButton.getPreferredSize());
                        
		final JPanel toolPanel = new JPanel();
	
		toolPanel.setLayout(new GridBagLayout());

		toolPanel.add(this.selectAllButton, 
		new GridBagConstraints(0, 0, 
		1, 1, 0.0d, 0.0d, GridBagConstraints.NORTH, GridBagConstraints.NONE, 
		new Insets(5, 5, 0, 5), 0, 0));

        // Only the two middle rows carry vertical weight, so extra height is split between them.
        // Deselect All sits at the top of its cell and Cancel at the bottom of its own, which
        // leaves a gap between the pairs.
        toolPanel.add(this.deselectAllButton, 
		new GridBagConstraints(0, 1, 
		1, 1, 0.0d, 1.0d, GridBagConstraints.NORTH, GridBagConstraints.NONE, 
		new Insets(5, 5, 0, 5), 0, 0));
        
		toolPanel.add(this.cancelButton, 
		 new GridBagConstraints(0, 2, 
		 1, 1, 0.0d, 1.0d, GridBagConstraints.SOUTH, GridBagConstraints.NONE, 
		 new Insets(5, 5, 0, 5), 0, 0));
        
		toolPanel.add(this.applyButton, 
		 new GridBagConstraints(0, 3, 
		 1, 1, 0.0d, 0.0d, GridBagConstraints.SOUTH, GridBagConstraints.NONE, 
		 new Insets(5, 5, 5, 5), 0, 0));
		 
        this.add(toolPanel, BorderLayout.EAST);

        pack();

    }

    public final Set getSelectedValues() {
		
		// Returns the labels of the checked items; being a set, the result has no order.
		Set result = new HashSet();
        for (CheckItem item : items) {	
            if (item.isSelected()) {
				result.add(item.toString());
			}
		}		
        return result;
    }

    public final boolean isNotApplied() {

        return notApplied;

    }
	
} // CheckListDialog
