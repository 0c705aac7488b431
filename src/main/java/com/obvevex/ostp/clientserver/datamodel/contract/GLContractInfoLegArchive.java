/*
 * Extends a strategy leg with the database ids of the leg's own contract and of the strategy it
 * belongs to. create reads the same columns as GLContractInfoLeg.create but ends with
 * buildArchive, so both ids survive. equals and hashCode look only at this pair of ids.
 */
package com.obvevex.ostp.clientserver.datamodel.contract;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.BuySell;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class GLContractInfoLegArchive extends GLContractInfoLeg {
    private static final long serialVersionUID = -8408596646900344615L;
    private int legContractId;
    /**
     * Must equal the parent GLContractInfoArchive's contractId, or that contract's
     * setGlContractInfoLegs throws.
     */
    private int legStrategyId;

    /**
     * Leaves both ids at 0, so all legs built this way are equal to one another.
     */
    @Deprecated
    public GLContractInfoLegArchive() {
    }

    GLContractInfoLegArchive(BuySell buySell,
                             int legContractId,
                             int legNumber,
                             double ratio,
                             int legStrategyId,
                             double strike,
                             int quantityDivisor,
                             double priceCoefficient,
                             double priceOffset1,
                             double priceOffset2,
                             GLContract parentGLContract,
                             GLContract glContract,
                             GLContract rate,
                             boolean isFxExecuteLeg) {
        super(buySell, legNumber, ratio, strike, quantityDivisor, priceCoefficient, priceOffset1, priceOffset2,
                parentGLContract, glContract, rate, isFxExecuteLeg);

        this.legContractId = legContractId;
        this.legStrategyId = legStrategyId;
    }

    public final int getLegContractId() {
        return legContractId;
    }

    public final int getLegStrategyId() {
        return legStrategyId;
    }

    /**
     * Uses the same column mapping as GLContractInfoLeg.create; only the final build call differs.
     */
    public static GLContractInfoLegArchive create(ResultSet resultSet) throws SQLException {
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
                .buildArchive();
    }

    @Override
    public final int hashCode() {
        // Mixes the two ids with the usual multiplier 31, so legContractId 10 and legStrategyId 20
        // give 31*(31+10)+20 = 1291.
        final int prime = 31;
        int result = 1;
        result = prime * result + legContractId;
        result = prime * result + legStrategyId;
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a plain GLContractInfoLeg never equals an archive leg.
        // Inherited fields such as side, ratio or leg number are not compared, while compareTo
        // still orders by leg number.
        if (getClass() != obj.getClass()) {
            return false;
        }
        GLContractInfoLegArchive other = (GLContractInfoLegArchive) obj;
        if (legContractId != other.legContractId) {
            return false;
        }
        if (legStrategyId != other.legStrategyId) {
            return false;
        }

        return true;
    }

}
