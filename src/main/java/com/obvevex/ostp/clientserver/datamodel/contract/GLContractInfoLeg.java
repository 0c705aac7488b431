/*
 * Holds the fixed terms of one leg within a strategy, which create reads from a database row
 * through GLContractInfoLegBuilder. The leg's full contract details are not loaded with it.
 * setGlContractInfo attaches a GLContractInfo later, but only if its GLContract equals the leg's
 * own, and clearGlContractInfo drops it again. Legs sort by leg number, and toString and
 * encodeForLogX both print the leg's contract followed by 1 or 0 for whether details are attached.
 */
package com.obvevex.ostp.clientserver.datamodel.contract;

import app.ui.AppUtils;
import app.ui.LogEncodable;
import app.ui.LogSanitizer;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.BuySell;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GLContractInfoLeg implements LogEncodable, Serializable, Comparable<GLContractInfoLeg> {

    private static final long serialVersionUID = 7907617998651128150L;

    private GLContract parentGLContract;
    private GLContract glContract;
    private BuySell buySell;
    private double ratio;
    private int legNumber;
    private double strike;
    private int quantityDivisor;
    private double priceCoefficient;
    private double priceOffset1;
    private double priceOffset2;
    private GLContract rate;
    private boolean isFxExecuteLeg;
    /**
     * Null until setGlContractInfo runs, and null again after clearGlContractInfo. Being a plain
     * field, it is serialized with the leg when set.
     */
    private GLContractInfo glContractInfo;

    /**
     * Leaves every field at its default, including a null glContract, on which setGlContractInfo
     * would throw NullPointerException.
     */
    @Deprecated
    public GLContractInfoLeg() {
    }

    /**
     * Package-private, so instances come from GLContractInfoLegBuilder, which must pass the
     * arguments in this order, with legNumber before ratio.
     */
    GLContractInfoLeg(BuySell buySell,
                             int legNumber,
                             double ratio,
                             double strike,
                             int quantityDivisor,
                             double priceCoefficient,
                             double priceOffset1,
                             double priceOffset2,
                             GLContract parentGLContract,
                             GLContract glContract,
                             GLContract rate,
                             boolean isFxExecuteLeg) {
        this.buySell = buySell;
        this.parentGLContract = parentGLContract;
        this.legNumber = legNumber;
        this.ratio = ratio;
        this.strike = strike;
        this.quantityDivisor = quantityDivisor;
        this.glContract = glContract;
        this.priceCoefficient = priceCoefficient;
        this.priceOffset1 = priceOffset1;
        this.priceOffset2 = priceOffset2;
        this.rate = rate;
        this.isFxExecuteLeg = isFxExecuteLeg;
    }

    public static GLContractInfoLeg create(ResultSet resultSet) throws SQLException {
        // The strike comes from LEGSTRIKE, not STRIKE. CONTRACTID and STRATEGYID are read into the
        // builder, but build passes neither on, so only GLContractInfoLegArchive keeps them.
        // ISFXEXECUTELEG is true only for the value 1.
        return new GLContractInfoLegBuilder()
                .withBuySell(BuySell.fromInt(resultSet.getInt("BUYSELL")))
                .withLegContractId(resultSet.getInt("CONTRACTID"))
                .withLegNumber(resultSet.getInt("LEGNUMBER"))
                .withRatio(resultSet.getDouble("RATIO"))
                .withLegStrategyId(resultSet.getInt("STRATEGYID"))
                .withStrike(resultSet.getDouble("LEGSTRIKE"))
                .withQuantityDivisor(resultSet.getInt("QUANTITYDIVISOR"))
                .withPriceCoefficient(resultSet.getDouble("PRICE_COEFFICIENT"))
                .withPriceOffset1(resultSet.getDouble("PRICE_OFFSET1"))
                .withPriceOffset2(resultSet.getDouble("PRICE_OFFSET2"))
                .withParentGLContract(GLContract.parseGLContract(resultSet.getString("STRATCONTRACTIDGL")))
                .withGlContract(GLContract.parseGLContract(resultSet.getString("CONTRACTIDGL")))
                .withRate(GLContract.parseGLContract(resultSet.getString("RATE")))
                .withFxExecuteLeg(resultSet.getInt("ISFXEXECUTELEG") == 1)
                .build();
    }

    public void clearGlContractInfo() {
        this.glContractInfo = null;
    }

    public void setGlContractInfo(GLContractInfo glContractInfo) {
        AppUtils.requireNonNull(glContractInfo);

        // Ensures the details belong to this leg's contract. A leg on contract A given info for B
        // throws with a message ending "A/B", and any previously attached info stays in place.
        if (glContract.equals(glContractInfo.getGlContract()) == false) {
            throw new IllegalArgumentException("trying to attach invalid contract to leg: " +
                    glContract + "/" + glContractInfo.getGlContract());
        }

        this.glContractInfo = glContractInfo;
    }

    public GLContractInfo getGlContractInfo() {
        return glContractInfo;
    }

    public GLContract getGlContract() {
        return glContract;
    }

    public BuySell getSide() {
        return getBuySell();
    }

    public BuySell getBuySell() {
        return buySell;
    }

    public int getLegNumber() {
        return legNumber;
    }

    public GLContract getParentGLContract() {
        return parentGLContract;
    }

    private double getRatio() {
        return ratio;
    }

    public int getRatioInt() {
        // Rounds half up through Math.round and narrows the long result to int, so 1.5 gives 2,
        // 2.4 gives 2 and -1.5 gives -1.
        return (int) Math.round(getRatio());
    }

    public int getQuantityDivisor() {

        // A zero or negative stored divisor reads as 1, so 0 gives 1 and 5 gives 5, and dividing
        // by the result never divides by zero.
        if (quantityDivisor <= 0)
            return 1;

        return quantityDivisor;
    }

    public double getStrike() {
        return strike;
    }

    public double getPriceCoefficient() {
        return priceCoefficient;
    }

    public double getPriceOffset1() {
        return priceOffset1;
    }

    public double getPriceOffset2() {
        return priceOffset2;
    }

    @Override
    public int compareTo(GLContractInfoLeg other) {
        // Orders by ascending leg number, so leg 1 against leg 3 gives -2. The raw difference is
        // returned, so only its sign carries meaning.
        return this.getLegNumber() - other.getLegNumber();
    }

    public boolean isFxExecuteLeg() {
        return isFxExecuteLeg;
    }

    public GLContract getRate() {
        return rate;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder(32);
        str.append(glContract);
        str.append("|");
        // A leg with attached details prints its contract followed by "|1", and a leg without them
        // prints "|0".
        str.append((glContractInfo == null ? 0 : 1));

        return str.toString();
    }

    @Override
    public String encodeForLogX() {
        StringBuilder str = new StringBuilder(32);
        // Same layout as toString, but the contract passes through LogSanitizer.sanitizeObject
        // first.
        str.append(LogSanitizer.sanitizeObject(glContract));
        str.append("|");
        str.append((glContractInfo == null ? 0 : 1));

        return str.toString();
    }
}
