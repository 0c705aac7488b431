/*
 * Represents one table column in the settings panel as a check box for visibility and, when
 * renaming is allowed, a text field for its title, laid out together in a small panel. Check box
 * and text edits become calls on the owning TableSettingsPanel (fireVisibilityChanged,
 * fireTitleChanged), tagged with the column's model index. The row keeps its own visibility,
 * title, position and width, which the panel reads when it builds ColumnSettings. The
 * suppressEvents flag is shared by all three event handlers as a re-entrancy guard.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ColumnRow implements ItemListener, DocumentListener
{
    private JTextField nameField;
    private final JCheckBox checkBox;

    private final JPanel cellPanel;
    /**
     * Package-visible so the panel can read it directly. It is updated after listeners are
     * notified, so during a notification it still holds the old state.
     */
    boolean visible;
    private int index;
    private String title;
    /**
     * True means events are handled. The item handler clears it while it notifies, so a nested
     * item event raised by a listener is ignored.
     */
    private boolean suppressEvents;
    private final String columnName;
    
    /**
     * Width and position are only stored here. The panel fills them from saved settings and reads
     * them back; position is the column's display order.
     */
    private int width;
    private int position;
    
    /**
     * @return the position
     */
    public final int getPosition()
    {
        return position;
    }

    /**
     * @param position the position to set
     */
    public final void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * @return the width
     */
    public final int getWidth()
    {
        return width;
    }

    /**
     * @param width the width to set
     */
    public final void setWidth(int width)
    {
        this.width = width;
    }

    private TableSettingsPanel panel;

    public ColumnRow(TableSettingsPanel owner,
    				   int colIndex,
    				   String name,
    				   String currentName,
    				   boolean initVisible,
    				   boolean allowRename,
    				   boolean isFixed)
    {
	this.panel = owner;
	this.suppressEvents = true;
	this.index = colIndex;
	this.visible = true;
	// A null currentName falls back to the original column name.
	this.title = (currentName == null ? name : currentName);
	this.columnName = name;

	this.checkBox = new JCheckBox();
	this.checkBox.setSelected(true);
	this.checkBox.setEnabled(!isFixed);
	this.checkBox.addItemListener(this);
	this.checkBox.setHorizontalAlignment(SwingConstants.LEFT);
	this.checkBox.setHorizontalTextPosition(SwingConstants.RIGHT);
	if (allowRename)
	{
	    this.nameField = new JTextField(this.title);
	    // Every edit to the text, whether typed or set in code, reports the whole new text as the
	    // title.
	    this.nameField.getDocument().addDocumentListener(this);
	    this.nameField.setPreferredSize(new Dimension(100, 20));
	}
	this.checkBox.setText(this.columnName);

	this.cellPanel = new JPanel(new BorderLayout());
	this.cellPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
	this.cellPanel.add(this.checkBox, BorderLayout.CENTER);
	if (allowRename)
	    this.cellPanel.add(this.nameField, BorderLayout.EAST);
    }

    public final JPanel getPanel()
    {
	return cellPanel;
    }

    /**
     * Changing the check box selection raises an item event. Calling this with a different value
     * therefore also notifies the panel's listeners, unless a handler is already running.
     */
    public final void setVisible(boolean vis)
    {
    	this.visible = vis;
    	this.checkBox.setSelected(vis);
    }

    public final String getTitle()
    {
	    return title;
    }

	/**
	 * @param title The title to set.
	 */
	public final void setTitle(String title)
	{
		this.title = title;
	}
	
	/**
	 * The guard is cleared before firing, so if a listener changes this check box again the nested
	 * event is dropped. The guard is restored afterwards.
	 */
	public final void itemStateChanged(ItemEvent event)
	{
		if (this.suppressEvents)
	    {
		this.suppressEvents = false;
		this.panel.fireVisibilityChanged(
			this.checkBox.isSelected(), this.index);
		this.visible = this.checkBox.isSelected();
		this.suppressEvents = true;
	    }
	}
	
	public final void changedUpdate(DocumentEvent event)
	{
		// ignore
	}
	
	/**
	 * nameField is non-null only when renaming is allowed, which is also the only case where this
	 * listener is registered. Listeners see the previous title and the new text before the stored
	 * title is replaced.
	 */
	public final void insertUpdate(DocumentEvent event)
	{
		if (this.suppressEvents)
	    {
			String oldTitle, newTitle;
			
			oldTitle = this.title;
			newTitle = nameField.getText();
			
			this.panel.fireTitleChanged(oldTitle, newTitle, this.index);
			this.title = nameField.getText();
	    }
	}
	
	/**
	 * Deletions are reported the same way as insertions, so replacing text can arrive as two title
	 * changes.
	 */
	public final void removeUpdate(DocumentEvent event)
	{
		if (this.suppressEvents)
	    {
			String oldTitle, newTitle;
			
			oldTitle = this.title;
			newTitle = nameField.getText();
			
			this.panel.fireTitleChanged(oldTitle, newTitle, this.index);
			this.title = nameField.getText();
	    }
	}
	
}
