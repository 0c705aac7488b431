package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Contract;
import app.ui.ContractStrategy;
import app.ui.InstrumentRowPairSource;
import app.ui.InstrumentSeriesPair;
import app.ui.MaturityPanel;
import app.ui.Values;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Panel containing a list of buttons to filter the strategies listed in the Option Viewer panel and a refresh button.
 */
public final class OptionFilterPanel extends JPanel
{
	/**
	 * Checkboxes fall into two groups, type (calls, puts, call & put, vola, calendar) and leg
	 * count; matchesSelection needs a hit in both.
	 */
	private static final long serialVersionUID=1L;
	// Filters
	private JCheckBox calls;
	private JCheckBox puts;
	private JCheckBox callPut;
	private JCheckBox vola;
	private JCheckBox calendar;
	private JCheckBox legs2;
	private JCheckBox legs3;
	private JCheckBox legs4;
	private JCheckBox legsOver4;
	private JCheckBox strike;
	private JCheckBox allMaturities;

	// Buttons
	private JButton allButton;
	private JButton clearButton;
	private JButton refreshButton;
	
	/**
	 * Constructor
	 * @param allMaturitiesFilter Additional filter checkbox shown before the strike filter
	 */
	public OptionFilterPanel(final JCheckBox allMaturitiesFilter)
	{		
		// Create buttons
		allButton = new JButton("All");
		allButton.setName("MARKET_WATCH_OPTION_FILTER_ALL_BUTTON");
		allButton.setMargin(MaturityPanel.buttonMargin);
		clearButton = new JButton("X");
		clearButton.setName("MARKET_WATCH_OPTION_FILTER_CLEAR_BUTTON");
		clearButton.setMargin(MaturityPanel.buttonMargin);
		refreshButton = new JButton("Refresh");
		refreshButton.setMargin(MaturityPanel.buttonMargin);

		// Create checkboxes
		calls = new JCheckBox("Calls");
		puts = new JCheckBox("Puts");
		callPut = new JCheckBox("Call & Put");
		vola = new JCheckBox("Vola");
		calendar = new JCheckBox("Calendar");
		legs2 = new JCheckBox("2");
		legs3 = new JCheckBox("3");
		legs4 = new JCheckBox("4");
		legsOver4 = new JCheckBox(">4");
		strike = new JCheckBox("Strike");
		strike.setToolTipText("Filter By Strike");
		allMaturities = new JCheckBox("All Mat");
		allMaturities.setName("MARKET_WATCH_OPTION_FILTER_ALL_MATURITY");
		allMaturities.setToolTipText("All Maturities");
		// Added to the panel just before the strike filter.
		final JCheckBox finalAllMaturitiesFilter = allMaturitiesFilter;

		// Build the panel
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(Box.createHorizontalStrut(2));
		add(allButton);
		add(clearButton);
		add(Box.createHorizontalStrut(2));
		add(new JSeparator(JSeparator.VERTICAL), "Before");
		add(Box.createHorizontalStrut(2));
		add(calls);		
		add(puts);
		add(callPut);
		add(vola);
		add(calendar);
		add(Box.createHorizontalStrut(2));
		add(new JSeparator(JSeparator.VERTICAL));
		add(Box.createHorizontalStrut(2));
		add(new JLabel("Legs"));
		add(legs2);
		add(legs3);
		add(legs4);
		add(legsOver4);
		add(Box.createHorizontalStrut(2));
		add(new JSeparator(JSeparator.VERTICAL));
		add(finalAllMaturitiesFilter);
		add(strike);
		// The "All Mat" checkbox is only shown when multi-maturities are enabled, but it is always
		// created and given the listener.
		if (UserSettings.getInstance().MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED) add(allMaturities);
		add(refreshButton);
	}

	/**
	 * Add listener for filter selection and buttons notification
	 * @param listener The listener reference
	 */
	public final void addFilterListener(final ActionListener listener)
	{
		// The same listener receives checkbox toggles and the All, X and Refresh button presses,
		// so it has to tell them apart by source.
		calls.addActionListener(listener);
		puts.addActionListener(listener);
		callPut.addActionListener(listener);
		vola.addActionListener(listener);
		calendar.addActionListener(listener);
		legs2.addActionListener(listener);
		legs3.addActionListener(listener);
		legs4.addActionListener(listener);
		legsOver4.addActionListener(listener);
		strike.addActionListener(listener);
		allButton.addActionListener(listener);
		clearButton.addActionListener(listener);
		refreshButton.addActionListener(listener);
		allMaturities.addActionListener(listener);
	}

