package com.obvevex.ostp.clientserver.user;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base record for trader data.
 * 
 */
public abstract class TraderRecord implements Serializable {
   /**
    * Static, so it is not serialized with the record.
    */
   protected static final Logger logger = LoggerFactory
         .getLogger(TraderRecord.class);

   /**
    * Fields are public, so they can be set without the setters, and setters do no checks.
    */
   public int traderId;
   public String trader;
   public String privilege;
   public String earliestLoginTime;
   public String latestLoginTime;
   public String hubCode;
   public boolean loggedOn;
   public boolean enabled;
   public String lastLoginDate;
   public String lastLoginTime;
   /**
    * Dates and times are kept as strings, so sorting or comparing them is textual unless a caller
    * parses them.
    */
   public String dateUpdate;
   public String ipAddressPattern;
   public String location;
   public String application;
   public String supervisor;
   public String router;
   public boolean isRouted;
   public int warnVolume;
   public boolean deleted;
   public String certId;
   /**
    * Held as a long, unlike the other numeric fields, which are int.
    */
   public long adminPrivilege;
   /**
    * The prefix on isRouted and isReadOnly makes the accessors isRouted and isReadOnly, with
    * setters setRouted and setReadOnly.
    */
   public boolean isReadOnly;
   

   /**
    * ------------------------------------------------------------------------
    * Override in subclass
    * ------------------------------------------------------------------------
    */
   @Override
   public abstract int hashCode();

   /**
    * ------------------------------------------------------------------------
    * Override in subclass
    * ------------------------------------------------------------------------
    */
   @Override
   public abstract boolean equals(Object obj);

   /**
    * ------------------------------------------------------------------------
    * Override in subclass
    * ------------------------------------------------------------------------
    */
   @Override
   public abstract String toString();

   /**
    * @return the application
    */
   public String getApplication() {
      return application;
   }

   /**
    * @param application
    *           the application to set
    */
   public void setApplication(String application) {
      this.application = application;
   }

   /**
    * @return the certId
    */
   public String getCertId() {
      return certId;
   }

   /**
    * @param certId
    *           the certId to set
    */
   public void setCertId(String certId) {
      this.certId = certId;
   }

   /**
    * @return the dateUpdate
    */
   public String getDateUpdate() {
      return dateUpdate;
   }

   /**
    * @param dateUpdate
    *           the dateUpdate to set
    */
   public void setDateUpdate(String dateUpdate) {
      this.dateUpdate = dateUpdate;
   }

   /**
    * @return the deleted
    */
   public boolean isDeleted() {
      return deleted;
   }

   /**
    * @param deleted
    *           the deleted to set
    */
   public void setDeleted(boolean deleted) {
      this.deleted = deleted;
   }

   /**
    * @return the earliestLoginTime
    */
   public String getEarliestLoginTime() {
      return earliestLoginTime;
   }

   /**
    * @param earliestLoginTime
    *           the earliestLoginTime to set
    */
   public void setEarliestLoginTime(String earliestLoginTime) {
      this.earliestLoginTime = earliestLoginTime;
   }

   /**
    * @return the enabled
    */
   public boolean isEnabled() {
      return enabled;
   }

   /**
    * @param enabled
    *           the enabled to set
    */
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * @return the isRouted
    */
   public boolean isRouted() {
      return isRouted;
   }

   /**
    * Sets the isRouted field; the setter name drops the prefix to follow bean naming.
    */
   public void setRouted(boolean isRouted) {
      this.isRouted = isRouted;
   }

   /**
    * @return the lastLoginDate
    */
   public String getLastLoginDate() {
      return lastLoginDate;
   }

   /**
    * @param lastLoginDate
    *           the lastLoginDate to set
    */
   public void setLastLoginDate(String lastLoginDate) {
      this.lastLoginDate = lastLoginDate;
   }

   /**
    * @return the lastLoginTime
    */
   public String getLastLoginTime() {
      return lastLoginTime;
   }

   /**
    * @param lastLoginTime
    *           the lastLoginTime to set
    */
   public void setLastLoginTime(String lastLoginTime) {
      this.lastLoginTime = lastLoginTime;
   }

   /**
    * @return the latestLoginTime
    */
   public String getLatestLoginTime() {
      return latestLoginTime;
   }

   /**
    * @param latestLoginTime
    *           the latestLoginTime to set
    */
   public void setLatestLoginTime(String latestLoginTime) {
      this.latestLoginTime = latestLoginTime;
   }

   /**
    * @return the location
    */
   public String getLocation() {
      return location;
   }

   /**
    * @param location
    *           the location to set
    */
   public void setLocation(String location) {
      this.location = location;
   }

   /**
    * @return the loggedOn
    */
   public boolean isLoggedOn() {
      return loggedOn;
   }

   /**
    * @param loggedOn
    *           the loggedOn to set
    */
   public void setLoggedOn(boolean loggedOn) {
      this.loggedOn = loggedOn;
   }

   /**
    * @return the privilege
    */
   public String getPrivilege() {
      return privilege;
   }

   /**
    * @param privilege
    *           the privilege to set
    */
   public void setPrivilege(String privilege) {
      this.privilege = privilege;
   }

   /**
    * @return the router
    */
   public String getRouter() {
      return router;
   }

   /**
    * @param router
    *           the router to set
    */
   public void setRouter(String router) {
      this.router = router;
   }

   /**
    * @return the hubCode
    */
   public String getHubCode() {
      return hubCode;
   }

   /**
    * @param hubCode
    *           the hubCode to set
    */
   public void setHubCode(String hubCode) {
      this.hubCode = hubCode;
   }

   /**
    * @return the supervisor
    */
   public String getSupervisor() {
      return supervisor;
   }

   /**
    * @param supervisor
    *           the supervisor to set
    */
   public void setSupervisor(String supervisor) {
      this.supervisor = supervisor;
   }

   /**
    * @return the traderId
    */
   public int getTraderId() {
      return traderId;
   }

   /**
    * @param traderId
    *           the traderId to set
    */
   public void setTraderId(int traderId) {
      this.traderId = traderId;
   }

   /**
    * @return the trader
    */
   public String getTrader() {
      return trader;
   }

   /**
    * @param trader
    *           the trader to set
    */
   public void setTrader(String trader) {
      this.trader = trader;
   }

   /**
    * @return the warnVolume
    */
   public int getWarnVolume() {
      return warnVolume;
   }

   /**
    * @param warnVolume
    *           the warnVolume to set
    */
   public void setWarnVolume(int warnVolume) {
      this.warnVolume = warnVolume;
   }

   /**
    * @return the adminPrivilege
    */
   public long getAdminPrivilege() {
      return adminPrivilege;
   }

   /**
    * @param adminPrivilege
    *           the adminPrivilege to set
    */
   public void setAdminPrivilege(long adminPrivilege) {
      this.adminPrivilege = adminPrivilege;
   }

   public String getIpAddressPattern() {
      return ipAddressPattern;
   }

   public void setIpAddressPattern(String ipAddressPattern) {
      this.ipAddressPattern = ipAddressPattern;
   }

   /**
    * Returns the isReadOnly field; there is no getter named getIsReadOnly.
    */
   public boolean isReadOnly() {
      return isReadOnly;
   }

   public void setReadOnly(boolean isReadOnly) {
      this.isReadOnly = isReadOnly;
   }

}
