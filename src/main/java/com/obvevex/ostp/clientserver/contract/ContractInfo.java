/*
 * Carries the attributes of one contract or instrument as public mutable fields, most mirrored by
 * final getter and setter pairs, plus string constants naming database columns. equals and
 * hashCode rest only on contractIdOracle and glContract, so every other attribute may differ
 * between equal objects. toString, getGlid and getMnemonic all read from glContract; getGlid
 * returns an empty array and getMnemonic returns null when it is unset. The ISIN is the one field
 * normalized on the way in. The settlement date is stored as epoch milliseconds but read back as
 * formatted text.
 */
package com.obvevex.ostp.clientserver.contract;

import app.ui.DateFormats2;

import com.syvaren.dictionary.util.GLContract;

import java.io.Serializable;
import java.util.Date;

/**
 * This class holds the information related to a Contract/Instrument including its attributes, as stored in the database.
 */
public final class ContractInfo implements Serializable {

    private static final long serialVersionUID=-6574979238111807713L;
    public static final char STOCK_MATURITY_MONTH = 'Z';
    public static final int STOCK_MATURITY_YYYY = 2099;
    /**
     * Concatenation gives the string 2099Z, because appending a char to a String adds the
     * character itself, not its numeric code.
     */
    public static final String STOCK_MATURITY = Integer.toString(STOCK_MATURITY_YYYY) + STOCK_MATURITY_MONTH;

    public static final String DB_COL_CONTRACTID = "CONTRACTID";
    public static final String DB_COL_CONTRACTIDTSI = "CONTRACTIDTSI";
    public static final String DB_COL_CONTRACTIDGL = "CONTRACTIDGL";
    public static final String DB_COL_BUYSELL = "BUYSELL";
    public static final String DB_COL_RATIO = "RATIO";
    public static final String DB_COL_STRATEGYTYPE = "STRATEGYTYPE";
    public static final String DB_COL_ORACLEEXCHANGEID = "ORACLEEXCHANGEID";
    public static final String DB_COL_LEGNUMBER = "LEGNUMBER";
    public static final String DB_COL_EXCHANGENAME = "EXCHANGENAME";
    public static final String DB_COL_COUNTRY = "COUNTRY";
    public static final String DB_COL_EXCHANGECODE = "EXCHANGECODE";
    public static final String DB_COL_EXPIRYDATETIME = "EXPIRYDATETIME";
    public static final String DB_COL_FRACTION = "FRACTION";
    public static final String DB_COL_MATURITY = "MATURITY";
    public static final String DB_COL_INSTRUMENTID = "INSTRUMENTID";
    public static final String DB_COL_INSTRUMENTTYPEID = "INSTRUMENTTYPEID";
    public static final String DB_COL_INSTRUMENT_CODE = "INSTRUMENTCODE";
    public static final String DB_COL_INSTRUMENT = "INSTRUMENTDESC";
    public static final String DB_COL_ISIN = "ISIN";
    public static final String DB_COL_LOTSIZE = "LOTSIZE";
    public static final String DB_COL_MATURITYMM = "MATURITYMM";
    public static final String DB_COL_MATURITYYYYY = "MATURITYYYYY";
    public static final String DB_COL_PUTCALL = "PUTCALL";
    public static final String DB_COL_SETTLEMENTDATE = "SETTLEMENTDATE";
    public static final String DB_COL_SETTLEMENTPRICE = "SETTLEMENTPRICE";
    public static final String DB_COL_TICKSIZE = "TICKSIZE";
    public static final String DB_COL_SPREADTICKSIZE = "SPREADTICKSIZE";
    public static final String DB_COL_TRADECURRENCY = "TRADECURRENCY";
    
    public static final String DB_COL_GLID = "GLID";
    public static final String DB_COL_MNEMONIC = "MNEMONIC";
    public static final String DB_COL_STRIKE = "STRIKE";
    public static final String DB_COL_MARKET = "MARKETID";  
    /**
     * Holds the same label as DB_COL_STRATEGYTYPE, so the two constants name one column.
     */
    public static final String DB_COL_STRATEGY_TYPE = "STRATEGYTYPE";
    public static final String DB_COL_FLCONTRACTID="FLCONTRACTID";
    public static final String DB_COL_FULLCONTRACTIDTSI="FULLCONTRACTIDTSI";

    /**
     * Regular expression for exactly eight digits. With String.matches the whole input must be
     * those eight digits, while Matcher.find would also accept them inside longer text.
     */
    public static final String MATURITY_PROMPT_DATE = "[0-9]{8}";
    
