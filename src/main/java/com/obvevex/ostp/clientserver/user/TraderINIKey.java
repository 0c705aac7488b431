/*
 * Serializable configuration key with an id, name, description, default value, type id, sector
 * code, section id and current value. Keys sort by name. getValue falls back to the default when
 * no value is set, and getKeyDescription falls back to the name when no description is set. The
 * type id decides whether the key counts as connection, price service or failover configuration.
 */
package com.obvevex.ostp.clientserver.user;

import java.io.Serializable;

/*
 * This class is a representation of a ini.key object
 */
public class TraderINIKey
        implements Serializable, Comparable {

    private static final long serialVersionUID = 8116551525130431058L;


    /**
     * Key type ids held in mKeyTypeID; the is... methods below check only 11, 13 and 15.
     */
    public static final int BOOLEAN_TYPE = 1;
    public static final int STRING_TYPE = 2;
    public static final int NUMBER_TYPE = 3;
    public static final int SET_TYPE = 4;
    public static final int ICON_TYPE = 5;
    public static final int COLOUR_TYPE = 6;
    public static final int DIRECTORY_TYPE = 8;
    public static final int FONT_TYPE = 9;
    public static final int DATE_TYPE = 10;
    public static final int PRICE_SERVICE_TYPE = 11;
    public static final int CONNECTION_PRICE_TYPE = 13;
    public static final int FAILOVER_TYPE = 15;

    /**
     * Default delimiter string; none of the methods in this class read it.
     */
    public static final String DEFAULT_DELIMITER_CHAR = ";";
    /**
     * Sector codes stored in mKeySector; none of the methods in this class interpret them.
     */
    public static final String KEYSECTOR_INDIVIDUAL = "I";
    public static final String KEYSECTOR_GLOBAL = "O";
    public static final String KEYSECTOR_GROUP = "G";

    private int mKeyID;
    private String mKeyName;
    private String mKeyDescription;
    private String mDefaultValue;
    private int mKeyTypeID;
    private String mKeySector;
    /**
     * Current value; null means unset, so getValue returns mDefaultValue instead.
     */
    private String mValue;
    private int mSectionId;

    /**
     * Copies every field except mValue, so the copy's getValue returns the default until setValue
     * is called on it.
     */
    public TraderINIKey cloneKey() {
        return new TraderINIKey(mKeyID, mKeyName, mKeyDescription, mDefaultValue, mKeyTypeID, mKeySector, mSectionId);
    }

    /*
     * compare this key with the key passed by name. This is so that
     * keys can be sorted.
     */

    public int compareTo(Object o) {
        TraderINIKey tkey = (TraderINIKey) o;
        return mKeyName.compareTo(tkey.getKeyName());
    }

    public TraderINIKey() {
        super();
    }

    public TraderINIKey(int keyId, String keyName, String keyDescription, String defaultValue, int keyTypeId, String keySector, int sectionId) {
        // Leaves the value null, so getValue returns defaultValue.
        this(keyId, keyName, keyDescription, defaultValue, keyTypeId, keySector, sectionId, null);
    }

    public TraderINIKey(int keyId,
                        String keyName,
                        String keyDescription,
                        String defaultValue,
                        int keyTypeId,
                        String keySector,
                        int sectionId,
                        String value) {

        super();
        mKeyID = keyId;
        mKeyName = keyName;
        mKeyDescription = keyDescription;
        mDefaultValue = defaultValue;
        mKeyTypeID = keyTypeId;
        mKeySector = keySector;
        mSectionId = sectionId;
        mValue = value;
    }

    public String getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        mDefaultValue = defaultValue;
    }

    public String getKeyDescription() {
        // A null or empty description falls back to the key name, e.g. description "" with name
        // "Font" gives "Font".
        if ((mKeyDescription == null) || mKeyDescription.equals("")) {
            return mKeyName;
        }
        return mKeyDescription;
    }

    public void setKeyDescription(String keyDescription) {
        mKeyDescription = keyDescription;
    }

    public int getKeyID() {
        return mKeyID;
    }

    public void setKeyID(int keyID) {
        mKeyID = keyID;
    }

    public String getKeyName() {
        return mKeyName;
    }

    public void setKeyName(String keyName) {
        mKeyName = keyName;
    }

    public String getKeySector() {
        return mKeySector;
    }

    public void setKeySector(String keySector) {
        mKeySector = keySector;
    }

    public int getKeyTypeID() {
        return mKeyTypeID;
    }

    public void setKeyTypeID(int keyTypeID) {
        this.mKeyTypeID = keyTypeID;
    }

    public int getSectionId() {
        return mSectionId;
    }

    public void setSectionId(int sectionId) {
        this.mSectionId = sectionId;
    }

    public String getValue() {
        // Only null falls back to the default; an empty string set through setValue is returned as
        // is.
        if (mValue == null) {
            return mDefaultValue;
        }
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    /*
     * returns the name of the key, or a placeholder when no name is set.
     */
    public String toString() {
        if (mKeyName == null) {
            return "<KEY NAME NOT SET>";
        }
        return mKeyName;
    }

    /**
     * True only when the type id is 13, CONNECTION_PRICE_TYPE.
     */
    public boolean isConnection() {
        if (((mKeyTypeID >= CONNECTION_PRICE_TYPE) &&
                (mKeyTypeID <= CONNECTION_PRICE_TYPE))) {
            return true;
        }
        return false;
    }

    public boolean isPriceServiceConfig() {
        if (mKeyTypeID == PRICE_SERVICE_TYPE) {
            return true;
        }
        return false;
    }

    public boolean isFailOverConfig() {
        if (mKeyTypeID == FAILOVER_TYPE) {
            return true;
        }
        return false;
    }

}
