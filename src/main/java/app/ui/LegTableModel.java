/*
 * Leg editor model over the given columns whose leg clones are made with EditableLeg's copy
 * constructor.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;

final class LegTableModel extends StrategyLegEditorModel {
    LegTableModel(StrategyLegTable panel1, Column[] columns) {
    	super(columns);
    }

    @Override
    protected final EditableLeg cloneLeg(EditableLeg leg) {
        return new EditableLeg(leg);
    }
}
