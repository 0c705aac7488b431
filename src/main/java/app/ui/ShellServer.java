package app.ui;

import java.io.IOException;

import net.wimpi.telnetd.BootException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.Configuration2;

/**
 * Base for the telnet and SSH shells; each reads its own configuration section.
 */
public abstract class ShellServer
{
    
    
    protected static final Logger log = LoggerFactory.getLogger(ShellServer.class);
    
    protected final ShellHost settings;
    private final ShellProtocol shellType;
    
    
    static
    {
        
        if (log.isDebugEnabled())
        {
            
        }
        
    }
    
    
    protected ShellServer(ShellProtocol shellType, ShellHost settings)
    {
        
        super();
        
        AppUtils.requireNonNull(shellType);
        AppUtils.requireNonNull(settings);
        
        this.shellType = shellType;
        this.settings = settings;
        
    }
    
    
    public final Configuration2 getConfiguration()
    {
        
        return configurationFor(this.shellType);
        
    }
    
    
    /**
     * The section is chosen by the shell type's prefix, for example "Telnet" or "SSH".
     */
    public static Configuration2 configurationFor(ShellProtocol shellType)
    {
        
        Configuration2 applicationConfig = ShellBootstrap.getShellConfiguration();
        
        String prefix = shellType.getConfigPrefix();
        
        Configuration2 shellConfig = applicationConfig.getSection(prefix);
        
        return shellConfig;
        
    }
    
    
    public abstract void start() throws IOException, BootException;
    
}
