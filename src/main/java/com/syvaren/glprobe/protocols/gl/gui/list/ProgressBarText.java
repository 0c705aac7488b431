/*
 * Panel that shows a label above a progress bar whose maximum is the given size. setAdvance moves
 * the bar to an absolute value, and getPercentComplete reports the fraction reached. Both
 * constructors end in init, which builds the bar and lays out the two components.
 */
package com.syvaren.glprobe.protocols.gl.gui.list;

import com.syvaren.framework.protocols.gl.interfaces.AdvanceListener;
import com.syvaren.glprobe.interfaces.FontColorInterface;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class ProgressBarText extends JPanel implements AdvanceListener, FontColorInterface {

	private JProgressBar progressBar = null;
	private JLabel label = null;
	
	
	public ProgressBarText(JLabel label, int size) {
		this.label = label;
		init(size);
	}
	
	
	public ProgressBarText(String texte, int size) {
		// The label reads, for example, "Loading file data.bin ..." and is centered.
		label = new JLabel(new StringBuffer("Loading file ").append(texte).append(" ...").toString());
		label.setFont(CARDLABEL);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setHorizontalAlignment(SwingConstants.CENTER);		
		init(size);
	}
	
	
	/**
	 * init the progress bar
	 * @param size
	 */
	private void init(int size) {
		// The range is 0 to size; with size 200, setAdvance(50) gives a percent complete of 0.25,
		// and the painted string shows 25%.
		progressBar = new JProgressBar(0, size);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		setLayout(new BorderLayout());
		add(label, BorderLayout.NORTH);
		add(progressBar, BorderLayout.CENTER);
	}
	
	
	/**
	 * increment the progess bar
	 */
	public void setAdvance(int value) {		
		// Sets the value rather than adding to it, so callers pass the running total.
		progressBar.setValue(value);
	}
	
	
	/**
	 * @return the percent complete
	 */
	public double getPercentComplete() {
		return progressBar.getPercentComplete();
	}
	
	
}
