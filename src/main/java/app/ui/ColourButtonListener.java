/*
 * Opens a colour chooser seeded with the panel's current colour when either colour button of a
 * ColourButtonPanel is pressed. It hands the chosen colour back to the panel, which updates itself
 * and notifies its listeners.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ColourButtonListener implements ActionListener
{

    private ColourButtonPanel colourPanel;

    ColourButtonListener(ColourButtonPanel panel)
    {
        colourPanel = panel;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent aE)
    {
        String command = aE.getActionCommand();
        if (command.equals("FOREGROUND"))
        {
            // A cancelled chooser returns null, which the panel ignores, leaving the colour
            // unchanged.
            Color newColour = JColorChooser.showDialog(colourPanel, colourPanel.title + " Foreground Colour", colourPanel.foreground);
            colourPanel.changeForeground(newColour);
        }
        else if (command.equals("BACKGROUND"))
        {
            Color newColour = JColorChooser.showDialog(colourPanel, colourPanel.title + " Background Colour", colourPanel.background);
            colourPanel.changeBackground(newColour);
        }
    }

}
