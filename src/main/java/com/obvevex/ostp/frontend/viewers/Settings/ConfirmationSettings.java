/*
 * Holds order-confirmation and default-volume preferences as plain fields, read through the
 * SettingsProvider getters and changed through setters. applySetting parses a colon-separated
 * KEY=value string into those fields. getWorkSpaces writes them back as one workspace in the same
 * format, so the two must agree on key names. Parsing the SCE key also pushes new hit/take and
 * join click modes into the application's MouseTradingSettings, using the reverse-click flag read
 * earlier in the same string. Most values that fail to parse leave the field at its previous
 * value.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.ContractUtil;
import app.ui.MouseTradingSettings;
import app.ui.TraderApp;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.PlacementMode;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.frontend.SettingsProvider;

import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Confirmation preferences settings
 */

public class ConfirmationSettings extends AbstractWorkSpaceStore implements SettingsProvider {
    private static final Logger logger2 = LoggerFactory.getLogger(ConfirmationSettings.class);

    private boolean confirmOnCancel = false;
    private boolean confirmEnabled = true;
    private boolean askConfirmEnabled = true;
    private boolean showIndicator = false;
    /**
     * Default buy, sell and cancel sizes, saved under CSDB, CADB and CCDB.
     */
    private short buySizeDefault = 1;
    private short sellSizeDefault = 1;
    private boolean cancelConfirmEnabled = true;
    private short cancelSizeDefault = 1;
    private boolean allowVolume = false;
    /**
     * Kept as text in whatever form ContractUtil.parseScaledNumber accepts; applySetting replaces
     * it only with text that parses above zero.
     */
    private String allowVolumeValue = "1";
    private boolean defaultVolume = false;
    /**
     * Saved under DVV, with the same positive-only rule on load.
     */
    private String defaultVolumeValue = "0";
    private boolean enableCancel = false;
    /**
     * Saved under ECT and loaded with no range check.
     */
    private int enableCancelTimeout = 500;
    private boolean priceVisible = false;
    private boolean tradeClickFlag = false;
    private int stepSize = 1;
    private int maxStep = 1;
    /**
     * Set only from RTC, and only while the REVERSE_TRADE_CLICK user setting is on; together with
     * splitClickEnabled it selects the mouse modes.
     */
    private boolean reverseTradeClick = false;
    /**
     * Set from SCE, which applies the mouse modes at the same time.
     */
    private boolean splitClickEnabled = false;
    private boolean showLastValue = true;
    private boolean drfqDefault = false;
    /**
     * Saved under DRFQVV, loaded only when it parses above zero.
     */
    private String drfqDefaultValue = "0";
    private boolean showConfirmRfq = false;
    private boolean drfxDefault = false;
    /**
     * Saved under DRFXVV, loaded only when it parses above zero.
     */
    private String drfxDefaultValue = "0";
    private boolean showConfirmRfx = false;

    public ConfirmationSettings(String id) {
        super(id);
    }

    @Override
    public final boolean isConfirmOnCancel() {
        return confirmOnCancel;
    }

    public final void setConfirmOnCancel(boolean coc) {
        confirmOnCancel = coc;
    }

    @Override
    public final boolean isAllowVolume() {
        return allowVolume;
    }

    public final void setAllowVolume(boolean av) {
        allowVolume = av;
    }

    @Override
    public final boolean isConfirmEnabled() {
        return confirmEnabled;
    }

    @Override
    public final boolean isAskConfirmEnabled() {
        return askConfirmEnabled;
    }

    public final void setAskConfirmEnabled(boolean ace) {
        askConfirmEnabled = ace;
    }

    @Override
    public final boolean isCancelConfirmEnabled() {
        return cancelConfirmEnabled;
    }

    @Override
    public final boolean isShowIndicator() {
        return showIndicator;
    }

    public final void setConfirmEnabled(boolean ce) {
        confirmEnabled = ce;
    }

