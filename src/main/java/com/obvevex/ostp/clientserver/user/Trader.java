/*
 * Serializable, cloneable trader built from an OracleTraderRecord, from a TraderRecord, from a
 * ResultSet or empty. The two record constructors copy fields one by one: the OracleTraderRecord
 * form first runs the TraderRecord copy and then adds its own fields, while the ResultSet form
 * leaves reading entirely to the superclass.
 */
package com.obvevex.ostp.clientserver.user;

import com.obvevex.ostp.clientserver.OracleTraderRecord;

import java.io.Serializable;
import java.sql.ResultSet;

public class Trader
        extends OracleTraderRecord
        implements Serializable, Cloneable {

    private static final long serialVersionUID = 2098173462969873161L;

    public Trader(OracleTraderRecord traderRecord) {
        // The cast selects Trader(TraderRecord) instead of this constructor, so the shared base
        // fields are copied before the record-specific ones below.
        this((TraderRecord) traderRecord);
        this.brokerTabNames = traderRecord.brokerTabNames;
        this.clientTabNames = traderRecord.clientTabNames;
        this.contractSelection = traderRecord.contractSelection;
        this.contractTabNames = traderRecord.contractTabNames;
        this.deskID = traderRecord.deskID;
        this.deskDesc = traderRecord.deskDesc;
        this.isCurrent = traderRecord.isCurrent;
        this.permissionProfileId = traderRecord.permissionProfileId;
        this.rsaId = traderRecord.rsaId;
        this.tradergroupid = traderRecord.tradergroupid;
        this.traderId = traderRecord.traderId;
        this.vol1 = traderRecord.vol1;
        this.vol10 = traderRecord.vol10;
        this.vol11 = traderRecord.vol11;
        this.vol12 = traderRecord.vol12;
        this.vol13 = traderRecord.vol13;
        this.vol14 = traderRecord.vol14;
        this.vol15 = traderRecord.vol15;
        this.vol16 = traderRecord.vol16;
        this.vol2 = traderRecord.vol2;
        this.vol3 = traderRecord.vol3;
        this.vol4 = traderRecord.vol4;
        this.vol5 = traderRecord.vol5;
        this.vol6 = traderRecord.vol6;
        this.vol7 = traderRecord.vol7;
        this.vol8 = traderRecord.vol8;
        this.vol9 = traderRecord.vol9;
        this.longCarryDays = traderRecord.longCarryDays;
        this.originatorCountry = traderRecord.originatorCountry;
        this.originatorState = traderRecord.originatorState;
        // orderFilterType is copied through its getter and setter, unlike the other fields, which
        // are assigned directly.
        this.setOrderFilterType(traderRecord.getOrderFilterType());
        this.ipAddressPattern = traderRecord.ipAddressPattern;
    }


    /**
     * Copies only the base TraderRecord fields; the remaining fields keep whatever the implicit
     * OracleTraderRecord no-arg constructor sets.
     */
    public Trader(TraderRecord tr) {
        adminPrivilege = tr.adminPrivilege;
        application = tr.application;
        certId = tr.certId;
        dateUpdate = tr.dateUpdate;
        deleted = tr.deleted;
        earliestLoginTime = tr.earliestLoginTime;
        enabled = tr.enabled;
        isRouted = tr.isRouted;
        lastLoginDate = tr.lastLoginDate;
        lastLoginTime = tr.lastLoginTime;
        latestLoginTime = tr.latestLoginTime;
        location = tr.location;
        loggedOn = tr.loggedOn;
        privilege = tr.privilege;
        router = tr.router;
        hubCode = tr.hubCode;
        supervisor = tr.supervisor;
        trader = tr.trader;
        warnVolume = tr.warnVolume;
        ipAddressPattern = tr.ipAddressPattern;
        isReadOnly = tr.isReadOnly;
    }

    public Trader() {
        super();
    }

    /**
     * Reading fields from the row is done by the OracleTraderRecord ResultSet constructor.
     */
    public Trader(ResultSet rs) {
        super(rs);
    }

    public String getTrader() {
        return trader;
    }

    /**
     * Returns tradergroupid, which the OracleTraderRecord constructor copies from its source
     * record.
     */
    public int getTraderGroupId() {
        return tradergroupid;
    }

    public int getTraderId() {
        return traderId;
    }

    @Override
    public String toString() {
        // A null trader name yields the text "null", since StringBuffer.append writes that for
        // null.
        StringBuffer sb = new StringBuffer();
        sb.append(trader);
        return sb.toString();
    }

    /**
     * Delegates the copy to super.clone and returns null instead of propagating
     * CloneNotSupportedException.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

}
