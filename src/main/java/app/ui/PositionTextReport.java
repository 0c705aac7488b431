/*
 * Builds a plain-text position report for one contract and account. The constructor writes a
 * header block, and the tracker then feeds realised matches, unrealised fills, market prices and a
 * summary while it matches fills. finishReport appends the collected tables and must run before
 * getKey, which returns the whole text. Market prices go straight into the text, so they appear
 * above the tables that finishReport adds later.
 */
package app.ui;

public final class PositionTextReport implements OrderView
{
	/**
	 * Single buffer that holds the header and prices, and later the finished tables.
	 */
	private final StringBuilder report = new StringBuilder("");

	private TextTable realisedBook;
	private TextTable unrealisedBook;
	private TextTable summaryBook;

	/**
	 * Header labels are padded with fixed spaces so the values line up in one column.
	 */
	PositionTextReport(Contract contract, String account, double tickValue)
	{
		this.report.append("Contract Id").append("   ").append(contract.getGlContract()).append("\n");
		this.report.append("Account").append("       ").append(account).append("\n");
		this.report.append("Exchange").append("      ").append(contract.getExchange()).append("\n");
		this.report.append("Instrument").append("    ").append(contract.getCodeLabel()).append("\n");
		this.report.append("Maturity").append("      ").append(contract.getLegCode()).append("(")
				.append(contract.getMaturityChar()).append(")\n");
		this.report.append("Tick Size").append("     ").append(AppUtils.describeOrderPrice(contract)).append("\n");
		this.report.append("Tick Value").append("    ").append(tickValue).append("\n");
	}

	@Override
	public final String getKey()
	{
		return this.report.toString();
	}

	final void appendRealisedFill(String refId1, int lots1, double prc1, int ticks1, String refId2, int lots2,
			double prc2, int ticks2, int matchedQty, int realisedTicks, double realisedPnl)
	{
		// The table and its header row are created on the first row, so a report with no matches
		// never gets a realised table.
		if (this.realisedBook == null)
		{
			this.realisedBook = new TextTable();
			this.realisedBook.addRow("Buy Fill Ref", "Buy Lots", "Buy Prc", "Buy Prc Ticks", "Sell Fill Ref",
					"Sell Lots", "Sell Prc", "Sell Prc Ticks", "Matched Qty", "Realised Ticks", "Realised PnL");
		}
		this.realisedBook.addRow(refId1, lots1, prc1, ticks1, refId2, lots2, prc2, ticks2, matchedQty, realisedTicks,
				realisedPnl);
	}

	final void appendUnrealisedFill(boolean buySide, String refId, int lots, double prc, int prcTicks,
			int unmatchedQty, int unrealisedMidTicks, int unrealisedLtpTicks, double unrealisedMidPnl,
			double unrealisedLtpPnl)
	{
		// The header takes its side from the first call only, so every later row is assumed to be
		// on the same side.
		final String side = buySide ? "Buy " : "Sell ";
		if (this.unrealisedBook == null)
		{
			this.unrealisedBook = new TextTable();
			this.unrealisedBook.addRow(side + "Fill Ref", side + "Lots", side + "Prc", side + "Prc Ticks",
					"Unmatched Qty", "Unrealised Mid Ticks", "Unrealised LTP Ticks", "Unrealised Mid PnL",
					"Unrealised LTP PnL");
		}
		this.unrealisedBook.addRow(refId, lots, prc, prcTicks, unmatchedQty, unrealisedMidTicks, unrealisedLtpTicks,
				unrealisedMidPnl, unrealisedLtpPnl);
	}

	final void appendMarketPrices(Double bid, Double ask, Double ltp, Double midPrice)
	{
		this.report.append("Market Bid").append("    ").append(describe(bid)).append("\n");
		this.report.append("Market Ask").append("    ").append(describe(ask)).append("\n");
		this.report.append("LTP").append("           ").append(describe(ltp)).append("\n");
		this.report.append("Mid Price").append("     ").append(describe(midPrice)).append("\n");
	}

	/**
	 * Each call replaces the earlier summary table, so only the last summary appears in the
	 * report. Columns are read through OrderValues getters in the PositionSnapshot mapping, for
	 * example getLastQty under Realised Tick.
	 */
	final void appendSummary(OrderValues summary)
	{
		this.summaryBook = new TextTable();
		this.summaryBook.addRow("Buy Qty", "Sell Qty", "Net Qty", "Realised Tick", "Realised PnL",
				"Unrealised Mid Ticks", "Unrealised LTP Ticks", "Unrealised Mid PnL", "Unrealised LTP PnL");
		
		this.summaryBook.addRow(summary.getOrderQty(), summary.getCumQty(), summary.getLeavesQty(), summary.getLastQty(), summary.getAvgPx(),
				summary.getSide(), summary.getStatus(), summary.getLastPx(), summary.getStopPx());
	}

	/**
	 * Prints "none" for a missing market price instead of "null".
	 */
	private static String describe(Object value)
	{
		if (value == null)
		{
			return "none";
		}
		return value.toString();
	}

	/**
	 * A section that collected no rows gets a placeholder line instead of a table, except the
	 * summary, which is simply left out.
	 */
	final void finishReport()
	{
		this.report.append("\n");
		if (this.realisedBook != null)
		{
			this.report.append("REALISED SUMMARY\n");
			AppUtils.appendTable(this.realisedBook, this.report);
		}
		else
		{
			this.report.append("No Realised Position Details");
		}
		this.report.append("\n\n");
		if (this.unrealisedBook != null)
		{
			this.report.append("UNREALISED SUMMARY\n");
			AppUtils.appendTable(this.unrealisedBook, this.report);
		}
		else
		{
			this.report.append("No Unrealised Position Details");
		}
		this.report.append("\n\n");

		if (this.summaryBook != null)
		{
			this.report.append("SUMMARY\n");
			AppUtils.appendTable(this.summaryBook, this.report);
		}
		
		this.report.append("\n\n");

		// The tables are cleared once written, so calling this again will not repeat them in the
		// text.
		this.realisedBook = null;
		this.unrealisedBook = null;
		this.summaryBook = null;
	}
}
