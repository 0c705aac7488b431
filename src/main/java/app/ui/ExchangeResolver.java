/*
 * Exposes an exchange and resolves a ValueVisitor to a result object.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public interface ExchangeResolver {
	ExchangeLicsym getExchangeLicsym();

	Object resolve(ValueVisitor valueVisitor);
}
