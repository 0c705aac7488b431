/*
 * Runnable run on the Swing event thread that recolours the owner's status cell: 1 dark green, 0
 * orange, any other value the secondary colour.
 */
package app.ui;

final class StatusUpdateTask2 implements Runnable {
	
	private TradableContract owner;
	private short status;
	
	StatusUpdateTask2(TradableContract owner, short status) {
		this.owner = owner;
		this.status = status;
	}
	
	@Override
	public final void run() {
		this.owner.statusCallback.setForeground((this.status == 1) ? UiResources.darkGreen : ((this.status == 0) ? UiResources.orange : UiResources.secondaryColor));
	}

}