    public final void setCancelConfirmEnabled(boolean ce) {
        cancelConfirmEnabled = ce;
    }

    public final void setShowIndicator(boolean si) {
        showIndicator = si;
    }

    @Override
    public final short getBuySizeDefault() {
        return buySizeDefault;
    }

    /**
     * Stored without checks; values loaded through CSDB are limited to the short range by the
     * Short constructor.
     */
    public final void setBuySizeDefault(short val) {
        buySizeDefault = val;
    }

    @Override
    public final short getSellSizeDefault() {
        return sellSizeDefault;
    }

    public final void setSellSizeDefault(short val) {
        sellSizeDefault = val;
    }

    @Override
    public final short getCancelSizeDefault() {
        return cancelSizeDefault;
    }

    public final void setCancelSizeDefault(short val) {
        cancelSizeDefault = val;
    }

    @Override
    public final String getAllowVolumeValue() {
        return allowVolumeValue;
    }

    public final void setAllowVolumeValue(String val) {
        allowVolumeValue = val;
    }

    public final boolean isDefaultVolume() {
        return defaultVolume;
    }

    public final void setDefaultVolume(boolean val) {
        defaultVolume = val;
    }

    @Override
    public final boolean isDrfqDefault() {
        return drfqDefault;
    }

    public final void setDrfqDefault(boolean val) {
        drfqDefault = val;
    }

    @Override
    public final String getDrfqDefaultValue() {
        return drfqDefaultValue;
    }

    public final void setDrfqDefaultValue(String val) {
        drfqDefaultValue = val;
    }

    public final boolean isDrfxDefault() {
        return drfxDefault;
    }

    public final void setDrfxDefault(boolean val) {
        drfxDefault = val;
    }

    public final String getDrfxDefaultValue() {
        return drfxDefaultValue;
    }

    public final void setDrfxDefaultValue(String val) {
        drfxDefaultValue = val;
    }

    public final String getDefaultVolumeValue() {
        return defaultVolumeValue;
    }

    public final void setDefaultVolumeValue(String val) {
        defaultVolumeValue = val;
    }

    @Override
    public final boolean isEnableCancel() {
        return enableCancel;
    }

    public final void setEnableCancel(boolean val) {
        enableCancel = val;
    }

    public final int getEnableCancelTimeout() {
        return enableCancelTimeout;
    }

    public final void setEnableCancelTimeout(int val) {
        // Stored without checks, like the ECT value read in applySetting.
        enableCancelTimeout = val;
    }

    public final boolean isPriceVisible() {
        return priceVisible;
    }

    public final void setPriceVisible(boolean val) {
        priceVisible = val;
    }

    public final int getStepSize() {
        return stepSize;
    }

    public final void setStepSize(int val) {
        stepSize = val;
    }

    public final boolean isTradeClickFlag() {
        return tradeClickFlag;
    }

    public final void setTradeClickFlag(boolean val) {
        tradeClickFlag = val;
    }

    public final int getMaxStep() {
        return maxStep;
    }

    public final void setMaxStep(int val) {
        maxStep = val;
    }

    @Override
    public final boolean isShowLastValue() {
        return showLastValue;
    }

    public final void setShowLastValue(boolean slv) {
        showLastValue = slv;
    }

    public final void setShowConfirmRfq(boolean val) {
        showConfirmRfq = val;
    }

    public final boolean isShowConfirmRfq() {
        return showConfirmRfq;
    }

    public final void setShowConfirmRfx(boolean val) {
        showConfirmRfx = val;
    }

    public final boolean isShowConfirmRfx() {
        return showConfirmRfx;
    }

