/*
 * Supplies the StrategyContext2 that a create-market action works on.
 */
package app.ui;

public interface ActionTargetProvider
{
	StrategyContext2 getTarget();
}