    /**
     * Public, yet part of equals and hashCode. Changing it, or glContract, while the object sits
     * in a hash-based collection leaves the entry under a stale hash.
     */
    public int contractIdOracle;
    public GLContract glContract;
    public String country;
    public double displayStrike;
    public String exchange;
    public String slcExchange;
    public String exchangeCode;
    public long expiryDateTime;
    public double factorPrice;
    public short fraction;
    public short fractionStrike;
    public String fullMaturity;
    public String groupNumber;
    public String instrument;
    public String instrumentCode;
    public boolean isDynamic;
    /**
     * Private, so outside code can only write it through setISIN and its normalization; it stays
     * null until setISIN is first called.
     */
    private String isin;
    public String localCode;
    public double lotSize;
    public int maturityYYYY;
    public int maturityMM;
    public String negotiation;
    public int numberOfDecimals;
    public char putCall;
    public long settlementDate;
    public double settlementPrice;
    public short spreadFraction;
    public double spreadTickSize;
    public String stockName;   
    public double strike;
    public double tickSize;
    /**
     * Boxed, so it can be null, unlike the primitive fields that default to zero.
     */
    private Integer tickSizeId;
    public double tickValue;
    public String tradeCurrency;
    public int maturityColourId;
    public int contractStrikeIdOracle;
    public int strikePrecision;
    public int maximumOrderSizeBroker;
    public Character sleCode;
    public double cabinetPrice;
    public int typeOfExpressionUnit;
    public String marketSectorCode;

    /**
     * Starts from contractIdOracle and, when glContract is set, shifts it right arithmetically by
     * glContract's hash. Java uses only the low five bits of an int shift count, so a hash of 35
     * shifts by 3 and id 1000 becomes 125. Equal objects have the same id and equal glContract, so
     * they hash alike provided GLContract's hashCode agrees with its equals.
     */
    @Override
    public final int hashCode() {   

        int contractIdHash= contractIdOracle;

        if (glContract != null) {
            contractIdHash>>=glContract.hashCode();
        }

        return contractIdHash;
    }
    /**
     * Delegates to the static GLContract.toString, so the text depends on glContract alone and on
     * no other field.
     */
    @Override
    public final String toString(){
    	return GLContract.toString(glContract);
    }
    
    @Override
    public final boolean equals (Object o) {  
        // instanceof is false for null, so comparing with null returns false.
        if (o instanceof ContractInfo) {
            ContractInfo other=(ContractInfo)o;
            if (contractIdOracle != other.contractIdOracle) {
                return false;
            }
            // Rejects a pair where exactly one side has a glContract. After this check both are
            // null or both are set, and two nulls count as equal, which leaves identity to
            // contractIdOracle alone.
            if ((glContract == null && other.glContract != null) || (glContract != null && other.glContract == null)) {
                return false;
            }
            return glContract == null || glContract.equals(other.glContract);
        }
        return false;
    }

    public final int getContractIdOracle() {
                return contractIdOracle;
    }
    public final void setContractIdOracle(int contractIdOracle) {
                this.contractIdOracle = contractIdOracle;
    }
    public final String getCountry() {
  		return country;
  	}
  	public final void setCountry(String country) {
  		this.country = country;
  	}
  	public final double getDisplayStrike() {
  		return displayStrike;
  	}
  	public final void setDisplayStrike(double displayStrike) {
  		this.displayStrike = displayStrike;
  	}
  	public final String getExchange() {
  		return exchange;
  	}
  	public final void setExchange(String exchange) {
  		this.exchange = exchange;
  	}
  	public final String getExchangeCode() {
  		return exchangeCode;
  	}
  	public final void setExchangeCode(String exchangeCode) {
  		this.exchangeCode = exchangeCode;
  	}
    public final long getExpiryDateTime() {
  		return expiryDateTime;
  	}
  	public final void setExpiryDateTime(long expiryDateTime) {
  		this.expiryDateTime = expiryDateTime;
  	}

    public final short getFraction() {
  		return fraction;
  	}
  	public final void setFraction(short fraction) {
  		this.fraction = fraction;
  	}
  	public final String getInstrument() {
  		return instrument;
  	}
  	public final void setInstrument(String instrument) {
  		this.instrument = instrument;
  	}
  	public final String getInstrumentCode() {
  		return instrumentCode;
  	}
  	public final void setInstrumentCode(String instrumentCode) {
  		this.instrumentCode = instrumentCode;
  	}
  	public final boolean isDynamic() {
  		return isDynamic;
  	}
  	public final void setDynamic(boolean isDynamic) {
  		this.isDynamic = isDynamic;
  	}
    
    public final String getISIN() {
    	return this.isin;
  	}
  	public final void setISIN(String isin) {
  		// Every stored value passes through IsinNormalizer, so after this call the field holds
  		// either an empty string or 12 letters and digits.
  		this.isin = IsinNormalizer.normalize(isin);
  	}

    public final char getPutCall() {
  		return putCall;
  	}
  	public final void setPutCall(char putCall) {
  		this.putCall = putCall;
  	}
    
