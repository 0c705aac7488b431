/*
 * Holds process-wide static settings: an enabled switch that starts off, an auto-refresh switch
 * that starts on, and a mode string that starts as "C". The fields are plain statics with no
 * synchronization or volatile.
 */
package app.ui;

public final class GlobalFlags 
{
    private static boolean enabled = false;
    private static boolean autoRefresh = true;
    private static String mode = "C";
    
    public static boolean isEnabled()
    {
        return enabled;
    }
    
    public static boolean isAutoRefresh()
    {
        return autoRefresh;
    }
    
    public static void setAutoRefresh(boolean value)
    {
        autoRefresh = value;
    }
    
    public static void setEnabled(boolean enabled)
    {
        GlobalFlags.enabled = enabled;
    }

    public static String getMode()
    {
        return mode;
    }
    
    public static void setMode(String mode)
    {
        GlobalFlags.mode = mode;
    }
    
    
}
