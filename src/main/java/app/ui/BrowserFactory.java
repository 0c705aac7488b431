package app.ui;

import org.cef.CefApp;
import org.cef.CefSettings;

public final class BrowserFactory extends OrderSessionFactory
{
    private static boolean initialized = false;

    /**
     * Starts CEF once per process, before its first instance: on Linux, CefApp.startup loads its
     * natives from java.library.path.
     */
    static synchronized void initCef()
    {
        if (!initialized)
        {
            CefApp.startup(new String[0]);
            // The handler is added before the CEF instance is created.
            CefApp.addAppHandler(new CefStateHandler(new String[0]));
            CefSettings settings = new CefSettings();
            settings.windowless_rendering_enabled = false;
            // Guarded by the flag so CEF is initialised once per process.
            AppUtils.requireNonNull(CefApp.getInstance(settings));

            initialized = true;
        }
    }

    @Override
    public final MessagePanel createSession()
    {
        initCef();
        return new BrowserPanel();
    }
}
