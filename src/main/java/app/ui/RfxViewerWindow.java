/*
 * An RFX viewer window built on AbstractViewWindow that opens at 400 by 225 pixels. It uses the
 * same "RFX Viewer" string as its id and its provider name and saves its state as plain
 * WindowSettings.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.awt.Dimension;

public final class RfxViewerWindow
    extends AbstractViewWindow
{
    private static final long serialVersionUID = 1L;

    public RfxViewerWindow(Identified[] initialIdenteds, SelectionListener2 secListener,
                           DialogProvider dialogProvider, ResultHandler resultHandler)
    {
        super("RFX", initialIdenteds, secListener, dialogProvider, resultHandler, null);
        // Minimum, preferred and current size are all set to 400 by 225, so the window opens at
        // that size and that is also its minimum.
        setMinimumSize(new Dimension(400,225));
        setPreferredSize(new Dimension(400,225));
        setSize(new Dimension(400,225));
    }

    @Override
    public final String getId()
    {
        return "RFX Viewer";
    }
    
    @Override
    public final String getProviderName()
    {
        return "RFX Viewer";
    }
    
    @Override
    public final Settings buildSettings()
    {
        // Only window-level state is captured; no viewer-specific settings are added.
        WindowSettings ws = new WindowSettings();
        ws.captureSettings(this);
        return ws;
    }
}
