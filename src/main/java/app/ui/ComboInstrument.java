package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.OrderDisplay;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Color;
import java.math.BigDecimal;

/**
 * Outright contract: a single future, option or cash contract, which is its own only leg. Its
 * labels come from its maturity, its colours from the maturity colour, and its detail from the
 * strike of an option.
 */
public final class ComboInstrument extends TradableContract {

	private final ColorTheme theme;
	/**
	 * Stays null after a failed lookup, so the next call looks it up again.
	 */
	private SLCInstrumentInfo instrument; // looked up on first use

	ComboInstrument(GLContractInfo contractInfo, TraderLimit limit) {
		super(contractInfo, limit);
		// The theme is fixed here; the colour getters never read the maturity colour again.
		this.theme = ThemePalette.themeFor(contractInfo.getMaturityColourId());
		// The feed must exist before it is subscribed below.
		this.feed = new ContractPrice(this);
		this.statusCallback = new CellValue(getLegName(), UiResources.secondaryColor, Color.white, 2, null, UiResources.labelFont);
		this.feed.setSubscribed(true);
	}

	@Override
	public final void destroy() {
		// Errors are logged and not thrown, so destroy never fails its caller.
		try {
			super.destroy();
			feed.destroy();
			feed = null;
		} catch (Exception e) {
			logger.error("Error calling ComboInstrument.destroy(): " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The maturity in its short form, such as "Z24".
	 */
	@Override
	public final String getShortLabel() {
		return getContractInfo().getShortMaturity();
	}

	/**
	 * The maturity with the month spelt out, such as "DEC24".
	 */
	@Override
	public final String getLongLabel() {
		return OrderDisplay.formatMaturityExpanded(getLegCode(), getFirstLegName(), true);
	}

	@Override
	public final String getAltLabel() {
		return OrderDisplay.formatMaturity(getLegCode(), getFirstLegName());
	}

	/**
	 * The strike of an option, without trailing zeros; empty for any other contract.
	 */
	@Override
	public final String getDetailLabel() {
		return isSelected() ? BigDecimal.valueOf(getLegValue()).stripTrailingZeros().toPlainString() : "";
	}

	@Override
	public final String getCodeLabel() {
		return getContractInfo().getInstrumentCode();
	}

	@Override
	public final String getNameLabel() {
		return getContractInfo().getInstrument();
	}

	/**
	 * Instrument or code, then the long or short maturity and any strike, as the trader's contract
	 * name preferences choose.
	 */
	@Override
	public final String getDisplayName() {
		// The "trader" node and its child are read on every call, so preference changes show on
		// the next call.
		ConfigNode preferences = Config.getSessionInfo().getNode("trader").getChild("Contract Name Preferences");
		// A missing preference counts as FALSE.
		boolean useDescription = (Boolean) ConfigNode.resolveValue(preferences, "description", Boolean.class, Boolean.FALSE);
		boolean useFullMonthNames = (Boolean) ConfigNode.resolveValue(preferences, "maturity", Boolean.class, Boolean.FALSE);
		// With both preferences off, this is the name label, a space, then the short maturity such
		// as "Z24".
		String name = (useDescription ? getCodeLabel() : getNameLabel()) + " " + (useFullMonthNames ? getLongLabel() : getShortLabel());
		String detail = getDetailLabel();
		// A blank detail adds nothing, so no trailing space is left.
		if (Values.isNotBlank(detail)) {
			name += " " + detail;
		}
		return name;
	}

	@Override
	public final String getCode() {
		return getFirstLegName();
	}

	@Override
	public final String getDescription() {
		return ContractUtil.charToAssetType(getMaturityChar());
	}

	/**
	 * The put/call letter, such as "C", "P", "F" or "S".
	 */
	@Override
	public final String getFirstLegName() {
		return String.valueOf(getMaturityChar());
	}

	@Override
	public final String getFirstLegAlias() {
		return getLegDescription();
	}

	@Override
	public final SLCInstrumentInfo getInstrument() {
		if (instrument == null) {
			instrument = StaticDataProviderHolder.getInstance().findInstrumentBySymbol(getExchange(), getContractInfo().getInstrumentCode());
		}
		return instrument;
	}

	/**
	 * Background colour of the maturity.
	 */
	@Override
	public final Color getColor() {
		return theme.getBackground();
	}

	@Override
	public final Color getLegColor() {
		return theme.getForeground();
	}

	/**
	 * Text colour that goes with the maturity background.
	 */
	public final Color getForegroundColour() {
		return theme.getForeground();
	}

	@Override
	public final long[] getLegIds() {
		// The SCLib glid must be numeric; any other text throws NumberFormatException.
		return new long[] { Long.parseLong(getGlContract().getSCLibGlid()) };
	}

	@Override
	public final long[] getLegAltIds() {
		// There are no alternative ids; the same single id is returned.
		return getLegIds();
	}

	@Override
	public final int getLegCount() {
		return 1;
	}

	/**
	 * Index 0 is this contract itself.
	 */
	@Override
	public final Contract getLegAt(int index) {
		// Only index 0 exists, matching getLegCount.
		if (index != 0) {
			throw new IndexOutOfBoundsException("outright has one leg: " + index);
		}
		return this;
	}
}
