/*
 * A Glazed Lists matcher editor driven by a text field. Each key release builds a TextMatcher from
 * the current text, or matches everything when the text is empty, and notifies listeners through
 * fireChanged or fireMatchAll. The clear button and reset empty the field and match all. After
 * each change, the field background is restyled and the clear-button icon is switched.
 * getComponent supplies the panel holding the field and button.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import app.ui.SelectorAction;
import app.ui.TreeContext;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Matcher editor driven by a search text field with a clear button
 *
 */
public final class SearchFilterEditor extends AbstractMatcherEditor implements KeyListener
{
	/**
	 * Package-private so that SearchFieldFocusListener can call selectAll on it.
	 */
	final JTextField searchField = new JTextField();
    private final JPanel panel;
    private final JButton clearButton;
    
	public SearchFilterEditor()
	{
		super();
        searchField.addKeyListener(this);
        searchField.addFocusListener(new SearchFieldFocusListener(this));
        
        // Using the same 25x25 size for preferred, minimum and maximum keeps the button square
        // however the panel is resized.
        final Dimension dim = new Dimension(25, 25);
        clearButton = new JButton(SelectorAction.CLEAR_ALL_FILTERS.getPopupIcon());
        clearButton.addActionListener(new ClearButtonListener(this));
        clearButton.setPreferredSize(dim);
        clearButton.setMinimumSize(dim);
        clearButton.setMaximumSize(dim);
        clearButton.setToolTipText("Clear");
        
        panel = new JPanel(new GridBagLayout());
   		// The field has weightx 1 and takes all extra width; the button, with weight 0, keeps its
   		// fixed size.
   		panel.add(searchField, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        panel.add(clearButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
	}
	
	public final Component getComponent() {
        return panel;
    }


	public final void reset()
	{
		// Empties the field; listeners are then told through fireMatchAll to show everything.
		searchField.setText(null);
		TreeContext.markFieldBackground(searchField);
		updateClearIcon();
		fireMatchAll();
	}
	
	@Override
	public final void keyPressed(final KeyEvent event) {
	
	}
	@Override
	public final void keyReleased(final KeyEvent event) {
		// Key release is used because the field text already includes the key's effect by then.
		// Keys that do not change the text, such as arrows, still re-fire the current filter.
		final String filterText = searchField.getText();
		if (filterText != null && filterText.length() > 0) {
			fireChanged(new TextMatcher(filterText));
		} else {
		    fireMatchAll();
		}
		
		// style search field
		TreeContext.markFieldBackground(searchField);
		updateClearIcon();
	}
	@Override
	public final void keyTyped(final KeyEvent event) {
	}

	private void updateClearIcon()
	{
		String filterText = searchField.getText();
		// An empty field shows the clear-all-filters icon; any text switches the button to the
		// recycle-bin icon.
		clearButton.setIcon((filterText == null || filterText.length() == 0) ? SelectorAction.CLEAR_ALL_FILTERS.getPopupIcon() : TreeContext.recycleBinIcon16);
	}
}
