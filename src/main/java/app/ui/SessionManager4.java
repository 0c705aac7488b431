/*
 * Session source for the shell commands: lookup by user, listing, bulk termination and the prompt
 * used when asking for a user.
 */
package app.ui;

public interface SessionManager4
{
  String getUserPrompt();
  SessionControl findSession(String user);
  SessionControl[] getSessions();
  SessionControl[] terminateAll(LogLevel level, String reason, boolean sendDisconnect, DisconnectInfo disconnect);
}
