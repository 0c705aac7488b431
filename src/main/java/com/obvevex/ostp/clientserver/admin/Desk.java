/*
 * Holds one desk as an id and a description, filled either through the setters or from the current
 * row of a JDBC ResultSet through its DESKID and DESKDESC columns; two desks count as equal when
 * their ids match, whatever their descriptions.
 */
package com.obvevex.ostp.clientserver.admin;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class Desk implements Serializable {

    private static final long serialVersionUID = -2279354698813250667L;
    private int mDeskId;
    private String mDeskDesc;

    public Desk() {}

    /**
     * Reads only the row the cursor is on now, so the caller must have called next() on the
     * ResultSet first.
     */
    public Desk(ResultSet desk) throws SQLException {
        this.mDeskId = desk.getInt("DESKID");
        this.mDeskDesc = desk.getString("DESKDESC");
    }

    public final String getDeskDesc() {
        return mDeskDesc;
    }

    public final void setDeskDesc(final String deskDesc) {
        this.mDeskDesc = deskDesc;
    }

    public final int getDeskId() {
        return mDeskId;
    }

    public final void setDeskId(final int deskId) {
        this.mDeskId = deskId;
    }

    @Override
    public final String toString() {
        // The display text is the description alone, so it is null when no description was set.
        return this.mDeskDesc;
    }

    @Override
    public final int hashCode() {
        // The hash uses the id alone, which keeps it consistent with equals, since equals also
        // compares only ids.
        return mDeskId;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof Desk && ((Desk) obj).getDeskId() == this.getDeskId()) {
            return true;
        }
        return false;
    }

}
