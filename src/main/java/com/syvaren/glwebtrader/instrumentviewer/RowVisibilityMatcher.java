/*
 * Decides which instrument rows a Glazed Lists filter keeps, reading display settings through the
 * tab's frontend context. A row reporting visible passes only when it is locked and contract
 * separators are shown with a positive automatic height. Any other row passes when it is locked
 * and its depth is within either its own depth-level setting or the global one. The invert flag
 * flips every answer, so the same rule can select the excluded rows instead.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;

/**
 * Matcher that filters out rows that shouldn't be visible
 */
final class RowVisibilityMatcher implements Matcher {
    private final boolean invert;
    private CustomInstrumentViewerTab tab;

    public RowVisibilityMatcher(CustomInstrumentViewerTab tab) {
        this(tab, false);
    }

    public RowVisibilityMatcher(CustomInstrumentViewerTab tab, boolean invert) {
        this.tab = tab;
        this.invert = invert;
    }

    /**
     * Returns true if the element should be included, false otherwise.
     */
    @Override
    public final boolean matches(Object item) {
        InstrumentRow row = (InstrumentRow) item;
        boolean valid;
        if (row.isVisible()) {
            valid = row.isLocked() && tab.frontendContext.getIndividualSettings().displayContractSeperator()
                && tab.frontendContext.getIndividualSettings().getAutomaticSeparatorHeight() > 0;
        } else {
            int depthLevels;
            InstrumentViewerRowSettings rowSettings = row.getRowSettings();
            if (rowSettings != null && rowSettings.useDepthLevels()) {
                depthLevels = rowSettings.getDepthLevels();
            } else {
                depthLevels = tab.frontendContext.getIndividualSettings().getDepthLevels();
            }
            // Worked case: a locked row at depth 3, with no row settings and a global depth of 2,
            // gives 3 <= 2, which is false. The row is dropped unless invert is set.
            valid = row.isLocked() && row.getDepth() <= depthLevels;
        }
        if (invert) {
            valid = !valid;
        }
        return valid;
    }
}
