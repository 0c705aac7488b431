/*
 * Shows maturity codes as rows of toggle buttons, one row per year, and reports or sets which are
 * selected. setMaturities empties the panel, then hands each run of codes sharing their first four
 * characters to addGroupRow, which adds a label and a nested JPanel of buttons named after the
 * full code. getSelectedCommands and selectCommands search only those nested panels, so the clear
 * button, placed directly on this panel, is never picked up.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.order.OrderDisplay;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public final class MaturityPanel extends JPanel
{
    private static final long serialVersionUID = -6676225932201862197L;
    private JButton clearButton;
    /**
     * Package-private so ClearButtonListener can call it.
     */
    final AccountEventHandler accountHandler;
    public static final Insets buttonMargin = new Insets(1, 6, 0, 4);

    public MaturityPanel(final AccountEventHandler handler)
    {
        this.accountHandler = handler;
        this.clearButton = new JButton("X");
        this.clearButton.setMargin(buttonMargin);
        this.clearButton.setActionCommand("X");
        this.clearButton.addActionListener(new ClearButtonListener(this));
        // Year rows run left to right.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setName("MARKET_WATCH_OPTION_MATURITY_PANEL");
    }
    
    /**
     * Walks each row panel left to right and collects action commands of selected toggles;
     * JCheckBox extends JToggleButton, so check boxes count. Empty when nothing is selected.
     */
    public final String[] getSelectedCommands() {
        final List selected = new ArrayList();
        final Component[] components = this.getComponents();
        for (int length = components.length, i = 0; i < length; ++i) {
            final Component p;
            if ((p = components[i]) instanceof JPanel) {
                final Component[] components2;
                for (int length2 = (components2 = ((JPanel)p).getComponents()).length, j = 0; j < length2; ++j) {
                    final Component button;
                    if ((button = components2[j]) instanceof JToggleButton && ((JToggleButton)button).isSelected()) {
                        selected.add(((JToggleButton)button).getActionCommand());
                    }
                }
            }
        }
        return (String[])selected.toArray(new String[selected.size()]);
    }
    
    /**
     * Removes every child, including the clear button and year labels, so setMaturities can
     * rebuild from nothing.
     */
    public final void clearSelection() {
        accountHandler.onAccountsRemoved(null);
        final Component[] components;
        for (int length = (components = this.getComponents()).length, i = 0; i < length; ++i) {
            this.remove(components[i]);
        }
        this.repaint();
        this.revalidate();
    }
    
    /**
     * Builds one year row. Each code is split on ':' into a month part, an optional second part
     * and, for tooltips, a third part.
     */
    private void addGroupRow(final boolean singleSelect, final String label, final List list, final ButtonGroup group) {
        this.add(Box.createHorizontalStrut(2));
        final JLabel lab = new JLabel(label);
        lab.setFont(Fonts.labelBoldSmaller);
        this.add(lab);
        final JPanel panel;
        (panel = new JPanel()).setName(label);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        this.add(Box.createHorizontalStrut(2));
        for (final String code : (List<String>)list) {
            final String[] parts = code.split(":");
            final String btnLabel = OrderDisplay.monthNameFromCode(parts[0]);
            String extra = "";
            if (parts.length > 1) {
                final String ec = parts[1];
                // A second part of Monthly adds nothing to the label; any other is appended after
                // ';', e.g. W2 gives the month text plus ';W2'.
                extra = (ec.equals("Monthly") ? "" : (";" + ec));
            }
            // a plain code is skipped when more detailed codes for the same maturity exist
            final boolean isTPlusN = parts.length <= 1 && ((List<String>)list).stream().filter(p -> p.startsWith(parts[0])).toArray().length > 1;
            final String tooltip = buildTooltip(label, parts, btnLabel);
            // Prefix matching over the whole list counts the code itself: with 201603 and
            // 201603:Monthly:x present, plain 201603 has two matches and gets no button.
            if (isTPlusN) {
                continue;
            }
            final JToggleButton btn = (parts.length > 1) ? new JCheckBox(btnLabel + extra) : new JToggleButton(btnLabel);
            btn.setToolTipText(tooltip);
            // Only a second part equal to Monthly starts selected; plain toggle buttons start off.
            btn.setSelected((parts.length > 1) ? parts[1].equals("Monthly") : false);
            btn.setFocusPainted(false);
            btn.setMargin(new Insets(1, 1, 1, 1));
            btn.setActionCommand(code);
            btn.setName(code);
            btn.addActionListener(new ToggleActionListener(this, code, btn));
            // The ButtonGroup comes from setMaturities and is shared by every row, so grouped
            // buttons allow at most one selection across the whole panel.
            if (!singleSelect) {
                group.add(btn);
            }
            panel.add(btn);
        }
        this.add(panel);
        this.add(Box.createHorizontalStrut(2));
    }
    
    /**
     * Codes with no second part get Monthly, and so does a second part that is neither X- nor
     * W-prefixed when a third part exists. Any exception, such as a missing third part, gives an
     * empty tooltip instead of failing the row.
     */
    private static String buildTooltip(final String year, final String[] parts, final String month) {
        String tooltip = "Monthly";
        try {
            if (parts.length > 1) {
                final String date = parts[1];
                final String exp = parts[2];
                if (date.startsWith("X")) {
                    tooltip = "End of Month (" + month + " " + year + ") - expires " + exp;
                }
                else if (date.startsWith("W") && date.length() == 2) {
                    tooltip = "Week " + date.charAt(1) + " (" + month + " " + year + ") - expires " + exp;
                }
                else if (date.startsWith("W") && date.length() > 2) {
                    // Characters 1-2 give the week and character 3 indexes dow: W123 gives week
                    // 12, Wednesday. W12 fails at charAt(3) and W129 overruns dow; both end in the
                    // catch.
                    final int w = Integer.valueOf(date.subSequence(1, 3).toString());
                    final int day = Integer.valueOf(String.valueOf(date.charAt(3)));
                    final String[] dow = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday", "" };
                    tooltip = "Week " + w + " " + dow[day] + "(" + month + " " + year + ") - expires " + exp;
                }
            }
        }
        catch (Exception ex) {
            tooltip = "";
        }
        return tooltip;
    }
    
    /**
     * Rows form from consecutive runs, so each year's codes must be adjacent or the year gets
     * several rows; a code under four characters throws. An empty list leaves only the strut and,
     * in single-select mode, the clear button.
     */
    public final void setMaturities(final boolean singleSelect, final EventList txt) {
        this.clearSelection();
        this.add(Box.createHorizontalStrut(2));
        if (singleSelect) {
            this.add(this.clearButton);
            this.add(Box.createHorizontalStrut(5));
        }
        String currentYear = "";
        final List group = new ArrayList();
        final ButtonGroup btnGroup = new ButtonGroup();
        // codes are grouped into one row per year (first four characters)
        for (final String i : (EventList<String>)txt) {
            final String year = i.substring(0, 4);
            if (year.equals(currentYear)) {
                group.add(i);
            }
            else {
                if (!currentYear.isEmpty()) {
                    this.addGroupRow(singleSelect, currentYear, group, btnGroup);
                    // addGroupRow reads the list fully before returning, so it can be cleared and
                    // reused for the next year.
                    group.clear();
                }
                currentYear = year;
                group.add(i);
            }
        }
        if (!group.isEmpty()) {
            this.addGroupRow(singleSelect, currentYear, group, btnGroup);
            group.clear();
        }
    }
    
    /**
     * Clicks buttons whose action command is in the array; null or empty, as Values.isNotEmpty
     * judges it, clicks nothing.
     */
    public final void setSelectedCommands(final String[] excludeCommands) {
        if (Values.isNotEmpty(excludeCommands)) {
            this.selectCommands(new HashSet(Arrays.asList(excludeCommands)));
        }
        else {
            this.selectCommands(new HashSet());
        }
    }
    
    /**
     * doClick flips a toggle rather than forcing it on, so an already selected match is turned
     * off; it also fires the button's action listeners, which setSelected would not.
     */
    private void selectCommands(final Set excludeCommands) {
        final Component[] components;
        for (int length = (components = this.getComponents()).length, i = 0; i < length; ++i) {
            final Component p;
            if ((p = components[i]) instanceof JPanel) {
                final Component[] components2;
                for (int length2 = (components2 = ((JPanel)p).getComponents()).length, j = 0; j < length2; ++j) {
                    final Component button;
                    if ((button = components2[j]) instanceof JToggleButton && excludeCommands.contains(((JToggleButton)button).getActionCommand())) {
                        ((JToggleButton)button).doClick();
                    }
                }
            }
        }
    }
}
