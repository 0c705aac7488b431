/*
 * Table cell renderer that stacks a trade display's bold centred label, a separator, and a smaller
 * right-aligned subtitle in a lowered bevel panel. One panel is reused for every cell and reloaded
 * with the display's text, colours, and a combined tooltip.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.Fonts;
import app.ui.TradeDisplayBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer that draws two-line cells with a horizontal line separating the
 * two.
 * 
 */
public final class TwoLineCellRenderer extends JPanel implements TableCellRenderer {
	private static final long serialVersionUID = -8404965978021793252L;

	private final JLabel nameLabel;
	private final JLabel detailLabel;

	public TwoLineCellRenderer() {
		JSeparator line;
		GridBagConstraints constraints;

		Insets empty = new Insets(0, 0, 0, 0);

		setLayout(new GridBagLayout());
		// Preferred 200 by 35 overall; each label asks for 17 pixels of height.
		setPreferredSize(new Dimension(200, 35));
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		Dimension nameSize = new Dimension(200, 17);
		// The 1-pixel minimum width lets the labels shrink in narrow columns while keeping their
		// 17-pixel height.
		Dimension nameMin = new Dimension(1, 17);

		nameLabel = new JLabel();
		nameLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		nameLabel.setPreferredSize(nameSize);
		nameLabel.setMinimumSize(nameMin);
		nameLabel.setFont(Fonts.bold12);

		detailLabel = new JLabel();
		detailLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		// TRAILING puts the subtitle at the right edge in left-to-right layouts.
		detailLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		detailLabel.setPreferredSize(nameSize);
		detailLabel.setMinimumSize(nameMin);
		detailLabel.setFont(Fonts.smallBold10);

		// Row 0 holds the label, stretched across the width, with no vertical weight.
		constraints = new GridBagConstraints(0, // gridx
				0, // gridy
				1, // gridwidth
				1, // gridheight
				1.0, // weightx
				0.0, // weighty
				GridBagConstraints.NORTHWEST, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				empty, // insets
				0, // ipadx
				0); // ipady
		add(nameLabel, constraints);

		line = new JSeparator();
		// Row 1 holds the separator, also stretched horizontally.
		constraints = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, empty, 0, 0);
		add(line, constraints);

		// Row 2 has weighty 1.0, so any extra height goes to the subtitle row while the label and
		// line stay at the top.
		constraints = new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, empty, 0, 0);
		add(detailLabel, constraints);

	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		String name;
		String detail;
		TradeDisplayBase display;
		StringBuffer sb;

		// A null value clears both texts and the tooltip and paints the panel white; the label
		// backgrounds show only if the labels are opaque, which JLabel is not by default.
		if (value == null) {
			nameLabel.setText("");
			nameLabel.setBackground(Color.white);

			detailLabel.setText("");
			detailLabel.setBackground(Color.white);

			setBackground(Color.white);
			setToolTipText(null);
		}

		else {
			display = (TradeDisplayBase) value;

			name = display.getLabel();
			nameLabel.setText(name);
			// Both labels take the display's foreground colour.
			nameLabel.setForeground(display.getForeground());

			detail = display.getSubtitle();
			detailLabel.setText(detail);
			detailLabel.setForeground(display.getForeground());

			// The tooltip is "name - detail", or just the name when detail is empty; for example,
			// label "BUY 100" and subtitle "Filled" give "BUY 100 - Filled", and a null label
			// gives " - Filled".
			sb = new StringBuffer(name == null ? "" : name);
			if (detail != null && detail.length() > 0)
				sb.append(" - ").append(detail);
			setToolTipText(sb.toString());

			// Selected cells use ETicketViewer.LIGHT_BLUE instead of the table's selection colour;
			// other cells take the display's background.
			if (isSelected)
				setBackground(ETicketViewer.LIGHT_BLUE);
			else
				setBackground(display.getBackground());
		}

		return this;
	}
}
