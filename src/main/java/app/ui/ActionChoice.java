/*
 * Holds an ExportAction together with whether it is enabled; both values are fixed when the object
 * is constructed.
 */
package app.ui;

public final class ActionChoice
{
	private final ExportAction action;
	private final boolean enabled;

	public ActionChoice(ExportAction action, boolean enabled)
	{
		this.action = action;
		this.enabled = enabled;
	}

	public final ExportAction getAction()
	{
		return action;
	}

	public final boolean getEnabled()
	{
		return enabled;
	}
}
