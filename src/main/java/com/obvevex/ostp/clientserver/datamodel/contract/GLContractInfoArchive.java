/*
 * Represents a contract row loaded from the database together with its numeric contract id, and
 * limits which legs may be attached to it. create maps one ResultSet row through
 * GLContractInfoBuilder, whose buildArchive passes the id first and every other value on to the
 * superclass constructor. Legs are not read from the row. They come later through
 * setGlContractInfoLegs, which accepts only archive legs whose strategy id equals this contract's
 * id, and getGlContractInfoLegs hands them back typed as GLContractInfoLegArchive.
 */
package com.obvevex.ostp.clientserver.datamodel.contract;

import app.ui.AppUtils;
import app.ui.DecimalUtils;
import app.ui.DecimalUtils2;
import app.ui.NegoCodeFormatter;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;

/**
 * Final, with final getters and leg accessors, so no subclass can replace the strategy-id check or
 * the typed leg getter.
 */
public final class GLContractInfoArchive extends GLContractInfo {
    private static final long serialVersionUID = 5058492490004141116L;
    /**
     * Database id of this contract, which every attached leg must carry as its strategy id.
     */
    private int contractId;

    /**
     * Leaves contractId at 0, so an instance built this way accepts only legs whose strategy id is
     * 0.
     */
    @Deprecated
    public GLContractInfoArchive() {
    }

    /**
     * Package-private, so code outside this package gets instances from
     * GLContractInfoBuilder.buildArchive. The parameters after contractId go to the superclass in
     * this exact order, and many share a type, so a caller that swaps two of them still compiles.
     */
    GLContractInfoArchive(int contractId,
                          GLContract glContract,
                          ExchangeLicsym licsym,
                          String country,
                          String exchangeCode,
                          Date expiryDate,
                          short fraction,
                          String maturity,
                          int maturityDay,
                          int maturityMonth,
                          int maturityYear,
                          String isin,
                          double lotSize,
                          char characterCode,
                          long settlementTime,
                          double settlementPrice,
                          double strike,
                          BigDecimal tickSize,
                          Integer tickSizeId,
                          String tradeCurrency,
                          TradeType tradeType,
                          String groupNumber,
                          String localCode,
                          String stockName,
                          String negotiation,
                          String strategyName,
                          double tickValue,
                          int nDecimal,
                          BigDecimal factorPrice,
                          boolean isDynamic,
                          ObvevexExchange exchange,
                          String instrumentDescription,
                          String instrumentCode,
                          int maturityColourCode,
                          double spreadTickSize,
                          double priceOfUnderlying,
                          int maximumOrderSizeBroker,
                          int pricing,
                          int rounding,
                          Character sleCode,
                          long updatedTime,
                          long createdTime,
                          String requestUser,
                          double cabinetPrice,
                          int typeOfExpressionUnit,
                          String marketSectorCode) {
        super(glContract, licsym, country, exchangeCode, expiryDate, fraction, maturity, maturityDay, maturityMonth,
                maturityYear, isin, lotSize, characterCode, settlementTime, settlementPrice, strike, tickSize,
                tickSizeId, tradeCurrency, tradeType, groupNumber, localCode, stockName, negotiation, strategyName,
                tickValue, nDecimal, factorPrice, isDynamic, exchange, instrumentDescription, instrumentCode,
                maturityColourCode, spreadTickSize, priceOfUnderlying, maximumOrderSizeBroker, pricing, rounding,
                sleCode, updatedTime, createdTime, requestUser, cabinetPrice, typeOfExpressionUnit, marketSectorCode);
        this.contractId = contractId;
    }

    public final int getContractId() {
        return contractId;
    }

    @Override
    public final void setGlContractInfoLegs(GLContractInfoLeg[] legs) {
        // The array goes to the superclass first, and the check below reads it back through the
        // overridden getter, which casts each element to GLContractInfoLegArchive before it is
        // tested.
        super.setGlContractInfoLegs(legs);

        // every attached leg must belong to this strategy contract
        for (GLContractInfoLegArchive leg : getGlContractInfoLegs()) {
            AppUtils.requireTrue(leg instanceof GLContractInfoLegArchive);
            // A leg belongs here only if its strategy id equals contractId. For example, contract
            // 42 given a leg with strategy id 7 throws, and the message ends in "42/7".
            int legStrategyId = leg.getLegStrategyId();
            if (legStrategyId != getContractId()) {
                throw new IllegalArgumentException("trying to attach leg with invalid parent id: " +
                        contractId + "/" + legStrategyId);
            }
        }
    }

    @Override
    public final GLContractInfoLegArchive[] getGlContractInfoLegs() {
        // Returns null when the superclass holds no legs. Otherwise it builds a new array on each
        // call and casts every element, so a stored leg that is not a GLContractInfoLegArchive
        // raises ClassCastException. Replacing entries in the returned array does not change the
        // stored one.
        return super.getGlContractInfoLegs() == null ? null : Arrays.stream(super.getGlContractInfoLegs())
                .map(leg -> {
                    return (GLContractInfoLegArchive) leg;
                }).toArray(GLContractInfoLegArchive[]::new);
    }

