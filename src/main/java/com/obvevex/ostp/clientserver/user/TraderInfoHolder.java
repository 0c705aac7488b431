package com.obvevex.ostp.clientserver.user;

import java.io.Serializable;

/**
 * Class for transferring list of traders
 * <p>
 * Performs no transformation of its members, this includes testing for nulls
 * or empty lists.
 */
public class TraderInfoHolder implements Serializable {
   /**
    * Fixed so serialized holders stay readable across builds; change it only when the serialized
    * form is meant to break.
    */
   private static final long serialVersionUID = 346202180679558358L;
   /**
    * Each array is stored and returned as the same reference, so a caller that edits an array
    * after setting it changes what this holder sends.
    */
   private Trader[] mTraders;
   private TraderGroup[] mTraderGroups;
   private TraderINISection[] mTraderINISectionsForGroups;
   private TraderINISection[] mTraderINISectionsForIndividuals;
   /**
    * May be null or empty; readers must check both, since nothing here fills in a default.
    */
   private TraderINISection[] mTraderINISectionsForGlobal;
   private TraderKeySet[] mTraderKeySets;

   /**
    * @return the traderGroups
    */
   public TraderGroup[] getTraderGroups() {
      return mTraderGroups;
   }

   /**
    * @param value
    *           the traderGroups to set
    */
   public void setTraderGroups(TraderGroup[] value) {
      mTraderGroups = value;
   }

   /**
    * @return the traderKeySets
    */
   public TraderKeySet[] getTraderKeySets() {
      return mTraderKeySets;
   }

   /**
    * @param value
    *           the traderKeySets to set
    */
   public void setTraderKeySets(TraderKeySet[] value) {
      mTraderKeySets = value;
   }

   /**
    * @return the Traders
    */
   public Trader[] getTraders() {
      return mTraders;
   }

   /**
    * @param traders
    *           the Traders to set
    */
   public void setTraders(Trader[] traders) {
      mTraders = traders;
   }

   /**
    * @return the TraderINISectionsForGroups
    */
   public TraderINISection[] getTraderINISectionsForGroups() {
      return mTraderINISectionsForGroups;
   }

   /**
    * @param traderINISectionsForGroups
    *           the TraderINISectionsForGroups to set
    */
   public void setTraderINISectionsForGroups(
         TraderINISection[] traderINISectionsForGroups) {
      mTraderINISectionsForGroups = traderINISectionsForGroups;
   }

   /**
    * @return the TraderINISectionsForIndividuals
    */
   public TraderINISection[] getTraderINISectionsForIndividuals() {
      return mTraderINISectionsForIndividuals;
   }

   /**
    * @param traderINISectionsForIndividuals
    *           the TraderINISectionsForIndividuals to set
    */
   public void setTraderINISectionsForIndividuals(
         TraderINISection[] traderINISectionsForIndividuals) {
      mTraderINISectionsForIndividuals = traderINISectionsForIndividuals;
   }

   /**
    * @return the TraderINISectionsForGlobal
    */
   public TraderINISection[] getTraderINISectionsForGlobal() {
      return mTraderINISectionsForGlobal;
   }

   /**
    * @param traderINISectionsForDefault
    *           the TraderINISectionsForGlobal to set
    */
   public void setTraderINISectionsForGlobal(
         TraderINISection[] traderINISectionsForDefault) {
      // The parameter name says default but it fills the global sections field, the one read by
      // getTraderINISectionsForGlobal.
      mTraderINISectionsForGlobal = traderINISectionsForDefault;
   }
}
