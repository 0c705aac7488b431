/*
 * Base for items that restore one kind of workspace data. load checks isEnabled, then either
 * delegates to doLoad or logs a warning and does nothing. Subclasses may override isEnabled, which
 * returns true by default, and getContracts, which returns null by default.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;

import java.rmi.RemoteException;
import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class WorkspaceItem
{
	protected static final Logger log = LoggerFactory.getLogger(WorkspaceItem.class);

	static
	{
		log.isDebugEnabled();
	}

	private final String name;

	protected WorkspaceItem(String name)
	{
		// The name must contain visible text; it appears in the warning for disabled items.
		AppUtils.requireVisibleText(name);
		this.name = name;
	}

	public final String getName()
	{
		return name;
	}

	public final void load(TypedEntity entry) throws RemoteException, ParseException
	{
		if (isEnabled())
		{
			doLoad(entry);
		}
		else
		{
			// A disabled item returns normally, so Workspace.apply logs it as applied.
			log.warn("workspace not loaded for disabled type: " + name);
		}
	}

	protected boolean isEnabled()
	{
		return true;
	}

	protected abstract void doLoad(TypedEntity entry) throws RemoteException, ParseException;

	public GLContract[] getContracts(TypedEntity entry)
	{
		return null;
	}
}
