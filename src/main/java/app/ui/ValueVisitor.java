/*
 * Declares one visit overload per value type, each returning an object; the compiler picks the
 * overload from the argument's static type.
 */
package app.ui;

import com.obvevex.ostp.configuration.ResourceLocator;

public interface ValueVisitor
{
	Object visit(MarketRequestWrapper value);

	Object visit(ExchangeContext value);

	Object visit(RfqWrapper value);

	Object visit(OrderWindowContext value);

	Object visit(ResourceLocator value);

	Object visit(OrderOperationContext value);

	Object visit(OrderContext value);

	Object visit(ExecutionRecord value);
}
