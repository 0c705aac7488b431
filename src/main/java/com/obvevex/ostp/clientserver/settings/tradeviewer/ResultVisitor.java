/*
 * Visitor over five result holder types, with one visit overload per type, each returning an
 * Object whose meaning the implementation chooses.
 */
package com.obvevex.ostp.clientserver.settings.tradeviewer;

public interface ResultVisitor
{
    Object visit(OptionResultHolderStar  contractResultHolder);
    Object visit(FutureResultHolder      contractResultHolder);
    Object visit(OptionResultHolderMaturity  contractResultHolder);
    Object visit(StrategyResultHolder    contractResultHolder);
    Object visit(StrategyResultHolderGroup    contractResultHolder);
}
