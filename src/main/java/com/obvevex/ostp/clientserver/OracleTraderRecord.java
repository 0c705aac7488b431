/*
 * Holds one trader's account settings and login state, filled either from a JDBC result row or
 * left at logged-out defaults. Both constructors call clear first, so every field clear covers
 * starts from a known value, and the row constructor then reads column by column, so a failure
 * part-way leaves later fields at those defaults. Optional columns are read inside their own try
 * blocks, with a substitute value or a log line, so their failure does not stop the parse.
 * Equality and hashing use only the trader name, and the order filter is kept as an enum name and
 * converted on access.
 */
package com.obvevex.ostp.clientserver;

import app.ui.EnumValue;
import app.ui.AppUtils;
import app.ui.ScopeType;
import app.ui.ScopeTypeValues;
import app.ui.CharFlagCodec;
import app.ui.ModalityCodec;
import app.ui.StackTraces;
import app.ui.Values;

import com.obvevex.ostp.clientserver.user.TraderRecord;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

// TraderRecord data structure
public class OracleTraderRecord extends TraderRecord implements java.io.Serializable {

    private static final long serialVersionUID = -5701643687591895906L;
    public static final int USERID_MAX_LENGTH = 50;
    public static final int PASSWORD_MAX_LENGTH = 40;

    /**
     * Profile id from PERMISSIONPROFILEID; it is 0 after clear and when the column is SQL NULL,
     * since JDBC getInt returns 0 for NULL.
     */
    public int permissionProfileId;
    public int deskID;
    public String deskDesc;
    /**
     * Sixteen volume slots filled from columns VOL1 to VOL16 in turn; each is 0 after clear or
     * when its column is NULL.
     */
    public int vol1;
    public int vol2;
    public int vol3;
    public int vol4;
    public int vol5;
    public int vol6;
    public int vol7;
    public int vol8;
    public int vol9;
    public int vol10;
    public int vol11;
    public int vol12;
    public int vol13;
    public int vol14;
    public int vol15;
    public int vol16;
    public String contractSelection;
    public String contractTabNames;
    public String brokerTabNames;
    public String clientTabNames;
    /**
     * Defaults to true in clear, and from a row it is true for any nonzero ISCURRENT value.
     */
    public boolean isCurrent;
    public String rsaId;
    /**
     * Becomes -1 from a row when TRADERGROUPID is NULL, or when its read fails while the field
     * still holds 0; clear does not reset it.
     */
    public int tradergroupid;
    /**
     * Set only through its setter; neither the row parse nor clear assigns it.
     */
    private String supervisorTrader;
    public int orderManagerId;
    public int longCarryDays;
    public String originatorCountry;
    public String originatorState;
    /**
     * Holds the ScopeType constant's name as raw text, or null; getOrderFilterType turns it back
     * into an enum.
     */
    private String orderFilterType;

    public OracleTraderRecord() {
        super();
        clear();
    }

    /**
     * Runs clear before parsing so columns after an early SQLException keep their logged-out
     * defaults; the parse's boolean result is not kept here.
     */
    public OracleTraderRecord(ResultSet rs) {
        clear();
        parseResultSet(rs);
    }

