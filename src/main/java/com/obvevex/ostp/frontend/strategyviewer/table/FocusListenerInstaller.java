/*
 * Runnable queued by AddButtonMouseListener that attaches a new AddButtonFocusListener to the
 * panel's add button when it runs.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

final class FocusListenerInstaller implements Runnable {

	final AddButtonMouseListener listener;
	FocusListenerInstaller( final AddButtonMouseListener listener  ) 
	{
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.panel.addButton.addFocusListener(new AddButtonFocusListener(this));
		
	}
	
	

}
