package app.ui;

/**
 * Shell kinds, each with the configuration prefix of its settings section.
 */
public enum ShellProtocol
{
    
    
    TELNET("Telnet"),
    SSH("SSH");
    
    
    
    private final String configPrefix;
    
    
    ShellProtocol(String configPrefix)
    {
        
        // Each prefix must contain visible text, since it names a configuration section.
        AppUtils.requireVisibleText(configPrefix);
        
        this.configPrefix = configPrefix;
        
    }
    
    
    public final String getConfigPrefix()
    {
        
        return this.configPrefix;
        
    }
    
}
