/*
 * Builds one account record from a ResultSet row for display. The ResultSet constructor runs
 * parseResultSetNonPCAM, which first calls clear() to load placeholder values and then overwrites
 * them from named columns. Most text columns go through AppUtils.sanitizeText. The clearing keys
 * are read by reusing ClientAcc.parseClearingKeys on the same row. Equality, hashing and toString
 * all use btrieveAccount alone.
 */
package com.obvevex.ostp.clientserver.account;

import app.ui.AppUtils;
import app.ui.DateFormats2;

import com.obvevex.ostp.clientserver.datamodel.types.CustomerType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An instance of this class represents data for a single account record. It
 * can be built from a ResultSet row; the field names correspond to the
 * column names read from it.
 */
public class ClientAccRecord implements Serializable {
	private static final Logger logger = LoggerFactory
			.getLogger(ClientAccRecord.class);

	private static final long serialVersionUID = 4552862450034468716L;

	public String btrieveAccount;
	public String institution;
	public String shortName;
	public String dateUpdate;
	public short isNoLongerValid;

	public String masterAccount;
	public short clientAccTypeId;
	public String officePrefix;

	public String backOffAccount;
	public String alias;
	public int clientAccIdOracle;
	public String branch;
	public String account;
	public String sub;

	public String depot;
	public String entity;
	public String contact;
	/**
	 * Null when the clearing_keys column can't be read, and empty when that column is NULL,
	 * following ClientAcc.parseClearingKeys.
	 */
	private ClearingExchangeField[] clearingExchangeFields;
	/**
	 * Stored as read from CLIENTROLEQUALIFIER and converted only in getClientRoleQualifier.
	 */
	private int clientRoleQualifier;

	public ClientAccRecord() {
		return;
	}

	public ClientAccRecord(ResultSet rs) {
		parseResultSetNonPCAM(rs);
		return;
	}

	
	/**
	 * Returns true once every column is read, or false after an SQLException, which the
	 * constructor ignores. branch, account, sub, depot and entity are never read here, so they
	 * keep the "-" set by clear().
	 */
	private boolean parseResultSetNonPCAM(final ResultSet aRs) {
		// Resetting first means fields skipped below, or optional columns that fail, keep the
		// placeholders rather than stale values.
		clear();

		try {
			btrieveAccount = AppUtils.sanitizeText(aRs
					.getString("BTRIEVEACCOUNT"));
			institution = AppUtils.sanitizeText(aRs.getString("INSTITUTION"));
			shortName = AppUtils.sanitizeText(aRs.getString("SHORTNAME"));
			masterAccount = AppUtils.sanitizeText(aRs
					.getString("ACCOUNTDESC"));
			// Any exception, not just SQLException, is caught, so a missing CONTACTPERSON column
			// gives an empty contact and parsing goes on.
			try {
				contact = AppUtils.sanitizeText(aRs
						.getString("CONTACTPERSON"));
			} catch (Exception e) {
				contact = "";
				logger.error("failed reading col CONTACTPERSON, err: "
						+ e.getMessage());
				logger.error(e.getMessage(),e);
			}

			// Inverts the flag: ISVALID 0 gives 1, while ISVALID 1 (or any other non-zero value)
			// gives 0.
			isNoLongerValid = (aRs.getShort("ISVALID") == 0) ? (short) 1
					: (short) 0;

			Timestamp tmp = null;
			try {
				tmp = aRs.getTimestamp("DATEUPDATE");
			} catch (SQLException e) {
			}

			// A NULL or unreadable DATEUPDATE leaves the "-" placeholder from clear().
			if (tmp != null) {
				dateUpdate = DateFormats2.format(
						"yyyy/MM/dd HH:mm:ss", tmp);
			}

			backOffAccount = AppUtils.trimOrDash(aRs
					.getString("BACKOFFACCOUNT"));
			clientAccIdOracle = aRs.getInt("CLIENTACCID");
			clientRoleQualifier = aRs.getInt("CLIENTROLEQUALIFIER");

			// If the ALIAS column can't be read, alias keeps the empty string set by clear().
			try {
				alias = AppUtils.sanitizeText(aRs.getString("ALIAS"));
			} catch (SQLException e) {
				// a missing alias column is ignored
			}

			this.clearingExchangeFields = ClientAcc
					.parseClearingKeys(aRs);

			return true;
		} catch (SQLException se) {
			// Only the fields covered by clear() are reset. masterAccount, contact,
			// clientRoleQualifier and clearingExchangeFields keep anything read before the
			// failure.
			clear();
			logger.info("Error during ClientAccRecord.parseResultSet: "+se.toString()+"]");
			
			return false;
		}
	}

	
	/**
	 * Strings are set to "-", except backOffAccount, alias and shortName, which become "". The id
	 * becomes -1. masterAccount, contact, officePrefix, clientAccTypeId, clientRoleQualifier and
	 * clearingExchangeFields are left untouched.
	 */
	public void clear() {
		btrieveAccount = "-";
		institution = "-";
		isNoLongerValid = 0;
		dateUpdate = "-";

		backOffAccount = "";
		alias = "";
		clientAccIdOracle = -1; // this is not like the rest, it's an unique ID
		branch = "-";
		account = "-";
		sub = "-";
		depot = "-";
		entity = "-";

		shortName = "";
	}

