/*
 * Builds InstrumentIcon objects for a set of SLCInstrumentInfo records, picking each icon's image
 * path from a fixed map keyed by instrument code. buildIcons looks each code up, substitutes the
 * AA image when a code is unmapped, pairs the path with the code as name and the description text,
 * and returns the icons sorted by description. The map is filled once by the static initializer,
 * before any call can read it.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InstrumentIcons
{
    /**
     * Instrument code to image path, filled in the static block and only read afterwards.
     */
    private static Map iconPaths;
    
    public static InstrumentIcon[] buildIcons(final SLCInstrumentInfo[] instruments) {
        final List result = new ArrayList();
        for (final SLCInstrumentInfo info : instruments) {
            String path;
            // Unknown codes fall back to the AA image, so every instrument gets an icon; a code
            // missing from the map shows the same picture as AA.
            if ((path = (String)InstrumentIcons.iconPaths.get(info.getInstrumentCode())) == null) {
                path = "images/lme/LME_AAD.png";
            }
            result.add(new InstrumentIcon(path, info.getInstrumentCode(), info.getInstrumentDesc()));
        }
        // Sized from the list before sorting; toArray fills this exact-size array rather than
        // allocating another, and an empty input gives an empty array.
        final InstrumentIcon[] ic = new InstrumentIcon[result.size()];
        Collections.sort(result, new InstrumentIconComparator());
        return (InstrumentIcon[])result.toArray(ic);
    }
    
    static {
        (InstrumentIcons.iconPaths = new HashMap()).put("AA", "images/lme/LME_AAD.png");
        InstrumentIcons.iconPaths.put("AH", "images/lme/LME_AHD.png");
        InstrumentIcons.iconPaths.put("CA", "images/lme/LME_CAD.png");
        InstrumentIcons.iconPaths.put("NA", "images/lme/LME_NAD.png");
        InstrumentIcons.iconPaths.put("NI", "images/lme/LME_NID.png");
        InstrumentIcons.iconPaths.put("PB", "images/lme/LME_PBD.png");
        InstrumentIcons.iconPaths.put("SN", "images/lme/LME_SND.png");
        InstrumentIcons.iconPaths.put("ZS", "images/lme/LME_ZSD.png");
        InstrumentIcons.iconPaths.put("FF", "images/lme/LME_FFD.png");
        InstrumentIcons.iconPaths.put("FM", "images/lme/LME_FMD.png");
        InstrumentIcons.iconPaths.put("FA", "images/lme/LME_FAD.png");
        InstrumentIcons.iconPaths.put("MA", "images/lme/LME_MAD.png");
        InstrumentIcons.iconPaths.put("MC", "images/lme/LME_MCD.png");
        InstrumentIcons.iconPaths.put("MZ", "images/lme/LME_MZD.png");
        InstrumentIcons.iconPaths.put("LL", "images/lme/LME_LLD.png");
        InstrumentIcons.iconPaths.put("LA", "images/lme/LME_LAD.png");
        InstrumentIcons.iconPaths.put("LE", "images/lme/LME_LED.png");
        InstrumentIcons.iconPaths.put("LN", "images/lme/LME_LND.png");
        InstrumentIcons.iconPaths.put("PP", "images/lme/LME_PPD.png");
        InstrumentIcons.iconPaths.put("PA", "images/lme/LME_PAD.png");
        InstrumentIcons.iconPaths.put("PE", "images/lme/LME_PED.png");
        InstrumentIcons.iconPaths.put("PN", "images/lme/LME_PND.png");
    }
}
