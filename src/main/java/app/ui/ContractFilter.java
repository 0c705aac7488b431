/*
 * Contract filter that accepts a contract when its put/call code and full maturity equal the
 * stored ones, and also its strike when strike matching is on.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

final class ContractFilter implements ContractFilter2 {
    private char putCall;
    private String maturity;
    private boolean matchStrike;
    private double strike;

    ContractFilter(char putCall, String maturity, boolean matchStrike, double strike) {
        this.putCall = putCall;
        this.maturity = maturity;
        this.matchStrike = matchStrike;
        this.strike = strike;
    }

    @Override
    public final boolean matches(GLContractInfo info) {
        // With matchStrike false the strike is ignored; otherwise the doubles must be exactly
        // equal, so 105.0 against 105.0 passes but 105.0 against 105.00001 fails.
        return info.getPutCall() == this.putCall && info.getFullMaturity().equals(this.maturity) && (this.matchStrike && info.getStrike() == this.strike || !this.matchStrike);
    }

    @Override
    public final String describe() {
        return this.maturity;
    }
}
