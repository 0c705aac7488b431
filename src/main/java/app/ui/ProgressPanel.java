/*
 * Base panel showing a message label above an indeterminate progress bar in a gray line border;
 * setMessage replaces the label text.
 */
package app.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;

public class ProgressPanel extends JPanel
{
    private static final long serialVersionUID = -5072777352676566974L;
    
    protected JLabel label;
    protected JProgressBar progressBar;
    
    /**
     * Creates no components, so subclasses using it must assign label and progressBar themselves.
     */
    protected ProgressPanel()
    {
    }

    public ProgressPanel(String message)
    {
        setLayout(new GridBagLayout());
        // The label goes in row 0 and the bar in row 1, both centred with full weights so they
        // stay mid-panel when it grows.
        add(label = new JLabel(message),  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        add(progressBar,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        setBorder(LineBorder.createGrayLineBorder());
    }
    
    public void setMessage(String message)
    {
        label.setText(message);
    }
    
    public final JProgressBar getProgressBar()
    {
        return progressBar;
    }
}
