/*
 * Toolbar for the combo creator. Clear, Copy, Create and Edit sit on the west side and Close on
 * the east, and each is wired to an action that calls back into the combo creator panel.
 * setEditMode switches between two states: in edit mode Clear, Copy and Create are enabled and
 * Edit is disabled, and outside it the reverse. The toolbar starts outside edit mode, so at first
 * only Edit and Close can be used; Close is never toggled.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class ComboToolbar extends JPanel {
    private static final long serialVersionUID = 1L;
    private final JButton clearButton;
    private final JButton copyButton;
    private final JButton createButton;
    private final JButton editButton;
    private JRadioButton modeButtonA;
    private JRadioButton modeButtonB;
    private final JButton closeButton;
    /**
     * The panel's legs table. CopyAction reads it through this field to refresh the legs and copy
     * them.
     */
    final ComboBuilderPanel owner;
    private final JPanel westPanel;

    public ComboToolbar(ComboCreatorPanel creatorPanel) {
        this.owner = creatorPanel.getLegsTable();
        this.setLayout(new BorderLayout(0, 0));
        this.westPanel = new JPanel();
        this.add(this.westPanel, "West");
        this.westPanel.add(this.clearButton = createButton("Clear"));
        this.westPanel.add(this.copyButton = createButton("Copy"));
        this.westPanel.add(this.createButton = createButton("Create"));
        this.westPanel.add(this.editButton = createButton("Edit"));
        JPanel eastPanel;
        (eastPanel = new JPanel()).add(this.closeButton = createButton("CLOSE"));
        ButtonGroup group = new ButtonGroup();
        group.add(this.modeButtonA);
        group.add(this.modeButtonB);
        this.add(eastPanel, "East");
        // Close gets the shared quit action instead of a call into the combo creator panel.
        WindowUtils.addQuitAction(this.closeButton);
        this.clearButton.addActionListener(new ClearAction(this, creatorPanel));
        this.copyButton.addActionListener(new CopyAction(this, creatorPanel));
        this.createButton.addActionListener(new CreateAction(this, creatorPanel));
        this.editButton.addActionListener(new EditAction(this, creatorPanel));
        this.setEditMode(false);
    }

    private static JButton createButton(String text) {
        JButton button = BorderedButton.createButton(text, BorderedButton.createDefaultBorder());
        button.setFont(Fonts.tahomaBold11);
        // Width is the text width plus 16 pixels of padding, but never less than 73: a 40-pixel
        // label gives 73 and a 70-pixel label gives 86. Height is fixed at 25.
        int width = button.getFontMetrics(button.getFont()).stringWidth(text);
        button.setPreferredSize(new Dimension(Math.max(width + 16, 73), 25));
        return button;
    }

    public final void setEditMode(boolean editMode) {
        this.clearButton.setEnabled(editMode);
        this.copyButton.setEnabled(editMode);
        this.createButton.setEnabled(editMode);
        this.editButton.setEnabled(!editMode);
    }
}
