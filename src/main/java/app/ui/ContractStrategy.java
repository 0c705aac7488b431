/*
 * Models a multi-leg strategy contract built from its leg contracts, and keeps its price feed up
 * to date as those legs change. The constructor works out every label once (side labels, pack
 * label, code, name and detail labels, and for option strategies a lookup key) in an order where
 * later labels reuse earlier ones, then creates and subscribes the strategy's own ContractPrice.
 * Leg price events arrive through contractMarketInfoChanged and onExchangeEvent, which recompute
 * implied prices through the LegPricing calculator and, for pack strategies, depth prices through
 * the order book calculator.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.PriceHelper;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.PackType;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Color;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

public final class ContractStrategy extends TradableContract implements ExchangeEventListener, ContractMarketListener {

	/**
	 * Used for implied prices of both sides in refreshImpliedPrices.
	 */
	private final DepthPriceCalculator priceCache;
	/**
	 * Only set for pack strategies and null otherwise; refreshDepthPrices checks isPackLeg before
	 * using it.
	 */
	private final DepthPriceCalculator depthHandler;
	private final String longLabel;
	private final String altLabel;
	private final String packLabel;
	private final String displayName;
	private final String codeLabel;
	private final String nameLabel;
	/**
	 * Not final because destroy clears it.
	 */
	private String shortLabel;
	private final String detailLabel;
	/**
	 * Legs in the order they were given; getLeg counts from 1 and getLegAt from 0.
	 */
	private final Contract[] legs;
	/**
	 * Stays null unless the strategy is an option, volatility or user-defined option strategy.
	 */
	private String contractKey;
	private final boolean registered;

	ContractStrategy(GLContractInfo contractInfo, Contract[] legs, TraderLimit limit) {
		super(contractInfo, limit);
		
		// Depth handling is sized by the leg count, as used by refreshDepthPrices.
		this.priceCache = new LegPricing();
		this.depthHandler = isPackLeg() ? new OrderBookStrategy(legs.length) : null;
		
		shortLabel = "";
		TradeType strategyType = contractInfo.getGenericStrategyType();
		AppUtils.requireTrue(strategyType != TradeType.TT_NONE);
		// Legs must be stored before the side labels below, which read every leg.
		this.legs = legs;
		longLabel = buildSideLabel(PriceSide.LONG);
		altLabel = buildSideLabel(PriceSide.ALT);
		shortLabel = buildSideLabel(PriceSide.SHORT);
		
		if (strategyType != null && strategyType.isPackStrategy()) {
			if (strategyType == TradeType.TT_PAK_MONTH) {
				// A month pack takes its pack type from the theme of the second leg's maturity
				// colour, with the colour id lowered by one to get the pack index.
				final ComboInstrument otherLeg = (ComboInstrument) this.legs[1];
				final GLContractInfo otherLegInfo = otherLeg.getContractInfo();
				final int themeIdx = ThemePalette.themeFor(otherLegInfo.getMaturityColourId()).getColorId();
				final PackType packType = PackType.fromIndex(themeIdx - 1);
				packLabel = this.legs[0].getShortLabel() + ":" + packType.getShortDescription();
			} else {
				// Other pack strategies take one pack type from every fourth leg, so 8 legs give
				// two pack types read from legs 0 and 4.
				final PackType[] packTypes = new PackType[this.legs.length / 4];
				for (int i = 0, pi = 0; pi < packTypes.length; pi++, i += 4) {
					final ComboInstrument leg = (ComboInstrument) this.legs[i];
					packTypes[pi] = PackType.fromIndex(leg.getContractInfo().getMaturityColourId());
				}
				final PackType packType = PackType.fromPackArray(packTypes);
				// An unrecognised combination of pack types is shown as "Unknown".
				packLabel = packType == null ? "Unknown" : packType.getShortDescription();
			}
		} else if (strategyType != null && strategyType == TradeType.TT_PAK) {
			final ComboInstrument leg = (ComboInstrument) this.legs[0];
			final int themeIdx = ThemePalette.themeFor(leg.getContractInfo().getMaturityColourId()).getColorId();
			final PackType packType = PackType.fromIndex(themeIdx - 1);
			packLabel = packType.getShortDescription();
		} else if (strategyType != null && strategyType == TradeType.TT_BUNDLE) {
			// Bundles count four legs per year, e.g. 8 legs give "2 yrs" and 4 legs give "1 yr".
			final int yearCount = this.legs.length / 4;
			packLabel = yearCount + (yearCount > 1 ? " yrs" : " yr");
		} else {
			packLabel = "";
		}
		
		// Code and name labels are built before the display name, which reuses them together with
		// packLabel and detailLabel, so this order must be kept.
		codeLabel = buildLegLabel(false, false);
		nameLabel = buildLegLabel(true, false);
		detailLabel = buildDetailLabel();
		displayName = contractInfo.isComboStrategy() ? contractInfo.getStockName() : buildDisplayName();

		this.registered = PriceHelper.getInstance().accepts(this);
		if (TradeType.isOptionStrategy(strategyType) || TradeType.isVolatility(strategyType) || contractInfo.isUserDefinedOptionStrategy()) {
			// The key joins strategy type, padded leg count, maturity key, maturity character and
			// maturity label with colons; volatility strategies also add the underlying price.
			contractKey = getStrategyType() + ":" + Strings.padRightWith(legs.length + "", 2, "0") + ":" + buildMaturityKey(this) + ":"
					+ getMaturityChar() + ":" + buildMaturityLabel(this);
			if (TradeType.isVolatility(getStrategyType())) {
				contractKey += ":" + getContractInfo().getUnderlyingPrice();
			}
		}
		
		// The feed is created last and subscribed, so isDisabled stays false until destroy.
		this.feed = new ContractPrice(this);
		this.statusCallback =new CellValue(getLegName(), UiResources.secondaryColor, Color.white, 2, null, UiResources.labelFont);
		this.feed.setSubscribed(true);
	}

	/**
	 * Builds one side label from chosen legs: butterflies use legs 0, n/3 and 2n/3 (12 legs give
	 * legs 0, 4 and 8), calendars 0 and n/2, month packs 0 and 1, and packs, bundles, bundle
	 * spreads and strips the first and last leg.
	 */
	private String buildSideLabel(PriceSide priceSide) {
		final int legCount = this.legs.length;
		if (tradeType == TradeType.TT_PAK_BUTTERFLY) {
			return this.legs[0].getLabelFor(priceSide) + "-" + this.legs[legCount / 3].getLabelFor(priceSide) + "-" + this.legs[2 * legCount / 3]
					.getLabelFor(priceSide);
		}
		if (tradeType == TradeType.TT_PAK_CALENDAR) {
			return this.legs[0].getLabelFor(priceSide) + "-" + this.legs[legCount / 2].getLabelFor(priceSide);
		}
		if (tradeType == TradeType.TT_PAK_MONTH) {
			return this.legs[0].getLabelFor(priceSide) + "-" + this.legs[1].getLabelFor(priceSide);
		}
		if (tradeType == TradeType.TT_PAK || tradeType == TradeType.TT_BUNDLE || tradeType == TradeType.TT_BUNDLE_SPREAD || tradeType == TradeType.TT_STRIP) {
			return this.legs[0].getLabelFor(priceSide) + "-" + this.legs[legCount - 1].getLabelFor(priceSide);
		}
		// For any other type, distinct non-blank leg labels are joined by "/" in leg order, e.g.
		// "Mar", "Jun", "Mar" give "Mar/Jun".
		Set<String> result = new HashSet<>();
		StringBuilder resultSide = new StringBuilder();
		// grab each distinct leg label
		for (int i = 0; i < this.legs.length; i++) {
			String legValue = this.legs[i].getLabelFor(priceSide);
			if (Values.isNotBlank(legValue)) {
				if (result.add(legValue)) {
					if (resultSide.length() != 0) {
						resultSide.append("/");
					}
					resultSide.append(legValue);
				}
			}
		}
		return resultSide.toString();
	}

	/**
	 * Recomputed on each call from the session's name preferences, so a change in those
	 * preferences shows at once.
	 */
	private String buildDisplayName() {
        if (isPackLeg()) {
        	return displayName;
        }
        ConfigNode preferences = Config.getSessionInfo().getNode("trader").getChild("Contract Name Preferences");
        boolean useDescription = (Boolean) ConfigNode.resolveValue(preferences, "description", Boolean.class, Boolean.FALSE);
        boolean useStrategyDescription = (Boolean) ConfigNode.resolveValue(preferences, "strategy description", Boolean.class, Boolean.FALSE);
        boolean useFullMonthNames = (Boolean) ConfigNode.resolveValue(preferences, "maturity", Boolean.class, Boolean.FALSE);
        // Leg code labels are used when the description preference is on and leg name labels
        // otherwise, each followed by the trade type's description or code.
        String strategy = (useDescription ? buildLegLabel(false, true) : buildLegLabel(true, true)) + " "
        		+ (useStrategyDescription ? getDescription() : getCode()) + " ";
        if (Values.isNotBlank(packLabel)) {
            strategy += "(" + packLabel + ") ";
        }
        strategy += (useFullMonthNames ? getLongLabel() : getShortLabel());
        String detailLabel = this.getDetailLabel();
        if (Values.isNotBlank(detailLabel)) {
        	strategy += " " + detailLabel;
        }
        return strategy;
	}
	
	@Override
    public final String getFirstLegName() {
    	return legs[0].getFirstLegName();
    }
		
	@Override
    public final String getShortLabel() {
    	return shortLabel;
    }
	
	@Override
    public final String getDetailLabel() {
    	return detailLabel;
    }
	
    /**
     * Only option, volatility and user-defined option strategies get a detail label; for all other
     * types it is empty.
     */
    private String buildDetailLabel() {
        StringBuilder result = new StringBuilder();

        if (TradeType.isOptionStrategy(tradeType) || TradeType.isVolatility(tradeType) || getContractInfo().isUserDefinedOptionStrategy()) {
            Set<String> detailPairs = new HashSet<>();
            for (int i = 0; i < legs.length; i++) {
                final Contract leg = legs[i];

                // Legs not selected are left out of the detail label.
                if (!leg.isSelected()) {
                    continue;
                }
                String text;
                if (TradeType.isUserDefined(tradeType)) {
                    // User-defined strategies prefix each leg with "+" when it buys and "-" when
                    // it sells, then the leg's side value and "*".
                    String sign = getLegBuySell(BuySell.BS_BUY, i) == BuySell.BS_BUY ? "+" : "-";
                    text = sign + getSide(i) + "*" + leg.getDetailLabel()+ leg.getMaturityChar();
                } else {
                    text = leg.getDetailLabel() + leg.getMaturityChar();
                }
                if (detailPairs.add(text)) {
                    if (result.length() != 0) {
                        result.append("/");
                    }
                    result.append(text);
                }
            }
            String volData = "";
            if (TradeType.isVolatility(tradeType)) {
                // The last leg is treated as the underlying; its short label is left out when it
                // is a new leg.
                String underlying = legs[legs.length - 1].isNewLeg() ? "" : legs[legs.length - 1].getShortLabel() + " ";
                final GLContractInfoLeg infoLeg = getContractInfo().getGlContractInfoLegs()[legs.length - 1];
                String buySell = infoLeg.getBuySell().getShortName();
                int divider = getContractInfo().getDeltaPriceDivider();
				// The delta is ratio divided by divider cut down to two decimals, e.g. ratio 25
				// and divider 100 give " d0.25"; with no positive divider no delta is shown.
				if (divider > 0) {
                    int ratio = infoLeg.getRatioInt();
					volData += " d" + DecimalUtils2.fromDouble((double)ratio / (double)divider).setScale(2, RoundingMode.DOWN).toPlainString();
                }
                volData += " [" + buySell + " " + underlying + getContractInfo().getUnderlyingPrice() + "]";
            }
            result.append(volData);
        }
        return result.toString();
    }
	
	@Override
    public final String getFirstLegAlias() {
    	return legs[0].getFirstLegAlias();
    }

	@Override
    public final String getLongLabel() {
        return longLabel;
    }

	@Override
    public final String getAltLabel() {
        return altLabel;
    }
		
	/**
	 * Leg numbers start at 1, so getLeg(1) is the first leg.
	 */
	public final Contract getLeg(int id) {
		return legs[id - 1];
	}

	/**
	 * Returns the internal leg array itself, so a caller writing into it changes this strategy's
	 * legs.
	 */
	public final Contract[] isAbsoluteLimitSet() {
		return legs;
	}

	/**
	 * Free up memory
	 */
	@Override
	public final void destroy() {
		// A failure is logged and not thrown; if super.destroy fails, the feed is neither
		// destroyed nor cleared.
		try {
			super.destroy();
			feed.destroy();
			feed = null;
			shortLabel = null;
		} catch (Exception e) {
			logger.error("Error calling ContractStrategy.destroy_(): " + e.getLocalizedMessage(), e);
		}
	}

	@Override
	public final Color getColor() {
		// Packs take the colour of their first leg; other strategies are shown in white.
		if (tradeType.isAnyPack()) {
			return getLeg(1).getColor();
		}
		return Color.white;
	}
	
	@Override
	public final void contractMarketInfoChanged(EventObject evt) {
		ContractPrice me = (ContractPrice) evt.getSource();
		
		if (me == null) {
			return;
		}
		
		Contract contract = me.getContract();
		
		// Events from the strategy's own feed or without a contract are ignored, which keeps this
		// strategy's own updates from triggering another round of recalculation.
		if (contract != null && contract != this) {
			
			refreshImpliedPrices();
			
			// Depth prices below are only recalculated when combo depth is enabled in user
			// settings.
			if (!UserSettings.getInstance().COMBO_DEPTH_ENABLED) {
				return;
			}
			
			if (getContractInfo().isFxComboStrategy() && getTreeNode().hasPriceListeners()) {
				boolean found = false;
				GLContractInfoLeg[] spotLegs = getContractInfo().getGlContractInfoLegs();
				
				for (int i = 0; i < legs.length; ++i) {
					// Only legs that are not FX execute legs are checked, and depth is refreshed
					// when the changed contract is the rate of one of those legs.
					if (!ContractPrice.isFxExecuteLeg(this, i)) {
						GLContract spotRate = spotLegs[i].getRate();
						if (spotRate != null && spotRate.equals(contract.getGlContract())) {
							found = true;
							break;
						}
					}
				}
				if (found) {
					refreshDepthPrices();
				}
			}
		}
	}

	@Override
	public final void onExchangeEvent(EventObject evt) {
		ContractPrice otherEvt = (ContractPrice) evt.getSource();
		if (otherEvt == null) {
			return;
		}
		Contract otherContract = otherEvt.getContract();
		// Events from its own feed are skipped, as in contractMarketInfoChanged.
		if (otherContract == null || otherContract == this) {
			return; 
		}
    	refreshDepthPrices();		
	}

	@Override
	public final void exchangeConnectionStatusChanged(EventObject event) {
	}

	public final void refreshDepthPrices() {
		// The isPackLeg check also guarantees depthHandler is not null here.
		if (!isPackLeg() || !UserSettings.getInstance().COMBO_DEPTH_ENABLED) {
			return;
		}
		if (UserSettings.getInstance().DEBUG_PRICEFEED) {
			logger.debug("Computing depth implied price for strategy : " + LogSanitizer.sanitizeObject(this));
		}
		// Bid side first (true), then ask side (false), each with the feed's current quantity for
		// that side.
		depthHandler.clearDepthPrice(this, feed.getBidQuantity(), true);
		depthHandler.clearDepthPrice(this, feed.getAskQuantity(), false);
	}
	
	/**
	 * Forces a recalculation of the implied price for this contract
	 */
	public final void refreshImpliedPrices() {
		if (UserSettings.getInstance().DEBUG_PRICEFEED) {
			logger.debug("Computing implied price for strategy : " + LogSanitizer.sanitizeObject(this));
		}
		// Needs a live feed, so it must not run after destroy has cleared the feed.
		feed.calculateComboQuantity(this, priceCache, true);
		feed.calculateComboQuantity(this, priceCache, false);
	}

	@Override
	public final long[] getLegIds() {
		// Flattens the ids of all legs in order, e.g. legs with ids [1] and [2, 3] give [1, 2, 3].
		ArrayList<Long> result = new ArrayList<>();
		for (Contract contract : legs) {
			long[] ids = contract.getLegIds();
			for (long id : ids) {
				result.add(id);
			}
		}
		long[] ids = new long[result.size()];
		for (int i = 0; i < result.size(); i++) {
			ids[i] = result.get(i);
		}
		return ids;
	}

	@Override
	public final long[] getLegAltIds() {
		ArrayList<Long> result = new ArrayList<>();
		for (Contract contract : legs) {
			long[] ids = contract.getLegAltIds();
			for (long id : ids) {
				result.add(id);
			}
		}
		long[] ids = new long[result.size()];
		for (int i = 0; i < result.size(); i++) {
			ids[i] = result.get(i);
		}
		return ids;
	}

	@Override
	public final int getLegCount() {
		return this.legs.length;
	}

	@Override
	public final Contract getLegAt(int index) {
		return getLeg(index + 1);
	}

	public final Contract getLegRate(int index) {
		// The index counts from 0 over the contract info legs; the rate is resolved to a contract
		// through static data.
		final GLContract leg = getContractInfo().getGlContractInfoLegs()[index].getRate();
		return StaticDataProviderHolder.getInstance().getContract(leg);
	}
	
	private String buildLegLabel(boolean isName, boolean collapseSide) {
		// For volatility strategies the last leg is left out and its code label added after "/",
		// unless it matches the label of the other legs.
		if (TradeType.isVolatility(tradeType)) {
			final Contract[] ids = new Contract[legs.length - 1];
			for (int i = 0; i < legs.length - 1; i++) {
				ids[i] = legs[i];
			}
			final String id1 = buildLabelFromLegs(ids, isName, collapseSide);
			if (Values.equalsNullSafe(id1, legs[legs.length - 1].getCodeLabel())) {
				return id1;
			}
			return id1 + "/" + legs[legs.length - 1].getCodeLabel();
		}
		return buildLabelFromLegs(legs, isName, collapseSide);
	}

	private String buildLabelFromLegs(Contract[] legs2, boolean isName, boolean collapseSide) {
		String label = isName ? legs2[0].getNameLabel() : legs2[0].getCodeLabel();
		boolean sameSymbol = true;
		for (Contract contract : legs2) {
			final String next = isName ? contract.getNameLabel() : contract.getCodeLabel();
			// When all legs share one label, that single label is returned.
			if (!next.equals(label)) {
				sameSymbol = false;
				break;
			}
		}
		if (sameSymbol) {
			return label;
		}
		boolean sameSide = true;
		for (int i = 0; i < legs2.length; i++) {
			// Sides come from this strategy by leg index, not from the array passed in.
			int side = getSide(i);
			// The leg label gets its side in brackets only when some leg has a side other than 1
			// and collapseSide is set, e.g. "FA[1]/FB[2]".
			if (side == 1 || side == 1) {
				continue;
			}
			sameSide = false;
			break;
		}
		String name = "";
		for (int i = 0; i < legs2.length; i++) {
			if (!name.isEmpty()) {
				name += "/";
			}
			name += isName ? legs2[i].getNameLabel() : legs2[i].getCodeLabel();
			if (collapseSide && !sameSide) {
				name += "[" + getSide(i) + "]";
			}
		}
		return name;
	}

	@Override
    public final String getCodeLabel() {
		return codeLabel;
	}
	
	@Override
    public final  String getNameLabel() {
		return nameLabel;
	}
	
	@Override
    public final  SLCInstrumentInfo getInstrument() {
		return legs[0].getInstrument();
	}
	
	@Override
    public final  Color getLegColor() {
		return tradeType.isAnyPack() ? legs[0].getLegColor() : Color.BLACK;
	}
	
	@Override
    public final  String getDisplayName() {
		return buildDisplayName();
	}
	
	@Override
    public final String getCode() {
		return tradeType.getCode();
	}
	
	@Override
    public final String getDescription() {
		return tradeType.getDescription();
	}

	public final double getUnderlyingPrice() {
		return getContractInfo().getUnderlyingPrice();
	}
	
	public final double getRatio() {
		final GLContractInfoLeg[] infoLegs = getContractInfo().getGlContractInfoLegs();
		int ratio = infoLegs[infoLegs.length - 1].getRatioInt();
        // For Euronext or ICE contracts the last leg's ratio is divided by the delta divider, e.g.
        // 50 over 100 gives 0.5; otherwise the ratio is returned unchanged.
        double base = getGlContract().getExchangeLicsym().isEuronext() || getExchange().isIce() ? (double)ratio / getContractInfo().getDeltaPriceDivider() : ratio;
		return base;
    }
	
    private static String buildMaturityLabel(ContractStrategy strategy) {
        String maturityLabel = "";
        for (Contract id: strategy.legs) {
        	if (maturityLabel.isEmpty()) {
        		// Each leg's ISIN must be at least five characters long; the label takes character
        		// 4, then characters 2 and 3, then leg value and maturity character.
        		maturityLabel = id.getIsin().substring(4,5) + id.getIsin().substring(2,4) + " " + id.getLegValue() + " " + id.getMaturityChar();
        	} else {
        		maturityLabel += " / " + id.getLegValue() + " " + id.getMaturityChar();
        	}
        }
    	
    	return maturityLabel;
    }

    private static String buildMaturityKey(ContractStrategy strategy) {
    	String maturityKey = "";
        for (Contract id: strategy.legs) {
        	if (maturityKey.isEmpty()) {
        		// Uses the same ISIN characters as the maturity label, joined by "/" across all
        		// legs.
        		maturityKey = id.getIsin().substring(4,5) + id.getIsin().substring(2,4);
        	} else {
        		maturityKey += "/" + id.getIsin().substring(4,5) + id.getIsin().substring(2,4);
        	}
        }
    	return maturityKey;
    }

	public final String getContractKey() {
		return contractKey;
	}

	public final boolean isRegistered() {
		return registered;
	}
	
	public final  DepthPriceCalculator getPriceCache() {
		return priceCache;
	}
	
	public final  DepthPriceCalculator getDepthCache() {
		return depthHandler;
	}

}
