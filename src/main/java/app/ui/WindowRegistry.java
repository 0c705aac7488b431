/*
 * Tracks registered GatorWindows, keeping a visible flag and a minimized flag for each window in
 * parallel tables. add stores the defaults true and false. setFlag and getFlag touch only the
 * visible flag, and only for registered windows. remove finds the window from the top-level parent
 * of any component inside it and drops it from all three collections.
 */
package app.ui;

import java.awt.Container;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public final class WindowRegistry
{

    private final Set windows = new HashSet();
    private final Hashtable visible = new Hashtable();
    private final Hashtable minimized = new Hashtable();
    private static Boolean defaultVisible = Boolean.TRUE;
    /**
     * Set to FALSE by the static block when the class loads, before any add can run, because
     * Hashtable.put rejects a null value.
     */
    private static Boolean defaultMinimized;

    public WindowRegistry()
    {
    }

    public final void add(GatorWindow gatorwindow)
    {
    	this.windows.add(gatorwindow);
    	this.visible.put(gatorwindow, defaultVisible);
    	this.minimized.put(gatorwindow, defaultMinimized);
    }

    public final void setFlag(GatorWindow gatorwindow, boolean flag)
    {
    	if(this.windows.contains(gatorwindow))
    		this.visible.put(gatorwindow, Boolean.valueOf(flag));
    }

    public final boolean getFlag(GatorWindow gatorwindow)
    {
        if(this.windows.contains(gatorwindow))
            return ((Boolean)this.visible.get(gatorwindow)).booleanValue();
        else
            return false;
    }

    // removes the registered window that contains the given component
    public final void remove(Container container)
    {
    	Container container1 = WindowUtils.getTopLevelParent(container);
    	GatorWindow[] gatorwindows = getWindows();
    	int i = 0;
    	for(int j = gatorwindows.length; i < j; i++)
    	{
    		GatorWindow gatorwindow = gatorwindows[i];
    		// Matched by identity; if no registered window is that parent, nothing changes.
    		if(gatorwindow == container1)
    		{
    			this.windows.remove(gatorwindow);
    			this.visible.remove(gatorwindow);
    			this.minimized.remove(gatorwindow);
    			break;
    		}
    	}

    }

    public final GatorWindow[] getWindows()
    {
        // Returns a fresh array in unspecified order, so changing it does not affect the registry.
        return (GatorWindow[])this.windows.toArray(new GatorWindow[0]);
    }

    public final boolean contains(GatorWindow gatorwindow)
    {
        return windows == null ? false : windows.contains(gatorwindow);
    }

    public final void clear()
    {
        windows.clear();
        visible.clear();
        minimized.clear();
    }

    static
    {
        defaultMinimized = Boolean.FALSE;
    }
}
