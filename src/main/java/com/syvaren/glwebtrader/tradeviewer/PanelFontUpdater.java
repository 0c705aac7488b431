package com.syvaren.glwebtrader.tradeviewer;

import app.ui.Fonts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Runs once on the event thread after QuantityPanel is built, when the ladder has been laid out.
 */
final class PanelFontUpdater
    implements Runnable
{
    private QuantityPanel panel;

    PanelFontUpdater(QuantityPanel parent)
    {
        panel = parent;
    }

    @Override
	public final void run()
    {
        // Sets the fonts, metrics and layout for the panel. This is invoked
        // later so that all components have been created and laid out.
        Font trueFont = Fonts.logicalPlain12.deriveFont(13.0F);
        panel.titleLabel.setFont(trueFont);
        panel.ladder.setButtonFont(trueFont);
        panel.ladder.setButtonForeground(Color.BLUE);

        // Width fits ten digits in the 13-point font; height is a third of the ladder, so a
        // 90-pixel ladder gives a 30-pixel field.
        Dimension fieldSize = new Dimension(panel.quantityField.getFontMetricsFor(trueFont)
            .stringWidth("9999999999"), panel.ladder.getHeight() / 3);
        panel.quantityField.setFieldPreferredSize(fieldSize);
        panel.quantityField.setFieldMaximumSize(fieldSize);

        // update the visible panel
        panel.revalidate();
        // Revalidate comes first so the new sizes take effect before the repaint.
        panel.repaint();
    }
}



// vim: et:ts=4:sw=4:nowrap:cino='(4,u0
