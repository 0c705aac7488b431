/*
 * Contract that decides whether a user name and password pair may log on.
 */
package app.ui;

public interface CredentialChecker
{

    boolean checkLogon(String user, String password);

}
