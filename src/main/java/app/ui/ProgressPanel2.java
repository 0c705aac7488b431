/*
 * Shows a message label above a progress bar. updatePercent and updateDescription wrap each change
 * in a task passed to EdtUtil.invokeLaterOnEdt. setMessage changes the label and tooltip directly,
 * so it belongs on the Swing event thread.
 */
package app.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public final class ProgressPanel2 extends JPanel implements ProgressListener {

	private static final long serialVersionUID = 1714709600361884201L;

	final JProgressBar progressBar;

	private final JLabel label;

	public ProgressPanel2() {
		super(new BorderLayout());
		progressBar = new JProgressBar();
		label = new JLabel("...");
		add(label, BorderLayout.NORTH);
		add(progressBar, BorderLayout.CENTER);
	}

	public final void setMessage(String message) {
		label.setText(message);
		progressBar.setToolTipText(message);
	}

	public final JProgressBar getProgressBar() {
		return progressBar;
	}

	public final JLabel getLabel() {
		return label;
	}

	@Override
	public final void updatePercent(int percent) {
		EdtUtil.invokeLaterOnEdt(new ProgressUpdater3(this, percent));
	}

	@Override
	public final void updateDescription(String description) {
		EdtUtil.invokeLaterOnEdt(new DeferredStringTask(this, description));
	}

}