    /**
     * Reads only the current row, so the caller must have positioned the cursor first. Returns
     * true when every column outside the inner try blocks is read, and false after logging when
     * one of them throws SQLException.
     */
    private boolean parseResultSet(ResultSet rs) {
        try {
            this.trader = AppUtils.sanitizeText(rs.getString("TRADER"));
            this.privilege = AppUtils.sanitizeText(rs.getString("PRIVILEGE"));

            // Decodes the sanitized privilege text into EnumValue items and rebuilds privilege by
            // concatenating each item's getValue in list order; when the list is empty, privilege
            // becomes the empty string.
            final CharFlagCodec ivalue = ModalityCodec.getInstance();
            final List<?> list = ivalue.parseValues(privilege);
            final StringBuilder builder = new StringBuilder();
            if (Values.isNotEmpty(list)) {
                for (final Object object : list) {
                    final EnumValue jvalue = (EnumValue) object;
                    builder.append(jvalue.getValue());
                }
            }
            this.privilege = builder.toString();

            this.earliestLoginTime =
                AppUtils.readTimestampTime(rs, "EARLIESTLOGINTIME");
            this.latestLoginTime =
                AppUtils.readTimestampTime(rs, "LATESTLOGINTIME");
            this.hubCode = AppUtils.sanitizeText(rs.getString("HUBTRADERCODE"));
            // Any nonzero LOGGEDON or ENABLED value counts as true; NULL reads as 0 and so as
            // false.
            this.loggedOn = (rs.getInt("LOGGEDON") != 0);
            this.enabled = (rs.getInt("ENABLED") != 0);
            this.lastLoginDate =
                AppUtils.readTimestampDate(rs, "LASTLOGINDATE");
            // Appends the default zone's short name, picking its daylight or standard form by the
            // current instant rather than the login instant; if the helper returned 09:30:00 and
            // the default zone were UTC, this would give "09:30:00 UTC".
            this.lastLoginTime =
                AppUtils.readTimestampTime(rs, "LASTLOGINTIME") + " "
                    + TimeZone.getDefault().getDisplayName(
                        TimeZone.getDefault().inDaylightTime(new Date()),
                        TimeZone.SHORT);
            this.dateUpdate = AppUtils.sanitizeText(rs.getString("DATEUPDATE"));
            this.location = AppUtils.sanitizeText(rs.getString("LOCATION"));
            this.application =
                AppUtils.sanitizeText(rs.getString("APPLICATION"));
            this.router = AppUtils.sanitizeText(rs.getString("LOCATION"));
            // CERTID is read in its own try, so an SQLException there stores the text SQL ERROR
            // and parsing continues.
            try {
                this.certId = AppUtils.sanitizeText(rs.getString("CERTID"));
            }
            catch (SQLException e) {
                this.certId = "SQL ERROR";
            }
            // The numeric supervisor id is kept as text, so a NULL SUPERVISORID becomes "0".
            this.supervisor = String.valueOf(rs.getInt("SUPERVISORID"));
            this.permissionProfileId = rs.getInt("PERMISSIONPROFILEID");
            this.deskID = rs.getInt("DESKID");
            // Unlike most text columns, DESKDESC is stored exactly as returned, without
            // sanitizeText, so it can be null.
            this.deskDesc = rs.getString("DESKDESC");
            this.vol1 = rs.getInt("VOL1");
            this.vol2 = rs.getInt("VOL2");
            this.vol3 = rs.getInt("VOL3");
            this.vol4 = rs.getInt("VOL4");
            this.vol5 = rs.getInt("VOL5");
            this.vol6 = rs.getInt("VOL6");
            this.vol7 = rs.getInt("VOL7");
            this.vol8 = rs.getInt("VOL8");
            this.vol9 = rs.getInt("VOL9");
            this.vol10 = rs.getInt("VOL10");
            this.vol11 = rs.getInt("VOL11");
            this.vol12 = rs.getInt("VOL12");
            this.vol13 = rs.getInt("VOL13");
            this.vol14 = rs.getInt("VOL14");
            this.vol15 = rs.getInt("VOL15");
            this.vol16 = rs.getInt("VOL16");
            this.contractSelection =
                AppUtils.sanitizeText(rs.getString("CONTRACTSELECTION"));
            this.contractTabNames =
                AppUtils.sanitizeText(rs.getString("CONTRACTTABNAMES"));
            this.brokerTabNames =
                AppUtils.sanitizeText(rs.getString("BROKERTABNAMES"));
            this.clientTabNames =
                AppUtils.sanitizeText(rs.getString("CLIENTTABNAMES"));
            this.isCurrent = rs.getInt("ISCURRENT") != 0;
            this.traderId = rs.getInt("TRADERID");
            // RSAId and TRADERGROUPID share one try that catches any Exception: wasNull maps a
            // NULL group to -1, and on failure the group becomes -1 only if it still holds 0. If
            // the RSAId read throws, the group id is never read, so a fresh record whose row lacks
            // RSAId ends with rsaId empty and tradergroupid -1.
            try {
                this.rsaId = AppUtils.sanitizeText(rs.getString("RSAId"));

                this.tradergroupid = rs.getInt("TRADERGROUPID");
                if (rs.wasNull())
                    this.tradergroupid = -1;
            }
            catch (Exception e) {
                if (tradergroupid == 0) {
                    tradergroupid = -1;
                }
            }
            // A failed ADMINPRIVILEGE read sets the admin privilege to 0L instead of ending the
            // parse.
            try {
                this.adminPrivilege = rs.getLong("ADMINPRIVILEGE");
            }
            catch (SQLException e) {
                this.adminPrivilege = 0L;
            }
            // Order Manager assigned to this trader
            try {
                this.orderManagerId = rs.getInt("ORDER_MANAGER_ID");
            }
            catch (Exception e) {
                logger.info("Error during TraderRecord.parseResultSet: "
                    + e.toString() + ", "
                    + StackTraces.getLocationInClass(OracleTraderRecord.class, e)
                    + "]");
            }

            // Reassigns both login fields with combined date and time strings, so the date-only
            // and zone-suffixed values set above do not survive a successful parse.
            this.lastLoginDate =
                AppUtils.readTimestampDateTime(rs, "LASTLOGINDATE");
            this.lastLoginTime =
                AppUtils.readTimestampDateTime(rs, "LASTLOGINTIME");
            // LONGCARRYDAYS through IS_READ_ONLY are read outside any inner try, so a failure on
            // any of them ends the parse and it returns false.
            this.longCarryDays = rs.getInt("LONGCARRYDAYS");
            this.originatorCountry =
                AppUtils.sanitizeText(rs.getString("COUNTRY_CODE"));
            this.originatorState =
                AppUtils.sanitizeText(rs.getString("STATE"));
            this.ipAddressPattern =
                AppUtils.sanitizeText(rs.getString("IPADDRESS_PATTERN"));
            this.isReadOnly = (rs.getInt("IS_READ_ONLY") != 0);

            // Read without sanitizing; a failure is logged and leaves the filter as it was, null
            // after clear.
            try {
                this.orderFilterType = rs.getString("ORDER_FILTER_TYPE");
            }
            catch (Exception e) {
                logger.info("Error during TraderRecord.parseResultSet: "
                        + e.toString() + ", "
                        + StackTraces.getLocationInClass(OracleTraderRecord.class, e)
                        + "]");
            }
            return true;
        }
        catch (SQLException e) {
            logger.info("Error during TraderRecord.parseResultSet: "
                + e.toString() + ", "
                + StackTraces.getLocationInClass(OracleTraderRecord.class, e) + "]");
            return false;
        }
    }