    @Override
    public final void applySetting(String value, String type) {
        // Accepts a type that is a prefix of either name. CONFIRMATIONS_, as written by
        // getWorkSpaces, matches, and so do CONF and an empty type, but CONFIRMATIONS_1 does not.
        // Any other type is ignored.
        if ("Confirmations".startsWith(type) || "CONFIRMATIONS_".startsWith(type)) {
            StringTokenizer upTok = new StringTokenizer(value, ":");

            while (upTok.hasMoreTokens()) {
                String token = upTok.nextToken();
                StringTokenizer upGroup = new StringTokenizer(token, "=");

                // Only pairs with exactly two parts are used: an empty value such as AVV= gives
                // one token, and a value containing another = gives three, so both are skipped.
                if (upGroup.countTokens() == 2) {
                    String key = upGroup.nextToken();
                    String element = upGroup.nextToken();

                    if (key.equals("CE")) {
                        try {
                            // Flags read 1 as true and any other integer as false. Non-numeric
                            // text throws, and the exception is swallowed, keeping the old value;
                            // most flag keys below follow the same pattern.
                            confirmEnabled = new Integer(element).intValue() == 1;
                        } catch (Exception e) {
                        }
                    }

                    if (key.equals("ACE")) {
                        try {
                            askConfirmEnabled = new Integer(element).intValue() == 1;
                        } catch (Exception e) {
                            // ACE, SCRFQ and SCRFX log a failed parse; the other flag keys fail
                            // silently.
                            logger2.error ("Error to load: " + key + " with value: " + element,  e.getMessage());
                        }
                    }

                    if (key.equals("CCE")) {
                        try {
                            cancelConfirmEnabled = new Integer(element).intValue() == 1;
                        } catch (Exception e) {
                        }
                    }

                    if (key.equals("AV")) {
                        try {
                            allowVolume = new Integer(element).intValue() == 1;
                        } catch (Exception e) {
                        }
                    }

                    if (key.equals("AVV")) {
                        int aTmp = 0;

                        try {
                            // Only NumberFormatException is caught here. Zero, negative or
                            // unparseable text leaves allowVolumeValue unchanged.
                            aTmp = ContractUtil.parseScaledNumber(element);
                        } catch (NumberFormatException ne) {
                            aTmp = 0;
                        }

                        if (aTmp > 0) {
                            allowVolumeValue = element;
                        }
                    }

                    if (key.equals("DV")) {
                        try {
                            // The ALWAYS_DEFAULT_VOLUME user setting forces the flag on whatever
                            // value is stored.
                            if (getUserSettings().ALWAYS_DEFAULT_VOLUME) {
                                defaultVolume = true;
                            } else {
                                defaultVolume = new Integer(element).intValue() == 1;
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (key.equals("DVV")) {
                        int dvTmp = 0;

                        try {
                            dvTmp = ContractUtil.parseScaledNumber(element);
                        } catch (NumberFormatException ne) {
                            dvTmp = 0;
                        }

                        // Same positive-only rule as AVV.
                        if (dvTmp > 0) {
                            defaultVolumeValue = element;
                        }
                    }

                    if (key.equals("DRFQV")) {
                        // Forced on by ALWAYS_DEFAULT_VOLUME, as with DV. Otherwise the value is
                        // parsed without a try, so non-numeric text throws out of applySetting and
                        // the remaining pairs in the string are not applied.
                        if (getUserSettings().ALWAYS_DEFAULT_VOLUME) {
                            drfqDefault = true;
                        } else {
                            drfqDefault = new Integer(element).intValue() == 1;
                        }
                    }

                    if (key.equals("DRFQVV")) {
                        int dvTmp = 0;

                        try {
                            dvTmp = ContractUtil.parseScaledNumber(element);
                        } catch (NumberFormatException ne) {
                            dvTmp = 0;
                        }

                        // Same positive-only rule as AVV.
                        if (dvTmp > 0) {
                            drfqDefaultValue = element;
                        }
                    }

                    if (key.equals("SCRFQ")) {
                        try {
                            showConfirmRfq = Integer.valueOf(element).intValue() == 1;
                        } catch (Exception e) {
                            logger2.error ("Invalid value: " + element, e);
                        }
                    }

                    if (key.equals("DRFXV")) {
                        // Same handling as DRFQV, including the unguarded parse.
                        if (getUserSettings().ALWAYS_DEFAULT_VOLUME) {
                            drfxDefault = true;
                        } else {
                            drfxDefault = new Integer(element).intValue() == 1;
                        }
                    }

                    if (key.equals("DRFXVV")) {
                        int dvTmp = 0;

                        try {
                            dvTmp = ContractUtil.parseScaledNumber(element);
                        } catch (NumberFormatException ne) {
                            dvTmp = 0;
                        }

                        // Same positive-only rule as AVV.
                        if (dvTmp > 0) {
                            drfxDefaultValue = element;
                        }
                    }

                    if (key.equals("SCRFX")) {
                        try {
                            showConfirmRfx = Integer.valueOf(element).intValue() == 1;
                        } catch (Exception e) {
                            logger2.error ("Invalid value: " + element, e);
                        }
                    }

                    if (key.equals("EC")) {
                        try {
                            enableCancel = new Integer(element).intValue() == 1;
                        } catch (Exception e) {
                        }
                    }

                    if (key.equals("ECT")) {
                        try {
                            // Any integer is taken, including zero or negative values.
                            enableCancelTimeout = new Integer(element).intValue();
                        } catch (Exception e) {
                        }
                    }

                    // PV, PVT, PV1 and PVP are matched but change nothing.
                    if (key.equals("PV")) {
                        // ignored
                    }

                    if (key.equals("PVT")) {
                        // ignored
                    }

                    if (key.equals("PV1")) {
                        // ignored
                    }

                    if (key.equals("PVP")) {
                        // ignored
                    }

                    if (key.equals("RTC")) {
                        // Read only while the REVERSE_TRADE_CLICK user setting is on; otherwise
                        // reverseTradeClick keeps its previous value. SCE uses this flag, so RTC
                        // must come before SCE in the string to affect the modes.
                        if (getUserSettings().REVERSE_TRADE_CLICK) {
                            try {
                                reverseTradeClick = new Integer(element).intValue() == 1;
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (key.equals("CSDB")) {
                        try {
                            // The Short constructor rejects text outside -32768..32767, such as
                            // 40000. The exception is swallowed, leaving the previous size.
                            buySizeDefault = new Short(element);
                        } catch (Exception e) {
                        }
                    }

                    if (key.equals("CADB")) {
                        try {
                            sellSizeDefault = new Short(element);
                        } catch (Exception e) {
                        }
                    }

                    if (key.equals("CCDB")) {
                        try {
                            cancelSizeDefault = new Short(element);
                        } catch (Exception e) {
                        }
                    }

                    if (key.equals("COC")) {
                        try {
                            confirmOnCancel = new Integer(element).intValue() == 1;
                        } catch (Exception e) {
                        }
                    }

                    if (key.equals("SCE")) {
                        try {
                            splitClickEnabled = new Integer(element).intValue() == 1;
                        } catch (Exception e) {
                        }

                        // set the mouse binding modes based on this data.
                        MouseTradingSettings mTrade = (MouseTradingSettings) TraderApp.getInstance().getViewerSettingsSource();

                        // The viewer settings source must be a MouseTradingSettings for the cast
                        // above to succeed. With both flags on, hit/take is a single right click
                        // and join a single left click. With neither, hit/take is a double left
                        // click and join a single right click. With split only, hit/take becomes a
                        // single left click. With reverse only, join becomes a double left click
                        // and hit/take a single right click. The modes are set again every time
                        // SCE is seen, even if its value failed to parse.
                        if (reverseTradeClick && splitClickEnabled) {
                            mTrade.setHitTakeMode(PlacementMode.SINGLE_RIGHT);
                            mTrade.setJoinMode(PlacementMode.SINGLE_LEFT);
                        } else if (!reverseTradeClick && !splitClickEnabled) {
                            mTrade.setHitTakeMode(PlacementMode.DOUBLE_LEFT);
                            mTrade.setJoinMode(PlacementMode.SINGLE_RIGHT);
                        } else if (!reverseTradeClick && splitClickEnabled) {
                            mTrade.setHitTakeMode(PlacementMode.SINGLE_LEFT);
                            mTrade.setJoinMode(PlacementMode.SINGLE_RIGHT);
                        } else if (reverseTradeClick && !splitClickEnabled) {
                            mTrade.setHitTakeMode(PlacementMode.SINGLE_RIGHT);
                            mTrade.setJoinMode(PlacementMode.DOUBLE_LEFT);
                        }

                        // The listeners of the mouse settings hear the new modes: id 1 carries
                        // the hit/take mode and id 2 the join mode.
                        mTrade.notifyListeners(new PrefChangeEvent(mTrade, mTrade.getDefaultSettings(), 1));
                        mTrade.notifyListeners(new PrefChangeEvent(mTrade, mTrade.getCurrentSettings(), 2));
                    }

                    if (key.equals("SLV")) {
                        try {
                            // The default is true, so a stored 0 is what turns the last value off.
                            showLastValue = new Integer(element).intValue() == 1;
                        } catch (Exception e) {
                        }
                    }

                    if (key.equals("SI")) {
                        try {
                            showIndicator = new Integer(element).intValue() == 1;
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public final WorkSpace[] getWorkSpaces() {
        // Writes each saved field as KEY=value followed by a colon, e.g. CE=1:CCE=1:AV=0:, into a
        // single workspace; booleans become 1 or 0 and text values are written as stored.
        WorkSpace toReturn = null;
        StringBuffer toSave = new StringBuffer();
        // A fixed name, not one derived through findName; it passes the prefix check in
        // applySetting.
        String type = "CONFIRMATIONS_";

        toSave.append("CE=" + (confirmEnabled ? "1" : "0") + ":");
        toSave.append("CCE=" + (cancelConfirmEnabled ? "1" : "0") + ":");
        toSave.append("AV=" + (allowVolume ? "1" : "0") + ":");
        // If this value were empty it would be written as AVV= and skipped on reload, leaving the
        // default in place.
        toSave.append("AVV=" + allowVolumeValue + ":");
        toSave.append("DV=" + (defaultVolume ? "1" : "0") + ":");
        toSave.append("DVV=" + defaultVolumeValue + ":");
        toSave.append("EC=" + (enableCancel ? "1" : "0") + ":");
        toSave.append("ECT=" + String.valueOf(enableCancelTimeout) + ":");
        toSave.append("ACE=" + (askConfirmEnabled ? "1" : "0") + ":");
        // Shorts are written in decimal, which the Short constructor in applySetting reads back.
        toSave.append("CSDB=" + buySizeDefault + ":");
        toSave.append("CCDB=" + cancelSizeDefault + ":");
        toSave.append("COC=" + (confirmOnCancel ? "1" : "0") + ":");
        toSave.append("SLV=" + (showLastValue ? "1" : "0") + ":");
        toSave.append("SI=" + (showIndicator ? "1" : "0") + ":");
        toSave.append("CADB=" + sellSizeDefault + ":");

        // The RFQ and RFX flags are read back without a try, so they must stay 1 or 0.
        toSave.append("DRFQV=" + (drfqDefault ? "1" : "0") + ":");
        toSave.append("DRFQVV=" + drfqDefaultValue + ":");
        toSave.append("SCRFQ=" + (showConfirmRfq ? "1" : "0") + ":");

        toSave.append("DRFXV=" + (drfxDefault ? "1" : "0") + ":");
        toSave.append("DRFXVV=" + drfxDefaultValue + ":");
        toSave.append("SCRFX=" + (showConfirmRfx ? "1" : "0") + ":");

        toReturn = createWorkSpace(type, toSave.toString());

        return new WorkSpace[]{toReturn};
    }
}
