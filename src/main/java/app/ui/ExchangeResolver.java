package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

/**
 * Gives an exchange and resolves a value through a visitor.
 */
public interface ExchangeResolver {
	ExchangeLicsym getExchange2();

	Object resolve(ValueVisitor valueVisitor);
}
