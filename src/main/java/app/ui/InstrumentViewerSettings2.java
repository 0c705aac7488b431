/*
 * Extends the instrument viewer colour settings with visible and highlighted flags. It also adds
 * paired getters and setters for eight quote and volume colours. Implementations hold all of this
 * state; the interface sets no defaults.
 */
package app.ui;

import java.awt.Color;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

/** Instrument viewer settings: display flags and colours. */
public interface InstrumentViewerSettings2 extends InstrumentViewerColourSettings2
{
    boolean isVisible();
    boolean isHighlighted();

    void setVisible(boolean visible);
    void setHighlighted(boolean highlighted);

    Color getBidColor();

    Color getAskColor();

    Color getLastColor();

    Color getOpenColor();

    Color getCloseColor();

    Color getHighColor();

    Color getLowColor();

    Color getVolumeColor();

    void setBidColor(Color color);

    void setAskColor(Color color);

    void setLastColor(Color color);

    void setOpenColor(Color color);

    void setCloseColor(Color color);

    void setHighColor(Color color);

    void setLowColor(Color color);

    void setVolumeColor(Color color);
}
