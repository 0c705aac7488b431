/*
 * Serializable trader group identified by an int id and described by a name. Groups are equal and
 * hash alike when their ids match, and isSystemGroup flags a group whose description equals one of
 * the names in systemGroups.
 */
package com.obvevex.ostp.clientserver.user;

import java.io.Serializable;

public class TraderGroup
        implements Serializable {

    private static final long serialVersionUID = -7057009998188460214L;

    public static final String CONNECTION_GROUP_NAME = "Connection Group";
    public static final String CONNECTION_PROPS_NAME = "Connection Props";
    public static final String PRICE_SERVICE_GROUP_NAME = "Price Service Group";
    public static final String PRICE_SERVICE_PROPS_NAME = "Price Service Props";
    public static final String FAILOVER_GROUP_NAME = "Failover Group";
    public static final String FAILOVER_PROPS_NAME = "Failover Props";

    /**
     * Public and non-final, so the set that isSystemGroup checks can be replaced or altered at run
     * time.
     */
    public static String[] systemGroups = {
            CONNECTION_GROUP_NAME,
            CONNECTION_PROPS_NAME,
            PRICE_SERVICE_GROUP_NAME,
            PRICE_SERVICE_PROPS_NAME,
            FAILOVER_GROUP_NAME,
            FAILOVER_PROPS_NAME
    };

    private int mTraderGroupId;
    private String mTraderGroupDescription;


    public TraderGroup() {
        super();
    }

    public TraderGroup(int traderGroupId, String traderGroupDescription) {
        super();
        mTraderGroupId = traderGroupId;
        mTraderGroupDescription = traderGroupDescription;
    }

    public String getTraderGroupDescription() {
        return mTraderGroupDescription;
    }

    public void setTraderGroupDescription(String traderGroupDescription) {
        mTraderGroupDescription = traderGroupDescription;
    }

    public int getTraderGroupId() {
        return mTraderGroupId;
    }

    public void setTraderGroupId(int traderGroupId) {
        mTraderGroupId = traderGroupId;
    }

    /**
     * Returns the description, which is null when none is set.
     */
    public String toString() {
        return mTraderGroupDescription;
    }


    /**
     * Scans every entry without stopping early; a null description matches nothing, so the result
     * is false.
     */
    public boolean isSystemGroup() {
        boolean result = false;
        for (String group : systemGroups) {
            if (group.equals(getTraderGroupDescription())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The hash is the id, matching equals, so equal groups land in the same hash bucket.
     */
    public int hashCode() {
        return mTraderGroupId;
    }

    /**
     * Only the id counts: TraderGroup(1,"A") equals TraderGroup(1,"B"); null or other types give
     * false.
     */
    public boolean equals(Object obj) {
        if (obj instanceof TraderGroup) {
            if (mTraderGroupId == ((TraderGroup) obj).getTraderGroupId()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns a new placeholder with id -1 and description "-" on each call; it equals any other
     * group whose id is -1.
     */
    public static TraderGroup getDummy() {
        return new TraderGroup(-1, "-");
    }
}
