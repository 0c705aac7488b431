package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Utility functional menu to allow styling of JButtons.
 */
public final class ItemPopupMenu extends JPopupMenu implements ActionListener, MouseListener {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -7894476114214571803L;

    /** Select Menu Item */
    private JMenuItem selectItem;

    /** Clear HotKey Menu Item */
    private JMenuItem clearHotKeyItem;

    /** Alias Menu Item */
    private JMenuItem addAliasItem;

    /** Clear Alias Menu Item */
    private JMenuItem clearAliasItem;

    /** Event Handler */
    private final PanelButtonActions handler;

    /** Panel to be styled */
    private JPanel panel;

    /** Button to be styled */
    private JButton button;

    /**
     * Create a new PopupMenu.
     *
     * @param handler Event Handler
     * @param panel Panel to be styled
     */
    public ItemPopupMenu(PanelButtonActions handler, JPanel panel) {
        // Panel form: offers only "Select", which hands the panel to the handler.
        super();
        this.handler = handler;
        this.panel = panel;
        this.selectItem = new JMenuItem("Select");
        this.selectItem.setActionCommand("SELECT");
        this.selectItem.addActionListener(this);
        add(this.selectItem);
    }

    /**
     * Create a new PopupMenu.
     *
     * <hr>
     *
     * <code>NOTE: The events must have the correct ActionCommands set to work correctly.</code>
     *
     * @param handler Event Handler
     * @param button Button to be styled
     */
    public ItemPopupMenu(PanelButtonActions handler, JButton button) {
        // Button form: offers hotkey and alias actions on that button; panel stays null here.
        super();
        this.handler = handler;
        this.button = button;

        this.clearHotKeyItem = new JMenuItem("Clear HotKey");
        this.clearHotKeyItem.setActionCommand("CLEAR");
        this.clearHotKeyItem.addActionListener(this);
        add(this.clearHotKeyItem);

        JMenu alias = new JMenu("Alias");
        this.addAliasItem = new JMenuItem("Add Alias");
        this.addAliasItem.setActionCommand("ALIAS");
        this.addAliasItem.addActionListener(this);
        alias.add(this.addAliasItem);

        this.clearAliasItem = new JMenuItem("Clear Alias");
        this.clearAliasItem.setActionCommand("CLEAR_ALIAS");
        this.clearAliasItem.addActionListener(this);
        alias.add(this.clearAliasItem);

        add(alias);

    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Commands from the two forms never overlap, so each branch only touches the field its
        // constructor set.
        String actionCommand = e.getActionCommand();

        if (actionCommand.equals("SELECT")) {
            this.handler.setPanel(this.panel);
            return;
        }

        if (actionCommand.equals("CLEAR")) {
            this.handler.styleButton(this.button);
            return;
        }

        if (actionCommand.equals("ALIAS")) {
            this.handler.enableButton(this.button);
            return;
        }

        if (actionCommand.equals("CLEAR_ALIAS")) {
            this.handler.handleButton(this.button);
        }

    }

    /** {@inheritDoc} */
    @Override
    public final void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void mouseReleased(MouseEvent e) {
        // Popup on release here; platforms whose trigger is the press are handled in mousePressed.
        if (e.isPopupTrigger()) {
            show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void mouseClicked(MouseEvent e) {
        // A double click selects only when the source is a panel, and uses the stored panel rather
        // than the source.
        if (e.getClickCount() == 2) {
            Object source = e.getSource();
            if (source instanceof JPanel) {
                this.handler.setPanel(this.panel);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void mouseExited(MouseEvent e) {}

    /** {@inheritDoc} */
    @Override
    public final void mouseEntered(MouseEvent e) {}

}
