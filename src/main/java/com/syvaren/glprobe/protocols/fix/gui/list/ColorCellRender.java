/*
 * Renders each ListItem as an opaque label, taking text, colours, font, icon and tooltip from the
 * item. Selected rows get a blue border and the current selection colour, and other rows get the
 * item's own background. Items flagged as found get a fixed green-tinted background whatever their
 * selection. setHasFocus swaps the selection colour used by later renders.
 */
package com.syvaren.glprobe.protocols.fix.gui.list;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class ColorCellRender extends JLabel implements ListCellRenderer {


    private static Color COLOR_SELECTION_FOCUS = new Color(197, 215, 235);

    private static Color COLOR_SELECTION_NO_FOCUS = Color.lightGray;

    private static Color COLOR_FOUND_ITEM = new Color(197, 235, 215);

    /**
     * Instance field, so each renderer can show focused and unfocused selection differently; only
     * setHasFocus changes it.
     */
    private Color selectionColor = COLOR_SELECTION_FOCUS;

    private static Border borderSelected = BorderFactory.createLineBorder(Color.BLUE, 1);

    private static Border borderUnselected = BorderFactory.createLineBorder(Color.white, 1);

    public ColorCellRender() throws BadParametersException {

        this.setOpaque(true);
    }

    /**
     * The same label is returned for every cell, so every varying property is set on each call;
     * otherwise one cell's values would carry over into the next.
     */
    public Component getListCellRendererComponent(final JList list, final Object value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {

        try {
            ListItem li = (ListItem) value;

            this.setText(li.getData());
            this.setForeground(li.getFontColor());
            this.setFont(li.getFont());
            this.setIcon(li.getIcon());
            this.setHorizontalTextPosition(li.getPosText());
            // Reset to null explicitly for the same reason, so an earlier cell's tooltip does not
            // remain.
            if (li.getToolTipText() != null) {
                this.setToolTipText(li.getToolTipText());
            } else {
                this.setToolTipText(null);
            }

            if (isSelected) {

                this.setBorder(borderSelected);
                this.setBackground(selectionColor);

            } else {

                this.setBackground(li.getBackColor());

                this.setBorder(borderUnselected);
            }

            // Checked after the selection branch, so a found item keeps its colour even when
            // selected, while the selected border stays.
            if (li.isFoundItem()) {
                this.setBackground(COLOR_FOUND_ITEM);
            }

            this.setPreferredSize(new Dimension(200, 18));

        } catch (Exception e) {
            Log.setDebugInfo("error " + e.toString() + e.getMessage() + " at line " + e.getStackTrace()[0].getLineNumber(),
                    this);
        }

        return this;
    }

    public void setHasFocus(final boolean state) {
        if (state) {
            selectionColor = COLOR_SELECTION_FOCUS;
        } else {
            selectionColor = COLOR_SELECTION_NO_FOCUS;
        }
    }
}
