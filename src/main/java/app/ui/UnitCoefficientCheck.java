package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;

/**
 * Tells whether every leg of a strategy prices with a coefficient of one, in which case the
 * coefficient need not be shown or edited.
 */
public final class UnitCoefficientCheck {

    /**
     * Fixed once built; isAllUnit always gives the answer found when the check was made.
     */
    private final boolean allUnit;

    private UnitCoefficientCheck(boolean allUnit) {
        this.allUnit = allUnit;
    }

    /**
     * Checks the price coefficients of the legs of the given strategy; a contract without legs
     * counts as all unit.
     */
    public static UnitCoefficientCheck forInstrument(Contract contract) {
        // A contract whose leg array is null counts as all unit.
        GLContractInfoLeg[] legs = contract.getContractInfo().getGlContractInfoLegs();
        if (legs != null) {
            for (GLContractInfoLeg leg : legs) {
                // Exact comparison: a coefficient such as 0.5 or 1.0000001 makes the whole result
                // false.
                if (leg.getPriceCoefficient() != 1.0) {
                    return new UnitCoefficientCheck(false);
                }
            }
        }
        return new UnitCoefficientCheck(true);
    }

    public boolean isAllUnit() {
        return allUnit;
    }
}
