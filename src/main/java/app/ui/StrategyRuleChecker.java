/*
 * Decides whether a contract strategy fits a strategy rule by comparing three per-leg series
 * element by element. It compares buy-side value against rule side, leg ratio against rule ratio,
 * and contract maturity character against the rule's type initial.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRule;

public final class StrategyRuleChecker 
{
	private final ContractStrategy context;

	/**
	 * @param context the context
	 */
	public StrategyRuleChecker(ContractStrategy context)
	{
		this.context = context;
	}
	
	public final boolean matchesRule(StrategyRule stratRule)
	{
		RuleLegSeries ruleSeries = new RuleLegSeries(stratRule);
		ViewerSeriesSource viewerSeries = new ViewerSeriesSource(context);
		
		SeriesMatcher buySideSeries = new SeriesEqualityMatcher(viewerSeries.buySideSeries());
		SeriesMatcher qtySeries = new SeriesEqualityMatcher(viewerSeries.quantitySeries());
		SeriesMatcher typeSeries = new SeriesEqualityMatcher(viewerSeries.contractSeries());

		// The && chain stops at the first mismatch, so the later rule series are neither built nor
		// compared.
		final boolean result = buySideSeries.matches(ruleSeries.sideSeries())
				&& qtySeries.matches(ruleSeries.ratioSeries())
				&& typeSeries.matches(ruleSeries.typeSeries());
		
		return result;
	}
}
