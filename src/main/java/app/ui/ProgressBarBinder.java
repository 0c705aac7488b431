/*
 * Copies the "progress" property of change events onto a JProgressBar. Events for other properties
 * are ignored, and a progress value that is not an Integer makes the cast throw.
 */
package app.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JProgressBar;

final class ProgressBarBinder implements PropertyChangeListener {
	private JProgressBar bar;
	ProgressBarBinder(JProgressBar bar){
		this.bar=bar;		
	}
	@Override
	public final  void propertyChange(PropertyChangeEvent e) {
		if(e.getPropertyName().equals("progress")){
			bar.setValue((int)(Integer)e.getNewValue());
		}
	}
}
