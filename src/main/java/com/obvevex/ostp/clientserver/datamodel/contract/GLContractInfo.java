/*
 * Holds the reference data for one contract, read from a database row by create through
 * GLContractInfoBuilder, and answers order-entry questions about that contract: leg sides, ratios,
 * lots, price coefficients and maturity labels. Strategy legs are attached later through
 * setGlContractInfoLegs, which needs at least two legs, sorts them and checks that each one points
 * back to this contract as its parent. The per-leg methods index into that sorted array, so for
 * strategies it has to be set before they are called. Equality, hashing and ordering rest on
 * glContract alone. The two maturity strings are worked out on first request and then cached.
 */
package com.obvevex.ostp.clientserver.datamodel.contract;

import app.ui.AppUtils;
import app.ui.DecimalUtils;
import app.ui.DecimalUtils2;
import app.ui.LogEncodable;
import app.ui.LogSanitizer;
import app.ui.NegoCodeFormatter;
import app.ui.Values;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.types.AggressivenessLevel;
import com.obvevex.ostp.clientserver.datamodel.types.AggressivenessLevelDomain;
import com.obvevex.ostp.clientserver.datamodel.types.ComboWeighting;
import com.obvevex.ostp.clientserver.datamodel.types.ComboWeightingType;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GLContractInfo implements LogEncodable, Serializable, Comparable<GLContractInfo> {
    /**
     * Used only by getSleCode, to log a failed read of SLE_CODE before it falls back to null.
     */
    private static final Logger logger = LoggerFactory.getLogger(GLContractInfo.class);
    private static final long serialVersionUID = 26977037967712429L;

	/**
	 * Divisors returned by getDeltaPriceDivider, which getOrderEntryLegLots applies to volatility
	 * option legs.
	 */
	public static final int VOLATILITY_DIVIDER_EURONEXT = 1000;
	public static final int VOLATILITY_DIVIDER_ICE = 100;

    /**
     * Key of the object: hashCode, equals and compareTo read only this field, so two infos with
     * the same contract are treated as the same.
     */
    private GLContract glContract;
    private String glStrategyType;
    private String negotiationCode;
    private String stockName;
    private ObvevexExchange oracleExchange;
    private TradeType genericStrategyType;
	private String oracleExchangeName;
    private ExchangeLicsym exchangeLicsym;
    /**
     * Null until setGlContractInfoLegs is called; once set it holds at least two legs in
     * Arrays.sort order, and "first" and "last" leg below refer to that order.
     */
    private GLContractInfoLeg[] glContractInfoLegs;
    private String country;
    private String exchangeCode;
    private Date expiryDateTime;
    private short fraction;
    private String fullMaturity;
    private String instrument;
    private String instrumentCode;
    private String isin;
    private double lotSize;
    private int maturityYYYY;
    private int maturityMM;
    private int maturityDD;
    private char putCall;
    private long settlementDate;
    private double settlementPrice;
    private double strike;
    private BigDecimal tickSize;
    private Integer tickSizeId;
    private String tradeCurrency;
    /**
     * Derived in the constructor from exchangeLicsym.name().
     */
    private String slcExchangeName;
    private String groupNumber;
    private String localCode;
    private double tickValue;
    private int numberOfDecimals;
    private BigDecimal factorPrice;
    private boolean isDynamic;
    private double priceOfUnderlying;
    private double spreadTickSize;
    private int maturityColourId;
	private int maximumOrderSizeBroker;
	private int pricing;
	private int rounding;
	private Character sleCode;
	private long dateUpdate;
	private long dateCreate;
	private String owner;
	/**
	 * Lazy cache for getMaturity; null means not yet computed.
	 */
	private String maturityCalculated;
	/**
	 * Lazy cache for getShortMaturity; null means not yet computed.
	 */
	private String shortMaturityCalculated;
	private double cabinetPrice;
	private int typeOfExpressionUnit;
	private String marketSectorCode;

    /**
     * Leaves every field at its default, including a null glContract, which hashCode, equals and
     * compareTo dereference.
     */
    @Deprecated
    public GLContractInfo() {
    	//nothing to do
    }

	/**
	 * Package-private, so instances come from the builder or from create. Besides glContract,
	 * exchangeLicsym and oracleExchange must also be non-null, because both are dereferenced below
	 * to derive the two exchange names.
	 */
	GLContractInfo(GLContract glContract, ExchangeLicsym exchangeLicsym, String country, String exchangeCode,
			Date expiryDateTime, short fraction, String fullMaturity, int maturityDD, int maturityMM, int maturityYYYY,
			String isin, double lotSize, char putCall, long settlementDate, double settlementPrice, double strike,
			BigDecimal tickSize, Integer tickSizeId, String tradeCurrency, TradeType genericStrategyType, String groupNumber, String localCode,
			String stockName, String negotiationCode, String glStrategyType, double tickValue, int numberOfDecimals, BigDecimal factorPrice,
			boolean isDynamic, ObvevexExchange oracleExchange, String instrument,
			String instrumentCode, int maturityColourId, double spreadTickSize, double priceOfUnderlying, int maximumOrderSizeBroker, int pricing, int rounding, Character sleCode, long dateUpdate, long dateCreate, String owner, double cabinetPrice, int typeOfExpressionUnit, String marketSectorCode) {

        AppUtils.requireNonNull(glContract);
        this.glContract = glContract;

        this.exchangeLicsym = exchangeLicsym;
        this.country = country;
        this.exchangeCode = exchangeCode;
        this.expiryDateTime = expiryDateTime;
        this.fraction = fraction;
        this.fullMaturity = fullMaturity;
        this.maturityDD = maturityDD;
        this.maturityMM = maturityMM;
        this.maturityYYYY = maturityYYYY;
        this.isin = isin;
        this.lotSize = lotSize;
        this.putCall = putCall;
        this.settlementDate = settlementDate;
        this.settlementPrice = settlementPrice;
        this.strike = strike;
        // Passes the tick size through roundOrDefault with DecimalUtils.MIN_INCREMENT as the
        // default, the same default create supplies when it reads TICKSIZE.
        this.tickSize = DecimalUtils.roundOrDefault(tickSize, DecimalUtils.MIN_INCREMENT);
        this.tickSizeId = tickSizeId;
        this.tradeCurrency = tradeCurrency;
        this.genericStrategyType = genericStrategyType;
        this.groupNumber = groupNumber;
        this.localCode = localCode;
        this.stockName = stockName;
        this.negotiationCode = negotiationCode;
        this.glStrategyType = glStrategyType;
        this.tickValue = tickValue;
        this.numberOfDecimals = numberOfDecimals;
        // Uses ZERO as the default, matching the default create supplies for FACTORPRICE.
        this.factorPrice = DecimalUtils.roundOrDefault(factorPrice, DecimalUtils2.ZERO);
        this.isDynamic = isDynamic;
        this.slcExchangeName = exchangeLicsym.name();
        this.oracleExchangeName = oracleExchange.getDbName();
        this.oracleExchange = oracleExchange;
        this.instrument = instrument;
        this.instrumentCode = instrumentCode;
        this.maturityColourId = maturityColourId;
        this.spreadTickSize = spreadTickSize;
        this.priceOfUnderlying = priceOfUnderlying;
        this.maximumOrderSizeBroker = maximumOrderSizeBroker;
        this.pricing = pricing;
        this.rounding = rounding;
        this.sleCode = sleCode;
        this.dateUpdate = dateUpdate;
        this.dateCreate = dateCreate;
        this.owner = owner;
        this.cabinetPrice = cabinetPrice;
        this.typeOfExpressionUnit = typeOfExpressionUnit;
        this.marketSectorCode = marketSectorCode;
    }

    /**
     * Maps one row to an info by column name; the caller positions the cursor. CONTRACTIDGL is
     * read twice, once for the contract and once as input to the negotiation code. Plain
     * getInt/getDouble give 0 for SQL NULL, so only TICKSIZEID keeps a null; null timestamps
     * become 0, a blank PUTCALL becomes char 0, and ISDYNAMIC is true only for 1. Legs are not
     * attached here.
     */
    public static GLContractInfo create(ResultSet rs) throws SQLException {

		GLContractInfo glContractInfo = new GLContractInfoBuilder() //
				.withContractId(rs.getInt("CONTRACTID")) //
				.withContract(GLContract.parseGLContract(rs.getString("CONTRACTIDGL"))) //
				.withLicsym(ExchangeLicsym.getValueFromInt(rs.getInt("EXCHANGEID"))) //
				.withCountry(rs.getString("COUNTRY")) //
				.withExchangeCode(rs.getString("EXCHANGECODE")) //
				.withExpiryDate(rs.getTimestamp("EXPIRYDATETIME")) //
				.withFraction(rs.getShort("FRACTION")) //
				.withMaturity(rs.getString("MATURITY")) //
				.withMaturityDay(rs.getInt("MATURITYDD")) //
				.withMaturityMonth(rs.getInt("MATURITYMM")) //
				.withMaturityYear(rs.getInt("MATURITYYYYY")) //
				.withIsin(rs.getString("ISIN")) //
				.withLotSize(rs.getDouble("LOTSIZE")) //
				.withCharacterCode(getPutCall(rs.getString("PUTCALL"))) //
				.withSettlementTime(getTime(rs.getTimestamp("SETTLEMENTDATE"))) //
				.withSettlementPrice(rs.getDouble("SETTLEMENTPRICE")) //
				.withStrike(rs.getDouble("STRIKE")) //
				.withTickSize(DecimalUtils2.getDecimal(rs, "TICKSIZE", DecimalUtils.MIN_INCREMENT)) //
				.withTickSizeId(getInteger(rs, "TICKSIZEID")) //
				.withTradeCurrency(rs.getString("TRADECURRENCY")) //
				.withTradeType(TradeType.fromInt(rs.getInt("STRATEGYTYPE"))) //
				.withGroupNumber(rs.getString("GROUPNUMBER")) //
				.withLocalCode(rs.getString("LOCALCODE")) //
				.withStockName(rs.getString("STOCKNAME")) //
				.withNegotiation(NegoCodeFormatter.negoCodeValue(rs.getString("CONTRACTIDGL"), rs.getString("NEGOTIATION"))) //
				.withStrategyName(rs.getString("GLSTRATEGYNAME")) //
				.withTickValue(rs.getDouble("TICKVALUE")) //
				.withNDecimal(rs.getInt("NDECIMAL")) //
				.withFactorPrice(DecimalUtils2.getDecimal(rs, "FACTORPRICE", DecimalUtils2.ZERO)) //
				.withDynamic(rs.getInt("ISDYNAMIC") == 1) //
				.withExchange(ObvevexExchange.fromDbName(rs.getString("EXCHANGENAME"))) //
				.withInstrumentDescription(rs.getString("INSTRUMENTDESC")) //
				.withInstrumentCode(rs.getString("INSTRUMENTCODE")) //
				.withMaturityColourCode(rs.getInt("MATURITY_COLOUR_CODE")) //
				.withSpreadTickSize(rs.getDouble("SPREADTICKSIZE")) //
				.withPriceOfUnderlying(rs.getDouble("PRICE_OF_UNDERLYING")) //
				.withMaximumOrderSizeBroker(rs.getInt("MAXIMUM_ORDER_SIZE_BROKER")) //
				.withPricing(rs.getInt("PRICING")) //
				.withRounding(rs.getInt("ROUNDING")) //
				.withSleCode(getSleCode(rs)) //
				.withUpdatedTime(getTime(rs.getTimestamp("UPDATEDTIME"))) //
				.withCreatedTime(getTime(rs.getTimestamp("CREATEDTIME"))) //
				.withRequestUser(rs.getString("REQUESTUSER")) //
				.withCabinetPrice(rs.getDouble("CABINETPRICE")) //
				.withTypeOfExpressionUnit(rs.getInt("TYPE_OF_EXPRESSION_UNIT")) //
				.withMarketSectorCode(rs.getString("MARKETSECTORCODE")) //
				.build();
		return glContractInfo;
		
	}

	/**
	 * Returns the first character of SLE_CODE, or null when the column is NULL. Any exception,
	 * such as a missing column or an empty string that makes charAt(0) throw, is logged and yields
	 * null, so create is not aborted by this column.
	 */
	protected static Character getSleCode(ResultSet rs) {
		Character sleCode = null;
		try {
			String sleCodeS = rs.getString("SLE_CODE");
			sleCode = sleCodeS == null ? null : sleCodeS.charAt(0); 
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		
		return sleCode;
	}

	protected static long getTime(Timestamp ts) {
		// A NULL timestamp maps to 0 instead of throwing; settlement, update and create times all
		// rely on this.
		if (ts == null) {
			return 0;
		}
		
		return ts.getTime();
	}

	protected static char getPutCall(String putCall) {
		
		char pc = 0;
		// A value that Values.isNotBlank rejects stays char 0; otherwise only the first character
		// is kept, so "Call" gives 'C'.
		if (Values.isNotBlank(putCall)) {
			pc = putCall.charAt(0);
		}
		return pc;
	}	

	/**
	 * @return 1000 in case of euronext and 100 in case of ice, or -1
	 */
	public int getDeltaPriceDivider() {
		int divider = -1;
		// Euronext is tested first, through the licsym of oracleExchange, so it takes priority
		// over the ICE test.
		if (oracleExchange.getExchangeLicsym().isEuronext()) {
			divider = VOLATILITY_DIVIDER_EURONEXT;
		} else if (oracleExchange.isIce()) {
			divider = VOLATILITY_DIVIDER_ICE;
		}
		
		return divider;
	}
	
    public GLContract getGlContract() {
        return glContract;
    }

    /**
     * True only when there are exactly two legs with the same instrument code and the first leg
     * (in sort order) expires after the second one. The first leg's expiry must be non-null once
     * the instrument codes match.
     */
    public boolean isReverseMaturitiesCal(){
    	if (Values.isNotEmpty(glContractInfoLegs) && glContractInfoLegs.length == 2){
    		if (Values.equalsNullSafe(glContractInfoLegs[0].getGlContractInfo().getInstrumentCode(), glContractInfoLegs[1].getGlContractInfo().getInstrumentCode()) &&
    			glContractInfoLegs[0].getGlContractInfo().getExpiryDateTime().after(glContractInfoLegs[1].getGlContractInfo().getExpiryDateTime())){
    			
    			return true;
    		}
    	}
    	return false;
    }
    
    public boolean isFirstLegSell(){
    	// Looks only at the first leg in sort order; it is false when no legs are attached.
    	if (Values.isNotEmpty(glContractInfoLegs) &&
	    	glContractInfoLegs[0].getBuySell() == BuySell.BS_SELL) {
	    	return true;
	    }
    	return false;
    }

    public String getNegotiationCode() {
        return negotiationCode;
    }

    public String getStockName() {
        return stockName;
    }

    public TradeType getGenericStrategyType() {
        return genericStrategyType;
    }

    public ObvevexExchange getOracleExchange() {
        return oracleExchange;
    }

    public String getOracleExchangeName() {
        return oracleExchangeName;
    }

    public ExchangeLicsym getExchangeLicsym() {
        return exchangeLicsym;
    }

    public GLContractInfoLeg[] getGlContractInfoLegs() {
        return glContractInfoLegs;
    }

    /**
     * Linear scan with no break, so if several legs match, the last one wins; returns null when
     * none matches. The legs must already be set.
     */
    public GLContractInfoLeg getContractLeg(GLContract leg) {
    	GLContractInfoLeg glContractInfoLeg = null;
    	for (GLContractInfoLeg contract : glContractInfoLegs) {
    		if (Values.equalsNullSafe(contract.getGlContract(), leg)) {
    			glContractInfoLeg = contract;
    		}
    	}
    	return glContractInfoLeg;
    }
    
    /**
     * Throws IllegalArgumentException for fewer than two legs or for any leg whose parent is not
     * this contract. The caller's array is sorted in place before the parent check runs, so a
     * rejected array is still reordered, and the field is assigned only after every leg passes.
     */
    public void setGlContractInfoLegs(GLContractInfoLeg[] glContractInfoLegs) {
    	checkStrategyContractInfoLegs(glContractInfoLegs);

        Arrays.sort(glContractInfoLegs);
        
        // every leg must have this contract as its parent
        for (GLContractInfoLeg leg : glContractInfoLegs) {
        	GLContract parentGLContract = leg.getParentGLContract();
        	if (!Values.equalsNullSafe(parentGLContract, getGlContract())) {
        		throw new IllegalArgumentException("trying to attach leg with invalid parent id: " + getGlContract()
        			+ "/" + parentGLContract);
        	}
        }

        this.glContractInfoLegs = glContractInfoLegs;
    }

	private void checkStrategyContractInfoLegs(GLContractInfoLeg[] glContractInfoLegs) {
		// Any count below two fails, as measured by Values.arrayLength; getUnderlyingPrice reuses
		// the same check.
		if (Values.arrayLength(glContractInfoLegs) < 2) {
	        throw new IllegalArgumentException("not enough legs for strategy: " + glContract + " - " + Arrays.toString(glContractInfoLegs));
        }
	}

    public String getCountry() {
        return country;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public Date getExpiryDateTime() {
        return expiryDateTime;
    }

    public short getFraction() {
        return fraction;
    }

    public String getFullMaturity() {
        return fullMaturity;
    }

    public String getInstrument() {
        return instrument;
    }

    public String getInstrumentCode() {
        return instrumentCode;
    }

    public String getISIN() {
        return isin;
    }

    public double getLotSize() {
        return lotSize;
    }

    public int getMaturityYYYY() {
        return maturityYYYY;
    }

    public int getMaturityMM() {
        return maturityMM;
    }

    public int getMaturityDD() {
        return maturityDD;
    }

    public char getPutCall() {
        return putCall;
    }

    public long getSettlementDate() {
        return settlementDate;
    }

    public double getSettlementPrice() {
        return settlementPrice;
    }

    public double getStrike() {
        return strike;
    }

    public BigDecimal getTickSize() {
        return tickSize;
    }

    public Integer getTickSizeId(){
    	return tickSizeId;
    }

    public String getTradeCurrency() {
        return tradeCurrency;
    }

    public String getSlcExchangeName() {
        return slcExchangeName;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public String getGLStrategyType() {
		return glStrategyType;
	}
    
    public String getLocalCode() {
		return localCode;
	}    

    public BigDecimal getFactorPrice() {
		return factorPrice;
	}
    
    public String getGlStrategyType() {
		return glStrategyType;
	}
    
    public int getNumberOfDecimals() {
		return numberOfDecimals;
	}
    
    public double getTickValue() {
		return tickValue;
	}
    
    public boolean isDynamic() {
		return isDynamic;
	}

    public double getSpreadTickSize() {
		return spreadTickSize;
	}

    public int getMaturityColourId() {
		return maturityColourId;
	}
    
    public double getPriceOfUnderlying() {
		return(priceOfUnderlying);
	}

    public int getMaximumOrderSizeBroker() {
		return (maximumOrderSizeBroker);
	}
    
    public int getPricing() {
		return (pricing);
	}
    
    public ComboWeighting getComboWeighting() {
		// Maps the stored pricing integer to its ComboWeighting through the shared domain lookup,
		// then casts the result.
		return((ComboWeighting) ComboWeightingType.getInstance().lookupEnum(pricing));
	}
    
    public int getRounding() {
		return (rounding);
	}
    
    public AggressivenessLevel getAggressivenessLevel() {
		// Same lookup pattern, but the rounding integer selects an AggressivenessLevel.
		return((AggressivenessLevel) AggressivenessLevelDomain.getInstance().lookupEnum(rounding));
	}
    
    public Character getSleCode() {
		return (sleCode);
	}
    
    public String getMarketSectorCode() {
		return(marketSectorCode);
    }

    /**
     * For a strategy, buying keeps each leg's own side and selling flips it: a SELL leg under a
     * SELL order becomes BUY. Any buySell other than BS_SELL leaves the leg side as it is. An
     * outright accepts only index 0 and returns the order side unchanged.
     */
    public BuySell getOrderEntryStratLegBuySell(BuySell buySell, int index) {
    	BuySell legBuySell = null;
    	if (glContract.getMarketLicsym() == MarketLicsym.STRATEGY) {
    		// strategy
    		GLContractInfoLeg stratLeg = getGlContractInfoLegs()[index];
            legBuySell = stratLeg.getBuySell();    			
            if (buySell == BuySell.BS_SELL) {
            	legBuySell = legBuySell.getOpposite();
            }
    	} else if (index == 0) {    		
    		// outright
    		legBuySell = buySell;
    	} else {
    		throw new IllegalArgumentException("invalid index for outright[" + glContract + "]: " + index);
    	}    	
    	return legBuySell;
    }
    
    public boolean hasRatio(){        	
    	// False for outrights and for strategies with no legs attached; otherwise true as soon as
    	// any leg's order-entry ratio is not 1.
    	if (Values.isNotEmpty(getGlContractInfoLegs()) && glContract.getMarketLicsym() == MarketLicsym.STRATEGY){            		
        	boolean isAllRatioOne = true;
        	for (int i=0;i<getGlContractInfoLegs().length;i++){
        		int orderEntryLegRatio = getOrderEntryLegRatio(i);                    		
        		if (orderEntryLegRatio != 1){
        			isAllRatioOne = false;
        			break;
        		}
        	}            		
        	if (!isAllRatioOne){
        		return true;
        	}
    	}
    	return false;
    }    

	/**
	 * Volatility strategies on Euronext or ICE force option legs to ratio 1, while future legs
	 * there and every leg elsewhere use the leg's own integer ratio. An outright has ratio 1 at
	 * index 0 and rejects any other index.
	 */
	public int getOrderEntryLegRatio(int index) {
		int legRatio;
		if (glContract.getMarketLicsym() == MarketLicsym.STRATEGY) {			
			// strategy
			GLContractInfoLeg stratLeg = glContractInfoLegs[index];
			if ((exchangeLicsym.isEuronext() || oracleExchange.isIce())
				&& TradeType.isVolatility(genericStrategyType) && MarketLicsymUtils.isOption(stratLeg.getGlContract())) {
				// euronext or ice, vol, options
				legRatio = 1;
			} else {
				legRatio = stratLeg.getRatioInt();
			}
			
		} else if (index == 0) {			
			// outright
			legRatio = 1;
		} else {
			throw new IllegalArgumentException("invalid index for outright[" + glContract + "]: " + index);
		}
		return legRatio;
	}

    /**
     * Non-volatility strategy legs get lots * ratio / quantityDivisor in integer arithmetic, so 5
     * lots, ratio 3 and divisor 2 give 7.
     */
    public int getOrderEntryLegLots(int lots, int index) {
    	int lotsResult;
    	if (glContract.getMarketLicsym() == MarketLicsym.STRATEGY) {
    		// strategy
    		GLContractInfoLeg stratLeg = glContractInfoLegs[index];
			if ((exchangeLicsym.isEuronext() || oracleExchange.isIce())
				&& TradeType.isVolatility(genericStrategyType) && MarketLicsymUtils.isOption(stratLeg.getGlContract())) {
				// euronext or ice, vol, options
				int res = lots * getGarethFisherFactor() * stratLeg.getRatioInt() / getDeltaPriceDivider();
				// if lots non-zero, then qty non-zero
				if (lots > 0 && res == 0) {
					lots = 1;
				} else {
					lots = res;
				}
			} else {
				lots = lots * getOrderEntryLegRatio(index) / stratLeg.getQuantityDivisor();
			}
    		lotsResult = lots;
    	} else if (index == 0) {
    		// outright
    		lotsResult = lots;
    	} else {
    		throw new IllegalArgumentException("invalid index for outright[" + glContract + "]: " + index);
    	}
    	return lotsResult;
    }
    
    /**
	 * @return 1000 for ICEEUO, otherwise 1
	 */
	public int getGarethFisherFactor() {
		int gf = 1;
		// Identity check against a single exchange constant; this factor multiplies volatility
		// option lots in getOrderEntryLegLots.
		if (oracleExchange == ObvevexExchange.ICEEUO) {
			gf = 1000;
		}
		return gf;
	}    

    public double getOrderEntryLegCoefficient(int index) {
    	double price_coefficient;
    	// Only strategies on the UDI licsym carry a per-leg price coefficient. Other strategies
    	// return 0 for any index without touching the legs, and outrights return 0 for index 0
    	// only.
    	if (glContract.getExchangeLicsym() == ExchangeLicsym.UDI && glContract.getMarketLicsym() == MarketLicsym.STRATEGY) {
    		// strategy
    		GLContractInfoLeg stratLeg = glContractInfoLegs[index];
    		price_coefficient = stratLeg.getPriceCoefficient();    		
    	} else {
    		if (glContract.getMarketLicsym() == MarketLicsym.STRATEGY || index == 0) {
    			price_coefficient = 0;
    		} else {
    			throw new IllegalArgumentException("invalid index for outright[" + glContract + "]: " + index);	
    		}
    	}
    	return (price_coefficient);
    }        

    public boolean isFxExecuteLeg(int index){
    	// No index check here; the leg array must be set and the index must be within it.
    	GLContractInfoLeg stratLeg = glContractInfoLegs[index];
    	return stratLeg.isFxExecuteLeg(); 
    }

    public long getDateUpdate() {
		return dateUpdate;
	}

    public long getDateCreate() {
		return dateCreate;
	}
    
    @Override
    public int hashCode() {
    	// Consistent with equals and compareTo, which also use only the contract.
    	return getGlContract().hashCode();
	}

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass rather than instanceof, so a subclass instance is never equal to a plain
        // GLContractInfo.
        if (getClass() != obj.getClass())
            return false;

        GLContractInfo other = (GLContractInfo) obj;
        return getGlContract().equals(other.getGlContract());
    }

    public int compareTo(GLContractInfo that) {
        return this.getGlContract().compareTo(that.getGlContract());
    }

    @Override
    public String toString() {
    	
    	// Output is the contract, followed by the legs in brackets when any are attached.
    	StringBuilder sb = new StringBuilder(32);
    	sb.append(glContract);
    	if (Values.isNotEmpty(glContractInfoLegs)) {
    		sb.append("[");
    		for (GLContractInfoLeg leg : glContractInfoLegs) {
    			sb.append(leg).append(",");
    		}
    		// Drops the trailing comma; this is safe because a non-empty array has appended at
    		// least one leg.
    		sb.setLength(sb.length()-1);
    		sb.append("]");
    	}
    	
    	return sb.toString();
    }

	@Override
	public String encodeForLogX() {
		StringBuilder sb = new StringBuilder(32);
    	sb.append(LogSanitizer.sanitizeObject(glContract));
    	if (Values.isNotEmpty(glContractInfoLegs)) {
    		sb.append("[");
    		for (GLContractInfoLeg leg : glContractInfoLegs) {
    			sb.append(LogSanitizer.sanitizeObject(leg)).append(",");
    		}
    		sb.setLength(sb.length() - 1);
    		sb.append("]");
    	}
    	
    	return sb.toString();
	}

	public boolean isFxComboStrategy(){
		// Reads the licsym from glContract rather than from the exchangeLicsym field, and needs a
		// non-null trade currency as well.
		if (glContract.getExchangeLicsym().equals(ExchangeLicsym.UDI)) {
    		if (getTradeCurrency() != null) {
    			return true;
    		}
    	}
		return false;		
	}
	
	public boolean hasFxExecuteLeg(){
		// Only FX combo strategies with attached legs can report an FX execute leg; the loop
		// returns at the first one it finds.
		if (isFxComboStrategy()) {
			if (Values.isNotEmpty(glContractInfoLegs) && glContract.getMarketLicsym() == MarketLicsym.STRATEGY) {
				for (GLContractInfoLeg glContractInfoLeg : glContractInfoLegs) {
					if (glContractInfoLeg.isFxExecuteLeg()){
						return true;
					}
				}
			}
    	}
		return false;		
	}	
	
	/**
	 * Counts the legs that are not FX execute legs: 3 legs with one FX execute leg give 2. Outside
	 * FX combo strategies nothing is subtracted, so the result equals the leg count. Legs must be
	 * set, because their length is read unconditionally.
	 */
	public int getTotalWL(){
		int totalWL=0;
		if (isFxComboStrategy()) {
			if (Values.isNotEmpty(glContractInfoLegs) && glContract.getMarketLicsym() == MarketLicsym.STRATEGY) {
				for (GLContractInfoLeg glContractInfoLeg : glContractInfoLegs) {
					if (glContractInfoLeg.isFxExecuteLeg()){
						totalWL++;
					}
				}
			}
    	}
		return	glContractInfoLegs.length - totalWL;
	}

	public long getExpiryDateTimeLong() {
		// A missing expiry reads as 0, the same convention getTime uses for timestamps.
		if (getExpiryDateTime() == null) {
			return 0;
		}
		return getExpiryDateTime().getTime();
	}

	public String getMaturity() {
		// Computed once, because fullMaturity, maturityMM and maturityYYYY do not change after
		// construction.
		if (maturityCalculated == null) {
			maturityCalculated = getMaturity(fullMaturity,maturityMM, maturityYYYY);
    	}
        return maturityCalculated;
    }

	public String getShortMaturity() {

		if (shortMaturityCalculated == null) {
			String ret;
			// Checks run in order. "1234Q3" gives "34Q3", "1234HMD" gives "H34 MD", "1234Wi" gives
			// "34Wi", "1234Z" gives "Z34", and "SSSSS" gives "SPOT". Anything else is returned as
			// it is. fullMaturity must be non-null, because there is no fallback here.
			if (fullMaturity.matches("\\d{4}" + "Q" + "[1-4]")) { // quarterly
				ret = fullMaturity.substring(2, 4) + fullMaturity.substring(fullMaturity.length() - 2);					
			} else if (fullMaturity.matches("\\d{4}" + "[a-zA-Z]" + "(MD|MM|ME)")) {
				String endCode = fullMaturity.substring(fullMaturity.length() - 2);					
				ret = fullMaturity.substring(4, 5) + fullMaturity.substring(2, 4) + " " + endCode;
			} else if (fullMaturity.matches("\\d{4}" + "(Ca|Wi|Su)")) {
				ret = fullMaturity.substring(2, 4) + fullMaturity.substring(fullMaturity.length() - 2);		
			} else if (fullMaturity.matches("\\d{4}" + "\\p{Alpha}")) {
				String endCode = fullMaturity.substring(fullMaturity.length() - 1);					
				ret = endCode + fullMaturity.substring(2, 4);
			} else if (fullMaturity.equals("SSSSS")) {
				ret = "SPOT";										
			} else {
				ret = fullMaturity;
			}
			shortMaturityCalculated = ret;
    	}

        return shortMaturityCalculated;
    }
    
    public static final String MATURITY_3M = "3M";    
    public static final String MATURITY_TOM = "TOM";
	public static final String MATURITY_CASH = "Cash";	
    /**
     * Month codes in month order, so index month - 1 holds the code: 1 gives 'F' and 12 gives 'Z'.
     */
    public static final char[] MONTH_CHARS= {'F', 'G', 'H', 'J', 'K', 'M', 'N', 'Q', 'U', 'V', 'X', 'Z' };
    
    private static String getMaturity(String fullMaturity, int maturityMM, int maturityYYYY)
    {
        try {
        	// A "Ca" suffix is rebuilt from maturityYYYY, not copied, so any digits in the string
        	// before "Ca" are ignored.
        	if ((fullMaturity.length() > 1) && fullMaturity.substring(fullMaturity.length() - 2,fullMaturity.length()).equals("Ca")) {
        		return maturityYYYY + "Ca";
        	}
        	else if ((fullMaturity.length() > 1) && ((fullMaturity.indexOf("Q") > 0) ||
        									   (fullMaturity.indexOf("Wi") > 0) ||
        		                               (fullMaturity.indexOf("Su") > 0))) {
        		return fullMaturity;
        	}else if (fullMaturity.matches("\\d{4}" + "[QHY]" + "\\d") ||
        			  fullMaturity.matches("[P]{5}") ||
        			  fullMaturity.matches("[0-9]{8}")) {	// eight-digit date
        		return fullMaturity;
        	} else if (fullMaturity.equals(MATURITY_3M) || fullMaturity.equals(MATURITY_TOM) || fullMaturity.equals(MATURITY_CASH)) {
        		return fullMaturity;
        	} else {
        		// Fallback built from the numeric fields: month 3 of year 1234 gives "1234H", and
        		// an out-of-range month such as 0 or 13 gives "1234?".
        		if (maturityMM > 0 && maturityMM < 13) {
        			return maturityYYYY + String.valueOf(MONTH_CHARS[maturityMM - 1]);
        		} else {
        			return maturityYYYY + "?";
        		}
        	}
        } catch (Exception e) {
        	// Any exception, such as a null fullMaturity, falls back to the year followed by "?"
        	// instead of propagating.
        	return maturityYYYY + "?";
        }
    }

    /**
     * @param code month code
     * @return month (1 - 12), or -1 for an unknown code
     */
	public static int getMonthFromCode(char code) {
		
		int month = -1;
		// Linear, case-sensitive search: 'H' gives 3, while 'h' gives -1.
		for (int i = 0; i < MONTH_CHARS.length; i++) {
			if (MONTH_CHARS[i] == code) {
				month = i+1;
				break;
			}
		}
		
		return month;
	}

	/**
	 * @param month (1 - 12)
	 * @return code
	 */
	public static char getCodeFromMonth(int month) {
		// No range check: a month outside 1 to 12 throws ArrayIndexOutOfBoundsException.
		char code = MONTH_CHARS[month - 1];
		return code;
	}
	
	public boolean isComboStrategy(){
    	// Uses the exchangeLicsym field, whereas isFxComboStrategy reads the licsym from
    	// glContract.
    	if (exchangeLicsym == ExchangeLicsym.UDI) {
    		return true;
    	}
    	return false;
	}

	public boolean isUserDefinedOptionStrategy() {
		// A user-defined trade type counts here only when its legs are not all futures.
		return TradeType.isUserDefined(genericStrategyType) && !isFutureLegsStrategy();
	}

	public boolean isFutureLegsStrategy() {
		// True only for a strategy trade type whose every leg is a future; for a strategy the legs
		// must already be set. An empty leg array gives true.
		boolean isStrategy = TradeType.isStrategy(genericStrategyType);
		if (isStrategy) {
			for (int i = 0; i < glContractInfoLegs.length; i++) {
				GLContractInfoLeg leg = glContractInfoLegs[i];
				if (!MarketLicsymUtils.isFuture(leg.getGlContract())) {
					return false;
				}
			}			
		}
		return isStrategy;
	}
	
	public double getUnderlyingPrice() {
		GLContractInfoLeg[] glContractInfoLegs = getGlContractInfoLegs();
		checkStrategyContractInfoLegs(glContractInfoLegs);
		// Takes the strike of the last leg in sort order and falls back to priceOfUnderlying when
		// that strike is 0. It throws IllegalArgumentException when fewer than two legs are
		// attached.
		double underlyingPrice = glContractInfoLegs[glContractInfoLegs.length - 1].getStrike();
		if (underlyingPrice == 0) {
			underlyingPrice = getPriceOfUnderlying();  
		}
		return underlyingPrice;
	}
	
	public double getCabinetPrice() {
		return cabinetPrice;
	}
	
	public int getTypeOfExpressionUnit() {
		return typeOfExpressionUnit;
	}
	
	/**
	 * get Integer from rs, return null instead of 0 if record is null
	 */
    protected static Integer getInteger(ResultSet rs, String key) throws SQLException {
    	AppUtils.requireNonNull(rs);
    	AppUtils.requireVisibleText(key);
    	// getObject is checked first because getInt turns SQL NULL into 0; the column is therefore
    	// read twice, and the key must be visible text.
    	return rs.getObject(key) == null ? null : rs.getInt(key);
    }
    
}
