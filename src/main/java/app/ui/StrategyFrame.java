/*
 * Top-level window that maps internal-frame style calls (closed, icon, selected) onto a JFrame's
 * visibility and iconified state, and applies the configured frame icon.
 */
package app.ui;

import java.beans.PropertyVetoException;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StrategyFrame extends JFrame
{
	private static final long serialVersionUID = 1L;

	protected static final Logger logger = LoggerFactory.getLogger(GatorWindow.class);
	
	public StrategyFrame(String title)
	{
		super(title);
		Config.getFrameIcon().applyToFrame(this);
	}
	
	/**
	 * Closing only hides the window and does not dispose of it, so setClosed(false) shows it
	 * again.
	 */
	public void setClosed(boolean newState) throws PropertyVetoException
	{
		this.setVisible(!newState);
	}

	public boolean isIcon()
	{
		if(this.getState() == JFrame.ICONIFIED)
			return true;
		else return false;
	}

	/**
	 * true iconifies the window and false restores it to normal, which also undoes any maximized
	 * state.
	 */
	public void setIcon(boolean newState) throws PropertyVetoException
	{
		this.setState(newState?JFrame.ICONIFIED: JFrame.NORMAL);
	}

	/**
	 * The flag is ignored: every call shows the window, raises it and requests focus.
	 */
	public void setSelected(boolean newState) throws PropertyVetoException
	{
		this.setVisible(true);
		this.toFront();
		this.requestFocus();
	}

	@Override
	public void setVisible(boolean newState)
	{
		if(newState)
		{
			//if we have gone to show up the window 
			//make sure its in bounds
			
			ScreenBoundsHelper.ensureVisibleOnScreen(this);
		}
		super.setVisible(newState);
	}

	public void deleteGatorWindow()
	{
		//no action
		
	}
}
