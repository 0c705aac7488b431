/*
 * Checks a logon against one username and password pair taken from the shell configuration. The
 * public constructors load the pair, and the private constructor checks it before storing it.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ConfigManager;

/** implements a trivial credential checker that compares the supplied credentials to a single pair from the config */
public final class ConfigCredentialChecker implements CredentialChecker
{
    
    private final String username;
    private final String password;
    
    
    public ConfigCredentialChecker()
    {
        
        this(ConfigManager.getConfiguration());
        
    }

    
    public ConfigCredentialChecker(Configuration2 config)
    {
        
        this(config.get(String.class, "Shell.Username"), 
             config.get(String.class, "Shell.Password"));

    }


    private ConfigCredentialChecker(String username, String password)
    {
        
        super();
        
        // Both configured values are checked once, at construction, and not again on each logon.
        AppUtils.requireVisibleText(username);
        AppUtils.requireVisibleText(password);
        
        this.username = username;
        this.password = password;
        
    }


    
    @Override
    public final boolean checkLogon(String user, String password)
    {
        
        
        // The user name is compared without regard to case, but the password must match exactly.
        // For a configured "admin"/"secret", the input "ADMIN"/"secret" passes and
        // "admin"/"Secret" fails. A null user or password simply fails the comparison.
        if (username.equalsIgnoreCase(user) && this.password.equals(password))
        {
            
            return true;
            
        }

        return false;
            
    }

}