    // Clear variables to non-logged-in state
    public void clear( ) {
        // Resets to logged-out defaults: empty strings, false flags, zero numbers, a 00:00:00 to
        // 23:55:00 login window and isCurrent true. tradergroupid, orderManagerId, deskDesc,
        // supervisorTrader and adminPrivilege are not assigned here, so a reused record carries
        // them over.
        this.trader = "";
        this.privilege = "";
        this.earliestLoginTime = "00:00:00";
        this.latestLoginTime = "23:55:00";
        this.hubCode = "";
        this.loggedOn = false;
        this.enabled = false;
        this.lastLoginDate = "";
        this.lastLoginTime = "";
        this.dateUpdate = "";
        this.location = "";
        this.application = "";
        this.supervisor = "";
        this.router = "";
        this.isRouted = false;
        this.warnVolume = 0;
        this.deleted = false;
        this.certId = "";

        this.permissionProfileId = 0;
        this.deskID = 0;
        this.vol1 = 0;
        this.vol2 = 0;
        this.vol3 = 0;
        this.vol4 = 0;
        this.vol5 = 0;
        this.vol6 = 0;
        this.vol7 = 0;
        this.vol8 = 0;
        this.vol9 = 0;
        this.vol10 = 0;
        this.vol11 = 0;
        this.vol12 = 0;
        this.vol13 = 0;
        this.vol14 = 0;
        this.vol15 = 0;
        this.vol16 = 0;
        this.contractSelection = "";
        this.contractTabNames = "";
        this.brokerTabNames = "";
        this.clientTabNames = "";
        this.isCurrent = true;
        this.traderId = 0;
        this.rsaId = "";
        this.longCarryDays = 0;
        this.originatorCountry = "";
        this.originatorState = "";        
        this.orderFilterType = null;
        this.ipAddressPattern = "";
        this.isReadOnly = false;
    }

    /**
     * Stores the constant's name() text, and a null argument stores null.
     */
    public void setOrderFilterType(ScopeType orderFilterType) {
        this.orderFilterType = (orderFilterType == null) ? null : orderFilterType.name();
    }