    /**
     * Builds an archive contract from the row the cursor is on, without moving it. Column labels
     * must match the query that produced the row, since an unknown label makes the JDBC getter
     * throw SQLException.
     */
    public static GLContractInfoArchive create(ResultSet resultSet) throws SQLException {
        // CONTRACTIDGL is read twice: once parsed into the GLContract, and once passed with
        // NEGOTIATION to NegoCodeFormatter.negoCodeValue. ISDYNAMIC counts as dynamic only when it
        // equals 1, so 0 or 2 both give false. SQL NULL in columns read with getInt, getShort or
        // getDouble arrives as 0. The three timestamps go through getTime to become longs. create
        // never calls withLegs, so buildArchive attaches no legs and they must be set afterwards.
        return new GLContractInfoBuilder().withContractId(resultSet.getInt("CONTRACTID"))
                .withContract(GLContract.parseGLContract(resultSet.getString("CONTRACTIDGL")))
                .withLicsym(ExchangeLicsym.getValueFromInt(resultSet.getInt("EXCHANGEID")))
                .withCountry(resultSet.getString("COUNTRY"))
                .withExchangeCode(resultSet.getString("EXCHANGECODE"))
                .withExpiryDate(resultSet.getTimestamp("EXPIRYDATETIME"))
                .withFraction(resultSet.getShort("FRACTION"))
                .withMaturity(resultSet.getString("MATURITY"))
                .withMaturityDay(resultSet.getInt("MATURITYDD"))
                .withMaturityMonth(resultSet.getInt("MATURITYMM"))
                .withMaturityYear(resultSet.getInt("MATURITYYYYY"))
                .withIsin(resultSet.getString("ISIN"))
                .withLotSize(resultSet.getDouble("LOTSIZE"))
                .withCharacterCode(getPutCall(resultSet.getString("PUTCALL")))
                .withSettlementTime(getTime(resultSet.getTimestamp("SETTLEMENTDATE")))
                .withSettlementPrice(resultSet.getDouble("SETTLEMENTPRICE"))
                .withStrike(resultSet.getDouble("STRIKE"))
                .withTickSize(DecimalUtils2.getDecimal(resultSet, "TICKSIZE", DecimalUtils.MIN_INCREMENT))
                .withTickSizeId(getInteger(resultSet, "TICKSIZEID"))
                .withTradeCurrency(resultSet.getString("TRADECURRENCY"))
                .withTradeType(TradeType.fromInt(resultSet.getInt("STRATEGYTYPE")))
                .withGroupNumber(resultSet.getString("GROUPNUMBER"))
                .withLocalCode(resultSet.getString("LOCALCODE"))
                .withStockName(resultSet.getString("STOCKNAME"))
                .withNegotiation(NegoCodeFormatter.negoCodeValue(resultSet.getString("CONTRACTIDGL"),
                        resultSet.getString("NEGOTIATION")))
                .withStrategyName(resultSet.getString("GLSTRATEGYNAME"))
                .withTickValue(resultSet.getDouble("TICKVALUE"))
                .withNDecimal(resultSet.getInt("NDECIMAL"))
                .withFactorPrice(DecimalUtils2.getDecimal(resultSet, "FACTORPRICE", DecimalUtils2.ZERO))
                .withDynamic(resultSet.getInt("ISDYNAMIC") == 1)
                .withExchange(ObvevexExchange.fromDbName(resultSet.getString("EXCHANGENAME")))
                .withInstrumentDescription(resultSet.getString("INSTRUMENTDESC"))
                .withInstrumentCode(resultSet.getString("INSTRUMENTCODE"))
                .withMaturityColourCode(resultSet.getInt("MATURITY_COLOUR_CODE"))
                .withSpreadTickSize(resultSet.getDouble("SPREADTICKSIZE"))
                .withPriceOfUnderlying(resultSet.getDouble("PRICE_OF_UNDERLYING"))
                .withMaximumOrderSizeBroker(resultSet.getInt("MAXIMUM_ORDER_SIZE_BROKER"))
                .withPricing(resultSet.getInt("PRICING"))
                .withRounding(resultSet.getInt("ROUNDING"))
                .withSleCode(getSleCode(resultSet))
                .withUpdatedTime(getTime(resultSet.getTimestamp("UPDATEDTIME")))
                .withCreatedTime(getTime(resultSet.getTimestamp("CREATEDTIME")))
                .withRequestUser(resultSet.getString("REQUESTUSER"))
                .withCabinetPrice(resultSet.getDouble("CABINETPRICE"))
                .withTypeOfExpressionUnit(resultSet.getInt("TYPE_OF_EXPRESSION_UNIT"))
                .withMarketSectorCode(resultSet.getString("MARKETSECTORCODE"))
                .buildArchive();
    }
}
