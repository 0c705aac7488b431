/*
 * Gathers leg values through chained setters, where a later call overwrites an earlier one, and
 * turns them into a GLContractInfoLeg or, with the two extra ids, a GLContractInfoLegArchive.
 * Unset fields reach the constructors as 0, false or null.
 */
package com.obvevex.ostp.clientserver.datamodel.contract;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.BuySell;

public final class GLContractInfoLegBuilder {

    private GLContract parentGLContract;
    private GLContract glContract;
    private BuySell buySell;
    private double ratio;
    /**
     * Read only by buildArchive, like legStrategyId; build drops both.
     */
    private int legContractId;
    private int legNumber;
    private int legStrategyId;
    private double strike;
    private int quantityDivisor;
    private double priceCoefficient;
    private double priceOffset1;
    private double priceOffset2;
    private GLContract rate;
    /**
     * Stays false unless withFxExecuteLeg(true) is called.
     */
    private boolean fxExecuteLeg;

    public final GLContractInfoLegBuilder withGlContract(GLContract glContract) {
        this.glContract = glContract;
        return this;
    }

    public final GLContractInfoLegBuilder withParentGLContract(GLContract parentGLContract) {
        this.parentGLContract = parentGLContract;
        return this;
    }

    public final GLContractInfoLegBuilder withBuySell(BuySell buySell) {
        this.buySell = buySell;
        return this;
    }

    public final GLContractInfoLegBuilder withRatio(double ratio) {
        this.ratio = ratio;
        return this;
    }

    public final GLContractInfoLegBuilder withLegContractId(int contractId) {
        this.legContractId = contractId;
        return this;
    }

    public final GLContractInfoLegBuilder withLegNumber(int legNumber) {
        this.legNumber = legNumber;
        return this;
    }

    public final GLContractInfoLegBuilder withLegStrategyId(int strategyId) {
        this.legStrategyId = strategyId;
        return this;
    }

    public final GLContractInfoLegBuilder withStrike(double strike) {
        this.strike = strike;
        return this;
    }

    public final GLContractInfoLegBuilder withQuantityDivisor(int quantityDivisor) {
        this.quantityDivisor = quantityDivisor;
        return this;
    }

    public final GLContractInfoLegBuilder withPriceCoefficient(double priceCoefficient) {
        this.priceCoefficient = priceCoefficient;
        return this;
    }

    public final GLContractInfoLegBuilder withPriceOffset1(double priceOffset1) {
        this.priceOffset1 = priceOffset1;
        return this;
    }

    public final GLContractInfoLegBuilder withPriceOffset2(double priceOffset2) {
        this.priceOffset2 = priceOffset2;
        return this;
    }

    public final GLContractInfoLegBuilder withRate(GLContract rate) {
        this.rate = rate;
        return this;
    }

    public final GLContractInfoLegBuilder withFxExecuteLeg(boolean fxExecuteLeg) {
        this.fxExecuteLeg = fxExecuteLeg;
        return this;
    }

    public final GLContractInfoLeg build() {
        // Arguments are positional: here legNumber precedes ratio to match the GLContractInfoLeg
        // constructor, while the archive constructor below takes legContractId second and
        // legStrategyId fifth. Several arguments are ints or doubles, so a swap would compile
        // unnoticed.
        return new GLContractInfoLeg(buySell, legNumber, ratio, strike, quantityDivisor, priceCoefficient, priceOffset1,
                priceOffset2, parentGLContract, glContract, rate, fxExecuteLeg);
    }

    public final GLContractInfoLegArchive buildArchive() {
        // Each call creates a new leg, but the GLContract references are the builder's own
        // objects, shared rather than copied.
        return new GLContractInfoLegArchive(buySell, legContractId, legNumber, ratio, legStrategyId, strike,
                quantityDivisor, priceCoefficient, priceOffset1, priceOffset2, parentGLContract, glContract, rate,
                fxExecuteLeg);
    }
}
