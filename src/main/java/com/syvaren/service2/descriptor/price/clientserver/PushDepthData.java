/*
 * Pairs a GLContract with its own DepthFixed, sized when the object is built. setValues replaces
 * that depth with a deep copy of the ServerService's current book, so later changes to the source
 * do not reach this object. Because of the copy, the depth also takes the source's size.
 */
package com.syvaren.service2.descriptor.price.clientserver;

import app.ui.ServerService;

import com.syvaren.dictionary.util.GLContract;

import java.io.Serializable;

public final class PushDepthData implements Serializable {

    private static final long serialVersionUID = -4023157015867014088L;

    protected GLContract contract;

    protected DepthFixed depth;

    @Deprecated
    public PushDepthData() {
        super();
    }

    public PushDepthData(GLContract contract, int maxDepthSize) {
        super();

        this.contract = contract;

        this.depth = new DepthFixed(maxDepthSize);
    }

    public final void setValues(ServerService serverService) {

        this.depth.copyDepthFixed(serverService.getDepthFixed());

    }

    public final GLContract getContract() {
        return contract;
    }

    public final DepthFixed getDepthFixed() {
        return depth;
    }
}
