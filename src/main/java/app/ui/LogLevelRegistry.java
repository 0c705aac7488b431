package app.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * The map is raw and unsynchronized; entries are added only during enum initialisation.
 */
final class LogLevelRegistry
{
	// kept outside the enum so that the enum constructors can register themselves here
	static final Map levelsByName = new HashMap();
}
