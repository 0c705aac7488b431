/*
 * Level names read from LOG_LEVEL; each constant registers itself under its upper-case name in
 * LogLevelRegistry.
 */
package app.ui;

public enum LogLevelName
{
	TRACE,
	DEBUG,
	INFO,
	WARN,
	ERROR;

	private LogLevelName()
	{
		LogLevelRegistry.levelsByName.put(this.name().toUpperCase(), this);
	}
}
