/*
 * Holds the path, creation and update dates, size and digest of one file, and exposes them only
 * through getters. An instance is filled from a JDBC row, a bare path, another instance or
 * explicit values. Equality and hash use the path alone, so two records of the same path with
 * different digests count as equal. Ordering compares paths with AppUtils.compareStringsIgnoreCase
 * and breaks ties with compareNullable.
 */
package com.obvevex.ostp.frontend.fileinfomgt;

import app.ui.AppUtils;
import app.ui.Values;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * this is wrapper class around a file info: path, timestamps, size and digest of a file
 * 
 */
public final class FileInfo implements Serializable, Comparable {

    private static final long serialVersionUID = -4041083006380935885L;

    private String path;

    private Date created;

    private Date updated;

    private int size;

    private String digest;

    public FileInfo() {
    }

    /**
     * Reads the filepath, created, updated, filesize and filedigest columns of the current row;
     * the int size widens to long for the main constructor.
     */
    public FileInfo(ResultSet rs) throws SQLException {
        this(rs.getString("filepath"), rs.getTimestamp("created"), rs.getTimestamp("updated"), rs
                .getInt("filesize"), rs.getString("filedigest"));
    }

    public FileInfo(String path) {
        // Both dates are set to the current time, the size to zero and the digest to null.
        this(path, new Date(), new Date(), 0, null);
    }

    public FileInfo(FileInfo other) {
        // A null source yields an instance with null fields and size zero; for a non-null source
        // the Date objects are shared, not cloned.
        this((other == null) ? null : other.path, (other == null) ? null : other.created,
                (other == null) ? null : other.updated, (other == null) ? 0 : other.size,
                (other == null) ? null : other.digest);
    }

    public FileInfo(String path, Date created, Date updated, long size, String digest) {
        // The long size is checked before it is narrowed to int, so a value of Integer.MAX_VALUE
        // or more fails here instead of wrapping in the cast below.
        AppUtils.requireTrue(size < Integer.MAX_VALUE);
        this.path = path;
        this.created = created;
        this.updated = updated;
        this.size = (int) size;
        this.digest = digest;
    }

    public final String getPath() {
        return path;
    }

    public final Date getCreated() {
        return created;
    }

    public final Date getUpdated() {
        return updated;
    }

    public final String getDigest() {
        return digest;
    }

    public final int getSize() {
        return size;
    }

    public final int compareTo(FileInfo obj) {
        final FileInfo other = obj;
        String otherPath = (other == null) ? null : other.getPath();
        // Only when this comparison returns 0 does the case-sensitive nullable comparison below
        // decide the order.
        int result = AppUtils.compareStringsIgnoreCase(path, otherPath);
        if (result == 0) {
            result = AppUtils.compareNullable((Comparable) path, (Comparable) otherPath);
        }
        return result;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses the path alone, as equals does.
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FileInfo other = (FileInfo) obj;
        return Values.equalsNullSafe((Object) path, (Object) other.path);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(path).append("]");
        return sb.toString();
    }

    @Override
    public final int compareTo(Object o) {
        return compareTo((FileInfo) o);
    }
}
