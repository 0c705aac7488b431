/*
 * Pairs a file record with the operation and user of one audit entry, read from one JDBC row or
 * given directly. Sorting orders entries by the file's update date, while equality and hash
 * combine the file record (itself compared by path), the user and the operation, so two entries
 * that sort as equal need not be equal.
 */
package com.obvevex.ostp.frontend.fileinfomgt;

import app.ui.Values;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * wrapper class around an audit and a file info
 * 
 */
public class FileInfoAudit implements Serializable, Comparable {

    private static final long serialVersionUID = -8980653391446861128L;

    private FileInfo fileInfo;

    private String operation;

    private String user;

    public FileInfoAudit() {
        // empty
    }

    public FileInfoAudit(ResultSet rs) throws SQLException {
        // The same row supplies the file columns through the FileInfo constructor and also the
        // operation and audit_user columns.
        this(new FileInfo(rs), rs.getString("operation"), rs.getString("audit_user"));
    }

    public FileInfoAudit(FileInfo fileInfo, String operation, String user) {
        this.fileInfo = fileInfo;
        this.operation = operation;
        this.user = user;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public String getOperation() {
        return operation;
    }

    public String getUser() {
        return user;
    }

    public int compareTo(FileInfoAudit other) {
        // Orders by update timestamp only; both audits need a file record with a non-null update
        // date, or this throws NullPointerException.
        return fileInfo.getUpdated().compareTo(other.getFileInfo().getUpdated());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The file record contributes only its path hash, matching FileInfo.equals.
        result = prime * result + ((fileInfo == null) ? 0 : fileInfo.hashCode());
        result = prime * result + ((user == null) ? 0 : user.hashCode());
        result = prime * result + ((operation == null) ? 0 : operation.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FileInfoAudit other = (FileInfoAudit) obj;
        return Values.equalsNullSafe(fileInfo, other.getFileInfo())
                && Values.equalsNullSafe((Object) user, (Object) other.getUser())
                && Values.equalsNullSafe((Object) operation, (Object) other.getOperation());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FileInfoAudit [").append(fileInfo).append(", ").append(user).append(", ")
                .append(operation).append("]");
        return sb.toString();
    }

    @Override
    public int compareTo(Object o) {
        return this.compareTo((FileInfoAudit) o);
    }
}
