/*
 * Serializable named section holding an array of TraderINIKey. The array is sorted by key name
 * when passed to the setter and again on each read. Lookups by id or name scan it linearly and
 * return the first match.
 */
package com.obvevex.ostp.clientserver.user;

import java.io.Serializable;
import java.util.Arrays;

public class TraderINISection
        implements Serializable {

    private static final long serialVersionUID = 4355449203379568845L;

    private int mSectionId;
    private String mSectionName;
    private String mSectionDescription;
    /**
     * May be null, or unsorted when passed through the constructor, until getTraderINIKeys sorts
     * it.
     */
    private TraderINIKey[] mTraderINIKeys;

    public TraderINISection() {
        super();
    }

    public TraderINISection(int sectionId, String sectionName, String sectionDescription) {
        // Leaves the key array null, so the lookups return false or null until keys are set.
        this(sectionId, sectionName, sectionDescription, null);
    }

    public TraderINISection(int sectionId, String sectionName, String sectionDescription, TraderINIKey[] traderINIKeys) {
        super();
        mSectionId = sectionId;
        mSectionName = sectionName;
        mSectionDescription = sectionDescription;
        mTraderINIKeys = traderINIKeys;
    }

    public String getSectionDescription() {
        return mSectionDescription;
    }

    public void setSectionDescription(String sectionDescription) {
        mSectionDescription = sectionDescription;
    }

    public int getSectionId() {
        return mSectionId;
    }

    public void setSectionId(int sectionId) {
        mSectionId = sectionId;
    }

    public String getSectionName() {
        return mSectionName;
    }

    public void setSectionName(String sectionName) {
        mSectionName = sectionName;
    }

    /**
     * Sorts the stored array in place by name via TraderINIKey.compareTo and returns that same
     * array, so the caller sees and can alter the section's keys.
     */
    public TraderINIKey[] getTraderINIKeys() {
        if (mTraderINIKeys != null) {
            Arrays.sort(mTraderINIKeys);
        }
        return mTraderINIKeys;
    }

    public void setTraderINIKeys(TraderINIKey[] traderINIKeys) {
        // Sorts the caller's array in place, which also reorders it for the caller; a null
        // argument makes Arrays.sort throw NullPointerException.
        Arrays.sort(traderINIKeys);
        mTraderINIKeys = traderINIKeys;
    }


    /**
     * Linear scan by id that returns on the first hit; a null array gives false.
     */
    public boolean containsKey(int keyid) {
        if (mTraderINIKeys != null) {
            for (int i = 0; i < mTraderINIKeys.length; i++) {
                if (mTraderINIKeys[i].getKeyID() == keyid) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean containsKey(String keyname) {
        if (mTraderINIKeys != null) {
            for (int i = 0; i < mTraderINIKeys.length; i++) {
                // A key with a null name throws NullPointerException here, since equals is called
                // on the key's name.
                if (mTraderINIKeys[i].getKeyName().equals(keyname)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Same scan as containsKey, but returns the first matching key, or null when none matches or
     * no keys are set.
     */
    public TraderINIKey getTraderINIKey(int keyid) {
        if (mTraderINIKeys != null) {
            for (int i = 0; i < mTraderINIKeys.length; i++) {
                if (mTraderINIKeys[i].getKeyID() == keyid) {
                    return mTraderINIKeys[i];
                }
            }
        }
        return null;
    }

    public TraderINIKey getTraderINIKey(String keyname) {
        if (mTraderINIKeys != null) {
            for (int i = 0; i < mTraderINIKeys.length; i++) {
                if (mTraderINIKeys[i].getKeyName().equals(keyname)) {
                    return mTraderINIKeys[i];
                }
            }
        }
        return null;
    }


    public String toString() {
        return mSectionName;
    }

}
