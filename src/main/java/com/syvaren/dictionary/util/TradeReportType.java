/*
 * Names the two trade report kinds and maps a SpreadType onto them: SINGLE to TRADE_REPORT_SINGLE,
 * CROSS to TRADE_REPORT_CROSS.
 */
package com.syvaren.dictionary.util;

import app.ui.AppUtils;
import app.ui.SpreadType;

public enum TradeReportType {

    TRADE_REPORT_SINGLE,
    TRADE_REPORT_CROSS;


    public static TradeReportType fromTradeReportType(SpreadType spreadType) {
        AppUtils.requireNonNull(spreadType);

        switch(spreadType) {
        case SINGLE:
            return TRADE_REPORT_SINGLE;
        case CROSS:
            return TRADE_REPORT_CROSS;
        }

        // Reached for any other spread type; a null one is stopped earlier by requireNonNull.
        throw new UnsupportedOperationException("unsupporte Trade Report Type");
    }

}
