/*
 * Carries one leg of a multi-leg order: side, lot count, contract, fill and price data, bounds,
 * timer settings, and account and clearing details. The fields are public and can be read or
 * written directly or through the few accessors, which work on the same fields. The way to
 * duplicate a leg is copy(), which copies field by field into a new instance; the deprecated copy
 * constructor throws instead. toString formats the leg through AppUtils.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.io.Serializable;

public final class LegInfo
        implements Serializable, Cloneable
{
    /**
     * One shared zero-length array; since it has no elements, the same instance can be handed to
     * every caller.
     */
    public static final FillInfo[] EMPTY_FILLS = new FillInfo[0];
    public int legNo;
    public BuySell legBuySell;
    public int legLots;
    public String obmsReference;
    public GLContract glContract;
    public int filled;

    public int ticks;
    public double limitPrice;
    public double avgFillPrice;
    public int depth;
    public int workingFlag;

    /**
     * legPriceBounds and udiTimer are Integer and can be null, while the other numeric fields
     * default to 0.
     */
    public Integer legPriceBounds;
    public int qtyBounds;
    public int requiredQuantity;
    public int maximumQuantity;
    public int maxUnbalQty;
    public Integer udiTimer;
    public int udiCommand;
    public int udiNbTicks;
    public int udiTimerState;
    public String status;
    public String parentOrderId;

    public String account;
    public String accountId;

    public String institution;

    public String mifidClientIDCode;
    /**
     * copy() shares this array reference, so changing an element is seen in both legs.
     */
    public ClearingKeyValue[] clearingKeys;

    public int allocStatusId;

    public int legModality;

    /**
     * Changing this value stops streams written with the old one from deserializing.
     */
    private static final long serialVersionUID = -2979071503509866107L;

    /**
     * Leaves every field at its Java default; copy() starts from it and then assigns each field.
     */
    public LegInfo ()
    {
    }

    /**
     * Sets only the eleven listed fields, with parentID going into parentOrderId; everything else,
     * such as avgFillPrice, account or clearingKeys, stays 0 or null.
     */
    public LegInfo(final int legLots, final GLContract glContract, final int legNo, final BuySell legBuySell, final int ticks,
                   final int filled, final String obmsReference, final double limitPrice, final String parentID, final int legModality,
                   final int maxUnbalQty)
    {
        this.legLots = legLots;
        this.glContract = glContract;
        this.legNo = legNo;
        this.legBuySell = legBuySell;
        this.ticks = ticks;
        this.filled = filled;
        this.obmsReference = obmsReference;
        this.limitPrice = limitPrice;
        this.parentOrderId = parentID;
        this.legModality = legModality;
        this.maxUnbalQty = maxUnbalQty;
    }


    public final BuySell getLegBuySell()
    {
        return legBuySell;
    }

    public final int getLegNo()
    {
        return legNo;
    }

    public final int getLegLots()
    {
        return legLots;
    }

    public final String getObmsReference()
    {
        return obmsReference;
    }

    public final void setLegBuySell(final BuySell legBuySell)
    {
        this.legBuySell = legBuySell;
    }

    public final void setFilled(final int filled)
    {
        this.filled = filled;
    }

    public final void setLegNo(final int legNo)
    {
        this.legNo = legNo;
    }

    public final void setLegLots(final int legLots)
    {
        this.legLots = legLots;
    }

    public final void setObmsReference(final String obmsReference)
    {
        this.obmsReference = obmsReference;
    }

    public final void setTicks(final int ticks)
    {
        this.ticks = ticks;
    }

    @Override
    public final String toString()
    {
        // The builder starts at 800 characters and grows as needed; AppUtils.appendLegInfo adds
        // the fields with "," between them.
        final StringBuilder stringBuilder = new StringBuilder(800);
        AppUtils.appendLegInfo(stringBuilder, this, ",");
        return stringBuilder.toString();
    }

    /**
     * Works on the same public glContract field, so calling this and assigning the field directly
     * have the same effect.
     */
    public final void setGLContract(final GLContract glContract)
    {
        this.glContract = glContract;
    }

    public final GLContract getGLContract()
    {
        return glContract;
    }

    /**
     * Always ends by throwing UnsupportedOperationException, with or without a source leg, so no
     * caller ever receives the instance it fills; use copy().
     */
    @Deprecated
    public LegInfo(final LegInfo legInfo)
    {
        if (legInfo != null)
        {
            legNo                  = legInfo.legNo;
            legBuySell             = legInfo.legBuySell;
            legLots                = legInfo.legLots;
            obmsReference          = legInfo.obmsReference;
            glContract             = legInfo.glContract;
            filled                 = legInfo.filled;
            ticks                  = legInfo.ticks;
            limitPrice             = legInfo.limitPrice;
            avgFillPrice           = legInfo.avgFillPrice;
            depth                  = legInfo.depth;
            workingFlag            = legInfo.workingFlag;

            legPriceBounds         = legInfo.legPriceBounds;
            qtyBounds              = legInfo.qtyBounds;
            requiredQuantity       = legInfo.requiredQuantity;
            maximumQuantity        = legInfo.maximumQuantity;
            maxUnbalQty            = legInfo.maxUnbalQty;
            udiTimer               = legInfo.udiTimer;
            udiCommand             = legInfo.udiCommand;
            udiNbTicks             = legInfo.udiNbTicks;
            udiTimerState          = legInfo.udiTimerState;
            status                 = legInfo.status;
            parentOrderId          = legInfo.parentOrderId;
            account                = legInfo.account;
            accountId              = legInfo.accountId;
            institution            = legInfo.institution;
            mifidClientIDCode      = legInfo.mifidClientIDCode;
            clearingKeys           = legInfo.clearingKeys;
            allocStatusId          = legInfo.allocStatusId;
            legModality            = legInfo.legModality;
        }

        throw new UnsupportedOperationException ("use the copy() method!!!");
    }


    /**
     * Shallow copy: glContract and clearingKeys stay shared with this leg. A field added to the
     * class must also be assigned here, or copies will hold its default value.
     */
    public final LegInfo copy()
    {
        final LegInfo legInfo = new LegInfo();

        legInfo.obmsReference  = obmsReference;
        legInfo.legNo          = legNo;
        legInfo.legBuySell     = legBuySell;
        legInfo.legLots        = legLots;
        legInfo.glContract     = glContract;
        legInfo.filled         = filled;
        legInfo.ticks          = ticks;
        legInfo.limitPrice     = limitPrice;
        legInfo.avgFillPrice   = avgFillPrice;
        legInfo.depth          = depth;
        legInfo.workingFlag    = workingFlag;

        legInfo.legPriceBounds = legPriceBounds;
        legInfo.qtyBounds      = qtyBounds;
        legInfo.requiredQuantity = requiredQuantity;
        legInfo.maximumQuantity  = maximumQuantity;
        legInfo.maxUnbalQty      = maxUnbalQty;
        legInfo.udiTimer         = udiTimer;
        legInfo.udiCommand       = udiCommand;
        legInfo.udiNbTicks       = udiNbTicks;
        legInfo.udiTimerState    = udiTimerState;
        legInfo.status           = status;
        legInfo.parentOrderId    = parentOrderId;

        legInfo.account  = account;
        legInfo.accountId = accountId;
        legInfo.institution = institution;
        legInfo.mifidClientIDCode = mifidClientIDCode;
        legInfo.clearingKeys = clearingKeys;
        legInfo.allocStatusId = allocStatusId;
        legInfo.legModality = legModality;

        return legInfo;
    }
}
