/*
 * Contract filter that delegates to ContractFinder.matchesLegs for the held list, so testing a
 * contract can flip the sides of those legs.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.util.List;

final class LegsFilter implements ContractFilter2 {
    private List legs;

    LegsFilter(List list) {
        this.legs = list;
    }

    @Override
    public final boolean matches(GLContractInfo info) {
        return ContractFinder.matchesLegs(this.legs, info);
    }
}