	/**
	 * Hashes the same single field that equals compares, so equal records share a hash.
	 */
	@Override
        public int hashCode() {
		return btrieveAccount.hashCode();
	}

	@Override
        public boolean equals(Object oRequest) {
		if (oRequest instanceof ClientAccRecord) {
			ClientAccRecord loAcnt = (ClientAccRecord) oRequest;
			return btrieveAccount.equals(loAcnt.btrieveAccount);
		} else {
			return false;
		}
	}

	@Override
        public String toString() {
		return this.btrieveAccount;
	}

	public String getBtrieveAccount() {
		return btrieveAccount;
	}

	public void setBtrieveAccount(String btrieveAccount) {
		this.btrieveAccount = btrieveAccount;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getBackOffAccount() {
		return backOffAccount;
	}

	public void setBackOffAccount(String backOffAccount) {
		this.backOffAccount = backOffAccount;
	}

	public int getClientAccIdOracle() {
		return clientAccIdOracle;
	}

	public void setClientAccIdOracle(int clientAccIdOracle) {
		this.clientAccIdOracle = clientAccIdOracle;
	}

	public short getClientAccTypeId() {
		return clientAccTypeId;
	}

	public void setClientAccTypeId(short clientAccTypeId) {
		this.clientAccTypeId = clientAccTypeId;
	}

	public String getDateUpdate() {
		return dateUpdate;
	}

	public void setDateUpdate(String dateUpdate) {
		this.dateUpdate = dateUpdate;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public short getIsNoLongerValid() {
		return isNoLongerValid;
	}

	public void setIsNoLongerValid(short isNoLongerValid) {
		this.isNoLongerValid = isNoLongerValid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}


	public String getMasterAccount() {
		return masterAccount;
	}

	public void setMasterAccount(String masterAccount) {
		this.masterAccount = masterAccount;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getDepot() {
		return depot;
	}

	public void setDepot(String depot) {
		this.depot = depot;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getSub() {
		return sub;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public String getOfficePrefix() {
		return officePrefix;
	}

	public void setOfficePrefix(String officePrefix) {
		this.officePrefix = officePrefix;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setClearingExchangeFields(
			ClearingExchangeField[] clearingExchangeFields) {
		this.clearingExchangeFields = clearingExchangeFields;
	}

	public ClearingExchangeField[] getClearingExchangeFields() {
		return clearingExchangeFields;
	}

	/**
	 * Returns the numeric value of the CustomerType that fromValue maps the stored int to, rather
	 * than the stored int itself.
	 */
	public int getClientRoleQualifier() {
		return CustomerType.fromValue(Integer.valueOf(this.clientRoleQualifier)).getNumericValue();
	}

}
