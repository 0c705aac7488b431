/*
 * Serializable version entry holding an id, update date and action text, ordered by version id;
 * toString renders the id, the formatted date and the action, with rollback actions rewritten by
 * formatAction.
 */
package com.obvevex.ostp.clientserver.user;

import app.ui.Values;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupVersion implements Serializable, Comparable {

	public static final String ROLLBACK_TO_BEFORE = "ROLLBACK TO BEFORE";
	public static final String DELIM = ":";
	private static final long serialVersionUID = 3889591831085202828L;

	private int versionId;
	private Date dateUpdate;
	private String action;

	@Deprecated
	public GroupVersion() {
	}
	
	public GroupVersion(int versionId, Date dateUpdate, String action) {
		super();
		this.versionId = versionId;
		this.dateUpdate = dateUpdate;
		this.action = action;
	}
	
	public int getVersionId() {
		return versionId;
	}
	
	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}
	
	public Date getDateUpdate() {
		return dateUpdate;
	}

	public void setDateUpdate(Date dateUpdate) {
		this.dateUpdate = dateUpdate;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	/**
	 * Rewrites only when the action has a colon after position 0 and contains ROLLBACK_TO_BEFORE:
	 * "ROLLBACK TO BEFORE:42" becomes "ROLLBACK TO ID:42", keeping the first colon and all text
	 * after it.
	 */
	private String formatAction() {
		String action = this.action;
    	if(Values.isNotBlank(this.action) && this.action.indexOf(DELIM) > 0 && this.action.contains(ROLLBACK_TO_BEFORE)) {
    		action = "ROLLBACK TO ID"+this.action.substring(this.action.indexOf(DELIM));
    	}
    	return action;
	}
	
	/**
	 * Ascending by version id; ids 3 and 7 give -4, so 3 sorts first.
	 */
	public int compareTo(GroupVersion gv) {
		return versionId-gv.getVersionId();
	}

	
	public String toString() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateS = df.format(dateUpdate);
		return "["+versionId+"] - " + dateS +" "+formatAction();
	}

	/**
	 * Raw Comparable entry point; a non-GroupVersion argument throws ClassCastException.
	 */
	public int compareTo(Object obj) {
		return this.compareTo((GroupVersion)obj);
	}
}
