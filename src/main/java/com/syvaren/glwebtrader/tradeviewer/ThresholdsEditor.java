/*
 * Contract for editing thresholds relative to a parent component, starting from an initial value.
 */
package com.syvaren.glwebtrader.tradeviewer;

import com.obvevex.ostp.clientserver.settings.tradeviewer.ThresholdsInfo;

import java.awt.Component;

public interface ThresholdsEditor {
   ThresholdsInfo edit(Component parent, ThresholdsInfo initial);
}
