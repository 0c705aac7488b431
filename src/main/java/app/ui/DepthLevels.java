/*
 * Lazily builds one shared list of depth levels from the user settings, read once on first use.
 * The maximum is clamped to 3..20 and the list holds every whole depth from 3 up to it.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class DepthLevels {
	// a list of available depth levels
	private final List depthList;
	private final int maxDepth;

	public DepthLevels() {
		depthList = new ArrayList();
		int maxD = Config.getUserSettings().DEPTH_LEVEL_MAX;
		// For example, a setting of 25 gives 20 and a list 3..20, while a setting of 1 gives 3 and
		// a list of just [3].
		if (maxD < 3)
			maxDepth = 3;
		else if (maxD > 20)
			maxDepth = 20;
		else
			maxDepth = maxD;
		for (int i = 3; i <= maxDepth; i++)
			depthList.add(i);
	}

	private static DepthLevels instance = null;

	public final static synchronized DepthLevels getInstance() {
		if (instance == null) {
			instance = new DepthLevels();
		}
		return (instance);
	}

	public final int getMaxDepth() {
		return maxDepth;
	}

	public final int getNextDepth() {
		return maxDepth + 1;
	}

	public final List getDepthList() {
		return depthList;
	}

}
