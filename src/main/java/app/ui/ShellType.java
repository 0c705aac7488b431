package app.ui;

/**
 * Shell kinds, each with the configuration prefix of its settings section.
 */
public enum ShellType
{
    
    
    TELNET("Telnet"),
    SSH("SSH");
    
    
    
    private final String configPrefix;
    
    
    ShellType(String configPrefix)
    {
        
        // Each prefix must contain visible text, since it names a configuration section.
        Checks.requireVisibleText(configPrefix);
        
        this.configPrefix = configPrefix;
        
    }
    
    
    public final String getConfigPrefix()
    {
        
        return this.configPrefix;
        
    }
    
}
