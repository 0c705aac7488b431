/*
 * Progress panel with a message, an indeterminate bar and a Cancel button stacked top to bottom.
 * Pressing Cancel runs both the caller's listener and a CancelButtonListener that closes the
 * enclosing dialog.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;

public final class ProgressCancelPanel extends ProgressPanel
{
    private static final long serialVersionUID = -5072777352676566974L;

    public ProgressCancelPanel(String message, ActionListener cancelListener)
    {
        // Built on the empty ProgressPanel constructor, so label and progressBar must be created
        // here for setMessage and getProgressBar to work.
        setLayout(new BorderLayout());
        label = new JLabel(message);
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        JButton cancelButton = new JButton("Cancel");
        
        // Wrapping each component in a FlowLayout panel keeps it at its preferred size instead of
        // stretched across the BorderLayout region.
        add(wrapInPanel(label), BorderLayout.NORTH);
        add(wrapInPanel(progressBar), BorderLayout.CENTER);
        add(wrapInPanel(cancelButton), BorderLayout.SOUTH);
        
        cancelButton.addActionListener(cancelListener);
        cancelButton.addActionListener(new CancelButtonListener(this));
        
        setBorder(LineBorder.createGrayLineBorder());
    }
    
    private static JPanel wrapInPanel(JComponent component)
    {
        JPanel wrapper = new JPanel();
        wrapper.add(component);
        return wrapper;
    }
    
    /* (non-Javadoc)
     * @see app.ui.ProgressPanel#setMessage(java.lang.String)
     */
    @Override
    public final void setMessage(String message)
    {
        label.setText(message);
    }
}
