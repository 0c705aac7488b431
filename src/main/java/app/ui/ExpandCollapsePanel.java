/*
 * Toolbar row for an OrderBookTable holding expand-all and collapse-all buttons and a read-only
 * row counter. It listens to the table's event list so the counter shows the list size after each
 * change, and routes button clicks to setAllChecked on the table. dispose must be called when the
 * panel is dropped, to unregister the list listener.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ExpandCollapsePanel extends JPanel implements ListEventListener, ActionListener {
    private static final long serialVersionUID = 1L;
    private final JLabel rowCountLabel;
    private JTextField rowCountField;
    private final EventList list;
    private final JButton expandButton;
    private final JButton collapseButton;
    private final OrderBookTable table;

    public ExpandCollapsePanel(final OrderBookTable table) {
        this.table = table;
        this.list = table.getEventList();
        // The count field stays blank until the list first reports a change.
        this.list.addListEventListener(this);
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.rowCountLabel = new JLabel("Rows: ");
        this.rowCountField = new JTextField(4);
        this.rowCountField.setEditable(false);
        this.rowCountField.setMargin(UiResources.noInsets);
        this.rowCountField.setHorizontalAlignment(JTextField.RIGHT);
        this.expandButton = new JButton("+");
        this.expandButton.setMargin(UiResources.noInsets);
        // Both buttons share this 18 by 18 pixel preferred size.
        final Dimension small = new Dimension(18, 18);
        this.expandButton.setPreferredSize(small);
        this.expandButton.addActionListener(this);
        this.expandButton.setMargin(UiResources.noInsets);
        this.expandButton.setToolTipText("Expand all");
        this.collapseButton = new JButton("-");
        this.collapseButton.setMargin(UiResources.noInsets);
        this.collapseButton.setPreferredSize(small);
        this.collapseButton.addActionListener(this);
        this.collapseButton.setMargin(UiResources.noInsets);
        this.collapseButton.setToolTipText("Collapse all");
        this.add(this.expandButton);
        this.add(Box.createRigidArea(UiResources.gapTiny));
        this.add(this.collapseButton);
        this.add(Box.createRigidArea(UiResources.gapTiny));
        this.add(this.rowCountLabel);
        this.add(Box.createRigidArea(UiResources.gapTiny));
        this.add(this.rowCountField);
        this.add(Box.createRigidArea(UiResources.gapSmall));
    }

    @Override
	public final void listChanged(final ListEvent listChanges) {
        // Reads the whole list size, not the event's changes, so any insert, delete or update
        // refreshes the count.
        this.rowCountField.setText(new StringBuilder().append(this.list.size()).toString());
    }

    @Override
	public final void actionPerformed(final ActionEvent e) {
        // Sources are compared by identity; clicks from any other component are ignored.
        if (e.getSource() == this.expandButton) {
            this.table.setAllChecked(true);
        } else if (e.getSource() == this.collapseButton) {
            this.table.setAllChecked(false);
        }
    }

    public final void dispose() {
        // Without this, the table's list keeps a reference to the panel and keeps updating it.
        this.list.removeListEventListener(this);
    }
}
