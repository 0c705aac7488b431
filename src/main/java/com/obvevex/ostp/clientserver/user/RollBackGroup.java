/*
 * Serializable rollback group with an id, description, deleted flag and a raw list of versions.
 * Equality and hashing use only the id, while ordering uses the deleted flag and then the
 * description.
 */
package com.obvevex.ostp.clientserver.user;

import java.io.Serializable;
import java.util.List;

public class RollBackGroup implements Serializable, Comparable {

	private static final long serialVersionUID = 3213945740094273755L;

	private int groupId;
	private String groupDescription;
	private boolean isDeleted;
	/**
	 * Raw list filled only by setGroupVersion; no constructor sets it, so it is null until then.
	 */
	private List groupVersion;

	public RollBackGroup() {
		super();
	}

	public RollBackGroup(int groupId, String groupDescription,
			boolean isDeleted) {
		super();
		this.groupId = groupId;
		this.groupDescription = groupDescription;
		this.isDeleted = isDeleted;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public List getGroupVersion() {
		return groupVersion;
	}

	public void setGroupVersion(List groupVersion) {
		this.groupVersion = groupVersion;
	}

	/**
	 * Non-deleted groups are listed first. 
	 * Two same deleted/non-deleted group types are listed by name.
	 */
	public int compareTo(RollBackGroup group) {
		// Boolean ordering puts false before true, so a non-deleted group compares below a deleted
		// one.
		if(this.isDeleted != group.isDeleted) {
			return Boolean.valueOf(this.isDeleted).compareTo(Boolean.valueOf(group.isDeleted));
		} else {
			// With equal flags, plain String order on descriptions applies, e.g. "Alpha" before
			// "Beta"; uppercase letters sort before lowercase.
			return this.groupDescription.compareTo(group.getGroupDescription());
		}
	}
	
	public String toString() {
		String s = this.groupDescription;
		if(isDeleted) {
			s+= " (Deleted)";
		}
		return s;
	}

    /**
     * The hash is based on groupId, consistent with equals.
     */
    public int hashCode() {
        return groupId;
    }

	/**
	 * Null or any other type yields false; groups match on id alone regardless of description or
	 * flag.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof RollBackGroup) {
			if(groupId == ((RollBackGroup)obj).getGroupId()) { 
				return true; 
			} else { 
				return false; 
			}
		} else {
			return false;
		}
	}

	/**
	 * Casts to RollBackGroup, throwing ClassCastException for other types.
	 */
	public int compareTo(Object obj) {
		return this.compareTo((RollBackGroup)obj);
	}
			
}
