/*
 * Shows the seconds elapsed next to an editable delay in seconds, and notifies a listener once the
 * elapsed count reaches the delay. startTimer starts a stopwatch and a one-second Swing timer.
 * Each tick of that timer refreshes the elapsed field. resetTimer stops both and restores the red
 * starting colours. The delay field is locked while the timer runs and unlocked by a reset.
 */
package app.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public final class ElapsedTimePanel extends JPanel implements ActionListener
{

    private static final long serialVersionUID = -4501942119294259193L;

    private final JLabel elapsedLabel;
    private final JTextField elapsedField;
    private final JLabel delayLabel;
    private final JTextField delayField;
    private final Timer timer;
    /**
     * Called on every tick once the delay is reached. It is read without a null check, so
     * setListener must run before then.
     */
    private ElapsedListener listener;

    /**
     * Source of the displayed seconds; it is started in startTimer and stopped in resetTimer.
     */
    private final Stopwatch stopwatch = new Stopwatch();

    public ElapsedTimePanel()
    {
        // Fires every 1000 ms on the Swing event thread, with this panel as its action listener.
        // It only starts in startTimer.
        timer = new Timer(1000, this);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 70, 30, 91, 30, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0 };
        gridBagLayout.columnWeights = new double[] { 0d, 0d, 0d, 0d, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0d, Double.MIN_VALUE };
        this.setLayout(gridBagLayout);

        elapsedLabel = new JLabel("Time Elapsed(s)");
        GridBagConstraints gbcLabel = new GridBagConstraints();
        gbcLabel.anchor = GridBagConstraints.WEST;
        gbcLabel.insets = new Insets(0, 5, 0, 5);
        gbcLabel.gridx = 0;
        gbcLabel.gridy = 0;
        this.add(elapsedLabel, gbcLabel);

        elapsedField = new JTextField();
        elapsedField.setEditable(false);
        elapsedField.setForeground(Color.WHITE);
        elapsedField.setBackground(Color.RED);
        elapsedField.setText("0");
        GridBagConstraints gbcField = new GridBagConstraints();
        gbcField.insets = new Insets(0, 0, 0, 5);
        gbcField.fill = GridBagConstraints.HORIZONTAL;
        gbcField.gridx = 1;
        gbcField.gridy = 0;
        this.add(elapsedField, gbcField);
        elapsedField.setColumns(10);

        delayLabel = new JLabel("Delay Required");
        GridBagConstraints gbcLabel2 = new GridBagConstraints();
        gbcLabel2.anchor = GridBagConstraints.EAST;
        gbcLabel2.insets = new Insets(0, 0, 0, 5);
        gbcLabel2.gridx = 2;
        gbcLabel2.gridy = 0;
        this.add(delayLabel, gbcLabel2);

        delayField = new JTextField();
        // The delay field gets a document built from the ten digit characters, and its default
        // text is 30 seconds.
        LimitedDocument limitedDoc = new LimitedDocument("0123456789");
        delayField.setDocument(limitedDoc);
        delayField.setEditable(true);
        delayField.setText("30");
        GridBagConstraints gbcField2 = new GridBagConstraints();
        gbcField2.fill = GridBagConstraints.HORIZONTAL;
        gbcField2.gridx = 3;
        gbcField2.gridy = 0;
        this.add(delayField, gbcField2);
        delayField.setColumns(10);
    }

    public final void setListener(ElapsedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof Timer)
        {
            // The count comes from the stopwatch rather than from counting ticks, so a late tick
            // does not skew it.
            long tsElapsed = stopwatch.elapsed(TimeUnit.SECONDS);
            elapsedField.setText(String.valueOf(tsElapsed));
            elapsedField.update(elapsedField.getGraphics());
            // startTimer fills an empty delay field with the default, so parseLong meets digits.
            long delay = Long.parseLong(delayField.getText());
            // With the default delay of 30, the tick that reads 30 seconds is the first to turn
            // the field green and call the listener. Each later tick calls the listener again
            // until resetTimer stops the timer.
            if (tsElapsed >= delay)
            {
                elapsedField.setForeground(Color.BLACK);
                elapsedField.setBackground(Color.GREEN);
                elapsedField.update(elapsedField.getGraphics());
                listener.onElapsed();
            }
        }
    }

    public final void resetTimer()
    {
        // Does nothing when the timer is not running, so fields keep their state before any start.
        if (timer.isRunning())
        {
            stopwatch.stop();
            elapsedField.setText("0");
            elapsedField.setForeground(Color.WHITE);
            elapsedField.setBackground(Color.RED);
            delayField.setEnabled(true);
            update(getGraphics());
            timer.stop();
        }
    }

    public final void startTimer()
    {
        // A running timer is stopped here so that it starts afresh below.
        if (timer.isRunning())
        {
            timer.stop();
        }
        stopwatch.start();
        elapsedField.setForeground(Color.WHITE);
        elapsedField.setBackground(Color.RED);
        if (delayField.getText().isEmpty())
        {
            delayField.setText("30");
        }
        // The delay is locked while counting, so the tick handler sees a fixed value; resetTimer
        // unlocks it.
        delayField.setEnabled(false);
        update(getGraphics());
        timer.start();
    }

    public final JTextField getDelayField()
    {
        return delayField;
    }
}
