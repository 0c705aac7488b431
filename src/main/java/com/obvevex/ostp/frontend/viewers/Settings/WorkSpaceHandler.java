/*
 * Contract for a settings store the registry keeps: saved, loaded, exported as workspaces and
 * found by id.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

public interface WorkSpaceHandler {
	public void saveWorkSpace(WorkSpace ws);

	public void loadWorkSpace(WorkSpace ws);

	public WorkSpace[] getWorkSpaces();

	public boolean matchesId(String id);
}
