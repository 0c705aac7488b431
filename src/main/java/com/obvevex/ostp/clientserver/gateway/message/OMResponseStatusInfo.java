/*
 * Carries status information by wrapping the given StatusInfo in a new StatusInfoHolder, which is
 * the field actually stored. getStatusInfo unwraps it again.
 */
package com.obvevex.ostp.clientserver.gateway.message;

import app.ui.AppUtils;

import com.obvevex.ostp.utils.status.StatusInfo;
import com.obvevex.ostp.utils.status.StatusInfoHolder;

/**
 * Carries status information to the client.
 */
public class OMResponseStatusInfo extends OMResponse {
	private static final long serialVersionUID = -4855190104103408204L;

	private StatusInfoHolder statusInfoHolder;

	@Deprecated
	public OMResponseStatusInfo() {
		// For serialization.
	}

	public OMResponseStatusInfo(StatusInfo statusInfo) {
		AppUtils.requireNonNull(statusInfo);
		this.statusInfoHolder = new StatusInfoHolder(statusInfo);
	}

	public StatusInfo getStatusInfo() {
		// On an instance built with the no-argument constructor, the holder is null unless
		// serialization set it, so this call would throw.
		return statusInfoHolder.getStatusInfo();
	}

	@Override
	public void accept(OMResponseVisitor responseVisitor) {
		responseVisitor.visit(this);
	}
}