	/**
	 * Check if a strategy matches the applied strike and filters
	 * @param selectedStrikes List of the selected strike rows
	 * @param strategy The strategy to check
	 * @return True if the strike filter is on and the specified strategy matches both the selected strike and the filters
	 */
	public final boolean matchesFilters(final List selectedStrikes, final ContractStrategy strategy)
	{
		// Check if strategy matches selected strike or not
		boolean matchStrike = false;
		// With the strike filter off, matchStrike stays false, so this method returns false for
		// every strategy.
		if(strike.isSelected())
		{
			// A null or empty selection means no strike restriction, so every strategy passes the
			// strike check.
			if(Values.isNotEmpty(selectedStrikes))
			{
				// Collect the legs of the selected strike rows
				final Set strikes = new HashSet();
				for(final Iterator j = selectedStrikes.iterator(); j.hasNext();)
				{
					final InstrumentRowPairSource source = (InstrumentRowPairSource)j.next();
					Contract leg;
					// Only InstrumentSeriesPair rows contribute legs; a leg is taken from each of
					// the two views, and null legs are skipped.
					if(source instanceof InstrumentSeriesPair)
					{
						leg = source.getFirstView().getOrder();
						if (leg != null) strikes.add(leg);
						leg = source.getSecondView().getOrder();
						if (leg != null) strikes.add(leg);
					}			
				}

				// Check if this strategy has a leg on a selected strike
				final Contract[] legs = strategy.isAbsoluteLimitSet();
				// One leg in the strike set is enough to match.
				for(int i = 0; i < legs.length; i++)
					if(strikes.contains(legs[i]))
					{
						matchStrike = true;
						break;
					}
			} else
			{
				matchStrike = true;
			}
		}

		// Even a strike match still has to pass the type and leg-count filters.
		return (matchStrike && matchesSelection(strategy));
	}

	/**
	 * Check if a strategy matches the applied filters
	 * @param strategy The strategy to check
	 * @return True if the specified strategy matches the filters setup by the user
	 */
	public final boolean matchesSelection(final ContractStrategy strategy)
	{
		// Does this strategy match the active filters? A group without any selected filter matches nothing.
		boolean matchFirst = false;
		// matchFirst is the type group and matchSecond the leg-count group; both must end up true.
		boolean matchSecond = false;
	
		// Check that at least a first filter has been set before applying filter
		if(calls.isSelected() || puts.isSelected() || callPut.isSelected() || vola.isSelected() || calendar.isSelected() || 
		   legs2.isSelected() || legs3.isSelected() || legs4.isSelected() || legsOver4.isSelected())
		{
			// Check that at least a second filter has been set before applying filter
			if(calls.isSelected() || puts.isSelected() || callPut.isSelected() || vola.isSelected() || calendar.isSelected())
			{
				// Check if the strategy type is a calendar
				if(calendar.isSelected())
				{
					// Any of these eight calendar trade types counts as a calendar.
					final TradeType type = strategy.getStrategyType();
					matchFirst = type == TradeType.TT_OPTION_CALENDAR
								|| type == TradeType.TT_DIAGONAL_CALENDAR
								|| type == TradeType.TT_DIAGONAL_STRADDLE_CALENDAR
								|| type == TradeType.TT_STRADDLE_CALENDAR
								|| type == TradeType.TT_CALENDAR_V_UNDERLYING
								|| type == TradeType.TT_DIAGONAL_V_UNDERLYING
								|| type == TradeType.TT_STRADDLE_CALENDAR_V_UNDERLYING
								|| type == TradeType.TT_DIAGONAL_STRADDLE_CALENDAR_V_UNDERLYING;
				}

				// Check if this strategy has only CALLS
				if(!matchFirst && calls.isSelected())
				{
					// A match needs every leg to pass both isOption(getGlContract()) and isEnabled(). A
					// strategy with zero legs also matches.
					matchFirst = true;
					final Contract[] legs = strategy.isAbsoluteLimitSet();
					for(int i = 0; i < legs.length; i++)
						if(!MarketLicsymUtils.isOption(legs[i].getGlContract()) || !legs[i].isEnabled())
						{
							matchFirst = false;
							break;
						}
				}

				// Check if this strategy has only PUTS
				if(!matchFirst && puts.isSelected())
				{
					// A match needs every leg to pass both isOption(getGlContract()) and isHidden(). A
					// strategy with zero legs also matches.
					matchFirst = true;
					final Contract[] legs = strategy.isAbsoluteLimitSet();
					for(int i = 0; i < legs.length; i++)
						if(!MarketLicsymUtils.isOption(legs[i].getGlContract()) || !legs[i].isHidden())
						{
							matchFirst = false;
							break;
						}
				}

				// Check if this strategy has both PUTS and CALLS
				if(!matchFirst && callPut.isSelected())
				{
					// Volatility trade types never match here, even if their legs would qualify.
					matchFirst = !TradeType.isVolatility(strategy.getStrategyType());
					if(matchFirst)
					{
						boolean hasCall = false;
						final Contract[] legs = strategy.isAbsoluteLimitSet();
						for(int i = 0; i < legs.length; i++)
							if(MarketLicsymUtils.isOption(legs[i].getGlContract()) && legs[i].isEnabled())
							{
								hasCall = true;
								break;
							}

						// A match needs at least one leg passing isOption and isEnabled, and at
						// least one passing isOption and isHidden.
						if(hasCall)
						{
							boolean hasPut = false;
							final Contract[] legs1 = strategy.isAbsoluteLimitSet();
							for(int i = 0; i < legs1.length; i++)
								if(MarketLicsymUtils.isOption(legs1[i].getGlContract()) && legs1[i].isHidden())
								{
									hasPut = true;
									break;
								}

							if(hasPut)
								matchFirst = true;
							else
								matchFirst = false;
						} else
						{
							matchFirst = false;
						}
					}
				}

				// Check if this strategy is a Vola
				if(!matchFirst && vola.isSelected())
					matchFirst = TradeType.isVolatility(strategy.getStrategyType());
			}

			// Check the number of legs
			if(legs2.isSelected() || legs3.isSelected() || legs4.isSelected() || legsOver4.isSelected())
			{
				// Check to see if this strategy has more than 4 legs
				if(legsOver4.isSelected()) matchSecond = strategy.isAbsoluteLimitSet().length > 4;
				// The leg-count checks are alternatives. For example, with 2 and >4 ticked, a
				// 2-leg or a 5-leg strategy matches, and a 3-leg one does not.
				if(!matchSecond && legs2.isSelected()) matchSecond = strategy.isAbsoluteLimitSet().length == 2;
				if(!matchSecond && legs3.isSelected()) matchSecond = strategy.isAbsoluteLimitSet().length == 3;
				if(!matchSecond && legs4.isSelected()) matchSecond = strategy.isAbsoluteLimitSet().length == 4;
			}
		}

		// With no box ticked in either group, the result is false.
		return (matchFirst && matchSecond);
	}