    /**
     * Resolves the stored name through the ScopeTypeValues singleton, passing
     * ScopeType.defaultValue() to lookupEnum as the fallback.
     */
    public ScopeType getOrderFilterType() {
        ScopeTypeValues values = ScopeTypeValues.getInstance();
        return (ScopeType) values.lookupEnum(orderFilterType, ScopeType.defaultValue());
    }

    /**
     * Hashes the trader name only, matching equals; because it calls trader.hashCode, trader must
     * not be null.
     */
    @Override
    public int hashCode() {
        return this.trader.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Two records are equal when their trader names match, whatever their ids or settings; any
        // object that is not an OracleTraderRecord is never equal.
        if (o instanceof OracleTraderRecord) {
            if (this.trader.equals(((OracleTraderRecord) o).trader))
                return true;
        }
        return false;
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object
     */
    @Override
    public String toString() {
        // Lists fields one per line with tab indents, showing isRouted under the label IsRouting;
        // deskDesc, tradergroupid, orderManagerId, supervisorTrader, adminPrivilege and deleted
        // are not included.
        StringBuilder outStringBuf =
            new StringBuilder("** TraderRecord ......" + "\n\tTrader: "
                + this.trader + "\n\tPrivilege: " + this.privilege
                + "\n\tEarliestLoginTime: " + this.earliestLoginTime
                + "\n\tLatestLoginTime: " + this.latestLoginTime + "\n\tHubCode: "
                + this.hubCode + "\n\tLoggedOn: " + this.loggedOn + "\n\tEnabled: "
                + this.enabled + "\n\tLastLoginDate: " + this.lastLoginDate
                + "\n\tLastLoginTime: " + this.lastLoginTime + "\n\tDateUpdate: "
                + this.dateUpdate + "\n\tLocation: " + this.location
                + "\n\tApplication: " + this.application + "\n\tSupervisor: "
                + this.supervisor + "\n\tRouter: " + this.router + "\n\tIsRouting: "
                + (this.isRouted ? "true" : "false") + "\n\tWarnVolume: "
                + this.warnVolume);
        outStringBuf.append("\n\tCertId: " + this.certId);
        outStringBuf.append("\n\tPermissionProfileId: "
            + this.permissionProfileId + "\n\tDeskID: " + this.deskID
            + "\n\tVol1: " + this.vol1 + "\n\tVol2: " + this.vol2 + "\n\tVol3: "
            + this.vol3 + "\n\tVol4: " + this.vol4 + "\n\tVol5: " + this.vol5
            + "\n\tVol6: " + this.vol6 + "\n\tVol7: " + this.vol7 + "\n\tVol8: "
            + this.vol8 + "\n\tVol9: " + this.vol9 + "\n\tVol10: " + this.vol10
            + "\n\tVol11: " + this.vol11 + "\n\tVol12: " + this.vol12
            + "\n\tVol13: " + this.vol13 + "\n\tVol14: " + this.vol14
            + "\n\tVol15: " + this.vol15 + "\n\tVol16: " + this.vol16
            + "\n\tContractSelection: " + this.contractSelection
            + "\n\tContractTabNames: " + this.contractTabNames
            + "\n\tBrokerTabNames: " + this.brokerTabNames
            + "\n\tClientTabNames: " + this.clientTabNames + "\n\tIsCurrent: "
            + this.isCurrent + "\n\tTraderId: " + this.traderId + "\n\tRSAId: "
            + this.rsaId + "\n\tLongCarryDays: " + this.longCarryDays
            + "\n\tOriginatorCountry: " + this.originatorCountry
            + "\n\tOriginatorState: " + this.originatorState
            + "\n\torderFilterType: " + this.orderFilterType
            + "\n\tpattern: " + this.ipAddressPattern
            + "\n\tIsReadOnly: " + (this.isReadOnly ? "true" : "false")
            + "\n**");
        return outStringBuf.toString();
    }

    public String getBrokerTabNames() {
        return this.brokerTabNames;
    }

    public void setBrokerTabNames(String brokerTabNames) {
        this.brokerTabNames = brokerTabNames;
    }

    public String getClientTabNames() {
        return this.clientTabNames;
    }

    public void setClientTabNames(String clientTabNames) {
        this.clientTabNames = clientTabNames;
    }

    public String getContractSelection() {
        return this.contractSelection;
    }

    public void setContractSelection(String contractSelection) {
        this.contractSelection = contractSelection;
    }

    public String getContractTabNames() {
        return this.contractTabNames;
    }

    public void setContractTabNames(String contractTabNames) {
        this.contractTabNames = contractTabNames;
    }

	public int getDeskID() {
        return this.deskID;
    }

    public void setDeskID(int deskID) {
        this.deskID = deskID;
    }

    public boolean isCurrent() {
        return this.isCurrent;
    }

    public void setCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public int getPermissionProfileId() {
        return this.permissionProfileId;
    }

    public void setPermissionProfileId(int permissionProfileId) {
        this.permissionProfileId = permissionProfileId;
    }

	public String getRSAId() {
        return this.rsaId;
    }

	public void setRSAId(String rsaId) {
        this.rsaId = rsaId;
    }

    public int getTradergroupid() {
        return this.tradergroupid;
    }

    public void setTradergroupid(int tradergroupid) {
        this.tradergroupid = tradergroupid;
    }

    @Override
    public int getTraderId() {
        return this.traderId;
    }

    @Override
    public void setTraderId(int traderId) {
        this.traderId = traderId;
    }

    public int getVol1() {
        return this.vol1;
    }

    /**
     * Unlike the other volume setters, this takes an Integer and ignores null, keeping the current
     * value; setVol1(null) after a row with VOL1 = 7 leaves 7.
     */
    public void setVol1(Integer vol1) {
        if (vol1 != null) {
            this.vol1 = vol1;
        }
    }

    public int getVol10() {
        return this.vol10;
    }

    public void setVol10(int vol10) {
        this.vol10 = vol10;
    }

    public int getVol11() {
        return this.vol11;
    }

    public void setVol11(int vol11) {
        this.vol11 = vol11;
    }

    public int getVol12() {
        return this.vol12;
    }

    public void setVol12(int vol12) {
        this.vol12 = vol12;
    }

    public int getVol13() {
        return this.vol13;
    }

    public void setVol13(int vol13) {
        this.vol13 = vol13;
    }

    public int getVol14() {
        return this.vol14;
    }

    public void setVol14(int vol14) {
        this.vol14 = vol14;
    }

    public int getVol15() {
        return this.vol15;
    }

    public void setVol15(int vol15) {
        this.vol15 = vol15;
    }

    public int getVol16() {
        return this.vol16;
    }

    public void setVol16(int vol16) {
        this.vol16 = vol16;
    }

    public int getVol2() {
        return this.vol2;
    }

    public void setVol2(int vol2) {
        this.vol2 = vol2;
    }

    public int getVol3() {
        return this.vol3;
    }

    public void setVol3(int vol3) {
        this.vol3 = vol3;
    }

    public int getVol4() {
        return this.vol4;
    }

    public void setVol4(int vol4) {
        this.vol4 = vol4;
    }

    public int getVol5() {
        return this.vol5;
    }

    public void setVol5(int vol5) {
        this.vol5 = vol5;
    }

    public int getVol6() {
        return this.vol6;
    }

    public void setVol6(int vol6) {
        this.vol6 = vol6;
    }

    public int getVol7() {
        return this.vol7;
    }

    public void setVol7(int vol7) {
        this.vol7 = vol7;
    }

    public int getVol8() {
        return this.vol8;
    }

    public void setVol8(int vol8) {
        this.vol8 = vol8;
    }

    public int getVol9() {
        return this.vol9;
    }

    public void setVol9(int vol9) {
        this.vol9 = vol9;
    }

	public String getSupervisorTrader() {
		return supervisorTrader;
	}

	public void setSupervisorTrader(String supervisorTrader) {
		this.supervisorTrader = supervisorTrader;
	}

	public int getLongCarryDays() {
		return longCarryDays;
	}

	public void setLongCarryDays(int longCarryDays) {
		this.longCarryDays = longCarryDays;
	}

    public String getOriginatorCountry() {
        return originatorCountry;
    }

    public void setOriginatorCountry(String originatorCountry) {
        this.originatorCountry = originatorCountry;
    }

    public String getOriginatorState() {
        return originatorState;
    }

    public void setOriginatorState(String originatorState) {
        this.originatorState = originatorState;
    }

}
