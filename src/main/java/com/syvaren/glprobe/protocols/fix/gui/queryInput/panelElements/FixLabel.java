/*
 * One input row of a FIX query form: a left half with the field tag, its name and a help button,
 * and a right half with a text field for the value. The constructor stores tag, name and message
 * id, and builds the layout only when all three are non-null. The help button fills the shared
 * FixToolTip from Database lookups for this tag and shows it. FixLoop reads rows back through
 * getTag and getValue, and finalized drops every reference when the row is discarded.
 */
package com.syvaren.glprobe.protocols.fix.gui.queryInput.panelElements;

import com.syvaren.framework.protocols.fix.treatment.Database;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FixLabel extends JPanel implements ImageInterfaces, FontColorInterface, ActionListener, FocusListener,
        SettingsInterface {
    /**
     * GridLayout's default constructor gives one row, so left and right each get half the width.
     */
    private JPanel main = new JPanel();

    private JPanel left = new JPanel();

    private JPanel right = new JPanel();

    private JLabel idTag = null;

    private JLabel title = null;

    private JButton help = new JButton(ImageInterfaces.ABOUTICON);

    /**
     * Public and created with 0 columns, so its width comes from the grid-bag weights; empty text
     * means the field was not filled.
     */
    public JTextField value = new JTextField(0);

    private String id;

    private String name;

    /**
     * Message id used to look up whether this field is required in that message.
     */
    private String msg;

    public FixLabel(final String id, final String name, final String msg) {

        // With any null argument the constructor returns before init, leaving an empty panel whose
        // help button has no listener and whose idTag stays null.
        if (name == null || id == null || msg == null) {
            return;
        }

        this.id = id;
        this.name = name;
        this.msg = msg;

        idTag = new JLabel(id, SwingConstants.LEFT);
        idTag.setFont(FONT_6);
        title = new JLabel(name, SwingConstants.CENTER);
        title.setFont(FONT_6);
        init();
    }

    private void init() {
        help.addActionListener(this);

        main.setLayout(new GridLayout());
        left.setLayout(new GridBagLayout());
        right.setLayout(new GridBagLayout());

        GBL.addComponent(idTag, left, 0, 0, 1, 1, 0, GridBagConstraints.WEST, 1.0, 1.0);
        GBL.addComponent(title, left, 1, 0, 1, 1, 2, GridBagConstraints.CENTER, 1.0, 1.0);
        GBL.addComponent(help, left, 2, 0, 1, 1, 0, GridBagConstraints.EAST, 1.0, 1.0);
        GBL.addComponent(value, right, 0, 0, 1, 1, 2, GridBagConstraints.CENTER, 1.0, 1.0);

        main.add(left);
        main.add(right);

        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        this.add(main);
    }

    public void focusGained(final FocusEvent event) {
        // Selects the whole text on focus, so typing replaces the previous value.
        value.selectAll();
    }

    public void focusLost(final FocusEvent event) {
    }

    public String getTag() {
        return id;
    }

    public String getValue() {
        return value.getText();
    }

    public void clearValue() {
        value.setText("");
    }

    public void actionPerformed(final ActionEvent event) {
        if (event.getSource() == help) {
            // FixToolTip is used through static calls, so it is cleared first to drop the previous
            // field's details.
            FixToolTip.clear();
            FixToolTip.setBitInfo(idTag.getText());
            FixToolTip.setNameInfo(Database.getFieldName(idTag.getText()));
            FixToolTip.setRequiered(Database.getFieldRequiered(msg, idTag.getText()));
            FixToolTip.setFormatInfo(Database.getFieldFormat(idTag.getText()));
            FixToolTip.setDescriptionInfo(Database.getFieldDescription(idTag.getText()));
            FixToolTip.removeRangeTable();
            // Range entries are added only when the lookup returns a map; removeRangeTable runs
            // before that in either case, so a field without ranges shows no stale table.
            HashMap temp = Database.getFieldRange(idTag.getText());

            FixToolTip.removeRangeTable();

            if (temp != null) {
                FixToolTip.setRangeInfo(temp.entrySet().toArray());
            }
            temp = null;

            FixToolTip.showToolTip();
        }
    }

    /**
     * Named finalized, not finalize, so it runs only when called; afterwards value and the panels
     * are null, and getValue, clearValue or a help click would throw NullPointerException.
     */
    public void finalized() {
        this.id = null;
        this.name = null;
        this.msg = null;
        this.idTag = null;
        this.title = null;
        this.help = null;
        value.removeAll();
        this.value = null;
        this.idTag = null;
        this.title = null;
        left.removeAll();
        left = null;
        right.removeAll();
        right = null;
        main.removeAll();
        main = null;
        this.removeAll();
    }
}
