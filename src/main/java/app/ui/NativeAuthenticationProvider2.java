package app.ui;

import com.sshtools.daemon.platform.NativeAuthenticationProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Authenticates logons against the configured credential checker
 */
public class NativeAuthenticationProvider2 extends NativeAuthenticationProvider
{

    
    private static final Logger log = LoggerFactory.getLogger(NativeAuthenticationProvider2.class);

    /**
     * Static and shared by every provider instance; it must be set before the first logon, or
     * logonUser will fail with a NullPointerException.
     */
    private static CredentialChecker credentialChecker;

    
    
    public static void setCredentialChecker(CredentialChecker credentialChecker)
    {
        
        AppUtils.requireNonNull(credentialChecker);
        NativeAuthenticationProvider2.credentialChecker = credentialChecker;
        
    }
    
    

    /* (non-Javadoc)
     * @see com.sshtools.daemon.platform.NativeAuthenticationProvider#getHomeDirectory(java.lang.String)
     */
    @Override
    public String getHomeDirectory(String user) {
        
        // There is no home directory; null is returned and the call is only logged.
        log.warn("getHomeDirectory called: " + user);
        return null;
        
    }


    /**
     * Delegates the check of the supplied credentials to the credential checker.
     *
     * @param username the user name
     * @param password the password
     * @return true if the log in was successful, false otherwise
     */
    @Override
    public boolean logonUser(String username, String password)
    {

        return credentialChecker.checkLogon(username, password);

    }


    /* (non-Javadoc)
     * @see com.sshtools.daemon.platform.NativeAuthenticationProvider#logonUser(java.lang.String)
     */
    @Override
    public boolean logonUser(String username)
    {
        
        // Logon without a password is always refused.
        log.warn("logonUser called: " + username);
        return false;
        
    }


    /* (non-Javadoc)
     * @see com.sshtools.daemon.platform.NativeAuthenticationProvider#logoffUser()
     */
    @Override
    public void logoffUser()
    {
        
        // Logoff only logs; there is no session state to release.
        log.warn("logoffUser called");
        
    }


    /* (non-Javadoc)
     * @see com.sshtools.daemon.platform.NativeAuthenticationProvider#changePassword(
     * java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public boolean changePassword(String username, String oldPassword, String newPassword)
    {
        
        // Password changes are never supported and always report failure.
        log.warn("changePassword called: " + username);
        return false;
        
    }

}
