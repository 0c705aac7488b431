/*
 * Two trade kinds, declared as WHOLESALE and then TRADE_REPORT.
 */
package app.ui;

public enum TradeKind {
	WHOLESALE,
	TRADE_REPORT;
}
