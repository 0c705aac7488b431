/*
 * Wraps a service info holder for sending to the client. The main constructor rejects null, so
 * only the deprecated serialization constructor yields an instance with no holder. accept
 * dispatches to the matching visitor overload.
 */
package com.obvevex.ostp.clientserver.gateway.message;

import app.ui.AppUtils;

import com.obvevex.ostp.clientserver.datamodel.util.ServiceInfoHolder;

/**
 * Holds service info.
 */
public class OMResponseServiceInfoHolder extends OMResponse {
	private static final long serialVersionUID = 7891898308130945932L;

	private ServiceInfoHolder serviceInfoHolder;

	@Deprecated
	public OMResponseServiceInfoHolder() {
		// For serialization.
	}

	public OMResponseServiceInfoHolder(ServiceInfoHolder serviceInfoHolder) {
		AppUtils.requireNonNull(serviceInfoHolder);
		this.serviceInfoHolder = serviceInfoHolder;
	}

	public ServiceInfoHolder getServiceInfoHolder() {
		return serviceInfoHolder;
	}

	@Override
	public void accept(OMResponseVisitor responseVisitor) {
		responseVisitor.visit(this);
	}
}