  	/**
  	 * Formats the stored epoch milliseconds with the pattern yyyy/MM/dd via DateFormats2. The
  	 * setter takes a long while this getter returns a String, so the two do not round-trip.
  	 */
  	public final String getSettlementDate() {
  		return DateFormats2.format("yyyy/MM/dd", new Date(settlementDate));
    }
    public final void setSettlementDate(long settlementDate) {
      		this.settlementDate = settlementDate;
    }
    public final double getSettlementPrice() {
		return settlementPrice;
	}
	public final void setSettlementPrice(double settlementPrice) {
		this.settlementPrice = settlementPrice;
	}
	public final short getSpreadFraction() {
		return spreadFraction;
	}
	public final void setSpreadFraction(short spreadFraction) {
		this.spreadFraction = spreadFraction;
	}
	public final double getSpreadTickSize() {
		return spreadTickSize;
	}
	public final void setSpreadTickSize(double spreadTickSize) {
		this.spreadTickSize = spreadTickSize;
	}
	public final double getStrike() {
  		return strike;
  	}
  	public final void setStrike(double strike) {
      		this.strike = strike;
    }
    public final double getTickSize() {
		return tickSize;
	}
	public final void setTickSize(double tickSize) {
		this.tickSize = tickSize;
	}
	public final Integer getTickSizeId() {
        return tickSizeId;
    }
    public final void setTickSizeId( Integer tickSizeId) {
            this.tickSizeId = tickSizeId;
    }

	public final String getTradeCurrency() {
		return tradeCurrency;
	}
	public final void setTradeCurrency(String tradeCurrency) {
		this.tradeCurrency = tradeCurrency;
	}

	/**
	 * Maturity year and month, slcExchange and sleCode have getters but no setters here; they can
	 * only be written through their public fields.
	 */
	public final int getMaturityYYYY() {
		return maturityYYYY;
	}
	public final int getMaturityMM() {
		return maturityMM;
	}
	public final String getFullMaturity() {
		return fullMaturity;
	}
	public final void setFullMaturity(String fullMaturity) {
		this.fullMaturity = fullMaturity;
	}
	public final double getLotSize() {
		return lotSize;
	}
	public final void setLotSize(double lotSize) {
		this.lotSize = lotSize;
	}
	/**
	 * Never returns null. An unset glContract gives a new empty array; otherwise the result is
	 * whatever glContract.getGlid returns.
	 */
	public final int[] getGlid() {      
                if ( glContract == null ) {
                        return  new int[]{};
                }
                else 
                {
                        return glContract.getGlid();
                }
	}

	public final String getSlcExchange() {
		return slcExchange;
	}
	public final String getGroupNumber() {
		return groupNumber;
	}
	public final void setGroupNumber(String groupNumber) {
		this.groupNumber = groupNumber;
	}
	public final String getLocalCode() {
		return localCode;
	}
	public final void setLocalCode(String localCode) {
		this.localCode = localCode;
	}
	public final String getStockName() {
		return stockName;
	}
	public final void setStockName(String stockName) {
		this.stockName = stockName;
	}
	public final String getNegotiation() {
		return negotiation;
	}
	public final void setNegotiation(String negotiation) {
		this.negotiation = negotiation;
	}
	/**
	 * Returns false for every instance; no field is consulted.
	 */
	public final boolean isStrategy()
	{
		return false;
	}

    public final double getTickValue() {
		return tickValue;
	}
	public final void setTickValue(double tickValue) {
		this.tickValue = tickValue;
	}
	public final double getFactorPrice() {
		return factorPrice;
	}
	public final void setFactorPrice(double factorPrice) {
		this.factorPrice = factorPrice;
	}
	public final int getNumberOfDecimals() {
		return numberOfDecimals;
	}
	public final void setNumberOfDecimals(int numberOfDecimals) {
		this.numberOfDecimals = numberOfDecimals;
	}

    public final GLContract getGLContract() {
        return glContract;
    }
    public final void setGLContract(GLContract glContract) {
        this.glContract = glContract;
    }
	public final String getMnemonic() {
		// Null when no glContract is set; otherwise the mnemonic comes from GLContract, not from a
		// field of this class.
		if ( glContract == null ) {
			return null;
		}
		else {
			return glContract.getMnemo();
		}
    } 
	public final int getMaximumOrderSizeBroker() {
		return maximumOrderSizeBroker;
	}
	public final void setMaximumOrderSizeBroker(int maximumOrderSizeBroker) {
		this.maximumOrderSizeBroker = maximumOrderSizeBroker;
	}

    public final Character getSleCode() {
    	return sleCode;
    }

    public final double getCabinetPrice() {
    	return cabinetPrice;
    }
    public final void setCabinetPrice(double cabinetPrice) {
    	this.cabinetPrice = cabinetPrice;
    }

    public final int getTypeOfExpressionUnit() {
    	return typeOfExpressionUnit;
    }
    public final void setTypeOfExpressionUnit(int typeOfExpressionUnit) {
    	this.typeOfExpressionUnit = typeOfExpressionUnit;
    }

    public final String getMarketSectorCode() {
		return marketSectorCode;
	}
	public final void setMarketSectorCode(String marketSectorCode) {
		this.marketSectorCode = marketSectorCode;
	}
}
