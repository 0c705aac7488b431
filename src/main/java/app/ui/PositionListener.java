/*
 * Callback interface: onUpdate receives a changed ContractAccount, while onReset takes no
 * arguments.
 */
package app.ui;

public interface PositionListener
{
	public void onUpdate(ContractAccount contract);
	
	public void onReset();
}
