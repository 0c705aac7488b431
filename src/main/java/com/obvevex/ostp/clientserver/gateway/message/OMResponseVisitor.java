/*
 * Declares one visit overload per concrete response type. Each response's accept calls
 * visit(this), so overload resolution picks the handler. Adding a response type needs a new
 * overload here.
 */
package com.obvevex.ostp.clientserver.gateway.message;

public interface OMResponseVisitor {
	void visit(OMResponseMessage omResponseMessage);

	void visit(OMResponseServiceInfoHolder omResponseServiceInfoHolder);

	void visit(OMResponseStatusInfo omResponseStatusInfo);

	void visit(OMResponsePurge omResponsePurge);

	void visit(OMResponseV5 omResponseV5);

	void visit(OMResponseOrderBookEnd omResponseOrderBookEnd);

	void visit(OMResponseOrderBook omResponseOrderBook);
}
