/*
 * Abstract leg container that answers the leg count from the StrategyLegs given at construction
 * and leaves leg lookup to subclasses.
 */
package app.ui;

public abstract class BaseLegContainer implements LegContainer {
    private final StrategyLegs legs;

    public BaseLegContainer(StrategyLegs legsImpl) {
    	legs = legsImpl;
    }

    @Override
    public final int getLegCount() {
        return legs.legCount();
    }
}