	// Filters wrappers
	public final void setCalls(final boolean b) { calls.setSelected(b); }
	public final void setPuts(final boolean b) { puts.setSelected(b); }
	public final void setCallPut(final boolean b) { callPut.setSelected(b); }
	public final void setVola(final boolean b) { vola.setSelected(b); }
	public final void setCalendar(final boolean b) { calendar.setSelected(b); }
	public final void setLegs2(final boolean b) { legs2.setSelected(b); }
	public final void setLegs3(final boolean b) { legs3.setSelected(b); }
	public final void setLegs4(final boolean b) { legs4.setSelected(b); }
	public final void setLegsOver4(final boolean b) { legsOver4.setSelected(b); }
	public final void setStrike(final boolean b) { strike.setSelected(b); }
	public final void setAllMaturities(final boolean b) { allMaturities.setSelected(b); }
	public final boolean getCalls() { return calls.isSelected(); }
	public final boolean getPuts() { return puts.isSelected(); }
	public final boolean getCallPut() { return callPut.isSelected(); }
	public final boolean getVola() { return vola.isSelected(); }
	public final boolean getCalendar() { return calendar.isSelected(); }
	public final boolean getLegs2() { return legs2.isSelected(); }
	public final boolean getLegs3() { return legs3.isSelected(); }
	public final boolean getLegs4() { return legs4.isSelected(); }
	public final boolean getLegsOver4() { return legsOver4.isSelected(); }
	public final boolean getStrike() { return strike.isSelected(); }
	public final boolean getAllMaturities() { return allMaturities.isSelected(); }
	/**
	 * This only hides the checkbox. getStrike() and matchesFilters still read its selected state.
	 */
	public final void setStrikeVisible(final boolean b) { strike.setVisible(b); }
	
	/**
	 * Selected all filters
	 */
	public final void selectAll()
	{
		// This covers the type and leg-count filters only. Strike and "All Mat" keep their state.
		calls.setSelected(true);
		puts.setSelected(true);
		callPut.setSelected(true);
		vola.setSelected(true);
		calendar.setSelected(true);
		legs2.setSelected(true);
		legs3.setSelected(true);
		legs4.setSelected(true);
		legsOver4.setSelected(true);
	}
	
	/**
	 * Unselect all filters
	 */
	public final void clearAll()
	{
		// Strike and "All Mat" are left unchanged here.
		calls.setSelected(false);
		puts.setSelected(false);
		callPut.setSelected(false);
		vola.setSelected(false);
		calendar.setSelected(false);
		legs2.setSelected(false);
		legs3.setSelected(false);
		legs4.setSelected(false);
		legsOver4.setSelected(false);
	}
}
