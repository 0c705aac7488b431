/*
 * Leg container that counts legs through the base StrategyLegs but answers getLeg with impl's
 * maturity comparator for that index.
 */
package app.ui;

final class DelegatingLegContainer extends BaseLegContainer {
    private StrategyLegs legs;

    DelegatingLegContainer(StrategyLegs base, StrategyLegs impl) {
        super(base);
        legs = impl;
    }

    @Override
    public final BoundedComparator getLeg(int index) {
        return legs.maturityComparator(index);
    }
}
